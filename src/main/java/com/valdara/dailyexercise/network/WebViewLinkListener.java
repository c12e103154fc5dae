/*
 * Single-method callback, usable as a lambda, that passes a WebView along with one URL.
 */
package com.valdara.dailyexercise.network;

import android.webkit.WebView;

public interface WebViewLinkListener {
    /**
     * Called with the WebView and a resource URL to be checked.
     */
    void resourceUrlChecking(WebView view, String url);
}
