/*
 * Receiver for VideoPageParser.findLinks, which calls it once per parse whenever the parser has a
 * handler, whether or not a video was found.
 */
package com.valdara.dailyexercise.network;

import com.valdara.dailyexercise.mainapp.store_model_video_link;

import java.util.ArrayList;

public interface ParseResultHandler {
    /**
     * VideoPageParser passes a list that is never null and holds zero or one entries.
     */
    void parseData(ArrayList<store_model_video_link.listVideos> listVideos);
}
