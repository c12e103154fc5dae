package com.valdara.dailyexercise.downloader.ui.main.Model;

import java.io.Serializable;

/**
 * One media-store row (audio, video or image), every column kept as the string the cursor gave.
 */
public class MediaFilesCharacter implements Serializable {
    private final String id, title, displayName, size, duration, path, dateAdded;

    public MediaFilesCharacter(String id, String title, String displayName, String size, String duration, String path, String dateAdded) {
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.size = size;
        this.duration = duration;
        this.path = path;
        this.dateAdded = dateAdded;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
