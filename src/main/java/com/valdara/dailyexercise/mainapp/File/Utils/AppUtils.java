/*
 * Static helpers for the soft keyboard and for opening a file in another app. The file opener uses
 * a FileProvider content URI on API 24 and up, where passing a file URI to another app throws, and
 * a plain file URI below that.
 */
package com.valdara.dailyexercise.mainapp.File.Utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.valdara.dailyexercise.R;

import java.io.File;

public class AppUtils {

    /**
     * Hides the soft keyboard for the activity's current window.
     */
    public static void closeKeyboardActivity(@NonNull Activity context) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = context.getCurrentFocus();
        // With nothing focused, a throwaway view supplies the window token, so the call never gets
        // a null view.
        if (v == null) v = new View(context);
        // Flags of 0 put no condition on the hide, so the keyboard closes however it was opened.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void openKeyboardAll(@NonNull Context mContext, @NonNull View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request the system may ignore, and it usually takes effect only
            // when the view has focus.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the file at path through a chooser, then finishes the caller. mContext must be an
     * Activity; otherwise the cast throws and the error is only logged.
     */
    public static void openPDFDoc(Context mContext, String path, Boolean new_pdf_doc) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // The newer branch sets no MIME type, so the chooser resolves targets from the content
            // URI, while the older branch declares application/pdf.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".provider", so the manifest must declare
                // a FileProvider with that authority and a path that covers the file, or
                // getUriForFile throws into the catch.
                uri = FileProvider.getUriForFile(mContext.getApplicationContext(),
                        mContext.getApplicationContext().getPackageName() + ".provider",
                        new File(path));
                intent.setData(uri);
                // setFlags replaces any existing flags and leaves only the read grant.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(path));
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // ClipData carries the URI so the read grant reaches the app picked in the chooser.
            intent.setClipData(ClipData.newUri(mContext.getContentResolver(),
                    mContext.getString(R.string.app_name), uri));
            // The chooser title is fixed English text, and finish runs right after startActivity,
            // so the calling activity closes whether or not the user picks an app.
            mContext.startActivity(Intent.createChooser(intent, "Open PDF File"));
            ((Activity) mContext).finish();
        } catch (Exception e) {
            // The caller gets no result back, so it can't tell an opened file from a failure.
            e.printStackTrace();
        }
    }

}
