/*
 * Drives a download to completion while the private folder screen is open over the downloads
 * screen. It then hides the finished file through the add screen and unhides it from the private
 * list's menu, checking both the engine record and the file in the temporary folder. Hiding
 * renames clip.mp4 to cliphidden11.mp4, and unhiding restores the name. Results between the two
 * private screens are delivered by hand, because Robolectric does not pass results between
 * activities it builds separately.
 */
package com.valdara.dailyexercise.downloader.ui.HideFile;

import static com.valdara.dailyexercise.downloader.LocalHttpServer.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.LocalHttpServer;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;
import com.valdara.dailyexercise.tool.UtilsForApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HiddenVideoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resets the shared singletons, so the engine this test fills does not carry its downloads
     * into the next test.
     */
    @After
    public void tearDown() throws Exception {
        LocalHttpServer.resetSingletons();
    }

    /**
     * May return null before the activity has inflated its list, which is why the wait below
     * checks for null first.
     */
    private static RecyclerView list(AppCompatActivity a) {
        return a.findViewById(R.id.download_list);
    }

    private static String name(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.download_name)).getText().toString();
    }

    @Test
    public void hideThenUnhideMovesFileBetweenLists() throws Exception {
        LocalHttpServer server = new LocalHttpServer();
        Application app = RuntimeEnvironment.getApplication();
        DownloadEngine engine = DownloadEngine.getInstance(app);
        // The downloads screen is started before the private screen, so the private screen is the
        // top activity when the download finishes.
        Robolectric.buildActivity(MainActivity.class).setup();
        HiddenVideoActivity hidden = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
        DownloadInfo info = new DownloadInfo(Uri.fromFile(tmp.getRoot()), server.url("/range/clip.mp4"), "clip.mp4");
        engine.addDownload(info);
        // The dialog appears only once the download completes, so the server is no longer needed
        // after this wait.
        awaitMain(() -> UtilsForApp.globleDialog != null);
        server.stop();
        // the private folder, open over the downloads screen, shows the download-complete dialog
        Context owner = UtilsForApp.globleDialog.getContext();
        // A dialog's context may be wrapped, for example in a theme wrapper; unwrapping until an
        // Activity is reached finds the screen that owns the dialog.
        while (!(owner instanceof Activity))
            owner = ((ContextWrapper) owner).getBaseContext();
        assertSame(hidden, owner);
        UtilsForApp.hideGlobleDialog();

        // The finished file is not hidden yet, so the private list starts empty.
        awaitMain(() -> list(hidden) != null && list(hidden).getAdapter().getItemCount() == 0);
        hidden.ivAddToPrivet.performClick();
        Intent add = shadowOf(hidden).getNextStartedActivity();
        assertEquals(AddToHiddenVideoActivity.class.getName(), add.getComponent().getClassName());

        AddToHiddenVideoActivity adding = Robolectric.buildActivity(AddToHiddenVideoActivity.class, add).setup().get();
        awaitMain(() -> list(adding).getChildCount() == 1);
        // In the add screen, the row's menu button hides the file at once: the row leaves the list
        // and the file on disk gains the hidden11 suffix before its extension.
        list(adding).getChildAt(0).findViewById(R.id.download_menu).performClick();
        awaitMain(() -> list(adding).getChildCount() == 0);
        assertTrue(new File(tmp.getRoot(), "cliphidden11.mp4").exists());
        adding.onBackPressed();
        // Sends the add screen's RESULT_OK back by hand, so the private screen reloads and shows
        // the hidden file.
        shadowOf(hidden).receiveResult(add, AppCompatActivity.RESULT_OK, null);

        awaitMain(() -> list(hidden).getChildCount() == 1);
        assertEquals("cliphidden11.mp4", name(list(hidden)));
        // Tapping a hidden row plays it in SmoothPlayerActivity.
        list(hidden).getChildAt(0).performClick();
        assertEquals(SmoothPlayerActivity.class.getName(), shadowOf(hidden).getNextStartedActivity().getComponent().getClassName());

        // The removeFromPrivet item is chosen through the popup's listener; afterwards both the
        // engine record and the file on disk are named clip.mp4 again.
        list(hidden).getChildAt(0).findViewById(R.id.download_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.removeFromPrivet));
        awaitMain(() -> list(hidden).getChildCount() == 0);
        assertEquals("clip.mp4", engine.getInfo(info.id).fileName);
        assertTrue(new File(tmp.getRoot(), "clip.mp4").exists());
    }
}
