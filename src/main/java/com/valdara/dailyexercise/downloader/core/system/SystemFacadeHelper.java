/*
 * Lazily builds one shared FileSystemFacade on the first call and returns that same instance on
 * every later call.
 */
package com.valdara.dailyexercise.downloader.core.system;

import android.content.Context;

public class SystemFacadeHelper {
    private static FileSystemFacade fileSystemFacade;

    public static synchronized FileSystemFacade getFileSystemFacade(Context context) {
        if (fileSystemFacade == null)
            fileSystemFacade = new FileSystemFacade(context.getApplicationContext());
        return fileSystemFacade;
    }
}
