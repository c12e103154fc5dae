/*
 * Shares one list of MediaFile objects across the app through a single static instance; callers
 * read or replace that list by reference, not by copy.
 */
package com.valdara.dailyexercise.mainapp.File.Utils;

import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.util.ArrayList;

public class MediaFilesHolder {
    public static final MediaFilesHolder instance = new MediaFilesHolder();
    public ArrayList<MediaFile> mediaFiles = new ArrayList<>();

    public static MediaFilesHolder getInstance() {
        return instance;
    }

    public ArrayList<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }
}
