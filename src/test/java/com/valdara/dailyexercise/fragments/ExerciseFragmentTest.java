/*
 * Checks the exercise list fragment by adding it straight into frame_full of a started
 * MainActivity. It reads the tenth row, taps it to open the single-exercise view, then presses
 * Done to come back. commitNow makes the fragment's view exist before its RecyclerView is looked
 * up. Each click is followed by idling the main looper so the replacing transaction has run.
 */
package com.valdara.dailyexercise.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.MainActivity;
import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest {

    @Test
    public void rowOpensThatExerciseAndDoneReturns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().add(R.id.frame_full, new ExerciseFragment()).commitNow();
        RecyclerView list = fm.findFragmentById(R.id.frame_full).requireView().findViewById(R.id.rec_list);
        assertEquals(10, list.getAdapter().getItemCount());
        // Rows near the end are not laid out at first, so the list is scrolled to position 9 and
        // the looper idled before its view holder can be found.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("Leg Lift", ((TextView) row.findViewById(R.id.txt_exename)).getText().toString());
        // The row thumbnail and the single-exercise image use different drawables for the same
        // exercise.
        assertEquals(R.drawable.plank1, shadowOf(((ImageView) row.findViewById(R.id.img_exe)).getDrawable()).getCreatedFromResId());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View single = fm.findFragmentById(R.id.frame_full).requireView();
        assertEquals("Perform Leg Lift", ((TextView) single.findViewById(R.id.txt_exname)).getText().toString());
        assertEquals(R.drawable.plank, shadowOf(((ImageView) single.findViewById(R.id.img_exercise)).getDrawable()).getCreatedFromResId());

        single.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done on the single view goes back to the list fragment, not to the home fragment.
        assertTrue(fm.findFragmentById(R.id.frame_full) instanceof ExerciseFragment);
    }
}
