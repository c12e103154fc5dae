/*
 * Each call builds a new StatFs on the data directory, so the figures reflect free space at the
 * moment of the call and nothing is cached.
 */
package com.valdara.dailyexercise.mainapp.File;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Size figures of the device's internal storage (the data partition), in bytes.
 */
public class StorageInfo {

    public static long getTotalStorage(Context context) {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableStorage(Context context) {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getUsedStorage(Context context) {
        // This is total minus available, and available counts only space that apps can use, so
        // blocks reserved for the system are counted as used.
        return getTotalStorage(context) - getAvailableStorage(context);
    }

    public static String formatStorageSize(Context context, long size) {
        // Formatter.formatFileSize chooses the unit and the number format from the context's
        // locale.
        return Formatter.formatFileSize(context, size);
    }
}
