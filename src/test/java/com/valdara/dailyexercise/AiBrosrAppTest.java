package com.valdara.dailyexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.valdara.dailyexercise.mainapp.MainActivityVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        app.preferences.edit().putString("id_ad_main_i", "main-unit").putString("id_ad_open", "open-unit").apply();
        MainActivityVideos home = Robolectric.buildActivity(MainActivityVideos.class).setup().get();
        assertEquals(home, app.runningActivity);
        app.appOpenMGR.loadAd();
        List<Integer> statuses = new ArrayList<>();
        app.ShowLoadedAdFunc(home, true, statuses::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(app.ad);
        assertTrue(app.adFailedTime != 0);
        assertTrue(app.adCurrentState);
        assertFalse(app.appOpenMGR.isLoadingAd);
        assertFalse(app.CheckAdAvailable());
        assertEquals(List.of(2), statuses);
    }
}
