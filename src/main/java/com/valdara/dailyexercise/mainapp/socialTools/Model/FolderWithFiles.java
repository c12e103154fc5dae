/*
 * Groups one folder's path and display name with the media files found in it. Getters and setters
 * read and replace the fields directly, with no checks and no copies.
 */
package com.valdara.dailyexercise.mainapp.socialTools.Model;

import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder's path and display name together with the media files found in it. Because it is
 * Serializable, every MediaFile in the list must be serializable too.
 */
public class FolderWithFiles implements Serializable {
    private String folderPath;
    private String folderName;
    /**
     * The list is public and is also exposed by a getter and a setter, so callers may read it or
     * swap it directly. A null list is accepted and returned unchanged.
     */
    public ArrayList<MediaFile> mediaFiles;

    /**
     * The list is stored as given, not copied, so later changes by the caller show here.
     */
    public FolderWithFiles(String path, String name, ArrayList<MediaFile> mediaFiles){
        this.folderPath = path;
        this.folderName = name;
        this.mediaFiles = mediaFiles;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns the live list, so adding to or removing from it changes this object.
     */
    public ArrayList<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setMediaFiles(ArrayList<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }
}
