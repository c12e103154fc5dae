package com.valdara.dailyexercise.downloader.ui.main.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder model of mainapp.socialTools, built from a folder name alone.
 */
public class FolderWithFileBlack extends com.valdara.dailyexercise.mainapp.socialTools.Model.FolderWithFileBlack {
    public FolderWithFileBlack(String name, List<MediaFilesCharacter> files) {
        super(name, name, new ArrayList<>(files));
    }
}
