/*
 * Wraps one DownloadInfo as a list row so that the adapter and the stream filters can pass rows
 * around.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;

/** One row of the download lists. */
public class DownloadItem {
    public final DownloadInfo info;

    public DownloadItem(DownloadInfo info) {
        this.info = info;
    }
}
