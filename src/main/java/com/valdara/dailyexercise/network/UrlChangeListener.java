/*
 * Single-method callback, usable as a lambda, whose four arguments always arrive together in one
 * call.
 */
package com.valdara.dailyexercise.network;

public interface UrlChangeListener {

    /**
     * Reports a URL together with its position, a download flag, and page HTML.
     */
    void notifyUrlChanged(String url, int position, boolean isDownload, String html);
}
