/*
 * An immutable value holder for one media-store row, Serializable so instances can be written with
 * Java serialization, for example into a Bundle or Intent extra.
 */
package com.valdara.dailyexercise.downloader.ui.main.Model;

import java.io.Serializable;

/**
 * One media-store row (audio, video or image), the columns read kept as the strings the cursor
 * gave (id and date added are passed in but nothing reads them).
 */
public class MediaFile implements Serializable {
    /**
     * Every field is final and set once in the constructor, so a MediaFile never changes after
     * creation; size and duration stay strings, so callers must parse them if they need numbers.
     */
    private final String title, displayName, size, duration, path;

    public MediaFile(String id, String title, String displayName, String size, String duration, String path, String dateAdded) {
        this.title = title;
        this.displayName = displayName;
        this.size = size;
        this.duration = duration;
        this.path = path;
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

    /**
     * ImageSlider passes this string straight to Glide as the image source.
     */
    public String getPath() {
        return path;
    }
}
