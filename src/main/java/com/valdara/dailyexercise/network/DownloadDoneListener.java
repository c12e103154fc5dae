/*
 * Single-method callback, usable as a lambda, that receives one DownloadItem.
 */
package com.valdara.dailyexercise.network;

import com.valdara.dailyexercise.downloader.ui.main.DownloadItem;

public interface DownloadDoneListener {
    /**
     * Hands a single DownloadItem to the implementer.
     */
    void onDownloadDone(DownloadItem download);
}
