/*
 * Covers the language picker: fourteen entries, with the first selected by default. Its Next
 * button stores the chosen code in default preferences under pref_lng_code, applies it through the
 * platform LocaleManager and opens the following screen. With intro_extra_screen set to 1 that
 * screen is the shortcut picker, opened with IS_FROM_SETTING false; with nothing stored it is
 * MainActivityVideos. A new activity reads the stored code back and preselects the same entry.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocaleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageActivityTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void pickedLanguageIsStoredAppliedAndKeptAcrossARestart() {
        // Set before launch so that Next leads to ChooseDashIconActivity rather than home.
        prefs.edit().putInt("intro_extra_screen", 1).apply();
        ChooseLanguageActivity screen = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        assertEquals(14, screen.selectAppLanguageAdapter.getItemCount());
        assertTrue(screen.modelsList.get(0).isSelected());

        // Position 3 is the entry whose code is pt; the click selects it and Next then saves and
        // applies it.
        screen.rvChooseLanguage.findViewHolderForAdapterPosition(3).itemView.performClick();
        screen.tvNext.performClick();

        assertEquals("pt", prefs.getString("pref_lng_code", ""));
        LocaleManager localeManager = RuntimeEnvironment.getApplication().getSystemService(LocaleManager.class);
        // Reading LocaleManager back shows the app locale was really applied, not only stored.
        assertEquals("pt", localeManager.getApplicationLocales().get(0).getLanguage());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseDashIconActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be present and explicitly false.
        assertTrue(next.hasExtra("IS_FROM_SETTING"));
        assertFalse(next.getBooleanExtra("IS_FROM_SETTING", true));

        // Relaunching with pt stored moves the selection from entry 0 to entry 3 and sets
        // selectedCode.
        ChooseLanguageActivity again = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        assertTrue(again.modelsList.get(3).isSelected());
        assertFalse(again.modelsList.get(0).isSelected());
        assertEquals("pt", again.selectedCode);
    }

    @Test
    public void withoutTheExtraScreenNextGoesHome() {
        ChooseLanguageActivity screen = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        screen.tvNext.performClick();
        assertEquals(MainActivityVideos.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void traditionalChineseIsAppliedAsChineseTaiwan() {
        ChooseLanguageActivity screen = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        // Entry 10 starts off screen, so it is scrolled into view and laid out before its holder
        // is clicked. Its choice is applied as the full Locale.TRADITIONAL_CHINESE, language plus
        // region, not as a bare language code.
        screen.rvChooseLanguage.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        screen.rvChooseLanguage.findViewHolderForAdapterPosition(10).itemView.performClick();
        screen.tvNext.performClick();
        LocaleManager localeManager = RuntimeEnvironment.getApplication().getSystemService(LocaleManager.class);
        assertEquals(Locale.TRADITIONAL_CHINESE, localeManager.getApplicationLocales().get(0));
    }
}
