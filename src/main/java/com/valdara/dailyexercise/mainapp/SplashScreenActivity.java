/*
 * Runs the launch screen: it shows a one-time consent notice, reads any shared link or text from
 * the launching intent, fetches remote settings, optionally shows a full-screen ad, and then moves
 * on to the next screen. The flow is onCreate, then doLoad, then checkNetwork, which starts both
 * the splash interstitial load and fetchConfig. The config reply, or serverError when it fails,
 * stores settings in SharedPreferences and picks an ad mode from isStartShow. Mode 1 leads to
 * waitforAd, mode 2 to waitForAppOpenAd, and any other value leads straight to openFinalClass. The
 * ad callbacks, the one-second poll on adHandler and the config callback all run on the main
 * thread and share the fields below, and openFinalClass navigates at most once.
 */
package com.valdara.dailyexercise.mainapp;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.File.Tools.AppUtility;
import com.valdara.dailyexercise.network.ApiConnectionClass;
import com.valdara.dailyexercise.network.HttpApis;
import com.valdara.dailyexercise.tool.AiLanguageChanges;
import com.valdara.dailyexercise.tool.UtilsForApp;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * The loaded splash interstitial, or null while none is ready. It is set to null again once
     * the ad has shown or the ad id has changed.
     */
    public InterstitialAd splashInterstital;
    /**
     * Latch read by openFinalClass. Dismiss, show-failure and poll-timeout paths can each call it,
     * but only the first call starts an activity and finishes this one.
     */
    public boolean hasNavigated = false;
    /**
     * Kept so that onDestroy can cancel the request while it is still in flight.
     */
    public Call<store_model_splash> configCall;
    public SharedPreferences prefs;
    public long initTime = 0;
    /**
     * Set when no interstitial can be had: a failed load or no usable id. The poll reads it to
     * stop waiting before the timeout.
     */
    public boolean isSplashFail = false;
    /**
     * When true, the poll runnable stops re-posting itself once its current tick ends.
     */
    public boolean stopHandler = false;
    public Handler adHandler;
    /**
     * Single poll runnable shared by both wait methods. It is stored in a field so that
     * removeCallbacks can refer to the same instance.
     */
    public Runnable adRunnable;
    /**
     * Ceiling for the interstitial wait in whole seconds. Because elapsed time is truncated and
     * compared with >, 8999 ms gives 8 and keeps waiting, while 9000 ms gives 9 and gives up.
     */
    public final int secToLoadAd = 8;
    /**
     * showStatus is "show" after an ad was shown and "no" otherwise. openFinalClass uses it to
     * pick the next screen.
     */
    public String strSplash = "", showStatus = "no";
    /**
     * Ad mode. 1 means splash interstitial and 2 means app-open ad; any other value means no
     * launch ad. It starts from the cached preference and is then replaced by the server value.
     */
    public int isStartShow = 1;
    /**
     * True while an interstitial load is in flight, so that the second loadSplashI call does not
     * start another load.
     */
    public boolean splashAdLoading = false;
    /**
     * urlRec holds a valid URL from the intent, and extraData holds non-URL shared text. Both are
     * passed on to the next screen.
     */
    public String urlRec = "", extraData = "";
    /**
     * IsUserFirst sends the very first launch to IntroActivity. isFirstTimeApp gates the consent
     * screen before any loading starts.
     */
    public boolean IsUserFirst = true,isFirstTimeApp = true;

    public RelativeLayout mainrelative,cardNoInternet;
    public Button privacyOK;
    public TextView txtOk;

    /**
     * adCountint comes from the server or from the fallback. Above 3, a dismissed splash ad adds 2
     * to the click counter instead of 1.
     */
    public int appOpenCount = 0,adCountint = 0;

    /**
     * Must run after setContentView in onCreate; every later method uses these views.
     */
    public final void fetchIds(){
        mainrelative = findViewById(R.id.mainrelative);
        privacyOK = findViewById(R.id.privacyOK);
        cardNoInternet = findViewById(R.id.cardNoInternet);
        txtOk = findViewById(R.id.txtOk);
    }

    /**
     * Offline, only the retry card is shown and nothing loads. Its OK button calls this method
     * again.
     */
    public final void checkNetwork(){
        if (AppUtility.isNetworkAvailable(SplashScreenActivity.this)) {
            // Start of both wait timeouts. A retry after being offline resets it, so the wait
            // counts from the moment the network was found.
            initTime =  System.currentTimeMillis();
            // Starts an early load with the cached splash id, if there is one and the cached mode
            // is 1, so the ad may be ready by the time config arrives.
            loadSplashI();
            fetchConfig();
        }else {
            cardNoInternet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only reached after consent, either directly for returning users or from the Continue button
     * on first launch. Because of this, no ad or network work happens before the user agrees.
     */
    public final void doLoad(){
        handleIntentData();
        try{
            // Ad SDK initialisation is started from a separate thread so it does not hold up the
            // launch screen. Its completion result is ignored.
            Thread thread = new Thread(() -> MobileAds.initialize(AiBrosrApp.getInstance(), initializationStatus -> {
            }));
            thread.start();
        }catch (Exception ignored){

        }

        // Created on the main thread, so posted runnables run on the main looper. It must exist
        // before checkNetwork, because config callbacks go on to waitforAd, which posts to it.
        adHandler = new Handler();

        checkNetwork();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Resets the app-wide ad pacing counters on each launch of this screen.
        AiBrosrApp.lastAdDismissTime = 0;

        AiBrosrApp.clickAdCount = 0;

        prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());

        String lngcode = prefs.getString("pref_lng_code", "");
        if (!lngcode.isEmpty()){
            AiLanguageChanges.setLocaleOnlyOld(SplashScreenActivity.this,lngcode);
        }

        // Launch counter stored in preferences. On the first ever launch it reads 0 and saves 1.
        appOpenCount = prefs.getInt("app_open_count",0);
        appOpenCount++;
        prefs.edit().putInt("app_open_count",appOpenCount).apply();

        // Cached values from the previous config reply. On the first run the defaults are an empty
        // id, mode 1, first user, and first app start.
        strSplash = prefs.getString("id_ad_splash_i", "");
        isStartShow = prefs.getInt("start_advert_allow", 1);
        IsUserFirst = prefs.getBoolean("app_user_first", true);
        isFirstTimeApp = prefs.getBoolean("app_init_veryfirst", true);

        fetchIds();

        // Retry for the offline card: it hides the card and checks the network again.
        txtOk.setOnClickListener(v -> {
            cardNoInternet.setVisibility(View.GONE);
            checkNetwork();
        });

        // Runs UtilsForApp.writeFile with empty content and the name "aipxmodel" away from the
        // main thread.
        Thread cleanupThread = new Thread(new Runnable() {
            public void run() {
                UtilsForApp.writeFile("","aipxmodel");
            }
        });
        cleanupThread.start();


        // First app start shows the consent screen in place of the main layout. Loading waits for
        // the Continue tap.
        if (isFirstTimeApp){

            SpannableString consentText = new SpannableString("By tapping Continue, agree to our Terms of use and \n" +
                    "confirm You have read our Privacy policy.");
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent i= new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getString(R.string.privay_url)));
                        startActivity(i);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor("#ababab"));
                }
            };
            // Offsets 77 to 93 are fixed character positions in the text above. Editing the
            // wording changes which characters are clickable.
            consentText.setSpan(privacySpan,77,93, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView txtPrivacy = findViewById(R.id.txtPrivacy);
            txtPrivacy.setText(consentText);
            txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());


            mainrelative.setVisibility(View.GONE);
            privacyOK.setVisibility(View.VISIBLE);

            // The flag is saved before loading starts, so later launches go straight to the else
            // branch.
            privacyOK.setOnClickListener(view -> {
                prefs.edit().putBoolean("app_init_veryfirst",false).apply();
                mainrelative.setVisibility(View.VISIBLE);
                doLoad();
                privacyOK.setVisibility(View.GONE);
            });
        }else {
            // Returning users skip consent and begin loading right away.
            mainrelative.setVisibility(View.VISIBLE);
            doLoad();
            privacyOK.setVisibility(View.GONE);
        }

    }


    /**
     * Precedence: a valid URL in EXTRA_TEXT wins. Otherwise a valid URL in the intent data is
     * used. Failures are only logged, leaving urlRec and extraData empty.
     */
    public final void handleIntentData() {
        try {
            String sharedUrl = "";
            Bundle extras = getIntent().getExtras();
            if (extras != null){
                String extraData = extras.getString(Intent.EXTRA_TEXT);
                if (extraData != null && !extraData.isEmpty()) {
                    // Non-URL shared text is kept trimmed in the extraData field; the local of the
                    // same name shadows it. For example, "  hello " becomes "hello". The intent
                    // data is then still checked for a URL.
                    if (UtilsForApp.IsValidUrl(extraData.trim())) {
                        sharedUrl = extraData.trim();
                    } else {
                        this.extraData = extraData.trim();
                    }
                }
            }
            // The intent data is only consulted when the shared text gave no URL.
            if (sharedUrl.isEmpty()) {
                Uri intentData = getIntent().getData();
                if (intentData != null) {
                    String dataUrl = intentData.toString().trim();
                    if (!dataUrl.isEmpty() && UtilsForApp.IsValidUrl(dataUrl)) {
                        urlRec = dataUrl;
                    }
                }
            } else {
                urlRec = sharedUrl;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Runs on a successful config reply. It saves each setting for later screens, reconciles the
     * splash id with the cached one, and then dispatches on the server's ad mode.
     */
    public final void loadDataFromSplash(store_model_splash x) {
        // Each line opens and applies its own editor, so every value is written on its own and
        // asynchronously.
        prefs.edit().putInt("intro_extra_screen",x.getIntro_extra_screen()).apply();
        prefs.edit().putInt("allow_count_update",x.getUpdateCount()).apply();
        prefs.edit().putInt("advert_times",x.getAdvertTime()).apply();
        prefs.edit().putInt("advert_count_time",x.getAdvertCountTime()).apply();
        prefs.edit().putInt("advert_count_int",x.getAdvertCountInt()).apply();
        // Kept in memory as well, because the dismiss callbacks read the field and not the
        // preference.
        adCountint = x.getAdvertCountInt();
        prefs.edit().putInt("native_advert_time",x.getNativeAdvertTime()).apply();
        prefs.edit().putInt("start_advert_allow",x.getStartAdvertAllow()).apply();
        prefs.edit().putInt("display_advert_time",x.getDisplayAdvertTime()).apply();
        prefs.edit().putInt("intro_screen_ads_type",x.getIntro_screen_ads_type()).apply();
        prefs.edit().putInt("language_screen_ads_type",x.getLanguage_screen_ads_type()).apply();
        prefs.edit().putInt("dash_icon_selection_ads_type",x.getDash_icon_selection_ads_type()).apply();
        prefs.edit().putInt("is_big_native",x.getIs_big_native()).apply();

        // The server mode replaces the cached one for the rest of this launch, including in
        // openFinalClass.
        isStartShow = x.getStartAdvertAllow();


        // Kept in a local so that it can be compared with the cached id in strSplash below.
        String serverSplashId = x.getIdAdSplashI();

        prefs.edit().putString("id_ad_splash_i",x.getIdAdSplashI()).apply();
        prefs.edit().putString("id_ad_main_i", x.getIdAdMainI()).apply();
        prefs.edit().putString("id_n_ad_dashnative", x.getNewNativeDashSmall()).apply();
        prefs.edit().putString("id_n_ad_dashbanner", x.getNewBannerDashSmall()).apply();
        prefs.edit().putString("id_ad_open", x.getIdAdOpen()).apply();
        prefs.edit().putString("id_ad_native_s", x.getIdAdNativeS()).apply();
        prefs.edit().putString("id_ad_banner", x.getIdAdBanner()).apply();
        prefs.edit().putString("id_ad_uintro_i", x.getIdAdUIntro()).apply();

        prefs.edit().putString("id_dash_big_native", x.getNew_native_dash_big()).apply();
        prefs.edit().putInt("is_backpress_ads", x.getIs_backpress_ads()).apply();

        prefs.edit().putInt("dash_native_type", x.getDash_native_type()).apply();

        prefs.edit().putString("videolink_native_id", x.getVideolink_native_id()).apply();
        prefs.edit().putString("videolink_banner_id", x.getVideolink_banner_id()).apply();

        prefs.edit().putString("urldownload_native_id", x.getUrldownload_native_id()).apply();
        prefs.edit().putString("urldownload_banner_id", x.getUrldownload_banner_id()).apply();

        prefs.edit().putString("wpstatus_native_id", x.getWpstatus_native_id()).apply();
        prefs.edit().putString("wpstatus_banner_id", x.getWpstatus_banner_id()).apply();

        prefs.edit().putString("videodownloaded_native_id", x.getVideodownloaded_native_id()).apply();
        prefs.edit().putString("videodownloaded_banner_id", x.getVideodownloaded_banner_id()).apply();

        prefs.edit().putString("copy_dialog_banner", x.getCopy_dialog_banner()).apply();

        prefs.edit().putString("down_completed_native", x.getDown_completed_native()).apply();
        prefs.edit().putString("down_completed_banner", x.getDown_completed_banner()).apply();

        prefs.edit().putString("select_dash_icon_native", x.getSelect_dash_icon_native()).apply();
        prefs.edit().putString("select_dash_icon_banner", x.getSelect_dash_icon_banner()).apply();


        prefs.edit().putString("local_photos_native", x.getLocal_photos_native()).apply();
        prefs.edit().putString("local_photos_banner", x.getLocal_photos_banner()).apply();

        prefs.edit().putString("local_videos_native", x.getLocal_videos_native()).apply();
        prefs.edit().putString("local_videos_banner", x.getLocal_videos_banner()).apply();

        prefs.edit().putString("local_document_native", x.getLocal_document_native()).apply();
        prefs.edit().putString("local_document_banner", x.getLocal_document_banner()).apply();

        prefs.edit().putString("lng_native", x.getLng_native()).apply();
        prefs.edit().putString("lng_banner", x.getLng_banner()).apply();

        prefs.edit().putString("proxi_native", x.getProxi_native()).apply();
        prefs.edit().putString("proxi_banner", x.getProxi_banner()).apply();

        prefs.edit().putString("intro_native", x.getIntro_native()).apply();
        prefs.edit().putString("intro_banner", x.getIntro_banner()).apply();


        prefs.edit().putString("id_ad_main_second_i", x.getIdAdSecondMain()).apply();
        prefs.edit().putString("id_n_ad_exitnative", x.getNewNativeExit()).apply();


        prefs.edit().putString("country_name", x.getCountryName()).apply();
        prefs.edit().putString("country_code", x.getCountryCode()).apply();
        prefs.edit().putString("country_flag", x.getCountryFlag()).apply();
        prefs.edit().putString("inst_key_slug", x.getInstSlug()).apply();
        prefs.edit().putString("inst_key_agent", x.getInstAgent()).apply();

        // Interstitial mode reconciles ids. With no cached id, the server id is used if present. A
        // changed id drops any held ad and loads the new one. A matching id reuses the early load
        // from checkNetwork, and loadSplashI's own guards stop a second request.
        if (isStartShow == 1) {
            if (strSplash.isEmpty()) {
                if (serverSplashId.isEmpty()) {
                    isSplashFail = true;
                } else {
                    strSplash = serverSplashId;
                    isSplashFail = false;
                    loadSplashI();
                }
            } else if (!strSplash.equals(serverSplashId)) {
                // The held ad belongs to the old id, so it is dropped before the load with the new
                // id.
                splashInterstital = null;
                strSplash = serverSplashId;
                // An empty server id leaves nothing to load, so it fails at once.
                isSplashFail = serverSplashId.isEmpty();
                loadSplashI();
            } else {
                // The early load may have failed and set isSplashFail. This clears it so that the
                // retry just below gets a chance within the time limit.
                isSplashFail = false;
                loadSplashI();
            }
        }

        // The app-open ad is preloaded whatever the mode, so it is available to later screens as
        // well.
        if (AiBrosrApp.getInstance().appOpenMGR != null) {
            AiBrosrApp.getInstance().appOpenMGR.loadAd();
        }

        // Mode dispatch. 1 waits for the interstitial unless it has already failed, 2 waits for
        // the app-open ad, and any other value, such as 0, moves on at once.
        if (isStartShow == 1) {
            if (isSplashFail) {
                openFinalClass();
            } else {
                try {
                    waitforAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(isStartShow == 2) {

            try {
                waitForAppOpenAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no launch ad, isSplashFail is set and showStatus stays "no".
            isSplashFail = true;
            openFinalClass();
        }
    }



    /**
     * Needs a non-empty strSplash and mode 1. Called both from checkNetwork with the cached id and
     * from loadDataFromSplash with the server id.
     */
    public final void loadSplashI() {
        // Both guards are needed because this runs from checkNetwork and again from the config
        // path. A held ad or a load in flight makes the second call do nothing.
        if (splashInterstital == null && !splashAdLoading) {
            if (!strSplash.isEmpty() && isStartShow == 1) {
                splashAdLoading = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load callbacks only set fields. Showing the ad is left to waitforAd, which
                // either finds the ad already held or picks it up on a poll tick.
                InterstitialAd.load(
                        SplashScreenActivity.this,
                        strSplash,
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                splashInterstital = interstitialAd;
                                splashAdLoading = false;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A failure arriving after the screen has started finishing
                                // changes nothing.
                                if (isFinishing()){
                                    return;
                                }
                                splashInterstital = null;
                                // Lets the waitforAd poll stop on its next tick instead of waiting
                                // out the full timeout.
                                isSplashFail = true;
                                splashAdLoading = false;
                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling makes onFailure see isCanceled and skip the serverError fallback, which would
        // otherwise navigate from a dead screen.
        if (configCall != null) {
            configCall.cancel();
        }

        // A queued poll tick would otherwise navigate from this destroyed instance.
        if (adHandler != null) {
            adHandler.removeCallbacks(adRunnable);
        }

        // Detaches the callbacks so that a late ad event cannot reach this destroyed activity.
        // After the ad has shown, the field is already null and this is skipped.
        if (splashInterstital != null) {
            splashInterstital.setOnPaidEventListener(null);
            splashInterstital.setFullScreenContentCallback(null);
            splashInterstital = null;
        }
        super.onDestroy();
    }

    /**
     * The single exit from this screen. The route depends on IsUserFirst, on the ad mode and on
     * whether an ad was shown, and the intent data is forwarded to the next screen.
     */
    public final void openFinalClass() {
        if (!hasNavigated) {
            hasNavigated = true;
            // In modes 1 and 2 this is true only when no ad was shown, for example after a timeout
            // or a show failure. In any other mode it is always false.
            boolean isFeatureStatus;
            if (isStartShow == 1){
                isFeatureStatus = showStatus.equals("no");
            }else if (isStartShow == 2){
                isFeatureStatus = showStatus.equals("no");
            }else {
                isFeatureStatus = false;
            }

            // The first-ever user always goes to IntroActivity, and the flag is saved so that
            // later launches take the else branch.
            if (IsUserFirst) {
                prefs.edit().putBoolean("app_user_first", false).apply();
                Intent intent = new Intent(SplashScreenActivity.this, IntroActivity.class);
                intent.putExtra("received_url", urlRec);
                intent.putExtra("received_data", extraData);
                intent.putExtra("Is_user_first", IsUserFirst);
                intent.putExtra("isFeatureStatus", isFeatureStatus);
                startActivity(intent);
            } else {
                // A returning user who saw no launch ad in modes 1 or 2 is still routed to
                // IntroActivity.
                if (isFeatureStatus) {
                    Intent intent = new Intent(SplashScreenActivity.this, IntroActivity.class);
                    intent.putExtra("received_url", urlRec);
                    intent.putExtra("received_data", extraData);
                    intent.putExtra("Is_user_first", IsUserFirst);
                    intent.putExtra("isFeatureStatus", isFeatureStatus);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivityVideos.class);
                    intent.putExtra("received_url", urlRec);
                    intent.putExtra("received_data", extraData);
                    // When a link or shared text came in, the flags start the main screen in a new
                    // task and clear any copy above it.
                    if (!urlRec.isEmpty() || !extraData.isEmpty()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    startActivity(intent);
                }
            }

            // Removes the splash screen from the back stack so that Back does not return to it.
            finish();
        }
    }

    /**
     * exit 1 comes from a reply whose done flag is not 1: the server message is shown and the
     * app's task is closed. Any other value applies local defaults and continues in interstitial
     * mode.
     */
    public final void serverError(String message, int exit) {
        // finishAffinity finishes this activity and those below it in the same task.
        if (exit == 1) {
            UtilsForApp.showToastMsg(message, SplashScreenActivity.this, true);
            finishAffinity();
        } else {

            // The fallback forces interstitial mode, so waitforAd uses whatever load checkNetwork
            // started from the cached id, or starts one now if the cached mode started none. With
            // no cached id nothing can load, so it fails at once.
            isStartShow = 1;
            if (strSplash.isEmpty()) isSplashFail = true; else loadSplashI();

            // update by api failed


            adCountint = 4;

            // Fixed fallback settings take the place of the server values, so later screens still
            // find every preference key set. With adCountint at 4, a dismissed ad adds 2 to the
            // click counter.
            prefs.edit().putInt("advert_times",15).apply();
            prefs.edit().putInt("advert_count_time",65).apply();
            prefs.edit().putInt("advert_count_int",adCountint).apply();
            prefs.edit().putInt("native_advert_time",90).apply();
            prefs.edit().putInt("display_advert_time",5).apply();
            prefs.edit().putInt("start_advert_allow",isStartShow).apply();
            prefs.edit().putInt("intro_extra_screen",0).apply();
            prefs.edit().putInt("allow_count_update",0).apply();


            prefs.edit().putInt("intro_screen_ads_type",2).apply();
            prefs.edit().putInt("language_screen_ads_type",3).apply();
            prefs.edit().putInt("dash_icon_selection_ads_type",0).apply();
            prefs.edit().putInt("is_big_native",1).apply();
            prefs.edit().putInt("is_backpress_ads",0).apply();

            prefs.edit().putInt("dash_native_type",2).apply();

            // The app-open ad is preloaded here as well, as on the success path.
            if (AiBrosrApp.getInstance().appOpenMGR != null) {
                AiBrosrApp.getInstance().appOpenMGR.loadAd();
            }

            // isStartShow was set to 1 above, so the else branch cannot be reached from this
            // method.
            if (isStartShow == 1) {
                if (isSplashFail) {
                    openFinalClass();
                } else {
                    try {
                        waitforAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                isSplashFail = true;
                openFinalClass();
            }

        }
    }



    /**
     * Builds a Retrofit request for the remote settings and handles the reply on the main thread,
     * as Retrofit does on Android. The reply leads to either loadDataFromSplash or serverError.
     */
    public final void fetchConfig() {

        HttpApis api = ApiConnectionClass.getRetrofitInstance().create(HttpApis.class);

        long unixTime = System.currentTimeMillis();
        // The request carries the current time together with a value derived from it by
        // UtilsForApp.loadalgo.
        String unique = UtilsForApp.loadalgo(unixTime + "");

        // Stored in the field so that onDestroy can cancel it.
        configCall = api.getConfig(unique, unixTime, 29);
        configCall.enqueue(new Callback<store_model_splash>() {
            @Override
            public void onResponse(@NonNull Call<store_model_splash> call, @NonNull Response<store_model_splash> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Only a done flag of 1 is treated as success. Any other value passes
                            // the server's status text to serverError with exit 1, which closes
                            // the app.
                            if (response.body().getIsdone() == 1) {

                                loadDataFromSplash(response.body());

                            } else {
                                serverError(response.body().getStatus(), 1);
                            }
                        } else {
                            // A missing body, a non-2xx reply or an exception while applying the
                            // reply all fall back to local defaults instead of closing the app.
                            serverError("body_null", 0);
                        }

                    } else {
                        serverError("res_fail", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serverError("catch_" + e.getMessage(), 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<store_model_splash> call, @NonNull Throwable t) {
                // Skips the fallback when the failure is the cancel from onDestroy.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    serverError("thro_" + t.getMessage(), 0);
                }
            }
        });
    }



    /**
     * Shows the splash interstitial right away if the load already finished. Otherwise it polls
     * once a second until the ad arrives, the load fails or the time limit passes. Every path ends
     * in openFinalClass.
     */
    public final void waitforAd() {
        // Ad already loaded, usually because the early load from checkNetwork finished before
        // config arrived.
        if (splashInterstital != null) {
            splashInterstital.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    AiBrosrApp.getInstance().sendAdImpLog(adValue, "Interstitial");
                }
            });

            splashInterstital.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Records the dismiss time and bumps the app-wide counters used to pace later
                    // ads.
                    AiBrosrApp.lastAdDismissTime = System.currentTimeMillis();

                    // Example: adCountint 4 adds 2 to clickAdCount, while adCountint 3 adds only
                    // 1.
                    if (adCountint > 3){
                        AiBrosrApp.clickAdCount += 2;
                    }else {
                        AiBrosrApp.clickAdCount++;
                    }
                    AiBrosrApp.getInstance().advanceAdCount();

                    showStatus = "show";
                    openFinalClass();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    showStatus = "no";
                    openFinalClass();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The ad is released once it has shown, so it cannot be shown twice. onDestroy
                    // then finds nothing to detach.
                    showStatus = "show";
                    splashInterstital = null;
                }
            });
            // Navigation waits for the dismiss or failure callback. It does not happen here.
            splashInterstital.show(SplashScreenActivity.this);
        } else {

            // The runnable runs on the main looper, so runOnUiThread below runs its block
            // immediately. stopHandler is therefore already updated when the re-post check at the
            // end reads it.
            adRunnable = () -> {
                if (SplashScreenActivity.this.isFinishing()) {
                    return;
                }
                // isFinishing is checked at both levels, so a tick left after navigation or
                // destroy does nothing.
                SplashScreenActivity.this.runOnUiThread(() -> {
                    if (SplashScreenActivity.this.isFinishing()) {
                        return;
                    }
                    // Elapsed time is measured from initTime, set in checkNetwork, not from when
                    // polling began.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - initTime);
                    // Example: at 5 s with isSplashFail set it stops at once, and with no failure
                    // it stops at the first tick where at least 9 s have passed.
                    if (isSplashFail || seconds > secToLoadAd) {
                        // taking so much time it means close it...
                        stopHandler = true;
                        showStatus = "no";
                        adHandler.removeCallbacks(adRunnable);
                        openFinalClass();
                    } else {
                        // check every second that is ready for load ad?
                        if (splashInterstital != null) {
                            // Same callbacks as in the branch above, attached to the ad that
                            // arrived while polling.
                            splashInterstital.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    AiBrosrApp.getInstance().sendAdImpLog(adValue, "Interstitial");
                                }
                            });

                            splashInterstital.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    AiBrosrApp.lastAdDismissTime = System.currentTimeMillis();

                                    if (adCountint > 3){
                                        AiBrosrApp.clickAdCount += 2;
                                    }else {
                                        AiBrosrApp.clickAdCount++;
                                    }

                                    showStatus = "show";
                                    AiBrosrApp.getInstance().advanceAdCount();

                                    openFinalClass();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    showStatus = "no";
                                    openFinalClass();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    showStatus = "show";
                                    splashInterstital = null;
                                }
                            });
                            // show the ad and remove handler
                            stopHandler = true;
                            // Polling stops before show, so no later tick can time out and
                            // navigate while the ad is on screen.
                            adHandler.removeCallbacks(adRunnable);
                            splashInterstital.show(SplashScreenActivity.this);
                        }
                    }
                });
                // Re-posts one second later unless a branch above set stopHandler.
                if (!stopHandler) {
                    adHandler.postDelayed(adRunnable, 1000);
                }
            };
            // The first tick runs almost at once; later ticks are one second apart.
            adHandler.postDelayed(adRunnable, 1);

        }
    }



    /**
     * App-open ad counterpart of waitforAd. It shows the application's app-open ad if it is ready,
     * otherwise it polls for up to about 7 seconds, and then navigates.
     */
    public final void waitForAppOpenAd() {
        final Application application = getApplication();
        // Without the expected Application subclass there is no ad manager, so the screen moves on
        // at once.
        if (!(application instanceof AiBrosrApp)) {
            openFinalClass();
            return;
        }
        final AiBrosrApp aiBrosrApp = (AiBrosrApp) application;
        // The preload started in loadDataFromSplash or serverError may already be done by the time
        // this runs.
        boolean isAdAvailable = aiBrosrApp.isAppOpenAdAvailable();
        if (isAdAvailable){
            aiBrosrApp.showAdIfAvailable(
                    SplashScreenActivity.this,
                    new AiBrosrApp.OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete(int status) {
                            // status 1 is treated as shown. Any other value means no ad was seen,
                            // which in openFinalClass sends a returning user to IntroActivity.
                            if (status == 1){
                                showStatus = "show";
                            }else {
                                showStatus = "no";
                            }
                            openFinalClass();
                        }
                    });
        }else {
            // Same poll structure as waitforAd but with no failure flag. Only the timeout or the
            // ad becoming available stops it.
            adRunnable = () -> {
                if (SplashScreenActivity.this.isFinishing()) {
                    return;
                }
                SplashScreenActivity.this.runOnUiThread(() -> {
                    if (SplashScreenActivity.this.isFinishing()) {
                        return;
                    }
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - initTime);
                    // Truncated seconds above 6 means at least 7000 ms since initTime.
                    if (seconds > 6) {
                        // taking so much time it means close it...
                        stopHandler = true;
                        adHandler.removeCallbacks(adRunnable);
                        showStatus = "no";
                        openFinalClass();
                    } else {

                        // The ad is checked again on each tick. The first tick that finds it stops
                        // the polling and hands control to the show callback.
                        boolean isAdAvailable1 = aiBrosrApp.isAppOpenAdAvailable();
                        if (isAdAvailable1){
                            stopHandler = true;
                            adHandler.removeCallbacks(adRunnable);
                            aiBrosrApp.showAdIfAvailable(
                                    SplashScreenActivity.this,
                                    new AiBrosrApp.OnShowAdCompleteListener() {
                                        @Override
                                        public void onShowAdComplete(int status) {
                                            if (status == 1){
                                                showStatus = "show";
                                            }else {
                                                showStatus = "no";
                                            }
                                            openFinalClass();
                                        }
                                    });
                        }

                    }
                });
                // Reschedules itself in one second until a branch above sets stopHandler.
                if (!stopHandler) {
                    adHandler.postDelayed(adRunnable, 1000);
                }
            };
            // The first app-open check runs almost immediately; later ones run once a second.
            adHandler.postDelayed(adRunnable, 1);
        }
    }


}
