/*
 * Runs a guided workout. On view creation it builds a ten-exercise list from the stored "level"
 * preference, wraps it in a FitnessExercise and shows the first exercise with its animation. Each
 * Done tap either switches the screen to a rest countdown or, after the last exercise, pops this
 * screen and adds CompleteFragment. The countdown is a static CountDownTimer whose finish, or a
 * Skip tap, calls nextExercise, which shows the next exercise and advances the step indicator and
 * exerciseNbr. onPause cancels the timer, and onResume starts a fresh one while the rest view is
 * still showing.
 */
package com.valdara.dailyexercise.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.dailyexercise.MainActivity;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.helper.Exercise;
import com.valdara.dailyexercise.helper.FitnessExercise;
import com.valdara.dailyexercise.helper.WorkoutPreferences;
import com.layer_net.stepindicator.StepIndicator;

@SuppressWarnings("ConstantConditions")
public class AllWorkoutFrag extends Fragment {

    private FitnessExercise myExercises;
    /**
     * Number of exercises shown so far. nextExercise gives the step indicator the old value and
     * then increments it, so after the first exercise it is 1. onDoneClick compares it with
     * maxExercises to tell whether another exercise remains.
     */
    private int exerciseNbr;
    private Exercise currentExercise;
    private AnimationDrawable exerciseAnimation;
    /**
     * Rest length in milliseconds for the next timer. startingTimer sets it to the "time"
     * preference times 1000, and onResume reuses it to restart a cancelled rest.
     */
    private long startTime = 30000;
    /**
     * Tick period in milliseconds for each timer, so the counter text refreshes twice a second.
     */
    private static final long interval = 500;

    @BindView(R.id.img_exercise)
    ImageView img_exercise;
    @BindView(R.id.rel_counter)
    RelativeLayout rel_counter;
    @BindView(R.id.txt_count)
    TextView txt_count;
    @BindView(R.id.btn_done)
    Button btn_done;
    @BindView(R.id.btn_skip)
    Button btn_skip;
    @BindView(R.id.txt_exname)
    TextView txt_exname;
    @BindView(R.id.step_indicator)
    StepIndicator step_indicator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Exercise count reported by FitnessExercise. Every list built by difficulty has ten entries.
     */
    private int maxExercises;
    /**
     * Static, so it is shared by every instance of this fragment. onPause, onResume and
     * onSkipClick act on whichever timer was started last. It is null only until the first rest
     * starts.
     */
    private static CountDownTimer countDownTimer = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView reads the bound views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.all_workout_frag, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops both the ticks and onFinish, so a paused screen does not move on to the
        // next exercise.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A rest period that onPause cancelled starts again, so the workout moves on by itself.
        if (countDownTimer != null && btn_skip.getVisibility() == View.VISIBLE) {
            // initTimer builds a new timer from startTime, so the rest restarts at its full length
            // rather than at the point where it was paused.
            initTimer();
        }
    }

    private void initView() {
        // Reset before the first nextExercise so that the step indicator starts at position 0.
        exerciseNbr = 0;
        Exercise[] exercises;
        exercises = loadExercises(0);
        if (exercises == null) {
            exercises = difficulty();
        }

        // FitnessExercise hands out the exercises one at a time through nextExercise. maxExercises
        // caches their count for onDoneClick.
        myExercises = new FitnessExercise(exercises);
        maxExercises = myExercises.nbrOfExercises();

        // Shows the first exercise, sets the indicator to 0 and leaves exerciseNbr at 1.
        nextExercise();

        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        // The back arrow pops the back stack and shows the host's interstitial ad if one is
        // loaded. The cast requires the host activity to be MainActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                if (((MainActivity) getActivity()).mInterstitialAd.isLoaded()) {
                    ((MainActivity) getActivity()).mInterstitialAd.show();
                }

            }
        });


    }

    /**
     * Order matters: the indicator takes exerciseNbr before the increment, so it shows the
     * zero-based index of the exercise on screen. For example, the second exercise gives position
     * 1 and leaves exerciseNbr at 2.
     */
    private void nextExercise() {
        currentExercise = myExercises.nextExercise();
        displayExercise();
        step_indicator.setCurrentStepPosition(exerciseNbr);
        exerciseNbr++;
    }

    /**
     * Puts the layout into exercise mode, reversing displayRestTime. onResume relies on the hidden
     * Skip button to know that no rest is running.
     */
    private void displayExercise() {
        String exerciseName = currentExercise.getExerciseName();
        String largeImageName = currentExercise.getExerciseLargeImagePath();
        int exerciseLength = currentExercise.getExerciseLength();

        img_exercise.setVisibility(View.VISIBLE);
        txt_exname.setVisibility(View.VISIBLE);
        btn_done.setVisibility(View.VISIBLE);
        step_indicator.setVisibility(View.VISIBLE);
        rel_counter.setVisibility(View.GONE);
        btn_skip.setVisibility(View.GONE);

        // For example, the first level-0 exercise reads "Perform 10 Push-ups".
        txt_exname.setText("Perform " + exerciseLength + " " + exerciseName);

        try {
            // The path is a drawable resource name that is resolved at runtime, and the drawable
            // is expected to be an AnimationDrawable. Any failure in the lookup, the cast or start
            // is caught and ignored, leaving the text and buttons shown.
            img_exercise.setImageResource(getActivity().getResources().getIdentifier(largeImageName, "drawable", getActivity().getPackageName()));
            exerciseAnimation = (AnimationDrawable) img_exercise.getDrawable();
            exerciseAnimation.start();
        } catch (Exception ignored) {
        }
    }

    private Exercise[] loadExercises(int nbrOfExercises) {
        return difficulty();

    }

    private Exercise[] difficulty() {
        Exercise[] exercises;

        // All three levels list the same ten exercises in the same order, and only the counts
        // differ. For example, push-ups are 10, 20 or 40.
        final int MAX_EXERCISES = 10;

        // Levels 0 and 1 have their own sets, any other level gets the hardest one

        if (WorkoutPreferences.getIntegerPreference(getActivity(), "level") == 0) {
            exercises = new Exercise[MAX_EXERCISES];
            exercises[0] = new Exercise("Push-ups", "pushup", 10);
            exercises[1] = new Exercise("Leg-up Crunches", "crunch_leg_up", 30);
            exercises[2] = new Exercise("Basic Crunches", "crunch", 20);
            exercises[3] = new Exercise("Bicycle Crunches", "crunch_cycle", 10);
            exercises[4] = new Exercise("Jumping Jacks", "jumpingjack", 40);
            exercises[5] = new Exercise("Squats", "squats", 10);
            exercises[6] = new Exercise("High Knees", "highknees", 40);
            exercises[7] = new Exercise("Lunges", "lunge", 10);
            exercises[8] = new Exercise("Bench Dips", "bench_dips", 10);
            exercises[9] = new Exercise("Plank with Leg Lift", "plank", 20);
        } else if (WorkoutPreferences.getIntegerPreference(getActivity(), "level") == 1) {
            exercises = new Exercise[MAX_EXERCISES];
            exercises[0] = new Exercise("Push-ups", "pushup", 20);
            exercises[1] = new Exercise("Leg-up Crunches", "crunch_leg_up", 60);
            exercises[2] = new Exercise("Basic Crunches", "crunch", 40);
            exercises[3] = new Exercise("Bicycle Crunches", "crunch_cycle", 20);
            exercises[4] = new Exercise("Jumping Jacks", "jumpingjack", 80);
            exercises[5] = new Exercise("Squats", "squats", 20);
            exercises[6] = new Exercise("High Knees", "highknees", 60);
            exercises[7] = new Exercise("Lunges", "lunge", 20);
            exercises[8] = new Exercise("Bench Dips", "bench_dips", 20);
            exercises[9] = new Exercise("Plank with Leg Lift", "plank", 30);

        } else {
            exercises = new Exercise[MAX_EXERCISES];
            exercises[0] = new Exercise("Push-ups", "pushup", 40);
            exercises[1] = new Exercise("Leg-up Crunches", "crunch_leg_up", 90);
            exercises[2] = new Exercise("Basic Crunches", "crunch", 80);
            exercises[3] = new Exercise("Bicycle Crunches", "crunch_cycle", 40);
            exercises[4] = new Exercise("Jumping Jacks", "jumpingjack", 120);
            exercises[5] = new Exercise("Squats", "squats", 30);
            exercises[6] = new Exercise("High Knees", "highknees", 120);
            exercises[7] = new Exercise("Lunges", "lunge", 30);
            exercises[8] = new Exercise("Bench Dips", "bench_dips", 40);
            exercises[9] = new Exercise("Plank with Leg Lift", "plank", 40);

        }

        return exercises;
    }

    /**
     * While fewer than maxExercises have been shown, a rest starts. On the tenth Done, exerciseNbr
     * is 10, which equals maxExercises, so the workout is popped and CompleteFragment is added
     * into frame_full on the back stack.
     */
    @OnClick(R.id.btn_done)
    public void onDoneClick() {
        if (exerciseNbr < maxExercises) {
            displayRestTime();
        } else {
            getFragmentManager().popBackStack();
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            CompleteFragment completeFragment = new CompleteFragment();
            fragmentTransaction.add(R.id.frame_full, completeFragment, "CompleteFragment");
            fragmentTransaction.addToBackStack(null).commit();
        }
    }

    /**
     * Skip is visible only in rest mode, after startingTimer has created a timer. Cancelling it
     * keeps onFinish from calling nextExercise a second time.
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick() {
        countDownTimer.cancel();
        nextExercise();
    }

    /**
     * Rest mode. The visible Skip button is also the flag onResume checks before it restarts the
     * timer.
     */
    private void displayRestTime() {
        img_exercise.setVisibility(View.GONE);
        btn_done.setVisibility(View.GONE);
        step_indicator.setVisibility(View.GONE);
        rel_counter.setVisibility(View.VISIBLE);
        btn_skip.setVisibility(View.VISIBLE);
        txt_exname.setText("Take Rest");
        startingTimer();
    }

    /**
     * Rest seconds come from the "time" preference, and a stored 0 falls back to 10. For example,
     * time 15 gives a startTime of 15000 and a 15-second countdown.
     */
    private void startingTimer() {
        int myTime = 10;
        if (WorkoutPreferences.getIntegerPreference(getActivity(), "time") != 0) {
            myTime = WorkoutPreferences.getIntegerPreference(getActivity(), "time");
        }
        if (myTime != 0) {
            startTime = (myTime) * 1000;
            initTimer();
        }
        if (myTime == 0) {
            startTime = 0;
            nextExercise();
        }
    }

    /**
     * Replaces the shared static timer and writes the full seconds to the counter before the first
     * tick arrives.
     */
    private void initTimer() {
        countDownTimer = new MyCountDownTimer(startTime, interval);
        if (txt_count != null) {
            txt_count.setText(String.valueOf(startTime / 1000));
        }
        countDownTimer.start();
    }


    /**
     * An inner class, so its callbacks reach the fragment's views and nextExercise. The txt_count
     * checks skip the work once the bindings have been cleared.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * The end of the rest moves on to the next exercise, just as Skip does.
         */
        @Override
        public void onFinish() {
            if (txt_count != null) {
                nextExercise();
            }
        }

        @Override
        public void onTick(long millis) {

            if (txt_count != null) {
                // Adding 1000 before the integer division rounds the display up. For example, 9500
                // ms shows 10 and 500 ms shows 1, so the counter does not show 0 before onFinish.
                txt_count.setText(String.valueOf((millis + 1000) / 1000));
            }
        }
    }
}
