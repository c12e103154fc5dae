/*
 * Exercises the settings screen. Its switches and search-engine sheet read and write the default
 * SharedPreferences. The clear-data row deletes app storage after a confirmation dialog, the
 * share, privacy and feedback rows start outside intents, and leaving the screen returns flags
 * naming the settings that were touched. Each test builds a fresh activity with open(), which
 * reads whatever preferences are stored at that moment, so values committed before open() set the
 * starting state. Dialogs and toasts are read back from Robolectric shadows, and the main looper
 * is idled where a dialog button's work may be posted.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ScreenAppSettingsTest {

    /**
     * This is the same default preference file the screen uses, so tests can seed values before
     * open() and read back what a click stored.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() runs create, start and resume, so the views already show the stored preferences.
     */
    private static ScreenAppSettings open() {
        return Robolectric.buildActivity(ScreenAppSettings.class).setup().get();
    }

    /**
     * The app's toasts use a custom view, so the text is read from its toast_text child; null
     * means no toast has been shown.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Creates missing parent directories and an empty file, and returns it so the test can later
     * check whether it still exists.
     */
    private static File touch(File f) throws IOException {
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
        return f;
    }

    @Test
    public void homeScreenSettingsEntryOpensSettings() {
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        home.findViewById(R.id.tvSettings).performClick();
        assertEquals(ScreenAppSettings.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesShowAndStoreTheirSettings() {
        ScreenAppSettings a = open();
        // With nothing stored, ad blocking defaults to on and privacy mode to off.
        assertTrue(((Switch) a.findViewById(R.id.SwitchAdBlocker)).isChecked());
        assertFalse(((Switch) a.findViewById(R.id.SwitchICognitoMode)).isChecked());

        // commit() writes synchronously, so the next open() already reads the new values.
        prefs().edit().putBoolean("advert_block_app", false).putBoolean("is_privacy_on", true).commit();
        a = open();
        assertFalse(((Switch) a.findViewById(R.id.SwitchAdBlocker)).isChecked());
        assertTrue(((Switch) a.findViewById(R.id.SwitchICognitoMode)).isChecked());

        // Each click flips its switch and stores the new state at once: false becomes true, and
        // true becomes false.
        a.findViewById(R.id.SwitchAdBlocker).performClick();
        a.findViewById(R.id.SwitchICognitoMode).performClick();
        assertTrue(prefs().getBoolean("advert_block_app", false));
        assertFalse(prefs().getBoolean("is_privacy_on", true));
    }

    @Test
    public void searchEngineSheetMarksStoredOneAndStoresOnlyOnSubmit() {
        prefs().edit().putString("def_search_eng", "se_two").commit();
        ScreenAppSettings a = open();
        // Backgrounds are compared by ConstantState because each getDrawable call returns a new
        // Drawable object that shares the state loaded from the same resource.
        Drawable.ConstantState marked = a.getDrawable(R.drawable.gradiant_stroke).getConstantState();

        // The stored "se_two" marks the duck_en row when the sheet opens.
        a.findViewById(R.id.relativeSearchRow).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertSame(marked, sheet.findViewById(R.id.duck_en).getBackground().getConstantState());
        assertNotSame(marked, sheet.findViewById(R.id.google_en).getBackground().getConstantState());
        // Picking yahoo_en moves the mark at once, but closing with imgClose discards the choice,
        // so "se_two" stays stored and duck_en is marked again on reopening.
        sheet.findViewById(R.id.yahoo_en).performClick();
        assertSame(marked, sheet.findViewById(R.id.yahoo_en).getBackground().getConstantState());
        sheet.findViewById(R.id.imgClose).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("se_two", prefs().getString("def_search_eng", null));

        a.findViewById(R.id.relativeSearchRow).performClick();
        sheet = ShadowDialog.getLatestDialog();
        assertSame(marked, sheet.findViewById(R.id.duck_en).getBackground().getConstantState());
        sheet.findViewById(R.id.bing_en).performClick();
        // Only txtSubMit stores the pick, and bing_en is stored as "se_four".
        sheet.findViewById(R.id.txtSubMit).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("se_four", prefs().getString("def_search_eng", null));
    }

    @Test
    public void clearDataAsksThenDeletesBesideFilesAndLib() throws IOException {
        ScreenAppSettings a = open();
        // One file sits in the cache directory, one in app_webview beside it under the same
        // parent, and one under files, which must survive.
        File cached = touch(new File(a.getCacheDir(), "page.tmp"));
        File sibling = touch(new File(a.getCacheDir().getParentFile(), "app_webview/cookies"));
        File kept = touch(new File(a.getFilesDir(), "keep.txt"));

        a.findViewById(R.id.realtiveclearData).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the button posted before the files are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.exists() && sibling.exists());
        // Cancel deletes nothing and shows no toast.
        assertNull(latestToast());

        a.findViewById(R.id.realtiveclearData).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // The whole app_webview directory is removed, not only its file, while the files directory
        // is left in place.
        assertFalse(sibling.getParentFile().exists());
        assertTrue(kept.exists());
        assertEquals(a.getString(R.string.cache_cleared_successfully), latestToast());
    }

    @Test
    public void rateShareAndPrivacyOpenTheirPages() {
        ScreenAppSettings a = open();
        ShadowActivity sa = shadowOf(a);
        // This is the shared tail of both store links, built from the package name.
        String store = "details?id=" + a.getPackageName();

        a.findViewById(R.id.realtiveShareApp).performClick();
        Intent chooser = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose text is the share message followed by the
        // download link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(a.getString(R.string.msgforappsharing) + a.getString(R.string.app_download_link),
                share.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.realtivePrivacyPolicy).performClick();
        assertEquals(a.getString(R.string.privay_url), sa.getNextStartedActivity().getDataString());

        a.findViewById(R.id.realtiveAppFeedBack).performClick();
        assertEquals("market://" + store, sa.getNextStartedActivity().getDataString());

        // No store app: only a browser takes the link, so the web store page opens.
        shadowOf(a.getApplication()).checkActivities(true);
        // With checkActivities on, an intent that nothing resolves fails to start. The fake
        // browser handles only https VIEW intents with CATEGORY_DEFAULT, the category that
        // implicit startActivity calls need, so only the https store page can open.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, web);
        a.findViewById(R.id.realtiveAppFeedBack).performClick();
        assertEquals("https://play.google.com/store/apps/" + store, sa.getNextStartedActivity().getDataString());
    }

    @Test
    public void changeLanguageReturnsToTheHomeScreen() {
        ScreenAppSettings a = open();
        a.findViewById(R.id.relativeChangeLanguage).performClick();
        Intent lang = shadowOf(a).getNextStartedActivity();
        // IS_FROM_SETTING tells the language chooser where it was opened from; its tvNext button
        // then starts the home screen.
        assertEquals(ChooseLanguageActivity.class.getName(), lang.getComponent().getClassName());
        assertTrue(lang.getBooleanExtra("IS_FROM_SETTING", false));

        ChooseLanguageActivity chooser = Robolectric.buildActivity(ChooseLanguageActivity.class, lang).setup().get();
        chooser.findViewById(R.id.tvNext).performClick();
        assertEquals(MainActivityVideos.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsTheFlagsOfTouchedSettingsEvenBackAtTheOldValue() {
        ScreenAppSettings a = open();
        // Two clicks leave the value as it was, yet is_ab_changed is still true, because the flag
        // records a touch and not a difference. Submitting the sheet without a new pick sets
        // is_se_changed in the same way.
        a.findViewById(R.id.SwitchAdBlocker).performClick();
        a.findViewById(R.id.SwitchAdBlocker).performClick();
        a.findViewById(R.id.relativeSearchRow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubMit).performClick();
        a.onBackPressed();

        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(result.getBooleanExtra("is_ab_changed", false));
        assertTrue(result.getBooleanExtra("is_se_changed", false));
        // A default of true makes these checks fail when an extra is missing, so they pass only if
        // the flags were actually written as false.
        assertFalse(result.getBooleanExtra("is_privacy_changed", true));
        assertFalse(result.getBooleanExtra("is_ua_changed", true));
        assertTrue(prefs().getBoolean("advert_block_app", false));
        assertTrue(a.isFinishing());

        // Up returns them the same way
        ScreenAppSettings up = open();
        up.findViewById(R.id.SwitchICognitoMode).performClick();
        // clickMenuItem on android.R.id.home takes the Up path, which must return the flags just
        // as back does.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(shadowOf(up).getResultIntent().getBooleanExtra("is_privacy_changed", false));
        assertTrue(up.isFinishing());
    }
}
