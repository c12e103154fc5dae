/*
 * Acts as the app's Application object: at process start it sets up notifications, the ad SDK,
 * Firebase analytics and the URL and domain lists, then runs the app's ad flow. Activity callbacks
 * record the started activity, and when the process returns to the foreground the inner AppOpenMGR
 * either shows an app open ad or only preloads one, depending on that activity. Interstitial
 * requests go through ShowLoadedAdFunc, which applies a frequency gate built on clickAdCount and
 * lastAdDismissTime, then mainAdDisplayer shows the preloaded ad or falls back to a loading
 * dialog. Ad unit IDs and gate settings come from default SharedPreferences, and paid events are
 * logged to Firebase as ad impressions.
 */
package com.valdara.dailyexercise;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valdara.dailyexercise.downloader.core.DownloadNotifier;
import com.valdara.dailyexercise.mainapp.ClassExit;
import com.valdara.dailyexercise.mainapp.IntroActivity;
import com.valdara.dailyexercise.mainapp.MainActivityVideos;
import com.valdara.dailyexercise.mainapp.SplashScreenActivity;
import com.valdara.dailyexercise.network.AdsListnerMain;
import com.valdara.dailyexercise.tool.UtilsForApp;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AiBrosrApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Counts interstitial dismissals and calls skipped by the gate; ShowLoadedAdFunc lets a call
     * through only when this is a multiple of advert_count_int, and resets it to 0 once the time
     * window has passed.
     */
    public static long clickAdCount = 0;
    public static String[] allUrlRegx;

    /**
     * appOpenMGR is assigned in onCreate, so this must not be called before then;
     * isAppOpenAdAvailable is the variant that tolerates the null manager.
     */
    public void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        // Delegates to the app open ad manager.
        appOpenMGR.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public boolean isAppOpenAdAvailable() {
        if (appOpenMGR == null)
            return false;
        else
            return appOpenMGR.isAdAvailable();
    }

    public static AiBrosrApp getInstance() {
        return instance;
    }

    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    public static AiBrosrApp instance;
    public  InterstitialAd ad;
    /**
     * Epoch milliseconds of the last interstitial dismissal, with 0 meaning none yet; the
     * frequency gate measures elapsed seconds from it.
     */
    public static long lastAdDismissTime;
    /**
     * Not updated while an app open ad is on screen, so onStart decides by the app's own screen
     * and not by the activity that hosts the ad.
     */
    public Activity runningActivity;
    public AppOpenMGR appOpenMGR;
    public Dialog adLoadingDialog;

    public SharedPreferences preferences;
    /**
     * alreadyInterstShowing is true from an interstitial appearing until it is dismissed or fails,
     * and onStart then holds back the app open ad instead of stacking it on top.
     */
    public boolean alreadyInterstShowing = false, isRateDisplay = false;

    /**
     * False while a main interstitial load is in flight, so MakeAdLoadingFunc starts at most one
     * request at a time.
     */
    public boolean adLoadIdle = true;

    /**
     * Time of the last failed main interstitial load, or 0 after a success; MakeAdLoadingFunc
     * waits display_advert_time seconds after it before retrying.
     */
    public long adFailedTime = 0;

    public static boolean isBlockFunLoaded = false;
    public static List<String> UnwantedDomains;
    public FirebaseAnalytics analytics;


    /**
     * Installs MultiDex before anything else runs, so classes in secondary dex files can load on
     * platform versions without native multidex support.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        instance = this;
        lastAdDismissTime = 0;
        clickAdCount = 0;
        isBlockFunLoaded = false;
        isRateDisplay = false;
        adLoadIdle = true;
        preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());

        DownloadNotifier downloadNotifier = DownloadNotifier.getInstance(this);

        //Initiate Notification Manager
        downloadNotifier.makeNotifyChans();
        downloadNotifier.startUpdate();
        //Initiate Ads
        try {
            // The ad SDK initializes on its own thread so onCreate does not wait on it; the
            // completion status is ignored.
            new Thread(() -> MobileAds.initialize(this, initializationStatus -> {})).start();
        } catch (Exception e) {
        }
        FirebaseApp.initializeApp(this);
        analytics = FirebaseAnalytics.getInstance(this);
        UtilsForApp.FillRegexers();
        UtilsForApp.FillUnwanted();
        // Process-level observer: onStart below fires when the app as a whole returns to the
        // foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // onActivityStarted dereferences appOpenMGR without a null check, which holds because
        // activities start only after Application.onCreate returns.
        appOpenMGR = new AppOpenMGR();
        NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("aiBroser_channel", "AiBrowser Channel", NotificationManager.IMPORTANCE_DEFAULT);
            if (systemService != null)
                systemService.createNotificationChannel(channel);
        }
    }

    /**
     * On the splash, exit or intro screens, or while an interstitial is flagged as showing, no app
     * open ad is shown; one is only preloaded if none is held and none is on screen. Any other
     * screen gets showAdIfAvailable, which shows a valid ad or starts loading one.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        if (appOpenMGR != null && runningActivity != null) {
            if (runningActivity instanceof SplashScreenActivity || runningActivity instanceof ClassExit || runningActivity instanceof IntroActivity || alreadyInterstShowing) {
                if (!appOpenMGR.isShowingAd) {
                    // MainActivityVideos can reach this branch only through alreadyInterstShowing,
                    // since the other three activity types exclude it.
                    if (runningActivity instanceof MainActivityVideos && !isRateDisplay)
                        UtilsForApp.showAppOpenRateUsDialog(runningActivity);
                    if (!appOpenMGR.isAdAvailable())
                        appOpenMGR.loadAd();
                }
            } else
                appOpenMGR.showAdIfAvailable(runningActivity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Track the current activity unless an app open ad is showing
        if (!appOpenMGR.isShowingAd)
            runningActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Returns an empty string when the key is absent; mainAdDisplayer treats an empty fallback ID
     * as no fallback configured.
     */
    public String getIdFromPref(String Key) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
        }
        return preferences.getString(Key, "");
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    public class AppOpenMGR {

        /**
         * appOpenAd is null when no ad is held; loadTime is the epoch milliseconds of the last
         * successful load and drives the four-hour validity check.
         */
        public AppOpenAd appOpenAd = null;
        public boolean isLoadingAd = false;
        public boolean isShowingAd = false;
        public long loadTime = 0;

        /**
         * Returns early while a request is in flight or a valid ad is held; both callbacks clear
         * isLoadingAd, so after either outcome the next call can request again.
         */
        public void loadAd() {
            if (isLoadingAd || isAdAvailable())
                return;

            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // The unit ID comes from the id_ad_open preference, which is empty when not set.
            AppOpenAd.load(getInstance(), getIdFromPref("id_ad_open"), request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            isLoadingAd = false;
                        }
                    });
        }


        /**
         * Overload with a listener that ignores the result, used by onStart.
         */
        public final void showAdIfAvailable(@NonNull final Activity activity) {
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete(int status) {
                        }
                    });
        }

        /**
         * Listener status 0 means no ad was shown (none available or showing failed) and 1 means
         * the ad was dismissed. After every outcome loadAd runs so the next foregrounding has an
         * ad ready.
         */
        public final void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd)
                return;

            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
            }

            // With no valid ad the caller is answered at once with 0, and a load starts for a
            // later call.
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete(0);
                loadAd();
                return;
            }
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    AiBrosrApp.getInstance().sendAdImpLog(adValue, "AppOpen");
                }
            });

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // An app open ad can be shown once, so it is dropped to make
                            // isAdAvailable false and let loadAd fetch a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            onShowAdCompleteListener.onShowAdComplete(1);
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            onShowAdCompleteListener.onShowAdComplete(0);
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Stays set while the ad is on screen; only dismissal or failure clears it.
                            isShowingAd = true;
                        }
                    });
            isShowingAd = true;
            appOpenAd.show(activity);
        }


        /**
         * True when the ad was loaded under four hours ago: loaded 3 h 59 min ago gives 14,340,000
         * ms, below 14,400,000, so true; at 4 h exactly it is false.
         */
        public final boolean wasLoadTimeLessThanNHoursAgo() {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return dateDifference < (numMilliSecondsPerHour * 4);
        }

        /**
         * A held ad counts only while fresh; an expired one stays in appOpenAd but loadAd treats
         * it as absent and replaces it.
         */
        public boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
        }
    }

    /**
     * Status values passed in the shown code are 0 (not shown) and 1 (dismissed).
     */
    public interface OnShowAdCompleteListener {
        public void onShowAdComplete(int status);
    }

    /**
     * Shows a full screen loading dialog while an interstitial from adUnitId loads, then shows it
     * at once. Status 2 means it was not shown and 1 means it was dismissed. Each outcome closes
     * the dialog and preloads the main interstitial.
     */
    public final void displayAdLoadingDialog(String adUnitId, AppCompatActivity actContext, AdsListnerMain listener) {
        if (actContext == null || actContext.isFinishing())
        {if (listener != null) listener.onAdstatus(2);return;}
        // Replaces the stored dialog; dismissAdLoadingDialog always closes whichever dialog this
        // field holds last.
        adLoadingDialog = new Dialog(actContext);
        adLoadingDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.custom_loading_a_dialog, null));
        adLoadingDialog.setCancelable(false);
        adLoadingDialog.setCanceledOnTouchOutside(false);
        adLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

        InterstitialAd.load(actContext, adUnitId, (new AdRequest.Builder()).build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                dismissAdLoadingDialog();
                if (listener != null) listener.onAdstatus(2);
                MakeAdLoadingFunc(actContext);

            }


            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        AiBrosrApp.getInstance().sendAdImpLog(adValue, "Interstitial");
                    }
                });
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        alreadyInterstShowing = false;
                        lastAdDismissTime = System.currentTimeMillis();
                        // Each dismissal moves the counter off a multiple of advert_count_int,
                        // which is what makes the gate skip the next calls.
                        clickAdCount += 1;
                        dismissAdLoadingDialog();
                        if (listener != null) listener.onAdstatus(1);
                        MakeAdLoadingFunc(actContext);
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        alreadyInterstShowing = false;
                        dismissAdLoadingDialog();
                        if (listener != null) listener.onAdstatus(2);
                        MakeAdLoadingFunc(actContext);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        alreadyInterstShowing = true;
                    }
                });
                interstitialAd.show(actContext);
            }
        });
        adLoadingDialog.show();
        // The dialog fills the screen in both dimensions.
        adLoadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Dismissing can throw when the dialog's activity window is already gone, so the error is
     * printed and ignored.
     */
    public final void dismissAdLoadingDialog() {
        try {
            if (adLoadingDialog != null && adLoadingDialog.isShowing())
                adLoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Preloads the main interstitial into ad on the UI thread when no ad is held, no load is in
     * flight and the retry wait has passed. With display_advert_time at its default 3, a failure 2
     * s ago blocks the load and one 3 s ago allows it.
     */
    public void MakeAdLoadingFunc(AppCompatActivity context) {
        if (context == null || context.isFinishing()) return;

        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
        }
        context.runOnUiThread(() -> {
            boolean loadAllowed=true;
             if (adFailedTime != 0) {
                    if (preferences == null) {
                        preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
                    }
                    int retryDelaySeconds = preferences.getInt("display_advert_time",3);
                    long stopDisplay = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - adFailedTime);
                    if (stopDisplay < retryDelaySeconds)
                        loadAllowed=false;
                }

            if (ad == null && adLoadIdle && loadAllowed) {
                // Cleared before the request so another call arriving before a callback returns
                // without loading twice.
                adLoadIdle = false;
                InterstitialAd.load(context, getIdFromPref("id_ad_main_i"), (new AdRequest.Builder()).build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        adFailedTime = System.currentTimeMillis();
                        adLoadIdle = true;
                        ad = null;
                    }
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Success clears the failure time, removing the retry wait for later
                        // loads.
                        adFailedTime = 0;
                        adLoadIdle = true;
                        ad = interstitialAd;
                    }
                });
            }
        });
    }

    /**
     * When allow_count_update is 1 and clickAdCount is non-zero, moves the counter one step toward
     * the next display; with advert_count_int 4, a count of 5 becomes 6, while 8 is left alone
     * because it already permits a display.
     */
    public void advanceAdCount() {
        if (clickAdCount != 0) {
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
            }
            int allow_count_update_ad = preferences.getInt("allow_count_update", 0);
            if (allow_count_update_ad == 1) {
                int count_update_ad = preferences.getInt("advert_count_int", 4);
                if (clickAdCount % count_update_ad != 0)
                    clickAdCount += 1;
            }
        }
    }
    /**
     * Frequency gate in front of mainAdDisplayer; skipFrequencyCap true bypasses it. Status 4 means the
     * activity is gone and 5 means skipped by the cap; a skip still advances clickAdCount.
     */
    public void ShowLoadedAdFunc(AppCompatActivity actContext, boolean skipFrequencyCap, @Nullable AdsListnerMain listener) {
        if (actContext == null || actContext.isFinishing())
        {if (listener != null) listener.onAdstatus(4);return;}
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
        }
        if (skipFrequencyCap == false) {

            // Defaults when unset: 15 s minimum gap, count mode off, display every 4th call.
            int fill_count_time = preferences.getInt("advert_times",15);
            int count_update_ad_time = preferences.getInt("advert_count_time",0);
            int count_update_ad = preferences.getInt("advert_count_int", 4);
            // Count mode: within advert_count_time seconds of the last dismissal only calls with
            // clickAdCount a multiple of advert_count_int pass. With 4 and a count of 1 after a
            // dismissal, three calls skip (count 2, 3, 4) and the fourth passes; past the window
            // the count resets to 0, which passes.
            if (count_update_ad_time != 0) {
                if (lastAdDismissTime != 0) {
                    long stopDisplay = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastAdDismissTime);
                    if (stopDisplay > count_update_ad_time) {
                        clickAdCount = 0;
                    } else {
                        if (clickAdCount % count_update_ad != 0) {
                            clickAdCount += 1;
                            if (listener != null) listener.onAdstatus(5);
                            return;
                        }
                    }
                } else {
                    // No dismissal recorded yet, so the same counting applies without the time
                    // reset; the initial count of 0 lets the first call through.
                    if (clickAdCount % count_update_ad != 0) {
                        clickAdCount += 1;
                        if (listener != null) listener.onAdstatus(5);
                        return;
                    }
                }
            } else {
                // Time mode: calls skip until advert_times seconds have passed since the last
                // dismissal; dismissed 10 s ago with the default 15 means a skip.
                if (lastAdDismissTime != 0) {
                    long stopDisplay = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastAdDismissTime);
                    if (stopDisplay < fill_count_time) {
                        clickAdCount += 1;
                        if (listener != null) listener.onAdstatus(5);
                        return;
                    }
                }
            }
        }

        mainAdDisplayer(actContext, listener);
    }

    /**
     * Shows the preloaded ad when present; otherwise uses the id_ad_main_second_i unit through the
     * loading dialog, or reports status 2 and preloads when that ID is empty.
     */
    public final void mainAdDisplayer(AppCompatActivity actContext, AdsListnerMain listener) {
        if (ad != null) {
            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    AiBrosrApp.getInstance().sendAdImpLog(adValue, "Interstitial");
                }
            });

            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    alreadyInterstShowing = false;
                    lastAdDismissTime = System.currentTimeMillis();
                    clickAdCount += 1;
                    if (listener != null) listener.onAdstatus(1);
                    MakeAdLoadingFunc(actContext);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    alreadyInterstShowing = false;
                    // A failed ad cannot be shown again, so it is dropped and a fresh one preloaded.
                    ad = null;
                    if (listener != null) listener.onAdstatus(3);
                    MakeAdLoadingFunc(actContext);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    alreadyInterstShowing = true;
                    // Cleared once on screen so MakeAdLoadingFunc sees no held ad and can load the
                    // next one.
                    ad = null;
                }
            });
            // Marks loading idle so the reload started from the dismissal or failure callback is
            // not blocked.
            adLoadIdle = true;
            ad.show(actContext);
        } else {

            String id_ad_main_second_i = getIdFromPref("id_ad_main_second_i");
            if (!id_ad_main_second_i.isEmpty()) {
                displayAdLoadingDialog(id_ad_main_second_i, actContext, listener);
            } else {
                if (listener != null) listener.onAdstatus(2);
                MakeAdLoadingFunc(actContext);
            }
        }
    }

    /**
     * Converts the micro-unit value to currency units, so 1,500,000 micros logs as 1.5, and sends
     * it as an ad_impression event with platform, currency and format.
     */
    public void sendAdImpLog(AdValue adValue, String adFormat) {
        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(getInstance());
        long valueMicros = adValue.getValueMicros();
        double value = (double) valueMicros / 1000000.0;

        Bundle params = new Bundle();
        params.putString("ad_platform", "Admob");
        params.putString(FirebaseAnalytics.Param.CURRENCY, adValue.getCurrencyCode());
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString("ad_format", adFormat);
        if (analytics == null)
            analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
    }
}
