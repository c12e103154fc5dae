package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchAsksConsentThenLoadsConfigAndOpensIntro() throws Exception {
        LocalConfigServer.serve(LocalConfigServer.defaults("\"id_ad_main_i\": \"\"", "\"id_ad_main_i\": \"main-unit\""));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(View.VISIBLE, splash.privacyOK.getVisibility());
        TextView consent = splash.findViewById(R.id.txtPrivacy);
        Spanned text = (Spanned) consent.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(" Privacy policy.", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertTrue(consent.getMovementMethod() instanceof LinkMovementMethod);

        splash.privacyOK.performClick();
        assertFalse(prefs.getBoolean("app_init_veryfirst", true));
        LocalConfigServer.idleUntil(splash::isFinishing);

        assertEquals("main-unit", prefs.getString("id_ad_main_i", ""));
        assertEquals(1, prefs.getInt("intro_extra_screen", 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Is_user_first", false));
        assertFalse(prefs.getBoolean("app_user_first", true));
    }
}
