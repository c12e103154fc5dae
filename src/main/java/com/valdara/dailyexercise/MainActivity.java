/*
 * Sets up the workout layout, creates the interstitial ad object that the workout screens later
 * show, and puts HomeFragment into frame_full on a fresh start.
 */
package com.valdara.dailyexercise;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.valdara.dailyexercise.fragments.HomeFragment;

/**
 * Hosts the workout screens in frame_full, starting with HomeFragment. Started by an explicit
 * intent only.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The workout screens show it on leaving, once it has loaded.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);
        mInterstitialAd = new InterstitialAd(this);
        // Only on a first creation: after a restore the fragment manager brings back the earlier
        // fragment, and adding here would stack a second HomeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_full, new HomeFragment(), "HomeFragment").commit();
        }
    }
}
