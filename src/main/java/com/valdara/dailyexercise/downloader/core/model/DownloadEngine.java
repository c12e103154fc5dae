/*
 * Keeps the single list of downloads, runs each download on a pooled thread and publishes copies
 * of the list to observers. Public calls change statuses under the instance lock and end in
 * schedule, which starts pending entries up to the configured limit; changed then writes the list
 * as JSON and emits a fresh snapshot. A worker registers its HTTP call in running so that pause
 * and delete can cancel it, streams into the folder through FileSystemFacade, and reports through
 * finished, which frees the slot and schedules the next download. Entries handed in or out are
 * copies, so outside code never touches the live list.
 */
package com.valdara.dailyexercise.downloader.core.model;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.valdara.dailyexercise.downloader.core.RepositoryHelper;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.core.settings.SettingsRepository;
import com.valdara.dailyexercise.downloader.core.system.FileSystemFacade;
import com.valdara.dailyexercise.downloader.core.system.SystemFacadeHelper;
import com.valdara.dailyexercise.downloader.core.utils.Utils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads over HTTP into the download folder. The list of downloads is kept in a JSON file in
 * the app's files dir, so it survives a restart, and is published as a Flowable.
 */
public class DownloadEngine {
    private static DownloadEngine INSTANCE;

    private final SettingsRepository pref;
    private final FileSystemFacade fs;
    private final File storeFile;
    /**
     * Gson has no mapping of its own for Uri, so it is stored as its string form and parsed back
     * on load.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Uri.class, (JsonSerializer<Uri>) (src, t, c) -> new JsonPrimitive(src.toString()))
            .registerTypeHierarchyAdapter(Uri.class, (JsonDeserializer<Uri>) (json, t, c) -> Uri.parse(json.getAsString()))
            .create();
    /**
     * The live entries in insertion order, which is also the order in which schedule starts them.
     */
    private final List<DownloadInfo> infos = new ArrayList<>();
    /** Downloads whose worker runs, with their HTTP call once it is made. */
    private final Map<UUID, Call> running = new HashMap<>();
    /**
     * Replays the latest snapshot to each new subscriber, so the notifier and the screens get the
     * current list at once.
     */
    private final BehaviorProcessor<List<DownloadInfo>> infosProcessor = BehaviorProcessor.create();
    /**
     * Cached pool with no bound; schedule, not the pool, limits how many workers run.
     */
    private final ExecutorService exec = Executors.newCachedThreadPool();
    private final OkHttpClient baseClient = new OkHttpClient();

    public static synchronized DownloadEngine getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new DownloadEngine(context.getApplicationContext());
        return INSTANCE;
    }

    /**
     * A missing or unreadable file leaves the list empty, and the first snapshot is emitted either
     * way, so observers never wait. Entries saved as running stay running until restoreDownloads
     * requeues them.
     */
    private DownloadEngine(Context appContext) {
        pref = RepositoryHelper.getSettingsRepository(appContext);
        fs = SystemFacadeHelper.getFileSystemFacade(appContext);
        storeFile = new File(appContext.getFilesDir(), "downloads.json");
        if (storeFile.exists()) {
            try (Reader r = new FileReader(storeFile)) {
                List<DownloadInfo> saved = gson.fromJson(r, new TypeToken<List<DownloadInfo>>() {}.getType());
                if (saved != null)
                    infos.addAll(saved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        infosProcessor.onNext(snapshot());
    }

    /** The downloads, a fresh copy of the list on every change. */
    public Flowable<List<DownloadInfo>> observeAllInfo() {
        // A slow subscriber gets only the newest list, and the lists in between are dropped; that
        // is enough because each list is a full snapshot.
        return infosProcessor.onBackpressureLatest();
    }

    /**
     * Returns a copy, or null for an unknown id; changes to the copy never reach the engine.
     */
    public synchronized DownloadInfo getInfo(UUID id) {
        DownloadInfo info = find(id);
        return info == null ? null : info.copy();
    }

    /**
     * The caller's object is marked pending, but a copy is stored, so later edits by the caller
     * are not seen. schedule(true) saves and publishes even when the limit keeps the download
     * queued.
     */
    public synchronized void addDownload(DownloadInfo info) {
        info.statusCode = StatusCode.STATUS_PENDING;
        infos.add(info.copy());
        schedule(true);
    }

    public synchronized void pauseDownload(UUID id) {
        // Saves and publishes only when something was paused; an unknown or completed id does
        // nothing.
        if (pause(find(id)))
            changed();
    }

    public synchronized void resumeDownload(UUID id) {
        DownloadInfo info = find(id);
        // Only a paused download is requeued. For any other status schedule still runs, which may
        // start other pending entries, and it saves only if one started.
        boolean paused = info != null && info.statusCode == StatusCode.STATUS_PAUSED;
        if (paused)
            requeue(info);
        schedule(paused);
    }

    /** A failed download starts again, from the bytes already on disk. */
    public synchronized void resumeIfError(UUID id) {
        DownloadInfo info = find(id);
        // Any status from 400 to 599 counts as failed, including HTTP codes kept from the server.
        boolean failed = info != null && StatusCode.isStatusError(info.statusCode);
        if (failed)
            requeue(info);
        schedule(failed);
    }

    public synchronized void pauseAllDownloads() {
        boolean paused = false;
        for (DownloadInfo info : infos)
            paused |= pause(info);
        if (paused)
            changed();
    }

    /** Starts what is queued; paused downloads too unless ignorePaused. */
    public synchronized void resumeDownloads(boolean ignorePaused) {
        boolean requeued = false;
        if (!ignorePaused) {
            for (DownloadInfo info : infos)
                if (info.statusCode == StatusCode.STATUS_PAUSED) {
                    requeue(info);
                    requeued = true;
                }
        }
        // With ignorePaused true, only entries that are already pending can start.
        schedule(requeued);
    }

    /** Queues again what was running when the app died. */
    public synchronized void restoreDownloads() {
        boolean requeued = false;
        for (DownloadInfo info : infos)
            if (info.statusCode == StatusCode.STATUS_RUNNING && !running.containsKey(info.id)) {
                requeue(info);
                requeued = true;
            }
        schedule(requeued);
    }

    /**
     * Ids not in the list are skipped. A running worker's call is cancelled, but its slot is freed
     * only when that worker reaches finished. The list is saved and published once, even if
     * nothing was removed.
     */
    public synchronized void deleteDownloads(boolean withFile, DownloadInfo... toDelete) {
        for (DownloadInfo d : toDelete) {
            DownloadInfo info = find(d.id);
            if (info == null)
                continue;
            infos.remove(info);
            Call call = running.get(info.id);
            if (call != null)
                call.cancel();
            // The file is deleted using the folder and name held by the stored entry, not by the
            // caller's copy.
            if (withFile)
                fs.delete(info.dirPath, info.fileName);
        }
        changed();
    }

    /** Changes a download's name (renaming the file on disk) or description. */
    public synchronized void changeParams(UUID id, ChangeableParams params) {
        // A null or unchanged name skips the rename, and a null description keeps the old one; the
        // file on disk is renamed before the entry.
        DownloadInfo info = find(id);
        if (info == null)
            return;
        if (params.fileName != null && !params.fileName.equals(info.fileName)) {
            fs.rename(info.dirPath, info.fileName, params.fileName);
            info.fileName = params.fileName;
        }
        if (params.description != null)
            info.description = params.description;
        changed();
    }

    /** Marks an unfinished download paused and stops its transfer; false when there is none. */
    private boolean pause(DownloadInfo info) {
        // Completed means any success or error status, so only pending, running or paused entries
        // change. A pending entry becomes paused without any call to cancel.
        if (info == null || StatusCode.isStatusCompleted(info.statusCode))
            return false;
        info.statusCode = StatusCode.STATUS_PAUSED;
        // The call is null while the worker is still building its request; the worker then sees
        // the paused status in its synchronized check and stops before executing.
        Call call = running.get(info.id);
        if (call != null)
            call.cancel();
        return true;
    }

    private void requeue(DownloadInfo info) {
        info.statusCode = StatusCode.STATUS_PENDING;
        info.statusMsg = null;
    }

    private DownloadInfo find(UUID id) {
        for (DownloadInfo info : infos)
            if (info.id.equals(id))
                return info;
        return null;
    }

    /**
     * Copies each entry so that an emitted list cannot change under its subscribers while workers
     * keep updating the live objects.
     */
    private List<DownloadInfo> snapshot() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : infos)
            list.add(info.copy());
        return list;
    }

    /** Saves the list and publishes it. */
    private synchronized void changed() {
        // The whole list is rewritten on every change. A write failure is only printed, and the
        // snapshot is still published.
        try (Writer w = new FileWriter(storeFile)) {
            gson.toJson(infos, w);
        } catch (IOException e) {
            e.printStackTrace();
        }
        infosProcessor.onNext(snapshot());
    }

    /**
     * Starts pending downloads, oldest first, up to maxActiveDownloads at once, then saves and
     * publishes the list once if it changed (listChanged: the caller changed it already).
     */
    private synchronized void schedule(boolean listChanged) {
        // Example: with a limit of 3, two running and three pending, only the oldest pending entry
        // starts; the break ends the scan once three slots are used.
        int max = pref.maxActiveDownloads();
        for (DownloadInfo info : infos) {
            if (running.size() >= max)
                break;
            // The entry is marked running and its slot is reserved with a null call before the
            // worker starts. A second schedule pass therefore cannot start it twice, and the
            // running count already includes it.
            if (info.statusCode == StatusCode.STATUS_PENDING && !running.containsKey(info.id)) {
                info.statusCode = StatusCode.STATUS_RUNNING;
                running.put(info.id, null);
                exec.execute(() -> download(info));
                listChanged = true;
            }
        }
        if (listChanged)
            changed();
    }

    private void download(DownloadInfo info) {
        int status = StatusCode.STATUS_SUCCESS;
        String msg = null;
        try {
            // Resume from the bytes on disk; a first start writes the file anew
            long have = info.downloadedBytes > 0 ? fs.length(info.dirPath, info.fileName) : 0;
            // When bytes are already on disk, the Range header asks the server only for the rest,
            // from that byte on.
            Request.Builder req = new Request.Builder().url(info.url);
            if (have > 0)
                req.header("Range", "bytes=" + have + "-");
            // A client is built per download so the current timeout setting applies; newBuilder
            // shares the base client's connection pool.
            OkHttpClient client = baseClient.newBuilder()
                    .connectTimeout(pref.timeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(pref.timeout(), TimeUnit.MILLISECONDS)
                    .build();
            Call call = client.newCall(req.build());
            // Checked under the lock: if the download was paused while the request was being
            // built, the worker leaves at once and finished keeps the paused status. Otherwise the
            // call is stored so a later pause or delete can cancel it.
            synchronized (this) {
                if (info.statusCode != StatusCode.STATUS_RUNNING || !running.containsKey(info.id))
                    return;
                running.put(info.id, call);
            }
            try (Response resp = call.execute()) {
                // A 416 answer while the bytes on disk equal the known total means the file is
                // already whole; the status stays success and nothing is written.
                if (resp.code() == 416 && have > 0 && have == info.totalBytes) {
                    // already whole
                } else if (!resp.isSuccessful()) {
                    // An HTTP error keeps the server's code and reason phrase as the download's
                    // status and message.
                    status = resp.code();
                    msg = resp.message();
                } else {
                    // 206 means the server honoured the Range header, so bytes are appended; any
                    // other success code means the whole file is being sent.
                    boolean append = resp.code() == 206;
                    ResponseBody body = resp.body();
                    if (!append) {
                        // the server sends the whole file: start over
                        have = 0;
                        // The name and type are taken from the response only on a first start, so
                        // a resumed download that has to restart keeps writing to the file it
                        // already has.
                        if (info.downloadedBytes == 0) {
                            String name = Utils.getContentDispositionFileName(resp.header("Content-Disposition"));
                            MediaType type = body.contentType();
                            synchronized (this) {
                                if (name != null)
                                    info.fileName = name;
                                if (type != null)
                                    info.mimeType = type.type() + "/" + type.subtype();
                            }
                        }
                    }
                    long len = body.contentLength();
                    // The total is what is on disk plus what the response brings, e.g. 4,000 kept
                    // and a 6,000-byte body give 10,000. An unknown length stores -1 until the
                    // stream ends.
                    info.totalBytes = len < 0 ? -1 : have + len;
                    info.downloadedBytes = have;
                    long lastUpdate = 0;
                    try (InputStream in = body.byteStream();
                         OutputStream out = fs.openOutputStream(info.dirPath, info.fileName, info.mimeType, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            info.downloadedBytes += n;
                            long now = System.currentTimeMillis();
                            // Saves and publishes at most about twice a second rather than after
                            // every 8192-byte buffer.
                            if (now - lastUpdate > 500) {
                                lastUpdate = now;
                                changed();
                            }
                        }
                    }
                    // With no length from the server, the final byte count becomes the total.
                    if (info.totalBytes < 0)
                        info.totalBytes = info.downloadedBytes;
                }
            }
        } catch (Exception e) {
            // Any exception becomes a data error, including the one thrown by a cancelled call;
            // finished ignores it when a pause has already changed the status.
            status = StatusCode.STATUS_HTTP_DATA_ERROR;
            msg = e.getMessage();
        } finally {
            // Runs on every exit, the early return included, so the slot in running is always
            // freed.
            finished(info, status, msg);
        }
    }

    private synchronized void finished(DownloadInfo info, int status, String msg) {
        running.remove(info.id);
        // a pause or delete meanwhile keeps its state
        if (info.statusCode == StatusCode.STATUS_RUNNING) {
            // Only a still-running entry takes the worker's result; a paused entry keeps its
            // status. schedule(true) then saves the list and fills the freed slot.
            info.statusCode = status;
            info.statusMsg = msg;
        }
        schedule(true);
    }
}
