/*
 * Connects to the media scanner when constructed, scans the given path once the connection is up,
 * then disconnects after that one scan. Each instance performs exactly one scan.
 */
package com.valdara.dailyexercise.whatstool;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans one path as soon as it is created, then disconnects when that scan completes.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public final MediaScannerConnection scannerConnection;
    public final File file;

    public SingleMediaScanner(Context context, File file) {
        // file is assigned before connect so that it is ready when onMediaScannerConnected
        // arrives. The callbacks come later, not inside the constructor.
        this.file = file;
        scannerConnection = new MediaScannerConnection(context, this);
        scannerConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        scannerConnection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scannerConnection.disconnect();
    }
}
