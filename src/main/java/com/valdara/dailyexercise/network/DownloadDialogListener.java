/*
 * Callback the download-complete dialog uses to report that its file is being opened; it is called
 * just before the dialog opens the file itself.
 */
package com.valdara.dailyexercise.network;

public interface DownloadDialogListener {

    /**
     * Called when Open is tapped in the download-complete dialog, with the file's path, MIME
     * type and name; UtilsForApp passes 0 as the last value.
     */
    void onOpen(String filePath, String mimeType, String fileName, int value);
}
