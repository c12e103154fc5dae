/*
 * Small download helpers: they get a file name from a link or a Content-Disposition header, map a
 * name to a MIME type, and build an intent that opens a finished download. createOpenFileIntent
 * asks the shared FileSystemFacade where the file is. When that location is a plain file link, it
 * swaps it for a FileProvider content link before wrapping it in a view intent.
 */
package com.valdara.dailyexercise.downloader.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.core.system.SystemFacadeHelper;

import java.io.File;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * FileProvider looks up the content link by this authority, so it has to name the FileProvider
     * declared for the app.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.valdara.dailyexercise.provider";

    /**
     * Captures the value after filename= or filename*=, skipping an optional UTF-8'lang' prefix
     * and any surrounding quotes. The value ends at a quote or semicolon, and matching ignores
     * case.
     */
    private static final Pattern CONTENT_DISPOSITION = Pattern.compile(
            "filename\\*?\\s*=\\s*(?:UTF-8'[^']*')?\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    /**
     * Lets the system offer or hide the app as a browser. This version has no browser
     * component, so there is nothing to switch.
     */
    public static void disableBrowserFromSystem(Context context, boolean disable) {
    }

    /** The file name the link points at, e.g. "clip.mp4" for "http://host/a/clip.mp4?x=1". */
    public static String getFileNameFromUrl(String url) {
        return URLUtil.guessFileName(url, null, null);
    }

    /** The file name of a Content-Disposition header, or null. */
    public static String getContentDispositionFileName(String header) {
        if (header == null)
            return null;
        // For attachment; filename="a.mp4"; filename*=UTF-8''b%20c.mp4 the loop first takes a.mp4,
        // then b%20c.mp4, which decodes to b c.mp4.
        Matcher m = CONTENT_DISPOSITION.matcher(header);
        String name = null;
        // "filename*=" (RFC 5987) comes after "filename=" when both are sent and wins
        while (m.find()) {
            name = m.group(1).trim();
            if (m.group(0).contains("*")) {
                try {
                    // If decoding fails, the still-encoded text is kept.
                    name = URLDecoder.decode(name, "UTF-8");
                } catch (Exception ignored) {
                }
            }
        }
        if (name == null)
            return null;
        // Only the last path segment is kept, so dir/sub/clip.mp4 becomes clip.mp4. A value that
        // is only a separator leaves an empty name and gives null.
        name = new File(name).getName();
        return name.isEmpty() ? null : name;
    }

    public static String getMimeTypeFromFileName(String fileName) {
        // Uri.encode escapes spaces and other characters that getFileExtensionFromUrl would
        // otherwise reject. The extension is lower-cased because the lookup is case-sensitive, and
        // an unknown extension falls back to application/octet-stream.
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(fileName));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    /** A view intent for the downloaded file, or null when the file is gone. */
    public static Intent createOpenFileIntent(Context context, DownloadInfo info) {
        Uri uri = SystemFacadeHelper.getFileSystemFacade(context).getFileUri(info.dirPath, info.fileName);
        if (uri == null)
            return null;
        // Other apps cannot be handed a file link, so it is replaced by a content link from
        // FileProvider. Links in any other scheme pass through unchanged.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(uri.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, info.mimeType);
        // The read grant lets the receiving app open the content link, and NEW_TASK allows
        // starting it from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
