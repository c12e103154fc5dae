/*
 * Stateless static helpers used across the app: checking URLs, signing a stamp with HMAC and
 * writing text files into app storage. Other helpers load regex and domain lists from resources
 * into AiBrosrApp and show a rate-us dialog. A shared download-complete dialog is kept in
 * globleDialog so that at most one is open at a time.
 */
package com.valdara.dailyexercise.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.model.data.entity.DownloadInfo;
import com.valdara.dailyexercise.downloader.ui.main.DownloadsFragment;
import com.valdara.dailyexercise.mainapp.File.Tools.AppUtility;
import com.valdara.dailyexercise.network.DownloadDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtilsForApp {

    /**
     * True for a web address (with or without scheme), as Android's WEB_URL pattern reads one.
     */
    public static boolean IsValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The sokey header: HMAC-SHA256 of the stamp keyed with ConstantForApp.APP_ALG2, in lowercase
     * hex.
     */
    public static String loadalgo(String stamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ConstantForApp.APP_ALG2.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(stamp.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a byte unsigned with two digits, so -1 becomes "ff" and 10 becomes
                // "0a". The 32-byte MAC therefore gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null stamp, returns an empty string instead of throwing, so
            // callers must treat "" as having no signature.
            return "";
        }
    }

    /**
     * Writes data to the file fileName in the app's files folder, replacing what was there.
     */
    public static void writeFile(String data, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(AiBrosrApp.getInstance().getFilesDir(), fileName))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Errors are only printed, and the caller gets no sign that the write failed.
            e.printStackTrace();
        }
    }

    /**
     * The app's own toast (showCustomToast); the flag changes nothing.
     */
    public static void showToastMsg(String msg, Activity activity, boolean flag) {
        AppUtility.showCustomToast(msg, activity);
    }

    public static void FillRegexers() {
        // Must run before anything reads AiBrosrApp.allUrlRegx.
        AiBrosrApp.allUrlRegx = AiBrosrApp.getInstance().getResources().getStringArray(R.array.all_url_regx);
    }

    public static void FillUnwanted() {
        // Arrays.asList returns a fixed-size list, so adding to or removing from UnwantedDomains
        // afterwards throws UnsupportedOperationException.
        AiBrosrApp.UnwantedDomains = Arrays.asList(AiBrosrApp.getInstance().getResources().getStringArray(R.array.unwanted_domains));
    }

    /**
     * Rate-us dialog for a user who has not rated yet. Any rating opens the store page and
     * stores is_user_rated; "Later" closes it.
     */
    public static void showAppOpenRateUsDialog(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());
        if (activity == null || activity.isFinishing() || prefs.getBoolean(ConstantForApp.IS_USER_RATED, false))
            return;
        // This is set only after the guards pass, so it marks that a dialog was actually built.
        AiBrosrApp.getInstance().isRateDisplay = true;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rate_us);
        RatingBar ratingBar = dialog.findViewById(R.id.rateBar);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // A zero rating, such as a cleared bar, does nothing and leaves the dialog open.
            if (rating > 0) {
                // The flag is saved before the store is launched, so the dialog is not offered
                // again even when no store app can open the link.
                prefs.edit().putBoolean(ConstantForApp.IS_USER_RATED, true).apply();
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView later = dialog.findViewById(R.id.tvRateLater);
        later.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static Dialog globleDialog;

    /**
     * The download-complete dialog for download id: its file name, and "Open" opens the file
     * (player, image viewer or chooser) after telling the listener.
     */
    public static void showGlobleDialog(UUID id, AppCompatActivity activity, DownloadDialogListener listener) {
        DownloadInfo info = DownloadEngine.getInstance(activity).getInfo(id);
        if (info == null || activity.isFinishing())
            return;
        // Closing any earlier dialog first keeps only one globleDialog open, because the field
        // holds just one.
        hideGlobleDialog();
        globleDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.download_complete)
                .setMessage(info.fileName)
                .setPositiveButton(R.string.open, (d, w) -> {
                    // Example: dirPath "/x/Download" and fileName "a.mp4" give
                    // "/x/Download/a.mp4". The listener is told first, and then openFile runs.
                    listener.onOpen(info.dirPath + "/" + info.fileName, info.mimeType, info.fileName, 0);
                    DownloadsFragment.openFile(activity, info);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void hideGlobleDialog() {
        try {
            if (globleDialog != null && globleDialog.isShowing())
                globleDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even when dismiss failed, so the old dialog and its activity are no
        // longer referenced.
        globleDialog = null;
    }

    public static void showRateUsDialog(Activity activity) {
        // Applies the same guards and behaviour as showAppOpenRateUsDialog.
        showAppOpenRateUsDialog(activity);
    }
}
