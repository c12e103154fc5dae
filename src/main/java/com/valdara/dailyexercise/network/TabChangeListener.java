/*
 * Single-method callback, usable as a lambda, that takes a title and a URL.
 */
package com.valdara.dailyexercise.network;

public interface TabChangeListener {

    /**
     * Receives the title and URL for the tab being reported.
     */
    void notifyTabChanged(String title, String url);

}
