package com.valdara.dailyexercise.mainapp.socialTools.Model;

import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFilesCharacter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder's path and display name together with the media files found in it. Because it is
 * Serializable, every MediaFilesCharacter in the list must be serializable too.
 */
public class FolderWithFileBlack implements Serializable {
    private String folderPath;
    private String folderWFName;
    public ArrayList<MediaFilesCharacter> mediaFCharacter;

    /**
     * The list is stored as given, not copied, so later changes by the caller show here.
     */
    public FolderWithFileBlack(String path, String WFname, ArrayList<MediaFilesCharacter> mediaFWCharacter){
        this.folderPath = path;
        this.folderWFName = WFname;
        this.mediaFCharacter = mediaFWCharacter;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFolderWFName() {
        return folderWFName;
    }

    public ArrayList<MediaFilesCharacter> getMediaFCharacter() {
        return mediaFCharacter;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFolderWFName(String folderWFName) {
        this.folderWFName = folderWFName;
    }

    public void setMediaFCharacter(ArrayList<MediaFilesCharacter> mediaFCharacter) {
        this.mediaFCharacter = mediaFCharacter;
    }
}
