/*
 * Gives every caller the same lazily created SettingsRepository, built on the application context,
 * so the notifier and the engine read one set of preferences.
 */
package com.valdara.dailyexercise.downloader.core;

import android.content.Context;

import com.valdara.dailyexercise.downloader.core.settings.SettingsRepository;

public class RepositoryHelper {
    private static SettingsRepository settingsRepo;

    public static synchronized SettingsRepository getSettingsRepository(Context context) {
        if (settingsRepo == null)
            settingsRepo = new SettingsRepository(context.getApplicationContext());
        return settingsRepo;
    }
}
