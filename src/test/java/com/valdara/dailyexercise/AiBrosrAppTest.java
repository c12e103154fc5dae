/*
 * Robolectric tests of AiBrosrApp's startup and ad flow. Each test takes the application the
 * runner created and opens a MainActivityVideos so the app tracks it as runningActivity. It then
 * drives one ad path and idles the main looper so that queued callbacks run before the asserts.
 * Anonymous AppOpenAd and InterstitialAd subclasses record calls to show and fire the
 * FullScreenContentCallback the app installs.
 */
package com.valdara.dailyexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.valdara.dailyexercise.mainapp.MainActivityVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiBrosrAppTest {

    @Test
    public void onCreateRunsWholeAndEveryAdComesBackEmpty() {
        AiBrosrApp app = (AiBrosrApp) RuntimeEnvironment.getApplication();
        assertTrue(AiBrosrApp.allUrlRegx.length > 0);
        assertTrue(AiBrosrApp.UnwantedDomains.contains("doubleclick.net"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("aiBroser_channel"));
        assertNotNull(app.appOpenMGR);

        // The ids are written before the activity starts, so the load paths have unit ids to read.
        app.preferences.edit().putString("id_ad_main_i", "main-unit").putString("id_ad_open", "open-unit").apply();
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        assertEquals(home, app.runningActivity);
        app.appOpenMGR.loadAd();
        List<Integer> statuses = new ArrayList<>();
        app.ShowLoadedAdFunc(home, true, statuses::add);
        // Idling runs whatever the loads and the show call queued on the main looper; without it,
        // the asserts could see the state from before those callbacks ran.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(app.ad);
        assertTrue(app.adFailedTime != 0);
        assertTrue(app.adLoadIdle);
        assertFalse(app.appOpenMGR.isLoadingAd);
        assertFalse(app.isAppOpenAdAvailable());
        assertEquals(List.of(2), statuses);
    }

    @Test
    public void anOpenAdOnScreenKeepsTheUsersScreenAndIsNotShownAgainOnReturn() {
        AiBrosrApp app = (AiBrosrApp) RuntimeEnvironment.getApplication();
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] shows = {0};
        app.appOpenMGR.appOpenAd = new AppOpenAd() {
            FullScreenContentCallback callback;
            public void setOnPaidEventListener(OnPaidEventListener listener) {}
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            // show fires onAdShowedFullScreenContent synchronously, so the app sees the ad as on
            // screen before the next step runs.
            public void show(Activity activity) { shows[0]++; callback.onAdShowedFullScreenContent(); }
        };
        app.appOpenMGR.loadTime = System.currentTimeMillis();
        app.showAdIfAvailable(home, sts -> {});
        Robolectric.buildActivity(Activity.class).setup();
        app.onStart(ProcessLifecycleOwner.get());
        assertEquals(home, app.runningActivity);
        assertEquals(1, shows[0]);
    }

    @Test
    public void aPreloadedInterstitialThatFailsToShowIsDroppedAndReloaded() {
        AiBrosrApp app = (AiBrosrApp) RuntimeEnvironment.getApplication();
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting the field to 0 first means the final assert proves that the failure time was
        // written during this test.
        app.adFailedTime = 0;
        app.ad = new InterstitialAd() {
            FullScreenContentCallback callback;
            public void setOnPaidEventListener(OnPaidEventListener listener) {}
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            public void show(Activity activity) { callback.onAdFailedToShowFullScreenContent(new AdError()); }
        };
        List<Integer> statuses = new ArrayList<>();
        app.mainAdDisplayer(home, statuses::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), statuses);
        assertNull(app.ad);
        assertTrue(app.adFailedTime != 0);
    }
}
