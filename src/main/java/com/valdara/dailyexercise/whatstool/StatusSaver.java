/*
 * Saves one status item and tells the user about it. copyStatusFile gets the file name from
 * getFileName. On Android Q and later it inserts a MediaStore entry under DCIM/AutoStatus and
 * streams the source into it. On older versions it copies the File into APP_DIR with copyFile and
 * starts a SingleMediaScanner. In both cases it then calls showCopyNotification, which makes sure
 * the channel exists, posts a notification that opens the saved item and shows a snackbar. All
 * state is held in static fields, and nothing is kept from one save to the next.
 */
package com.valdara.dailyexercise.whatstool;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.valdara.dailyexercise.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Static helpers that copy a status into the save location, then report it with a notification and
 * a snackbar.
 */
public class StatusSaver {

    public static final int GRID_COUNT = 2;
    /**
     * Built once when the class loads, from the external storage root plus this relative path.
     */
    public static final File STATUS_DIRECTORY = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");
    public static final String CHANNEL_ID = "MainApp";
    /**
     * Must be assigned before copyStatusFile runs. new File(null) throws a NullPointerException
     * there, outside the method's try block.
     */
    public static String APP_DIR;

    /**
     * A failed copy throws, so the caller does not report a missing or partial file as saved.
     */
    public static void copyFile(File source, File dest) throws IOException {
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
            // Example: a 2500-byte file is written as 1024, 1024 and 452 bytes. Try-with-resources
            // closes both streams even when a read or a write throws.
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
    }

    /**
     * On Q and later the source is read from the item's DocumentFile (or its File, for a
     * File-based item) and written to a new MediaStore entry. Earlier versions always copy the
     * item's File into APP_DIR.
     */
    public static void copyStatusFile(ModelStatus item, Context context, RelativeLayout frameLayout) {
        File outputDir = new File(APP_DIR);
        // mkdirs also creates any missing parent folders.
        if (!outputDir.exists()) {
            // A failed mkdirs only shows a message, and execution carries on.
            if (!outputDir.mkdirs()) {
                Snackbar.make(frameLayout, "Something went wrong", Snackbar.LENGTH_SHORT).show();
            }
        }
        String fileName;
        // Example: a File item at /s/.Statuses/abc.jpg becomes a file uri, and getFileName returns
        // abc.jpg. A document item's name comes from its content provider.
        if (item.isStatusDocument()) {
            fileName = getFileName(context, item.getDocumentDataFile().getUri());
        } else {
            fileName = getFileName(context, Uri.fromFile(item.getFileStatus()));
        }

        // Only the pre-Q branch uses destFile.
        File destFile = new File(outputDir + File.separator + fileName);
        try {
            // The Q branch never uses APP_DIR or destFile; only the folder creation above still
            // depends on APP_DIR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // The adapters look in this same DCIM/AutoStatus folder to hide the save button,
                // so both must change together.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/AutoStatus");

                Uri uri;
                if (item.isStatusVideo()) {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                    // "external_primary" is the primary shared-storage volume. If insert returns
                    // null, the open call below throws and the catch reports it.
                    uri = context.getContentResolver().insert(MediaStore.Video.Media.getContentUri("external_primary"), values);
                } else {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
                }
                // FileUtils.copy(InputStream, OutputStream) exists only from API 29, which the Q
                // check guarantees. A failed copy removes the entry it was writing.
                try (InputStream in = item.isStatusDocument() ? context.getContentResolver().openInputStream(item.getDocumentDataFile().getUri()) : new FileInputStream(item.getFileStatus());
                     OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    // Copies until the input ends, and the try-with-resources closes both streams
                    // whether the copy succeeds or throws.
                    FileUtils.copy(in, out);
                } catch (IOException e) {
                    // Rethrowing skips showCopyNotification, so no success notice follows a failed
                    // copy.
                    context.getContentResolver().delete(uri, null, null);
                    throw e;
                }
                // Reached only after the copy has completed, with the MediaStore uri that the
                // notification will open.
                showCopyNotification(context, frameLayout, item, fileName, uri);
            } else {
                // An existing file with the same name in APP_DIR is overwritten, because
                // FileOutputStream truncates it.
                copyFile(item.getFileStatus(), destFile);
                // Gives the copy the save time instead of the source's timestamp.
                destFile.setLastModified(System.currentTimeMillis());
                // The constructor starts the scan itself, and here it scans the output directory.
                new SingleMediaScanner(context, outputDir);

                // The authority must match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, "com.valdara.dailyexercise.provider", new File(destFile.getAbsolutePath()));
                // The FileProvider uri is what the viewer app receives, since from Android N a
                // file uri handed to another app throws FileUriExposedException.
                showCopyNotification(context, frameLayout, item, fileName, uri);
            }
        } catch (Exception e) {
            // Every failure in either branch ends in this one generic snackbar, and the details go
            // only to the log.
            e.printStackTrace();
            Snackbar.make(frameLayout, "Something went wrong", Snackbar.LENGTH_SHORT).show();
        }
    }

    public static String getFileName(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                // moveToFirst is false for an empty result, which leaves result null for the
                // fallback below.
                if (cursor != null && cursor.moveToFirst()) {
                    // DISPLAY_NAME is the provider's own name for the item, and it can differ from
                    // the last path segment of the uri.
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // This is reached for file URIs and for content queries that returned no row or a null
        // name.
        if (result == null) {
            result = uri.getPath();
            // Example: "/s/.Statuses/abc.jpg" is cut at the last slash to give "abc.jpg"; a path
            // with no slash is returned whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * This runs before every notification. Creating a channel whose id already exists does not
     * reset the user's settings for it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void makeNotificationChannel(Context context) {
        // "Saved" is the channel name users see in the system settings.
        CharSequence channelName = "Saved";
        // IMPORTANCE_DEFAULT lets the notification make a sound but does not pop it up on screen.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        channel.setShowBadge(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    public static void showCopyNotification(Context context, RelativeLayout frameLayout, ModelStatus item, String fileName, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            makeNotificationChannel(context);
        }
        // The intent's type follows the kind of item, matching the MIME type used when saving on Q
        // and later.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        if (item.isStatusVideo()) {
            notificationIntent.setDataAndType(uri, "video/*");
        } else {
            notificationIntent.setDataAndType(uri, "image/*");
        }

        // Lets the viewer app read the MediaStore or FileProvider URI.
        notificationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 0 is shared, but intents with different data uris are distinct, so each
        // save gets its own PendingIntent. A mutability flag such as FLAG_IMMUTABLE is required
        // from Android 12.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // The channel id must equal the one created in makeNotificationChannel.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        notification.setSmallIcon(R.drawable.img_small_logo)
                .setContentTitle(fileName)
                .setAutoCancel(true)
                .setContentIntent(intent);
        // The text names the same folder that the chosen save branch wrote to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notification.setContentText("File Saved to " + Environment.DIRECTORY_DCIM + "/AutoStatus");
        } else {
            notification.setContentText("File Saved to" + APP_DIR);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // areNotificationsEnabled exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // When the user has turned notifications off, nothing is posted, but the snackbar
            // below still appears.
            if (notificationManager.areNotificationsEnabled()) {
                // A random id makes each save post its own notification instead of replacing the
                // last one.
                notificationManager.notify(new Random().nextInt(), notification.build());
            }
        } else {
            // Below API 24 there is no enabled check, so the notification is always posted.
            notificationManager.notify(new Random().nextInt(), notification.build());
        }

        // Q and later report DCIM/AutoStatus and older versions report APP_DIR, matching where
        // each branch saved the file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Snackbar.make(frameLayout, "Saved to " + APP_DIR, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(frameLayout, "Saved to " + Environment.DIRECTORY_DCIM + "/AutoStatus", Snackbar.LENGTH_LONG).show();
        }
    }
}
