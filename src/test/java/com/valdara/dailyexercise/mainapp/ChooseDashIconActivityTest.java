/*
 * Exercises the shortcut picker, whose choices live in default shared preferences under keys of
 * the form selected_ plus the site name. A first launch seeds a default selection. Each tap on a
 * site flips its key and the activity's selectedCount, and a later launch rebuilds both from the
 * stored keys. The outer RecyclerView holds one row per category, each with an inner RecyclerView
 * of sites, and a chip list scrolls the outer list.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChooseDashIconActivityTest {

    /**
     * Robolectric gives each test a fresh application, so this starts empty in every test and
     * first-run seeding happens unless is_first_short_cut_selection is set to false.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstRunSeedsDefaultsAndTappingASiteTogglesAndSavesIt() {
        ChooseDashIconActivity screen = Robolectric.buildActivity(ChooseDashIconActivity.class).setup().get();
        assertTrue(prefs.getBoolean("selected_Instagram", false));
        assertEquals(8, screen.selectedCount);

        // Outer position 0 is the first category row; position 3 of its inner list is the site
        // stored under selected_Snapchat.
        SelectDashShortCutAdapter.ViewHolder social = (SelectDashShortCutAdapter.ViewHolder) screen.rvWebShortCut.findViewHolderForAdapterPosition(0);
        social.listRV.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(prefs.getBoolean("selected_Snapchat", false));
        assertEquals(9, screen.selectedCount);
        // A second activity built while the first is alive reads the stored keys, which shows the
        // toggle was saved, not only held in memory.
        ChooseDashIconActivity restarted = Robolectric.buildActivity(ChooseDashIconActivity.class).setup().get();
        assertEquals(9, restarted.selectedCount);
        assertTrue(restarted.checkList.get(3).isSelected());
        // Tapping the same site again on the first screen clears it; the default of true in the
        // lookup makes the check fail if the key were missing.
        social.listRV.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(prefs.getBoolean("selected_Snapchat", true));
        assertEquals(8, screen.selectedCount);
    }

    @Test
    public void categoryChipScrollsToItsRow() {
        ChooseDashIconActivity screen = Robolectric.buildActivity(ChooseDashIconActivity.class).setup().get();
        int chip = screen.categoryList.indexOf("News");
        // The News chip may not be laid out yet, so it is scrolled into view first. The two-second
        // idle lets the outer list's scroll finish, leaving row 2 first visible.
        screen.rvCategories.scrollToPosition(chip);
        shadowOf(Looper.getMainLooper()).idle();
        screen.rvCategories.findViewHolderForAdapterPosition(chip).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, ((LinearLayoutManager) screen.rvWebShortCut.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void leavingWithNothingSelectedAsksToSelect() {
        // With first-run seeding off nothing is selected, so back shows the please_select_item
        // toast and neither finishes nor opens another screen.
        prefs.edit().putBoolean("is_first_short_cut_selection", false).apply();
        ChooseDashIconActivity screen = Robolectric.buildActivity(ChooseDashIconActivity.class).setup().get();
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.please_select_item), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
