/*
 * Single-method callback, usable as a lambda, that receives a list of listVideos entries together
 * with an int code and the link they came from.
 */
package com.valdara.dailyexercise.network;

import com.valdara.dailyexercise.mainapp.store_model_video_link;

import java.util.ArrayList;

public interface LocalScrapeListener {

    /**
     * Delivers scraped video entries with a result code and the source link.
     */
    void onReceivedData(int code, ArrayList<store_model_video_link.listVideos> obj, String linkUrl);

}
