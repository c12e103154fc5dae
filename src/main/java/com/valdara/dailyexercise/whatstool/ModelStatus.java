/*
 * Holds one status item: either a plain File with its title and path, or a DocumentFile. Flags
 * record which source is set and whether the item is a video. Each constructor derives the video
 * flag once from the file name, and the setters later change fields without recomputing it.
 */
package com.valdara.dailyexercise.whatstool;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.Serializable;

/**
 * An item is File-based (isStatusDocument false, fileStatus set) or DocumentFile-based (true,
 * documentDataFile set). Callers choose the getter by isStatusDocument.
 */
public class ModelStatus implements Serializable {


    private File fileStatus;
    private String pathStatus;
    private String titleStatus;
    private boolean isStatusVideo;
    private DocumentFile documentDataFile;
    private boolean isStatusDocument;


    /**
     * fileStatus must be non-null because its name is read below; titleStatus and pathStatus are
     * stored as given.
     */
    public ModelStatus(File fileStatus, String titleStatus, String pathStatus) {
        this.fileStatus = fileStatus;
        this.titleStatus = titleStatus;
        this.pathStatus = pathStatus;
        this.isStatusDocument=false;

        // The check is case-sensitive: clip.mp4 gives true, while clip.MP4 and photo.jpg give
        // false.
        this.isStatusVideo= fileStatus.getName().endsWith(".mp4"); //only video et .mp4
    }
    public ModelStatus(DocumentFile file) {
        this.isStatusDocument=true;
        this.documentDataFile = file;
        // A null file, or one with no name, leaves isStatusVideo at its default false; fileStatus,
        // titleStatus and pathStatus stay null for this kind of item.
        if (file != null && file.getName() != null) {
            this.isStatusVideo= file.getName().endsWith(".mp4"); //only video et .mp4
        }
    }

    public DocumentFile getDocumentDataFile() {
        return documentDataFile;
    }

    public void setDocumentDataFile(DocumentFile documentFile) {
        this.documentDataFile = documentFile;
    }

    public boolean isStatusVideo() {
        return isStatusVideo;
    }

    public void setStatusVideo(boolean isStatusVideo) {
        this.isStatusVideo = isStatusVideo;
    }


    public boolean isStatusDocument() {
        return isStatusDocument;
    }

    public void setStatusDocument(boolean isStatusDocument) {
        this.isStatusDocument = isStatusDocument;
    }


    public File getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(File fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getPathStatus() {
        return pathStatus;
    }

    public void setPathStatus(String pathStatus) {
        this.pathStatus = pathStatus;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(String titleStatus) {
        this.titleStatus = titleStatus;
    }

}
