/*
 * Turns each list that the download engine emits into notifications. startUpdate subscribes once,
 * and update compares each download's status with the status it had in the previous list. A
 * running download gets an ongoing progress notification. A change into a success status swaps
 * that for a finished notification and shows the completion dialog on the main thread. Any other
 * exit from running, or removal from the list, just cancels it. On Android O and later,
 * makeNotifyChans must run before anything is posted, since both builders name its channels.
 */
package com.valdara.dailyexercise.downloader.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.core.settings.SettingsRepository;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;
import com.valdara.dailyexercise.tool.Delegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.disposables.Disposable;

/**
 * Follows the download engine's list and posts a progress notification for each running
 * download and a "finished" one when it completes. A tap opens the downloads screen.
 */
public class DownloadNotifier {
    public static final String PROGRESS_CHAN_ID = "com.valdara.dailyexercise.DOWNLOAD_PROGRESS_CHAN";
    public static final String FINISH_CHAN_ID = "com.valdara.dailyexercise.DOWNLOAD_FINISH_CHAN";

    private static DownloadNotifier INSTANCE;

    private final Context appContext;
    private final NotificationManager notifyManager;
    private final SettingsRepository pref;
    /** Last seen status of each download. */
    private final Map<UUID, Integer> lastStatus = new HashMap<>();
    /**
     * Non-null once subscribed, so repeated startUpdate calls never add a second subscription.
     */
    private Disposable disposable;

    /**
     * Created lazily and kept for the process; it holds the application context rather than the
     * caller's, so no activity is kept alive by it.
     */
    public static synchronized DownloadNotifier getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new DownloadNotifier(context.getApplicationContext());
        return INSTANCE;
    }

    private DownloadNotifier(Context appContext) {
        this.appContext = appContext;
        notifyManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        pref = RepositoryHelper.getSettingsRepository(appContext);
    }

    /**
     * Channels exist only from Android O on; on older versions this does nothing, and
     * NotificationCompat ignores the channel ids given to the builders.
     */
    public void makeNotifyChans() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        notifyManager.createNotificationChannel(new NotificationChannel(PROGRESS_CHAN_ID,
                "Download progress", NotificationManager.IMPORTANCE_LOW));
        notifyManager.createNotificationChannel(new NotificationChannel(FINISH_CHAN_ID,
                "Finished downloads", NotificationManager.IMPORTANCE_DEFAULT));
    }

    public synchronized void startUpdate() {
        if (disposable == null)
            disposable = DownloadEngine.getInstance(appContext).observeAllInfo().subscribe(this::update);
    }

    /**
     * Walks the new list once. The hash of a download's UUID is its notification id, so a
     * download's progress and finished notifications replace each other. Example: a download that
     * was running in the last list and is now success has its progress notification cancelled, and
     * a finished one is posted under the same id.
     */
    private synchronized void update(List<DownloadInfo> infos) {
        Map<UUID, Integer> seen = new HashMap<>();
        for (DownloadInfo info : infos) {
            Integer before = lastStatus.get(info.id);
            seen.put(info.id, info.statusCode);
            int notifyId = info.id.hashCode();
            // Posted again on every emission while running; setOnlyAlertOnce keeps these repeated
            // updates silent.
            if (info.statusCode == StatusCode.STATUS_RUNNING) {
                if (pref.progressNotify())
                    notifyManager.notify(notifyId, progress(info));
            } else if (before != null && before != info.statusCode
                    && StatusCode.isStatusSuccess(info.statusCode)) {
                // Reached only on a change into success from a status already seen, so downloads
                // that are already finished when the engine loads stay quiet.
                notifyManager.cancel(notifyId);
                if (pref.finishNotify())
                    notifyManager.notify(notifyId, finished(info));
                // update runs on whatever thread the engine emits from, often a download worker,
                // so the dialog is handed to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> showCompleteDialog(info.id));
            } else if (before != null && before == StatusCode.STATUS_RUNNING) {
                // Paused, failed or requeued after running: the progress notification is dropped
                // and no finished one is posted.
                notifyManager.cancel(notifyId);
            }
        }
        // Ids missing from the new list were deleted; a progress notification left over from
        // running is cancelled by the same hash id.
        for (UUID id : lastStatus.keySet())
            if (!seen.containsKey(id) && lastStatus.get(id) == StatusCode.STATUS_RUNNING)
                notifyManager.cancel(id.hashCode());
        // Replaced rather than merged, so deleted ids do not linger into the next comparison.
        lastStatus.clear();
        lastStatus.putAll(seen);
    }

    /** The open screen shows the download-complete dialog (the private folder opens over the downloads screen). */
    private static void showCompleteDialog(UUID id) {
        // Tries the screens in a fixed order and shows the dialog on the first one that is set;
        // when none is set, nothing is shown.
        if (Delegate.hiddenVideoActivity != null)
            Delegate.hiddenVideoActivity.showGlobleDialog(id);
        else if (Delegate.mainActivity != null)
            Delegate.mainActivity.showGlobleDialog(id);
        else if (Delegate.appSettings != null)
            Delegate.appSettings.showGlobleDialog(id);
    }

    private PendingIntent openDownloads(DownloadInfo info) {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.putExtra("InProgress", true);
        intent.putExtra("from_notif", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The download id's hash is the request code, so each download gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes its extras instead of reusing another download's.
        return PendingIntent.getActivity(appContext, info.id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private android.app.Notification progress(DownloadInfo info) {
        // Percent from bytes, e.g. 2,500,000 of 10,000,000 gives 25. An unknown size (totalBytes
        // -1 or 0) gives 0 and an indeterminate bar.
        int percent = info.totalBytes > 0 ? (int) (info.downloadedBytes * 100 / info.totalBytes) : 0;
        return new NotificationCompat.Builder(appContext, PROGRESS_CHAN_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(info.fileName)
                .setContentText(percent + "%")
                .setProgress(100, percent, info.totalBytes <= 0)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(openDownloads(info))
                .build();
    }

    private android.app.Notification finished(DownloadInfo info) {
        // Unlike the ongoing progress notification, this one is cancelled on tap and goes to the
        // finish channel, which has default importance.
        return new NotificationCompat.Builder(appContext, FINISH_CHAN_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(info.fileName)
                .setContentText("Download finished")
                .setAutoCancel(true)
                .setContentIntent(openDownloads(info))
                .build();
    }
}
