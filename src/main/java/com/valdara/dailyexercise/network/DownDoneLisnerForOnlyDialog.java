package com.valdara.dailyexercise.network;

import com.valdara.dailyexercise.downloader.ui.main.DownloadItem;

public interface DownDoneLisnerForOnlyDialog {
    /**
     * Hands a single DownloadItem to the implementer.
     */
    void getdata(DownloadItem download);
}
