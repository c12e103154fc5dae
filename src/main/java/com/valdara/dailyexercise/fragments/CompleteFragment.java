/*
 * Shows the screen that follows a finished workout. The toolbar's back arrow and the Done button
 * both pop the back stack and show MainActivity's interstitial ad if it is loaded, so the host
 * activity must be MainActivity.
 */
package com.valdara.dailyexercise.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.dailyexercise.MainActivity;
import com.valdara.dailyexercise.R;

public class CompleteFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before initView, which configures the bound toolbar.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.congratulation_frag, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {

        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        toolbar.setTitle(getResources().getString(R.string.app_name));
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

    @OnClick(R.id.btn_done)
    public void onDoneClick() {
        getFragmentManager().popBackStack();
        if (((MainActivity) getActivity()).mInterstitialAd.isLoaded()) {
            ((MainActivity) getActivity()).mInterstitialAd.show();
        }
    }


}
