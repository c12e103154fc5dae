/*
 * Hides whether the download folder is a plain path or a document tree: each method checks the uri
 * scheme first, then uses either java.io.File or DocumentFile. Files are found by folder plus
 * name, so callers pass the same pair that DownloadInfo stores. Access to a tree lasts only for
 * the app process unless takePermissions keeps it.
 */
package com.valdara.dailyexercise.downloader.core.system;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files in a download folder. The folder is a file uri (or plain path) or a document tree uri
 * chosen with {@link FileSystemContracts.OpenDirectory}.
 */
public class FileSystemFacade {
    private final Context appContext;

    public FileSystemFacade(Context appContext) {
        this.appContext = appContext;
    }

    private static boolean isTree(Uri dir) {
        // Only content uris count as trees; file uris and paths without a scheme both go through
        // getPath.
        return ContentResolver.SCHEME_CONTENT.equals(dir.getScheme());
    }

    private static File file(Uri dir, String name) {
        return new File(dir.getPath(), name);
    }

    private DocumentFile document(Uri dir, String name) {
        DocumentFile tree = DocumentFile.fromTreeUri(appContext, dir);
        // findFile lists the tree's children on every call, so each lookup costs a scan of the
        // folder.
        return tree == null ? null : tree.findFile(name);
    }

    public void takePermissions(Uri uri) {
        appContext.getContentResolver().takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** The file's uri, or null when it does not exist. */
    public Uri getFileUri(Uri dir, String name) {
        if (isTree(dir)) {
            DocumentFile f = document(dir, name);
            return f == null ? null : f.getUri();
        }
        File f = file(dir, name);
        // A missing plain file gives null rather than a uri pointing at nothing.
        return f.exists() ? Uri.fromFile(f) : null;
    }

    /** Bytes on disk, 0 when the file does not exist. */
    public long length(Uri dir, String name) {
        if (isTree(dir)) {
            DocumentFile f = document(dir, name);
            return f == null ? 0 : f.length();
        }
        // File.length returns 0 for a missing file, which matches the tree branch.
        return file(dir, name).length();
    }

    public OutputStream openOutputStream(Uri dir, String name, String mimeType, boolean append) throws IOException {
        if (isTree(dir)) {
            DocumentFile f = document(dir, name);
            if (f == null) {
                DocumentFile tree = DocumentFile.fromTreeUri(appContext, dir);
                // A missing tree file is created with the given mime type; if it cannot be
                // created, the caller gets FileNotFoundException.
                f = tree == null ? null : tree.createFile(mimeType, name);
            }
            if (f == null)
                throw new FileNotFoundException(name);
            // "wa" appends and "wt" truncates first, matching the append flag of the plain-file
            // branch.
            return appContext.getContentResolver().openOutputStream(f.getUri(), append ? "wa" : "wt");
        }
        File f = file(dir, name);
        File parent = f.getParentFile();
        // mkdirs returns false when the folder already exists, so isDirectory decides whether that
        // counts as an error.
        if (parent != null && !parent.mkdirs() && !parent.isDirectory())
            throw new FileNotFoundException(parent.getPath());
        return new FileOutputStream(f, append);
    }

    public boolean delete(Uri dir, String name) {
        if (isTree(dir)) {
            DocumentFile f = document(dir, name);
            return f != null && f.delete();
        }
        return file(dir, name).delete();
    }

    public boolean rename(Uri dir, String from, String to) {
        if (isTree(dir)) {
            DocumentFile f = document(dir, from);
            return f != null && f.renameTo(to);
        }
        // For a plain folder the file stays in the same folder under the new name; the boolean
        // tells whether the rename worked.
        return file(dir, from).renameTo(file(dir, to));
    }
}
