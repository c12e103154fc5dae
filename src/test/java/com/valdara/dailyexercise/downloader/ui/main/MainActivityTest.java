/*
 * Exercises the downloads screen against a local HTTP server and the real download engine, with
 * files saved to a temporary folder. One test follows a download from the in-progress tab (index
 * 1) to the finished tab (index 0), along with its notification, completion dialog and pause and
 * resume controls. The others cover search, sort order, theme switching, folder choice and the
 * private folder entry; back navigation from a notification and the once-only rate dialog; and the
 * end of the screen's subscription to the engine's download list on destroy. The list and rowText
 * helpers are shared with other tests in this package.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import static com.valdara.dailyexercise.downloader.LocalHttpServer.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.LocalHttpServer;
import com.valdara.dailyexercise.downloader.core.RepositoryHelper;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.ui.HideFile.LockScreenActivity;
import com.valdara.dailyexercise.mainapp.MainActivityVideos;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalHttpServer server;
    private Application app;
    private DownloadEngine engine;

    @Before
    public void setUp() throws Exception {
        // activities of earlier test classes, never destroyed, would be recreated by the theme switch
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        server = new LocalHttpServer();
        app = RuntimeEnvironment.getApplication();
        // Every download in these tests is written to the temporary folder.
        RepositoryHelper.getSettingsRepository(app).saveDownloadsIn(Uri.fromFile(tmp.getRoot()).toString());
        engine = DownloadEngine.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        LocalHttpServer.resetSingletons();
        // The night mode is a process-wide static setting that the theme test changes, so it is
        // set back to following the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Tab fragments are found by the tag f followed by their position; tab 0 holds finished
     * downloads and tab 1 holds those in progress.
     */
    static RecyclerView list(MainActivity a, int tab) {
        return a.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView().findViewById(R.id.download_list);
    }

    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * dateAdded fixes each row's place in the list, with the newest first.
     */
    private DownloadInfo download(String path, String name, long dateAdded) {
        DownloadInfo info = new DownloadInfo(Uri.fromFile(tmp.getRoot()), server.url(path), name);
        info.dateAdded = dateAdded;
        engine.addDownload(info);
        return info;
    }

    @Test
    public void downloadRunsInQueuedTabThenCompletes() {
        // The InProgress extra makes the screen open on tab 1.
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("InProgress", true)).setup().get();
        assertEquals(1, a.viewPager.getCurrentItem());
        // The /hold path keeps the response open until server.release is counted down, so the
        // download stays in progress.
        DownloadInfo info = download("/hold/clip.mp4", "clip.mp4", 1);
        // The row is ready once some bytes have arrived and its status text contains a slash, as a
        // progress value does.
        awaitMain(() -> engine.getInfo(info.id).downloadedBytes > 0 && list(a, 1).getChildCount() == 1
                && rowText(list(a, 1), 0, R.id.download_status).contains("/"));
        assertEquals("clip.mp4", rowText(list(a, 1), 0, R.id.download_name));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the hashCode of the download's id, and the same id is reused for
        // the finished notice checked below.
        Notification progress = shadowOf(nm).getNotification(info.id.hashCode());
        assertEquals("clip.mp4", shadowOf(progress).getContentTitle());
        // Tapping the notification reopens this screen on the in-progress tab with from_notif set
        // to 1.
        Intent tap = shadowOf(progress.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("InProgress", false));
        assertEquals(1, tap.getIntExtra("from_notif", 0));

        // Resume is clicked before the release, so the restarted request is the one the server
        // lets finish.
        shadowOf(a).clickMenuItem(R.id.pause_all_menu);
        awaitMain(() -> engine.getInfo(info.id).statusCode == StatusCode.STATUS_PAUSED);
        shadowOf(a).clickMenuItem(R.id.resume_all_menu);
        server.release.countDown();
        // Once finished, the row moves from tab 1 to tab 0, and the file has the server's full
        // content length.
        awaitMain(() -> list(a, 0).getChildCount() == 1 && list(a, 1).getChildCount() == 0);
        assertEquals(server.content.length, new File(tmp.getRoot(), "clip.mp4").length());
        assertEquals("Download finished", shadowOf(shadowOf(nm).getNotification(info.id.hashCode())).getContentText());

        // the open screen shows the download-complete dialog, whose "Open" plays the video
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("clip.mp4"));
        // The looper is idled so that queued work from the click runs before the started activity
        // is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(SmoothPlayerActivity.class.getName(), play.getComponent().getClassName());
        // filePath is the folder's Uri with the file name appended.
        assertEquals(Uri.fromFile(tmp.getRoot()) + "/clip.mp4", play.getStringExtra("filePath"));

        // one item's Pause button pauses it; the same button, now Resume, resumes it
        server.release = new CountDownLatch(1);
        DownloadInfo one = download("/hold/one.bin", "one.bin", 2);
        awaitMain(() -> engine.getInfo(one.id).downloadedBytes > 0 && list(a, 1).getChildCount() == 1);
        // While paused, the button's text reads Resume; the text is compared ignoring case.
        list(a, 1).getChildAt(0).findViewById(R.id.download_pause).performClick();
        awaitMain(() -> engine.getInfo(one.id).statusCode == StatusCode.STATUS_PAUSED
                && rowText(list(a, 1), 0, R.id.download_pause).equalsIgnoreCase(a.getString(R.string.resume)));
        // Clicking the same button again resumes the download, which runs to success with the full
        // content.
        list(a, 1).getChildAt(0).findViewById(R.id.download_pause).performClick();
        awaitMain(() -> engine.getInfo(one.id).statusCode == StatusCode.STATUS_SUCCESS);
        assertEquals(server.content.length, new File(tmp.getRoot(), "one.bin").length());
    }

    @Test
    public void screenSearchesSortsSwitchesThemeAndOpensPrivateFolder() {
        // beta.mp4 is the newest visible row and shows first; the name containing hidden11 is kept
        // out of this list, so the tab shows two rows.
        download("/range/alpha.mp4", "alpha.mp4", 1000);
        DownloadInfo beta = download("/range/beta.mp4", "beta.mp4", 2000);
        download("/range/gammahidden11.mp4", "gammahidden11.mp4", 3000);
        // Waits for beta only; the list wait below covers the other downloads.
        awaitMain(() -> engine.getInfo(beta.id).statusCode == StatusCode.STATUS_SUCCESS);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitMain(() -> list(a, 0).getChildCount() == 2);
        assertEquals("beta.mp4", rowText(list(a, 0), 0, R.id.download_name));
        // The search ignores case: ALP finds alpha.mp4.
        a.searchView.setQuery("ALP", false);
        awaitMain(() -> list(a, 0).getChildCount() == 1);
        assertEquals("alpha.mp4", rowText(list(a, 0), 0, R.id.download_name));

        // Choosing a theme sets the default night mode and restarts this screen.
        shadowOf(a).clickMenuItem(R.id.dark_menu);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.light_menu);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Consumes the restart started by the light theme choice.
        shadowOf(a).getNextStartedActivity();

        // choose folder: the picker starts at the current folder, the answer is stored
        shadowOf(a).clickMenuItem(R.id.settings_menu);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The folder picker starts at the current save folder, and the tree Uri it returns becomes
        // the new save folder.
        assertEquals(Uri.fromFile(tmp.getRoot()), pick.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), RepositoryHelper.getSettingsRepository(app).saveDownloadsIn());

        shadowOf(a).clickMenuItem(R.id.privetFolder);
        // The lock screen is started asynchronously, so the test waits until a start is queued
        // before reading it.
        awaitMain(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent lock = shadowOf(a).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("open_it", lock.getStringExtra("actType"));
    }

    @Test
    public void fromNotificationBackBringsHomeAndRateDialogShowsOnce() {
        // The first launch shows the rate dialog; after the record of dialogs is cleared, a second
        // launch shows none.
        MainActivity first = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("InProgress", true)).setup().get();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("InProgress", true)).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // When the screen was opened from a notification, back starts MainActivityVideos and
        // finishes this screen.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("InProgress", true).putExtra("from_notif", 1)).setup().get();
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivityVideos.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());
        first.finish();
    }

    /** Subscribers of the engine's download list (the notifier, the screens and their lists). */
    private int listSubscribers() {
        // infosProcessor keeps its subscribers as an array held in an AtomicReference, and the
        // array's length is the count.
        Object infos = ReflectionHelpers.getField(engine, "infosProcessor");
        return ((Object[]) ((AtomicReference<?>) ReflectionHelpers.getField(infos, "subscribers")).get()).length;
    }

    @Test
    public void destroyEndsTheDownloadListSubscription() {
        // The count is taken first because other parts, such as the notifier, may already be
        // subscribed.
        int before = listSubscribers();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        awaitMain(() -> listSubscribers() > before);
        // The screen goes through pause and stop before destroy, and after destroy the count must
        // fall back to the starting value.
        screen.pause().stop().destroy();
        awaitMain(() -> listSubscribers() == before);
    }
}
