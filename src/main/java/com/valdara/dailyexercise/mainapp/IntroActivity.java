/*
 * Runs a four-page onboarding pager with one dot indicator per page, then sends the user on to the
 * language chooser or the main video screen. onCreate builds the pages and dots and wires the Skip
 * and OK buttons. vpPos holds the current page and is kept in step by the page listener and the OK
 * button. On the last page, OK either leaves at once or goes through startMainClass.
 * startMainClass loads an interstitial in the background and polls it once a second through a
 * shared Handler, using the introAd, adLoadFailed and stopHandler fields. Skip, ad completion,
 * failure and timeout all leave through onBackPressed, which also finishes this activity.
 */
package com.valdara.dailyexercise.mainapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.tool.AdLoaderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IntroActivity extends AdLoaderBase {

    // region Variables
    public ViewPager helpPager;
    /**
     * One indicator per pager page, indexed by page position, so its length must equal the
     * adapter's page count.
     */
    public ImageView[] dots;
    public LinearLayout SliderDots;
    public ImageView txtOK;
    public SharedPreferences prefs;
    public TextView tvSkip;
    public Dialog adLoadingDialog;
    public Handler adHandler;
    public Runnable adRunnable;
    public FrgForIntro mFragmentHelp1 = null;
    public FrgForIntro mFragmentHelp2 = null;
    public FrgForIntro mFragmentHelp3 = null;
    public FrgForIntro mFragmentHelp4 = null;
    public int dotscount;
    /**
     * A one-element final array lets the anonymous listeners below read and write the current page
     * index.
     */
    public final int[] vpPos = {0};
    /**
     * Set when the interstitial path starts; each poll tick measures the elapsed time from it.
     */
    public long initTime = 0;
    // maximum wait for the interstitial, in seconds
    private static final long AD_WAIT_SECONDS = 7;
    /**
     * Set once the poll loop has chosen an outcome, so the runnable stops posting itself again.
     */
    public boolean stopHandler = false;
    /**
     * Written by the load callback and read by the poll tick; when true, the user moves on without
     * an ad.
     */
    public boolean adLoadFailed = false;
    /**
     * Non-null between a successful load and the moment the ad is shown or the activity is
     * destroyed.
     */
    public InterstitialAd introAd;
    /**
     * This and received_data are passed on unchanged to the main screen; empty strings mean
     * nothing was received.
     */
    public String received_url = "";
    public String received_data = "";
    /**
     * Chooses the exit target in onBackPressed: the language chooser when true, otherwise the main
     * video screen.
     */
    public boolean Is_user_first = false;
    /**
     * When true, OK on the last page goes through the interstitial path instead of leaving
     * directly.
     */
    public boolean isFeatureStatus = false;
    // endregion

    // region android override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        prefs = PreferenceManager.getDefaultSharedPreferences((AiBrosrApp.getInstance()));

        getWindow().setStatusBarColor(Color.parseColor("#869AFD"));
        getWindow().setNavigationBarColor(Color.parseColor("#FE8EB2"));

        // Without extras, the four fields keep their defaults: empty strings and false.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            received_url = extras.getString("received_url", "");
            received_data = extras.getString("received_data", "");
            Is_user_first = extras.getBoolean("Is_user_first", false);
            isFeatureStatus = extras.getBoolean("isFeatureStatus", false);
        }
        helpPager = findViewById(R.id.helpPager);
        SliderDots = findViewById(R.id.SliderDots);
        txtOK = findViewById(R.id.txtOK);
        tvSkip = findViewById(R.id.tvSkip);
        adHandler = new Handler();
        final ViewPagerAdapter adapter = new ViewPagerAdapter(this.getSupportFragmentManager());

        // The fragment fields start null, so each of these blocks runs in a fresh instance; each
        // page gets int_data 0 to 3 matching its pager position.
        if (mFragmentHelp1 == null) {
            mFragmentHelp1 = new FrgForIntro();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("int_data", 0);
            mFragmentHelp1.setArguments(bundle1);
        }

        if (mFragmentHelp2 == null) {
            mFragmentHelp2 = new FrgForIntro();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("int_data", 1);
            mFragmentHelp2.setArguments(bundle2);
        }

        if (mFragmentHelp3 == null) {
            mFragmentHelp3 = new FrgForIntro();
            Bundle bundle3 = new Bundle();
            bundle3.putInt("int_data", 2);
            mFragmentHelp3.setArguments(bundle3);
        }

        if (mFragmentHelp4 == null) {
            mFragmentHelp4 = new FrgForIntro();
            Bundle bundle4 = new Bundle();
            bundle4.putInt("int_data", 3);
            mFragmentHelp4.setArguments(bundle4);
        }

        // The order of these calls fixes the page positions 0 to 3, which the vpPos == 3 check and
        // the dots array rely on.
        adapter.addFragment(mFragmentHelp1, "0");
        adapter.addFragment(mFragmentHelp2, "1");
        adapter.addFragment(mFragmentHelp3, "2");
        adapter.addFragment(mFragmentHelp4, "3");

        dotscount = adapter.getCount();
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {
            // A weight sum equal to the dot count, with weight 1 per dot, gives each of the four
            // dots an equal share of the row's width.
            SliderDots.setWeightSum(dotscount);
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_active));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT
            );
            params.setMargins(0, 0, 0, 0);
            params.weight = 1;

            SliderDots.addView(dots[i], params);
        }

        // The pager starts on page 0, so the first dot starts active.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_sm));

        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 3 is the last of the four pages; adding or removing a page means changing
                // this constant.
                if (vpPos[0] == 3) {
                    if (isFeatureStatus) {
                        startMainClass();
                    } else
                        onBackPressed();
                } else {
                    // The index is advanced here before the page change; onPageSelected then
                    // writes the same value back.
                    vpPos[0]++;
                    helpPager.setCurrentItem(vpPos[0]);
                }
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip leaves straight away and never loads an interstitial.
                onBackPressed();
            }
        });

        helpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset first, so exactly one dot is active after each page change.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.non_active));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.active_sm));
                vpPos[0] = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        helpPager.setCurrentItem(0);
        // Reset to match the first active dot before the adapter is attached.
        vpPos[0] = 0;
        helpPager.setOffscreenPageLimit(1);
        helpPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The ad layout type comes from preferences and falls back to 0 when it is not set.
        loadBaseAd("intro_banner", "intro_native", false, prefs.getInt("intro_screen_ads_type", 0));
        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);
    }

    @Override
    public void onDestroy() {
        // Listeners and the wait loop are detached so neither a late ad callback nor a queued
        // tick holds or navigates from this destroyed activity.
        cleanupAds();
        adHandler.removeCallbacks(adRunnable);
        if (introAd != null) {
            introAd.setOnPaidEventListener(null);
            introAd.setFullScreenContentCallback(null);
            introAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // First-time users go to language selection, marked as not coming from settings.
        if (Is_user_first) {
            Intent intent = new Intent(this, ChooseLanguageActivity.class);
            intent.putExtra("IS_FROM_SETTING", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivityVideos.class);
            intent.putExtra("received_url", received_url);
            intent.putExtra("received_data", received_data);
            // The flags are set when either string is non-empty; for example, url "x" with empty
            // data sets them, while both empty starts the screen without them.
            if( !( received_url.isEmpty() && received_data.isEmpty() ) )
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Finishing after starting the next screen keeps the intro off the back stack.
        finish();
    }
    // endregion

    // region Ads area
    public final void startMainClass() {
        // With no stored ad unit id, the ad step is skipped and the user leaves straight away.
        String interstitialAdKey = AiBrosrApp.getInstance().getIdFromPref("id_ad_uintro_i");
        if (interstitialAdKey.isEmpty()) {
            onBackPressed();
        } else {
            // The timeout is measured from this click, not from onCreate.
            initTime = System.currentTimeMillis();
            adLoadingDialog = new Dialog(this);
            adLoadingDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.custom_loading_a_dialog, null));
            // The loading dialog cannot be dismissed by the user; only dismissAdLoadingDialog() closes it,
            // once the ad is done, failed or timed out.
            adLoadingDialog.setCancelable(false);
            adLoadingDialog.setCanceledOnTouchOutside(false);
            adLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load is asynchronous; the callbacks only record the result, and the poll loop
            // below decides when to show or give up.
            InterstitialAd.load(this, interstitialAdKey, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    introAd = interstitialAd;
                    adLoadFailed = false;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    adLoadFailed = true;
                }
            });

            adLoadingDialog.show();
            adLoadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Checks every second until the interstitial is shown, fails or the wait times out
            adHandler.postDelayed(adRunnable = () -> {
                // The Handler was created on the main thread, so this runs inline and stopHandler
                // is already updated when the re-arm check below reads it.
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        long currentTime = System.currentTimeMillis();
                        // toSeconds truncates, so 7999 ms gives 7 and keeps waiting, while 8000 ms
                        // gives 8, which exceeds the 7-second limit and ends the wait.
                        long totalTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTime - initTime);
                        // A failed load or a timeout is checked before the loaded-ad branch, so
                        // either one wins even if an ad has arrived.
                        if (adLoadFailed || (totalTimeInSeconds > AD_WAIT_SECONDS)) {
                            stopHandler = true;
                            adHandler.removeCallbacks(adRunnable);
                            dismissAdLoadingDialog();
                            onBackPressed();
                        } else if (introAd != null) {
                            // Listeners are attached just before show; paid events are reported to
                            // the app as interstitial impressions.
                            introAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    AiBrosrApp.getInstance().sendAdImpLog(adValue, "Interstitial");
                                }
                            });
                            introAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    AiBrosrApp.lastAdDismissTime = System.currentTimeMillis();
                                    // Dismissal adds 2 to the click counter when advert_count_int
                                    // (default 4) is above 3, otherwise 1; with the default 4, the
                                    // counter gains 2.
                                    if (PreferenceManager.getDefaultSharedPreferences((AiBrosrApp.getInstance())).getInt("advert_count_int", 4) > 3) {
                                        AiBrosrApp.clickAdCount = (AiBrosrApp.clickAdCount + 2);
                                    } else {
                                        AiBrosrApp.clickAdCount = (AiBrosrApp.clickAdCount + 1);
                                    }
                                    AiBrosrApp.getInstance().advanceAdCount();
                                    dismissAdLoadingDialog();
                                    onBackPressed();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    dismissAdLoadingDialog();
                                    onBackPressed();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Cleared once shown, so the ad object is used for a single
                                    // show.
                                    introAd = null;
                                }
                            });
                            // The loop is stopped before show so no further tick can run the
                            // branch again while the ad is on screen.
                            stopHandler = true;
                            adHandler.removeCallbacks(adRunnable);
                            introAd.show(this);
                        }
                    }
                });
                // Re-arm only while no branch above has claimed the run. isFinishing() skips the
                // body but keeps polling until onDestroy removes the tick.
                if (!stopHandler) {
                    adHandler.postDelayed(adRunnable, 1000);
                }
            }, 1);
        }
    }


    /**
     * Keeps fragments and titles in two parallel lists where the same index means the same page;
     * all pages are added before the adapter is attached.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in onCreate rather than building a new one per
            // position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Delegates to the default, so existing pages are treated as unchanged on
            // notifyDataSetChanged.
            return super.getItemPosition(object);
        }
    }

    /**
     * Dismisses only when the activity is not finishing and the dialog exists and is showing; any
     * exception is printed, so dismissal never breaks the exit paths that call it.
     */
    public final void dismissAdLoadingDialog() {
        try {
            if (!this.isFinishing()) {
                if (adLoadingDialog != null && adLoadingDialog.isShowing()) {
                    adLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion
}
