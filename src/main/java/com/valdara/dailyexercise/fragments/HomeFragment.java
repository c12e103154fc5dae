/*
 * Start screen whose button adds a new AllWorkoutFrag into frame_full on the back stack, which
 * begins a workout at the current level.
 */
package com.valdara.dailyexercise.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.dailyexercise.R;

public class HomeFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
        // Binding is what connects btn_start to onStatClick, because this fragment has no view
        // fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {

    }

    /**
     * Each handled tap creates a fresh AllWorkoutFrag, which reads the level preference in its own
     * onCreateView.
     */
    @OnClick(R.id.btn_start)
    public void onStatClick() {

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        AllWorkoutFrag allworkoutFrag = new AllWorkoutFrag();
        fragmentTransaction.add(R.id.frame_full, allworkoutFrag, "AllWorkoutFrag");
        fragmentTransaction.addToBackStack(null).commit();
    }


}
