package com.valdara.dailyexercise.mainapp.File.Utils;

import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFilesCharacter;

import java.util.ArrayList;

/**
 * Process-wide holder for a media list. setMediaFiles replaces the reference, and the getter hands
 * out the live list, not a copy.
 */
public class MediaFilesHolder {
    public static final MediaFilesHolder instance = new MediaFilesHolder();
    public ArrayList<MediaFilesCharacter> mediaFiles = new ArrayList<>();

    public static MediaFilesHolder getInstance() {
        return instance;
    }

    public ArrayList<MediaFilesCharacter> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList<MediaFilesCharacter> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }
}
