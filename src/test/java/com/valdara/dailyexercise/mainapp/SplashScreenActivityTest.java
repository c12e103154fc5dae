/*
 * Tests the launch screen. On first launch it shows a consent panel; after consent it fetches
 * remote config from LocalConfigServer into the default preferences and routes to the intro or
 * home screen with extras that depend on that config. Other tests cover the offline card and its
 * retry, a failed fetch, a blocked status, how a shared intent's text and data are split into
 * urlRec and extraData, and applying the stored language to resources. Tests wait with
 * LocalConfigServer.idleUntil until the activity finishes, then check the started intent and the
 * stored preferences.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valdara.dailyexercise.LocalConfigServer;
import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The activity writes to the same default preferences, so values written by one instance are
     * visible to later instances in the same test.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchAsksConsentThenLoadsConfigAndOpensIntro() throws Exception {
        // The default config is served with its empty id_ad_main_i changed to main-unit, a value
        // the test later expects to find in preferences.
        LocalConfigServer.serve(LocalConfigServer.defaults("\"id_ad_main_i\": \"\"", "\"id_ad_main_i\": \"main-unit\""));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(View.VISIBLE, splash.privacyOK.getVisibility());
        TextView consent = splash.findViewById(R.id.txtPrivacy);
        Spanned text = (Spanned) consent.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The clickable span covers exactly " Privacy policy.", including the leading space, and
        // LinkMovementMethod is what lets the span react to taps.
        assertEquals(" Privacy policy.", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertTrue(consent.getMovementMethod() instanceof LinkMovementMethod);

        splash.privacyOK.performClick();
        // Consent clears app_init_veryfirst at once, before the config has loaded.
        assertFalse(prefs.getBoolean("app_init_veryfirst", true));
        LocalConfigServer.idleUntil(splash::isFinishing);

        assertEquals("main-unit", prefs.getString("id_ad_main_i", ""));
        // The served config gives intro_extra_screen the value 1, while a failed fetch stores 0,
        // as the failure test shows.
        assertEquals(1, prefs.getInt("intro_extra_screen", 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // A first launch goes to IntroActivity with Is_user_first true and clears app_user_first.
        assertTrue(next.getBooleanExtra("Is_user_first", false));
        assertFalse(prefs.getBoolean("app_user_first", true));
    }

    /**
     * Marking the very first launch as done skips the consent panel, so loading starts during
     * setup; the failure test passes null here so that the fetch fails.
     */
    private SplashScreenActivity returningUserSplash(String json) throws Exception {
        LocalConfigServer.serve(json);
        prefs.edit().putBoolean("app_init_veryfirst", false).apply();
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void noNetworkShowsCardAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = returningUserSplash(LocalConfigServer.defaults());
        assertEquals(View.VISIBLE, splash.cardNoInternet.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // txtOk hides the card and retries, this time online.
        splash.txtOk.performClick();
        assertEquals(View.GONE, splash.cardNoInternet.getVisibility());
        LocalConfigServer.idleUntil(splash::isFinishing);
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configFailureStoresDefaultsAndIsdoneNotOneClosesTheApp() throws Exception {
        // A failed fetch still stores fallback values, intro_extra_screen 0 and advert_count_time
        // 65, and the activity still navigates.
        SplashScreenActivity failed = returningUserSplash(null);
        LocalConfigServer.idleUntil(failed::isFinishing);
        assertEquals(0, prefs.getInt("intro_extra_screen", -1));
        assertEquals(65, prefs.getInt("advert_count_time", -1));
        assertTrue(failed.hasNavigated);

        // With isdone 0 and status "blocked", the activity finishes without navigating and shows
        // the status text in a toast.
        SplashScreenActivity refused = returningUserSplash(LocalConfigServer.defaults("\"isdone\": 1", "\"isdone\": 0", "\"status\": \"ok\"", "\"status\": \"blocked\""));
        LocalConfigServer.idleUntil(refused::isFinishing);
        assertTrue(refused.isFinishing());
        assertFalse(refused.hasNavigated);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("blocked", toast.getText().toString());
    }

    @Test
    public void sharedUrlWinsOverDataUriAndSharedTextIsKeptAsData() {
        // EXTRA_TEXT is trimmed; a URL found there wins over the intent's data, and extraData is
        // left empty.
        Intent url = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, " https://example.com/v.mp4 ").setData(Uri.parse("https://example.org/page"));
        SplashScreenActivity a = Robolectric.buildActivity(SplashScreenActivity.class, url).setup().get();
        a.handleIntentData();
        assertEquals("https://example.com/v.mp4", a.urlRec);
        assertEquals("", a.extraData);

        // Text that is not a URL goes to extraData, and the data URI becomes urlRec;
        // handleIntentData is called directly after setup.
        Intent text = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "look at this").setData(Uri.parse("https://example.org/page"));
        SplashScreenActivity b = Robolectric.buildActivity(SplashScreenActivity.class, text).setup().get();
        b.handleIntentData();
        assertEquals("look at this", b.extraData);
        assertEquals("https://example.org/page", b.urlRec);
    }

    @Test
    public void returningUserGoesHomeUnlessAStartAdWasDue() {
        // The fields are set directly and openFinalClass is called without going through config
        // loading.
        SplashScreenActivity noAds = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        noAds.IsUserFirst = false;
        noAds.isStartShow = 0;
        noAds.urlRec = "https://example.com/v.mp4";
        noAds.openFinalClass();
        Intent home = shadowOf(noAds).getNextStartedActivity();
        assertEquals(MainActivityVideos.class.getName(), home.getComponent().getClassName());
        assertEquals("https://example.com/v.mp4", home.getStringExtra("received_url"));
        // The home screen opens with FLAG_ACTIVITY_CLEAR_TOP and carries the shared URL as
        // received_url.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        SplashScreenActivity adDue = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        adDue.IsUserFirst = false;
        // With isStartShow 1, a returning user goes through IntroActivity with isFeatureStatus
        // true instead of going home.
        adDue.isStartShow = 1;
        adDue.openFinalClass();
        Intent intro = shadowOf(adDue).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertFalse(intro.getBooleanExtra("Is_user_first", true));
        assertTrue(intro.getBooleanExtra("isFeatureStatus", false));
    }

    @Test
    public void theStoredLanguageIsAppliedToTheScreensResources() {
        // pref_lng_code must be stored before the activity is built, so that the framework's
        // cancel string resolves from the Spanish resources.
        prefs.edit().putString("pref_lng_code", "es").apply();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("Cancelar", splash.getString(android.R.string.cancel));
    }
}
