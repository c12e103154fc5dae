package com.valdara.dailyexercise.mainapp.socialTools.listener;

import com.valdara.dailyexercise.mainapp.socialTools.Model.FolderWithFiles;

import java.util.ArrayList;

// Callback interface to notify when video files are fetched
public interface OnVideoFilesFetchedListener {
    /**
     * Delivers the whole fetched result at once as one list of folders.
     */
    void onVideoFilesFetched(ArrayList<FolderWithFiles> videoFiles);
}
