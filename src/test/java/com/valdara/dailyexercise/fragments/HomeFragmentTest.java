/*
 * Confirms that MainActivity starts with HomeFragment in frame_full and that tapping its Start
 * button replaces it with AllWorkoutFrag.
 */
package com.valdara.dailyexercise.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.valdara.dailyexercise.MainActivity;
import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void startButtonOpensTheWorkout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.frame_full) instanceof HomeFragment);

        fm.findFragmentById(R.id.frame_full).requireView().findViewById(R.id.btn_start).performClick();
        // The replacement is a fragment transaction run on the main looper, so the looper is idled
        // before the container is checked again.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fm.findFragmentById(R.id.frame_full) instanceof AllWorkoutFrag);
    }
}
