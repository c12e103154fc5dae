/*
 * Single-method callback that receives the whole store_model_video_link reply and a separate
 * listVideos list, plus an int code and the link.
 */
package com.valdara.dailyexercise.network;

import com.valdara.dailyexercise.mainapp.store_model_video_link;

import java.util.ArrayList;

public interface VideoApiParseListener {
    /**
     * Delivers the parsed API response, its video list, a code, and the link.
     */
    void onParseResponse(int code, store_model_video_link result, ArrayList<store_model_video_link.listVideos> listVideos, String linkUrl);
}
