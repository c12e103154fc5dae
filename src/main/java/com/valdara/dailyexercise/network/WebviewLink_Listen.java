package com.valdara.dailyexercise.network;

import android.webkit.WebView;

public interface WebviewLink_Listen {
    /**
     * Called with the WebView and a resource URL to be checked.
     */
    void resourceUrlChecking(WebView view, String url);
}
