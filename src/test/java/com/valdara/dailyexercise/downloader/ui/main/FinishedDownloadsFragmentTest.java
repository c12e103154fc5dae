package com.valdara.dailyexercise.downloader.ui.main;

import static com.valdara.dailyexercise.downloader.LocalHttpServer.awaitMain;
import static com.valdara.dailyexercise.downloader.ui.main.MainActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.LocalHttpServer;
import com.valdara.dailyexercise.downloader.core.RepositoryHelper;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.ui.BaseAlertDialog;
import com.valdara.dailyexercise.mainapp.ClassImageViewer;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FinishedDownloadsFragmentTest {
    private LocalHttpServer server;
    private Application app;
    private DownloadEngine engine;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        app = RuntimeEnvironment.getApplication();
        engine = DownloadEngine.getInstance(app);
        // Robolectric puts the public folders outside its external storage dir; a device does not
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps the roots of an earlier test's storage dir statically
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // the default folder: the public Downloads folder's subfolder
        dir = new File(Uri.parse(RepositoryHelper.getSettingsRepository(app).saveDownloadsIn()).getPath());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        LocalHttpServer.resetSingletons();
    }

    private DownloadInfo download(String path, String name, long dateAdded) {
        DownloadInfo info = new DownloadInfo(Uri.fromFile(dir), server.url(path), name);
        info.dateAdded = dateAdded;
        engine.addDownload(info);
        return info;
    }

    private static void menu(MainActivity a, int row, int itemId) {
        list(a, 0).getChildAt(row).findViewById(R.id.download_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(itemId == R.id.retry_menu, popup.getMenu().findItem(R.id.retry_menu).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void tapOpensByTypeAndMenuDeletesOrRetries() {
        download("/range/v.mp4", "v.mp4", 4);
        download("/range/p.png", "p.png", 3);
        DownloadInfo doc = download("/range/d.bin", "d.bin", 2);
        DownloadInfo failed = download("/status/500", "f.bin", 1);
        awaitMain(() -> engine.getAllInfo().stream().allMatch(i -> StatusCode.isStatusCompleted(i.statusCode)));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitMain(() -> list(a, 0).getChildCount() == 4);

        list(a, 0).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SmoothPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(dir, "v.mp4")).toString(), next.getStringExtra("filePath"));
        list(a, 0).getChildAt(1).performClick();
        assertEquals(ClassImageViewer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        list(a, 0).getChildAt(2).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());

        // delete with the file
        menu(a, 2, R.id.delete_menu);
        Fragment tab = a.getSupportFragmentManager().findFragmentByTag("f0");
        shadowOf(a.getMainLooper()).idle();
        BaseAlertDialog dialog = (BaseAlertDialog) tab.getChildFragmentManager().findFragmentByTag(FinishedDownloadsFragment.TAG_DELETE_DIALOG);
        ((CheckBox) dialog.getDialog().findViewById(R.id.delete_with_file)).setChecked(true);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMain(() -> list(a, 0).getChildCount() == 3);
        assertEquals(null, engine.getInfo(doc.id));
        assertFalse(new File(dir, "d.bin").exists());

        // a failed download's menu retries it
        assertEquals(500, engine.getInfo(failed.id).statusCode);
        menu(a, 2, R.id.retry_menu);
        awaitMain(() -> server.ranges.stream().filter(r -> r.startsWith("status")).count() == 2);
    }
}
