/*
 * A mutable record with public fields, filled once by the constructor and free for any holder to
 * change afterwards.
 */
package com.valdara.dailyexercise.mainapp.File.Model;

/**
 * One document found by the media-store scan. extension holds the row's MIME type.
 */
public class PojoFile {
    public int id;
    public String title, displayName, path, extension;
    public long size, dateAdded;
    public int type;
    public boolean selected;

    public PojoFile(int id, String title, String displayName, String path, String extension, long size, long dateAdded, int type, boolean selected) {
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.path = path;
        this.extension = extension;
        this.size = size;
        this.dateAdded = dateAdded;
        this.type = type;
        this.selected = selected;
    }

    /**
     * The only accessor; the other fields are read directly, and despite its name this one returns
     * the MIME type stored in extension.
     */
    public String getExtension() {
        return extension;
    }
}
