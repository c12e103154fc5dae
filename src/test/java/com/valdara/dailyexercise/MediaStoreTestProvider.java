/*
 * Serves media rows from an in-memory SQLite table to code that queries the media store through a
 * ContentResolver. install clears FileProvider's root cache and registers the provider under the
 * media authority. add then writes a small file and inserts its row, with date fields taken from a
 * counter so each row is newer than the one before. query picks the media type from the second URI
 * path segment and folds it into the caller's selection. awaitUi and row are helpers the UI tests
 * use after the provider is set up.
 */
package com.valdara.dailyexercise;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for Android's media store (authority "media"): one SQLite table of rows for files
 * the test wrote under external storage. content://media/external/{video,audio,images}/media serve
 * the rows of that media type, content://media/external/file serves all rows.
 */
public class MediaStoreTestProvider extends ContentProvider {
    /**
     * Created in onCreate. The table is held in memory and only lives as long as this provider
     * instance.
     */
    public SQLiteDatabase db;
    /**
     * Seconds-like counter for date_added and date_modified. It is pre-incremented, so the first
     * row gets 1001, the second 1002, and so on.
     */
    public int clock = 1000;

    public static MediaStoreTestProvider install() throws Exception {
        // FileProvider caches its roots statically, but each test gets a new external storage dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
    }

    /** Polls the main looper until the condition holds (AsyncTasks run on real threads). */
    public static void awaitUi(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms sleep plus a looper idle, about 5 s. It returns silently
        // when time runs out, so callers assert the result afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the list out at phone size and returns the row at pos. */
    public static View row(RecyclerView rv, int pos) {
        // Exact 1080x1920 specs make RecyclerView bind and place rows now, without a window. Only
        // rows that fit on that screen get a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Override
    public boolean onCreate() {
        // Passing null creates an in-memory database. The column names follow the media store's
        // own columns, so app queries and projections work unchanged.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                + " _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT, media_type INTEGER)");
        return true;
    }

    /** Writes folder/name under external storage and adds its row; each row is newer than the last. */
    public File add(String folder, String name, int mediaType, String mime, Long duration) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // Every file is 4 bytes, matching the fixed _size that addRow records.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return addRow(file, mediaType, mime, duration);
    }

    /**
     * Adds a row without touching the disk, so a test can list a file that does not exist. The
     * name must contain a dot, because the title is cut at the last one: "a.mp4" gives "a".
     */
    public File addRow(File file, int mediaType, String mime, Long duration) {
        String name = file.getName();
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("title", name.substring(0, name.lastIndexOf('.')));
        v.put("_display_name", name);
        v.put("_size", 4);
        // Null is allowed and stored as SQL NULL, which is how the tests describe images and
        // documents.
        v.put("duration", duration);
        // Both dates share the new counter value, so later calls always sort as newer by either
        // column.
        v.put("date_added", ++clock);
        v.put("date_modified", clock);
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        db.insert("files", null, v);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String collection = uri.getPathSegments().get(1);
        // The numbers match the media_type values tests pass to add: 3 video, 2 audio, 1 image.
        // Any other segment, such as "file", gives 0 and returns all rows unfiltered.
        int type = collection.equals("video") ? 3 : collection.equals("audio") ? 2 : collection.equals("images") ? 1 : 0;
        if (type == 0) {
            return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        // The type argument goes first because its placeholder comes first in the WHERE text.
        // Example: selection "_size > ?" with args ["0"] on the video URI becomes "media_type = ?
        // AND (_size > ?)" with ["3", "0"].
        String[] args = new String[n + 1];
        args[0] = String.valueOf(type);
        if (n > 0) System.arraycopy(selectionArgs, 0, args, 1, n);
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // media_type filter.
        String where = "media_type = ?" + (selection == null ? "" : " AND (" + selection + ")");
        return db.query("files", projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Writes through the resolver change nothing here. Rows come only from add and addRow.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
