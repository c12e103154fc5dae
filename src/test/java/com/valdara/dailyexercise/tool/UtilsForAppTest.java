/*
 * Checks the app-open rate-us dialog: showing it marks the app instance as having displayed it, a
 * five-star rating stores is_user_rated, closes the dialog and opens the store page for this
 * package, and a later call builds no new dialog.
 */
package com.valdara.dailyexercise.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.MainActivityVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsForAppTest {

    @Test
    public void rateUsDialogOpensTheStoreOnceAndIsNotShownToARatedUser() {
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        UtilsForApp.showAppOpenRateUsDialog(home);
        assertTrue(AiBrosrApp.getInstance().isRateDisplay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rateBar)).setRating(5);

        assertTrue(AiBrosrApp.getInstance().preferences.getBoolean("is_user_rated", false));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());

        UtilsForApp.showAppOpenRateUsDialog(home);
        // The latest dialog is still the first one, so nothing new was shown to a user who has
        // rated.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
