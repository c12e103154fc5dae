/*
 * Reuses the finished-downloads list screen with a different item filter and adds a pause/resume
 * click handler for each row.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import androidx.annotation.NonNull;

import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;

/** Unfinished downloads (tab 1): progress, pause / resume, delete. */
public class QueuedDownloadsFragment extends FinishedDownloadsFragment implements DownloadListAdapter.QueueClickListener {
    public QueuedDownloadsFragment() {
        // The filter passed up keeps an item only when its status code is not a completed one.
        super(item -> !StatusCode.isStatusCompleted(item.info.statusCode));
    }

    @Override
    public void onItemPauseClicked(@NonNull DownloadItem item) {
        // The same call serves both pause and resume, and only the item's info is passed on.
        viewModel.pauseResumeDownload(item.info);
    }
}
