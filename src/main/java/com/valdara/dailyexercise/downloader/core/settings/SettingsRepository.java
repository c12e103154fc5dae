/*
 * Reads and writes the download settings in the default shared preferences, each through a getter
 * and a setter of the same name, with a default for keys that are not set. Setters save with
 * apply, and observeSettingsChanged reports changed keys as they happen. The theme is also pushed
 * to AppCompatDelegate, at construction when one is stored and on every change.
 */
package com.valdara.dailyexercise.downloader.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.valdara.dailyexercise.tool.ConstantForApp;

import java.io.File;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/** Download settings, kept in the app's default shared preferences. */
public class SettingsRepository {
    private final SharedPreferences pref;

    public SettingsRepository(Context appContext) {
        pref = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Only a stored theme is applied; with none stored, the app's night mode is left as it is.
        if (pref.contains("dl_theme"))
            applyTheme(theme());
    }

    /** Emits the key of every changed setting. */
    public Flowable<String> observeSettingsChanged() {
        // The listener is unregistered when the subscriber cancels; LATEST keeps only the newest
        // key for a slow subscriber.
        return Flowable.create(emitter -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener =
                    (sharedPreferences, key) -> emitter.onNext(key);
            pref.registerOnSharedPreferenceChangeListener(listener);
            emitter.setCancellable(() -> pref.unregisterOnSharedPreferenceChangeListener(listener));
        }, BackpressureStrategy.LATEST);
    }

    private void put(String key, boolean val) {
        // apply writes to disk in the background, but a read right afterwards already returns the
        // new value from memory.
        pref.edit().putBoolean(key, val).apply();
    }

    private void put(String key, int val) {
        pref.edit().putInt(key, val).apply();
    }

    public boolean browserDisableFromSystem() {
        return pref.getBoolean("dl_browser_disable_from_system", false);
    }

    public void vibrationNotify(boolean val) { put("dl_vibration_notify", val); }

    public void ledIndicatorNotify(boolean val) { put("dl_led_indicator_notify", val); }

    public void playSoundNotify(boolean val) { put("dl_play_sound_notify", val); }

    public void pendingNotify(boolean val) { put("dl_pending_notify", val); }

    public void replaceDuplicateDownloads(boolean val) { put("dl_replace_duplicate_downloads", val); }

    public void autoConnect(boolean val) { put("dl_auto_connect", val); }

    public void deleteFileIfError(boolean val) { put("dl_delete_file_if_error", val); }

    public boolean progressNotify() { return pref.getBoolean("dl_progress_notify", true); }

    public void progressNotify(boolean val) { put("dl_progress_notify", val); }

    public boolean finishNotify() { return pref.getBoolean("dl_finish_notify", true); }

    public void finishNotify(boolean val) { put("dl_finish_notify", val); }

    /** Connect and read timeout in milliseconds. */
    public int timeout() { return pref.getInt("dl_timeout", 20_000); }

    public void timeout(int val) { put("dl_timeout", val); }

    /**
     * Read on every schedule pass, so a change takes effect the next time a download is queued or
     * finishes.
     */
    public int maxActiveDownloads() { return pref.getInt("dl_max_active_downloads", 3); }

    public void maxActiveDownloads(int val) { put("dl_max_active_downloads", val); }

    /** The download folder as a uri string; by default the public Downloads folder's subfolder. */
    public String saveDownloadsIn() {
        // The default is a subfolder named by ConstantForApp.VID_DOWN_PATH inside the public
        // Downloads folder, given as a file uri; a picked tree uri string can be stored in its
        // place.
        String def = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), ConstantForApp.VID_DOWN_PATH)).toString();
        return pref.getString("dl_save_downloads_in", def);
    }

    public void saveDownloadsIn(String val) {
        pref.edit().putString("dl_save_downloads_in", val).apply();
    }

    /** 0 light, 1 dark, 2 black. */
    public int theme() { return pref.getInt("dl_theme", 0); }

    public void theme(int val) {
        put("dl_theme", val);
        applyTheme(val);
    }

    /**
     * Any value other than 0, so both dark and black, turns night mode on.
     */
    private static void applyTheme(int val) {
        AppCompatDelegate.setDefaultNightMode(val == 0
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }
}
