/*
 * Plain holder of the edits that DownloadEngine.changeParams applies to a stored download.
 */
package com.valdara.dailyexercise.downloader.core.model;

import android.net.Uri;

/** Fields of a download that may be changed; null means unchanged. */
public class ChangeableParams {
    public String fileName;
    public String description;
    public Uri dirPath;
}
