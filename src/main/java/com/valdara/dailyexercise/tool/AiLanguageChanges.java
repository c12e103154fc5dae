/*
 * Applies a language code chosen in the app to the app's locale. setLocale hands the choice to the
 * system LocaleManager on API 33 and later and otherwise rewrites the default Locale and the
 * resource Configuration through setLocaleForPreNougat. setLocaleOnlyOld picks one of the two
 * configuration-rewriting helpers by API level. Both helpers map "zh" to simplified Chinese and
 * "zh-rTW" to traditional Chinese, and pass any other code to the Locale constructor.
 */
package com.valdara.dailyexercise.tool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class AiLanguageChanges {
    public static void setLocale(Activity context, String languageCode) {
        // On API 33 and later the system stores the per-app locale and applies it itself. "zh" is
        // a valid language as it is, while the qualifier form "zh-rTW" is mapped as below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocaleManager localeManager = context.getSystemService(LocaleManager.class);
            // Any code other than "zh-rTW" becomes a language-only Locale, so "fr" gives new
            // Locale("fr") with no country.
            localeManager.setApplicationLocales(new LocaleList(languageCode.equals("zh-rTW") ? Locale.TRADITIONAL_CHINESE : new Locale(languageCode)));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLocaleForPreNougat(context, languageCode);
        } else {
            // For older versions
            setLocaleForPreNougat(context, languageCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setLocaleForNougat(Context context, String languageCode) {
        Locale locale;
        if (languageCode.equals("zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageCode.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(languageCode);
        }
        // Locale.setDefault changes the default for the whole process, so code formatting with
        // Locale.getDefault also follows the choice, not only resource lookup.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        // Configuration.setLocale also sets the layout direction, which the older helper has to do
        // by hand.
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static void setLocaleForPreNougat(Context context, String languageCode) {
        Locale locale;
        if (languageCode.equals("zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageCode.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(languageCode);
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Right-to-left languages such as Arabic need this line to mirror layouts, since assigning
        // the locale field alone leaves the direction unchanged.
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    /**
     * Never goes through LocaleManager on any API level; it always rewrites the configuration
     * directly.
     */
    public static void setLocaleOnlyOld(Activity context, String languageCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLocaleForNougat(context, languageCode);
        } else {
            setLocaleForPreNougat(context, languageCode);
        }
    }
}
