/*
 * Drives the workout screen end to end under Robolectric. Each test builds a fresh MainActivity,
 * taps Start on the home fragment, then works the buttons of whatever fragment is in frame_full.
 * Every click drains the main looper, so fragment transactions and posted UI updates have landed
 * before the next assertion. waitMs instead moves the looper clock forward, so the rest countdown
 * fires at chosen moments. Level and rest length are read from the workout_prefs preferences,
 * which putPref writes before the screen or rest that reads them starts.
 */
package com.valdara.dailyexercise.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.layer_net.stepindicator.StepIndicator;
import com.valdara.dailyexercise.MainActivity;
import com.valdara.dailyexercise.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllWorkoutFragTest {

    /**
     * Set by startWorkout and read by top; a second startWorkout in the same test replaces it with
     * a new activity.
     */
    private MainActivity activity;

    @Test
    public void workoutRunsTenExercisesThenCompleteReturnsHome() {
        View v = startWorkout();
        assertEquals("Perform 10 Push-ups", text(v, R.id.txt_exname));
        ImageView image = v.findViewById(R.id.img_exercise);
        assertEquals(R.drawable.pushup, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(0, ((StepIndicator) v.findViewById(R.id.step_indicator)).getCurrentStepPosition());

        // Done on an exercise switches to the rest view: the counter becomes visible and the
        // exercise image is hidden.
        click(v, R.id.btn_done);
        assertEquals("Take Rest", text(v, R.id.txt_exname));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rel_counter).getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        // Skip ends the rest at once and shows the second exercise, moving the step indicator from
        // 0 to 1.
        click(v, R.id.btn_skip);
        assertEquals("Perform 30 Leg-up Crunches", text(v, R.id.txt_exname));
        assertEquals(1, ((StepIndicator) v.findViewById(R.id.step_indicator)).getCurrentStepPosition());

        // Eight more done/skip pairs walk positions 2 to 9, so the tenth exercise is shown; Done
        // on it opens CompleteFragment instead of another rest.
        doneAndSkip(v, 8);
        assertEquals("Perform 20 Plank with Leg Lift", text(v, R.id.txt_exname));
        click(v, R.id.btn_done);
        assertTrue(top() instanceof CompleteFragment);
        click(top().requireView(), R.id.btn_done);
        assertTrue(top() instanceof HomeFragment);

        // A second run from the home screen: nine pairs reach the tenth exercise, then the
        // toolbar's navigation button is found by scanning its children for an ImageButton and
        // clicked.
        click(top().requireView(), R.id.btn_start);
        v = top().requireView();
        doneAndSkip(v, 9);
        click(v, R.id.btn_done);
        ViewGroup toolbar = top().requireView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The back navigation runs on the main looper, so the looper is drained before the top
        // fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void levelChoosesTheSetOfTen() {
        // With level 1 and level 2 stored, the first exercise asks for 20 and 40 push-ups, against
        // 10 when no level is stored.
        putPref("level", 1);
        assertEquals("Perform 20 Push-ups", text(startWorkout(), R.id.txt_exname));
        putPref("level", 2);
        assertEquals("Perform 40 Push-ups", text(startWorkout(), R.id.txt_exname));
    }

    @Test
    public void restLastsTheStoredTimeOrTenSeconds() {
        // With no stored time the rest lasts ten seconds: at 9900 ms it is still resting, and at
        // 10100 ms the next exercise is shown.
        View v = startWorkout();
        click(v, R.id.btn_done);
        waitMs(9900);
        assertEquals("Take Rest", text(v, R.id.txt_exname));
        waitMs(200);
        assertEquals("Perform 30 Leg-up Crunches", text(v, R.id.txt_exname));

        // Storing time 3 between rests shortens the next rest to three seconds, checked at 2900
        // and 3100 ms, so the value is read when a rest starts.
        putPref("time", 3);
        click(v, R.id.btn_done);
        waitMs(2900);
        assertEquals("Take Rest", text(v, R.id.txt_exname));
        waitMs(200);
        assertEquals("Perform 20 Basic Crunches", text(v, R.id.txt_exname));
    }

    @Test
    public void countdownShowsSecondsLeftAndSkipStopsIt() {
        View v = startWorkout();
        // The counter text is checked 1200 ms into the ten-second rest and again 5000 ms later.
        click(v, R.id.btn_done);
        waitMs(1200);
        assertEquals("10", text(v, R.id.txt_count));
        waitMs(5000);
        assertEquals("4", text(v, R.id.txt_count));
        // Skipping mid-countdown must cancel the timer. The next five seconds pass the original
        // ten-second mark, yet the second exercise stays shown with Done visible and Skip hidden.
        click(v, R.id.btn_skip);
        waitMs(5000);
        assertEquals("Perform 30 Leg-up Crunches", text(v, R.id.txt_exname));
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btn_skip).getVisibility());
    }

    /**
     * Builds and fully starts a new MainActivity, taps Start on its first fragment, and returns
     * the root view of the fragment that replaced it; callers keep using that view for the rest of
     * the run.
     */
    private View startWorkout() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(top().requireView(), R.id.btn_start);
        return top().requireView();
    }

    /**
     * The fragment now in frame_full, the container every screen here replaces in turn.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_full);
    }

    /**
     * Each pair finishes one exercise and skips its rest, so n pairs advance the step position by
     * n.
     */
    private static void doneAndSkip(View v, int times) {
        for (int i = 0; i < times; i++) {
            click(v, R.id.btn_done);
            click(v, R.id.btn_skip);
        }
    }

    /**
     * A click only queues some work on the main looper; idling it makes fragment commits and
     * posted updates visible to the following assertions.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main-looper clock by exactly ms and runs every task due in that span, so timers
     * fire at predictable times.
     */
    private static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * commit writes synchronously, so the value is in place before the next read; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static void putPref(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("workout_prefs", 0)
                .edit().putInt(key, value).commit();
    }
}
