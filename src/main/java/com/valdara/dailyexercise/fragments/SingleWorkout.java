/*
 * Shows one exercise as an animation. onCreateView inflates single_workout and binds its views
 * with ButterKnife. initView then reads exe_name and position from the fragment's arguments, puts
 * the drawable at that position of images into the image view and starts it. The done button and
 * the toolbar back arrow both pop the back stack. The back arrow also shows MainActivity's
 * interstitial ad once it has loaded.
 */
package com.valdara.dailyexercise.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.dailyexercise.MainActivity;
import com.valdara.dailyexercise.R;

public class SingleWorkout extends Fragment {

    private AnimationDrawable exerciseAnimation;
    /**
     * Indexed by the position argument. It has ten entries, so a position outside 0 to 9 makes
     * images[position] throw ArrayIndexOutOfBoundsException.
     */
    int[] images = {R.drawable.pushup,R.drawable.crunch_leg_up,R.drawable.crunch,R.drawable.crunch_cycle,
            R.drawable.jumpingjack,R.drawable.squats,R.drawable.highknees,R.drawable.lunge,R.drawable.bench_dips,R.drawable.plank};

    @BindView(R.id.img_exercise)
    ImageView img_exercise;

    @BindView(R.id.btn_done)
    Button btn_done;
    @BindView(R.id.txt_exname)
    TextView txt_exname;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_workout,null);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView()
    {
        // getArguments() must be set before the view is created; an absent exe_name gives the text
        // "Perform null".
        String exercise_name = getArguments().getString("exe_name");
        int position = getArguments().getInt("position");
        img_exercise.setImageResource(images[position]);
        txt_exname.setText("Perform "+exercise_name);
        // The cast needs every drawable in images to be an AnimationDrawable; any other type
        // throws ClassCastException here.
        exerciseAnimation = (AnimationDrawable) img_exercise.getDrawable();
        exerciseAnimation.start();

        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        toolbar.setTitle(getActivity().getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is popped before the ad is shown, so closing the ad returns to the
                // previous screen.
                getFragmentManager().popBackStack();
                // The cast requires the host activity to be MainActivity.
                if(((MainActivity)getActivity()).mInterstitialAd.isLoaded())
                    ((MainActivity)getActivity()).mInterstitialAd.show();
            }
        });
    }

    @OnClick(R.id.btn_done)
    public void onDoneClick()
    {
        getFragmentManager().popBackStack();
    }
}
