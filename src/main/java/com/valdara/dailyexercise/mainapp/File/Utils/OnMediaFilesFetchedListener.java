/*
 * Callback through which a finished fetch hands back its list of MediaFile objects.
 */
package com.valdara.dailyexercise.mainapp.File.Utils;

import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.util.ArrayList;

public interface OnMediaFilesFetchedListener {
    void onMediaFilesFetched(ArrayList<MediaFile> mediaFiles);
}
