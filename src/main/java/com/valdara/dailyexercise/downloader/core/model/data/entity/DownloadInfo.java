/*
 * One download's record, copied shallowly by clone for snapshots and written field by field into a
 * parcel to pass it between components. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.valdara.dailyexercise.downloader.core.model.data.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valdara.dailyexercise.downloader.core.model.data.StatusCode;

import java.util.UUID;

public class DownloadInfo implements Parcelable, Cloneable {
    /**
     * Random for each new download; loaded and parcelled copies take the stored id instead.
     */
    public UUID id = UUID.randomUUID();
    public Uri dirPath;
    public String url;
    public String fileName;
    public String mimeType = "application/octet-stream";
    public String description = "";
    public int statusCode = StatusCode.STATUS_PENDING;
    public String statusMsg;
    /**
     * -1 while the size is unknown; the progress notification shows an indeterminate bar for it.
     */
    public long totalBytes = -1;
    public long downloadedBytes;
    public long dateAdded = System.currentTimeMillis();

    public DownloadInfo(Uri dirPath, String url, String fileName) {
        this.dirPath = dirPath;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * A shallow clone shares the UUID, Uri and strings; they are immutable, and copies only
     * reassign them. The class is Cloneable, so the exception cannot occur.
     */
    public DownloadInfo copy() {
        try {
            return (DownloadInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public DownloadInfo(Parcel in) {
        id = UUID.fromString(in.readString());
        dirPath = Uri.parse(in.readString());
        url = in.readString();
        fileName = in.readString();
        mimeType = in.readString();
        description = in.readString();
        statusCode = in.readInt();
        statusMsg = in.readString();
        totalBytes = in.readLong();
        downloadedBytes = in.readLong();
        dateAdded = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id.toString());
        // dirPath must be set, because its string form is written here and parsed back with
        // Uri.parse.
        dest.writeString(dirPath.toString());
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(mimeType);
        dest.writeString(description);
        dest.writeInt(statusCode);
        dest.writeString(statusMsg);
        dest.writeLong(totalBytes);
        dest.writeLong(downloadedBytes);
        dest.writeLong(dateAdded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
