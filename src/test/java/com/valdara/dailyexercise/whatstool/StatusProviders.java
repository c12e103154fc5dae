/*
 * Fakes the content providers the status screen reads and saves through, backed by real files
 * under Robolectric's external storage directory. register() must run at the start of each test,
 * before any activity is built. make() and grantStatuses() then lay out files and the persisted
 * tree grant a device would hold. Docs maps document ids of the form primary:<relative path> onto
 * those files. Media keeps the files it is asked to insert in a list whose index is the URI id.
 */
package com.valdara.dailyexercise.whatstool;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Test providers for the host's authorities: the external-storage documents provider and the
 * media store. Both serve files the test made under the external storage directory.
 */
public class StatusProviders {
    /**
     * Relative to external storage; its document id is "primary:" + FOLDER.
     */
    public static final String FOLDER = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    public static void register() {
        // One storage root, as on a device (Robolectric keeps public folders in another one).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots statically, while each test has a new storage root.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Both are installed under the authorities a device uses, so the app's own URIs reach them
        // unchanged.
        Robolectric.setupContentProvider(Docs.class, "com.android.externalstorage.documents");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Writes the named files (content: their name) under dir, relative to external storage. */
    public static File make(String dir, String... names) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // The folder is created even when no names are given, so make(dir) alone returns it for
        // listing.
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(name.getBytes());
            }
        }
        return folder;
    }

    public static Uri statusTree() {
        // The tree URI the picker would return for the status folder.
        return DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + FOLDER);
    }

    /** Makes the status files and persists the tree grant as the picker's result would. */
    public static void grantStatuses(String... names) throws IOException {
        make(FOLDER, names);
        RuntimeEnvironment.getApplication().getContentResolver()
                .takePersistableUriPermission(statusTree(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    static File file(String docId) {
        // Drops everything up to the first colon: "primary:DCIM/a.jpg" gives <external
        // storage>/DCIM/a.jpg; an id with no colon is used whole, since -1 + 1 = 0.
        return new File(Environment.getExternalStorageDirectory(), docId.substring(docId.indexOf(':') + 1));
    }

    public static class Docs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            String[] cols = projection != null ? projection
                    : new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
            MatrixCursor cursor = new MatrixCursor(cols);
            // For a tree URI (tree/<tree id>/document/<doc id>, with /children for a listing),
            // segment 3 is the document id.
            File f = file(uri.getPathSegments().get(3));
            File[] files = "children".equals(uri.getLastPathSegment()) ? f.listFiles() : new File[]{f};
            // Sorting by path gives the rows in name order, on which the tests' row positions
            // rely.
            Arrays.sort(files);
            // The + 1 also strips the separator: "<root>/DCIM/a.jpg" becomes "DCIM/a.jpg".
            int root = Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1;
            for (File x : files) {
                Object[] row = new Object[cols.length];
                // Only the document id and display name are filled; any other column asked for
                // stays null.
                for (int i = 0; i < cols.length; i++) {
                    if (cols[i].equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID)) row[i] = "primary:" + x.getAbsolutePath().substring(root);
                    if (cols[i].equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) row[i] = x.getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string such as "r" or "w" is parsed, so the same call both reads statuses
            // and writes copies.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Media store: an insert names a file by RELATIVE_PATH and DISPLAY_NAME; its id opens it. */
    public static class Media extends ContentProvider {
        /**
         * Index in this list is the id in the URI that insert returns, so the first insert gets id
         * 0.
         */
        public final List<File> files = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // For example, RELATIVE_PATH "DCIM/AutoStatus" and DISPLAY_NAME "a.jpg" give <external
            // storage>/DCIM/AutoStatus/a.jpg.
            File f = new File(Environment.getExternalStorageDirectory(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // Only the folders are made here; the file itself appears when the returned URI is
            // opened for writing.
            f.getParentFile().mkdirs();
            files.add(f);
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The id maps back to the list index; parseMode("w") includes create and truncate, so
            // the first write creates the file.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
