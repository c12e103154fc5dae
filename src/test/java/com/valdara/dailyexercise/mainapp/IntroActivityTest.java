/*
 * Walks the four-page intro pager and its matching dot indicators. Each txtOK click advances one
 * page, and on the last page it starts the next screen and finishes. The Is_user_first extra
 * chooses that screen: ChooseLanguageActivity for a first user. tvSkip takes a returning user to
 * MainActivityVideos and passes received_url through. The last test checks that the wait tied to a
 * stored intro ad unit id ends once the activity is destroyed.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Builds and starts IntroActivity with the first-user flag and a shared-link extra; each test
     * reads the outcome from the intent that gets started.
     */
    private IntroActivity start(boolean firstUser) {
        Intent intent = new Intent().putExtra("Is_user_first", firstUser).putExtra("received_url", "https://example.com/v.mp4");
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    @Test
    public void fourPagesWithDotsThenNextOpensLanguageChoiceForAFirstUser() {
        IntroActivity intro = start(true);
        assertEquals(4, intro.helpPager.getAdapter().getCount());
        assertEquals(4, intro.SliderDots.getChildCount());
        // A positive height shows the pager was actually measured and laid out, not only created.
        assertTrue(intro.helpPager.getHeight() > 0);
        assertEquals(intro.getString(R.string.intro_text_1), ((TextView) intro.mFragmentHelp1.getView().findViewById(R.id.tvIntro)).getText().toString());

        // Three clicks move from page 0 to page 3, and the fourth leaves the intro.
        for (int i = 0; i < 3; i++) intro.txtOK.performClick();
        assertEquals(3, intro.helpPager.getCurrentItem());
        intro.txtOK.performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("IS_FROM_SETTING", true));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipTakesAReturningUserHomeWithTheSharedLink() {
        IntroActivity intro = start(false);
        intro.tvSkip.performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivityVideos.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/v.mp4", next.getStringExtra("received_url"));
    }

    @Test
    public void theInterstitialWaitLoopEndsWithTheScreen() {
        // Storing an id under id_ad_uintro_i and passing isFeatureStatus sets up the path where
        // leaving the intro waits on an interstitial. The activity is then destroyed before that
        // wait can finish.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("id_ad_uintro_i", "intro-unit").apply();
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, new Intent().putExtra("isFeatureStatus", true)).setup();
        IntroActivity intro = controller.get();
        for (int i = 0; i < 4; i++) intro.txtOK.performClick();
        controller.pause().stop().destroy();
        // Ten seconds of clock time would let any leftover wait loop run on; no started activity
        // afterwards means it stopped with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
