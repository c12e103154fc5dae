/*
 * Drives shared-link downloading end to end under Robolectric against a local HTTP server. The
 * home screen receives a link in its start extras and forwards it to the paste screen, whose
 * download button queues the file in the download engine and opens the downloads screen on its
 * in-progress tab. The second test checks that text which is not a link is refused with a toast
 * and queues nothing. Each test gets a fresh server, and tearDown stops it and calls
 * resetSingletons, because the empty-queue check must not see a download left from another test.
 */
package com.valdara.dailyexercise.mainapp;

import static com.valdara.dailyexercise.downloader.LocalHttpServer.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.LocalHttpServer;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;
import com.valdara.dailyexercise.tool.ConstantForApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PasteLinkActivityTest {
    private LocalHttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        LocalHttpServer.resetSingletons();
    }

    @Test
    public void sharedLinkIsDownloadedIntoDefaultFolderAndQueuedTabOpens() {
        // The link travels in "received_data" while "received_url" is empty, so it reaches the
        // paste screen through the data extra alone.
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class,
                new Intent(app, MainActivityVideos.class).putExtra("received_url", "")
                        .putExtra("received_data", server.url("/cd/report.bin"))).setup().get();
        Intent paste = shadowOf(home).getNextStartedActivity();
        assertEquals(PasteLinkActivity.class.getName(), paste.getComponent().getClassName());

        // Robolectric records the started intent but does not launch it, so the test builds the
        // paste screen from that intent; its edit box must show the same URL.
        PasteLinkActivity a = Robolectric.buildActivity(PasteLinkActivity.class, paste).setup().get();
        assertEquals(server.url("/cd/report.bin"), a.edtLink.getText().toString());
        a.findViewById(R.id.btnDownload).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("InProgress", false));

        DownloadEngine engine = DownloadEngine.getInstance(app);
        // blockingFirst takes the first list the engine emits, and index 0 is the one download
        // this test queued.
        DownloadInfo info = engine.observeAllInfo().blockingFirst().get(0);
        assertEquals("report.bin", info.fileName); // from the link until the server names it
        // Polls until the engine reports success; the name and size are checked only afterwards,
        // because the server's name "server-report.bin" replaces the link-derived "report.bin"
        // only once the response arrives.
        awaitMain(() -> engine.getInfo(info.id).statusCode == StatusCode.STATUS_SUCCESS);
        // The default folder is ConstantForApp.VID_DOWN_PATH inside the public Downloads
        // directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ConstantForApp.VID_DOWN_PATH);
        assertEquals(Uri.fromFile(dir), info.dirPath);
        assertEquals("server-report.bin", engine.getInfo(info.id).fileName);
        // The byte count on disk must equal the server's content length, so a partly written file
        // fails the test.
        assertEquals(server.content.length, new File(dir, "server-report.bin").length());
    }

    @Test
    public void invalidLinkIsRefused() {
        // No intent is given, so the box starts empty and the test types the text itself.
        PasteLinkActivity a = Robolectric.buildActivity(PasteLinkActivity.class).setup().get();
        a.edtLink.setText("not a link");
        a.findViewById(R.id.btnDownload).performClick();
        assertEquals(app.getString(R.string.invalid_link), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(0, DownloadEngine.getInstance(app).observeAllInfo().blockingFirst().size());
    }
}
