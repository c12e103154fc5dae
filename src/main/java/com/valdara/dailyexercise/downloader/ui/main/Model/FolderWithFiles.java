/*
 * A thin subclass that turns a folder name and its media files into the mainapp.socialTools folder
 * model.
 */
package com.valdara.dailyexercise.downloader.ui.main.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder model of mainapp.socialTools, built from a folder name alone.
 */
public class FolderWithFiles extends com.valdara.dailyexercise.mainapp.socialTools.Model.FolderWithFiles {
    public FolderWithFiles(String name, List<MediaFile> files) {
        // The name fills both of the first two parent arguments, and the files go up as a new
        // ArrayList, so the caller's own list is never handed to the parent.
        super(name, name, new ArrayList<>(files));
    }
}
