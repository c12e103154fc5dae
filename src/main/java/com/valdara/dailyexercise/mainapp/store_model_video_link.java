/*
 * Holds the video-link reply types. listVideos carries four public string fields: url, extension,
 * title and image. They can be filled through the setters or assigned directly.
 */
package com.valdara.dailyexercise.mainapp;

import androidx.annotation.Keep;

/**
 * Reply of aiapp/listvideolinks; listVideos is one video found for a link.
 */
@Keep
public class store_model_video_link {
    @Keep
    public static class listVideos {
        /**
         * Any field that is never set stays null.
         */
        public String n_link_url, n_link_extension, n_link_title, n_link_image;

        public void setN_link_url(String n_link_url) { this.n_link_url = n_link_url; }

        public void setN_link_extension(String n_link_extension) { this.n_link_extension = n_link_extension; }

        public void setN_link_title(String n_link_title) { this.n_link_title = n_link_title; }

        public void setN_link_image(String n_link_image) { this.n_link_image = n_link_image; }
    }
}
