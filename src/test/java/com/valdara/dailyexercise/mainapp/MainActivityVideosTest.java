/*
 * Checks the home screen's shortcut grid and its back handling. The grid is built from selected_
 * keys in default preferences and ends with an Add tile. Tapping a site opens its address with
 * ACTION_VIEW, while Add starts ChooseDashIconActivity for a result with IS_FROM_SETTING true.
 * When that result returns, the grid is rebuilt from the preferences as they stand then. Back
 * opens ClassExit with FLAG_ACTIVITY_CLEAR_TASK and finishes, and ClassExit finishes itself during
 * create.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityVideosTest {

    /**
     * Starts empty in each test, because Robolectric resets the application between tests.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Reads the label of the grid tile at position; that holder must already be laid out, or the
     * lookup returns null.
     */
    private String tile(MainActivityVideos home, int position) {
        return ((TextView) home.rvDashShortCut.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt1)).getText().toString();
    }

    @Test
    public void gridShowsTheChosenSitesThenAddAndOpensThem() {
        // First-run seeding is turned off so that only Reddit and Google are chosen, which gives
        // two site tiles plus Add; a native ad unit id is also stored.
        prefs.edit().putBoolean("is_first_short_cut_selection", false).putBoolean("selected_Reddit", true)
                .putBoolean("selected_Google", true).putString("id_n_ad_dashnative", "dash-native-unit").apply();
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        assertEquals(3, home.rvDashShortCut.getAdapter().getItemCount());
        assertEquals("Reddit", tile(home, 0));
        assertEquals("Google", tile(home, 1));
        assertEquals("Add", tile(home, 2));

        home.rvDashShortCut.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("https://www.google.com/"), site.getData());

        home.rvDashShortCut.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChooseDashIconActivity.class.getName(), add.intent.getComponent().getClassName());
        assertTrue(add.intent.getBooleanExtra("IS_FROM_SETTING", false));

        // The new choice is written to preferences first, then the RESULT_OK reply triggers the
        // reload. Amazon lands at position 2 ahead of Add, making four items.
        prefs.edit().putBoolean("selected_Amazon", true).apply();
        shadowOf(home).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, home.rvDashShortCut.getAdapter().getItemCount());
        assertEquals("Amazon", tile(home, 2));

        // the configured native ad comes back empty: its slot is hidden
        assertEquals(View.GONE, home.findViewById(R.id.ad_holder).getVisibility());
    }

    @Test
    public void backOpensExitWhichClosesTheApp() {
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassExit.class.getName(), exit.getComponent().getClassName());
        // The clear-task flag makes the exit screen replace the whole back stack.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        // Building ClassExit from the same intent shows it finishes itself as soon as it is
        // created.
        assertTrue(Robolectric.buildActivity(ClassExit.class, exit).create().get().isFinishing());
    }
}
