/*
 * Tests DownloadEngine end to end against LocalHttpServer: file naming, pause and resume with and
 * without Range support, error states and retry, the active-download limit, persistence across a
 * restart, and deleting an entry. Every test starts and ends with the engine's singletons reset,
 * so each getInstance call builds a fresh engine. The static await helper polls the engine's copy
 * of a download until a predicate holds. Downloads are saved into a temporary folder.
 */
package com.valdara.dailyexercise.downloader.core.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.valdara.dailyexercise.downloader.LocalHttpServer;
import com.valdara.dailyexercise.downloader.core.RepositoryHelper;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalHttpServer server;
    private Context context;
    private Uri dir;

    @Before
    public void setUp() throws Exception {
        // Clears state that a previous test left in static fields before anything calls
        // getInstance.
        LocalHttpServer.resetSingletons();
        server = new LocalHttpServer();
        context = RuntimeEnvironment.getApplication();
        dir = Uri.fromFile(tmp.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Runs after the server is stopped, so no download thread from this test can restart an
        // engine that the next test expects to be fresh.
        LocalHttpServer.resetSingletons();
    }

    private DownloadInfo add(DownloadEngine engine, String path, String name) {
        DownloadInfo info = new DownloadInfo(dir, server.url(path), name);
        engine.addDownload(info);
        return info;
    }

    /**
     * Polls the engine's record by id, not the passed object, so changes from download threads are
     * seen. 400 tries at 25 ms give about 10 s. A null record counts as not ready yet.
     */
    static DownloadInfo await(DownloadEngine engine, DownloadInfo info, Predicate<DownloadInfo> cond) throws Exception {
        for (int i = 0; i < 400; i++) {
            DownloadInfo now = engine.getInfo(info.id);
            if (now != null && cond.test(now))
                return now;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out, state " + engine.getInfo(info.id).statusCode);
    }

    private byte[] read(String name) throws Exception {
        return Files.readAllBytes(new File(tmp.getRoot(), name).toPath());
    }

    @Test
    public void downloadNamesFileFromLinkOrContentDisposition() throws Exception {
        DownloadEngine engine = DownloadEngine.getInstance(context);
        DownloadInfo a = add(engine, "/range/clip.mp4", "clip.mp4");
        DownloadInfo b = add(engine, "/cd/report.bin", "report.bin");
        // Each await returns the engine's latest record, which is then checked below.
        a = await(engine, a, i -> StatusCode.isStatusCompleted(i.statusCode));
        b = await(engine, b, i -> StatusCode.isStatusCompleted(i.statusCode));

        assertEquals(StatusCode.STATUS_SUCCESS, a.statusCode);
        assertEquals("video/mp4", a.mimeType);
        assertEquals(server.content.length, a.totalBytes);
        assertArrayEquals(server.content, read("clip.mp4"));
        // The Content-Disposition name replaces the name given to the engine, so no file with the
        // requested name is written.
        assertEquals("server-report.bin", b.fileName);
        assertArrayEquals(server.content, read("server-report.bin"));
        assertFalse(new File(tmp.getRoot(), "report.bin").exists());
    }

    @Test
    public void pauseAndResumeUseRangeUnlessServerIgnoresIt() throws Exception {
        DownloadEngine engine = DownloadEngine.getInstance(context);
        DownloadInfo a = add(engine, "/hold/a.bin", "a.bin");
        // hold sends 32768 of the 65536 bytes and then stalls, so the pause lands at exactly the
        // halfway point.
        await(engine, a, i -> i.downloadedBytes >= server.content.length / 2);
        engine.pauseAllDownloads();
        a = await(engine, a, i -> i.statusCode == StatusCode.STATUS_PAUSED);
        assertFalse(StatusCode.isStatusCompleted(a.statusCode));
        assertEquals(server.content.length / 2, read("a.bin").length);
        engine.resumeDownloads(false);
        a = await(engine, a, i -> StatusCode.isStatusCompleted(i.statusCode));
        assertEquals(StatusCode.STATUS_SUCCESS, a.statusCode);
        assertArrayEquals(server.content, read("a.bin"));
        // The resume asked for the rest with Range starting at 32768, and hold served it without
        // waiting.
        assertTrue(server.ranges.contains("hold bytes=" + server.content.length / 2 + "-"));

        // a server that ignores Range sends the whole file again: it is written anew
        new FileWriter(new File(tmp.getRoot(), "p.bin")).append("partial").close();
        DownloadInfo p = new DownloadInfo(dir, server.url("/plain/p.bin"), "p.bin");
        // Claiming 7 bytes already downloaded, to match the 7-character "partial" file, makes the
        // engine send "bytes=7-". plain ignores the header and returns the whole file.
        p.downloadedBytes = 7;
        p.totalBytes = server.content.length;
        engine.addDownload(p);
        await(engine, p, i -> i.statusCode == StatusCode.STATUS_SUCCESS);
        assertTrue(server.ranges.contains("plain bytes=7-"));
        // The full content, not "partial" followed by the full file, proves the engine rewrote the
        // file after the 200 reply.
        assertArrayEquals(server.content, read("p.bin"));
    }

    @Test
    public void errorsShowAsCompletedErrorsAndRetryResumes() throws Exception {
        DownloadEngine engine = DownloadEngine.getInstance(context);
        DownloadInfo missing = add(engine, "/status/404", "x.bin");
        missing = await(engine, missing, i -> StatusCode.isStatusCompleted(i.statusCode));
        // An HTTP error is kept as the status code itself and counts as both completed and an
        // error.
        assertEquals(404, missing.statusCode);
        assertTrue(StatusCode.isStatusError(missing.statusCode));

        DownloadInfo cut = add(engine, "/cut/c.bin", "c.bin");
        cut = await(engine, cut, i -> StatusCode.isStatusCompleted(i.statusCode));
        // cut closes the connection halfway, which the engine reports as a data error.
        assertEquals(StatusCode.STATUS_HTTP_DATA_ERROR, cut.statusCode);
        engine.resumeDownload(cut.id); // only paused downloads resume
        assertEquals(StatusCode.STATUS_HTTP_DATA_ERROR, engine.getInfo(cut.id).statusCode);
        // Only the error-retry path restarts it. The retry resumes from the 32768 bytes already
        // saved, which the Range entry checked below confirms.
        engine.resumeIfError(cut.id);
        cut = await(engine, cut, i -> i.statusCode == StatusCode.STATUS_SUCCESS);
        assertArrayEquals(server.content, read("c.bin"));
        assertTrue(server.ranges.contains("cut bytes=" + server.content.length / 2 + "-"));
    }

    @Test
    public void maxActiveDownloadsLimitsRunningOnes() throws Exception {
        // The limit is saved before the engine is first obtained in this test.
        RepositoryHelper.getSettingsRepository(context).maxActiveDownloads(1);
        DownloadEngine engine = DownloadEngine.getInstance(context);
        DownloadInfo a = add(engine, "/hold/a.bin", "a.bin");
        DownloadInfo b = add(engine, "/range/b.bin", "b.bin");
        await(engine, a, i -> i.statusCode == StatusCode.STATUS_RUNNING);
        // Gives b time to start if the limit were not applied, then checks that it is still
        // waiting.
        Thread.sleep(200);
        assertEquals(StatusCode.STATUS_PENDING, engine.getInfo(b.id).statusCode);
        // Lets a finish. That frees the single slot, so b runs and both end successfully.
        server.release.countDown();
        await(engine, b, i -> i.statusCode == StatusCode.STATUS_SUCCESS);
        assertEquals(StatusCode.STATUS_SUCCESS, engine.getInfo(a.id).statusCode);
    }

    @Test
    public void listSurvivesRestartAndRestoreRequeuesRunning() throws Exception {
        DownloadInfo info = new DownloadInfo(dir, server.url("/range/r.bin"), "r.bin");
        info.statusCode = StatusCode.STATUS_RUNNING;
        // Writes the saved list the engine reads from the app's files directory, with one download
        // marked as running.
        new FileWriter(new File(context.getFilesDir(), "downloads.json"))
                .append("[{\"id\":\"" + info.id + "\",\"dirPath\":\"" + dir + "\",\"url\":\"" + info.url
                        + "\",\"fileName\":\"r.bin\",\"mimeType\":\"application/octet-stream\",\"description\":\"\","
                        + "\"statusCode\":192,\"totalBytes\":-1,\"downloadedBytes\":0,\"dateAdded\":1}]").close();
        DownloadEngine engine = DownloadEngine.getInstance(context);
        // Loading alone keeps the saved running state. Nothing downloads until restoreDownloads
        // queues it again.
        assertEquals(StatusCode.STATUS_RUNNING, engine.getInfo(info.id).statusCode);
        engine.restoreDownloads();
        await(engine, info, i -> i.statusCode == StatusCode.STATUS_SUCCESS);

        // Simulates a restart: the new engine rereads the saved list, showing that the success was
        // written to disk.
        LocalHttpServer.resetSingletons();
        assertEquals(StatusCode.STATUS_SUCCESS, DownloadEngine.getInstance(context).getInfo(info.id).statusCode);
    }

    @Test
    public void deleteWithoutFileKeepsIt() throws Exception {
        DownloadEngine engine = DownloadEngine.getInstance(context);
        DownloadInfo a = await(engine, add(engine, "/range/v.mp4", "v.mp4"), i -> i.statusCode == StatusCode.STATUS_SUCCESS);
        // false removes only the list entry. The downloaded file stays on disk.
        engine.deleteDownloads(false, a);
        assertEquals(null, engine.getInfo(a.id));
        assertArrayEquals(server.content, read("v.mp4"));
    }
}
