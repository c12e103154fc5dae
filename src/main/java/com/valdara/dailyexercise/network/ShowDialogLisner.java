package com.valdara.dailyexercise.network;

public interface ShowDialogLisner {

    /**
     * Supplies a URL, title, description and an integer value for a dialog.
     */
    void getDialogStatus(String url, String title, String desc, int i);
}
