/*
 * Walks the PIN lock through three cases: first-time setup, opening with a stored PIN, and
 * changing the PIN, along with email recovery. Digits are entered by clicking keypad buttons, and
 * started screens are read from Robolectric's activity queue. The stored PIN and email are checked
 * in the default shared preferences under private_lock_key and private_lock_email. A new PIN is
 * stored only after ResetPinActivity, which receives the PIN in its PASSWORD extra, has verified
 * the recovery email.
 */
package com.valdara.dailyexercise.downloader.ui.HideFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.LocalHttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    /**
     * Each Robolectric test starts with empty preferences; the first test relies on this when it
     * expects no stored key.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        LocalHttpServer.resetSingletons();
    }

    /**
     * actType selects the mode: open_it unlocks and change_it replaces the PIN.
     */
    private static LockScreenActivity lock(String actType) {
        return Robolectric.buildActivity(LockScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LockScreenActivity.class).putExtra("actType", actType)).setup().get();
    }

    /**
     * Each character becomes a keypad index by subtracting '0', so '3' clicks digipad3; a
     * non-digit character would index outside the array.
     */
    private static void type(LockScreenActivity a, String pin) {
        int[] keys = {R.id.digipad0, R.id.digipad1, R.id.digipad2, R.id.digipad3, R.id.digipad4,
                R.id.digipad5, R.id.digipad6, R.id.digipad7, R.id.digipad8, R.id.digipad9};
        for (char c : pin.toCharArray())
            a.findViewById(keys[c - '0']).performClick();
    }

    /**
     * Consumes the next started activity and returns null when the screen started none.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Each call builds a new ResetPinActivity from the same intent, types the email and presses
     * verify.
     */
    private static ResetPinActivity verify(Intent intent, String email) {
        ResetPinActivity r = Robolectric.buildActivity(ResetPinActivity.class, intent).setup().get();
        r.edtTitle.setText(email);
        r.btnVerify.performClick();
        return r;
    }

    @Test
    public void firstTimeSetsPinThenRecoveryEmail() {
        LockScreenActivity a = lock("open_it");
        assertEquals(a.getString(R.string.set_PIN), a.txtHeader.getText().toString());
        // Typing 12, then the right key, then 234 yields 1234, so the right key removes the last
        // digit: 12 becomes 1 before 234 is added.
        type(a, "12");
        a.findViewById(R.id.digipadRight).performClick();
        type(a, "234");
        Intent reset = shadowOf(a).getNextStartedActivity();
        assertEquals(ResetPinActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("1234", reset.getStringExtra("PASSWORD"));
        // The PIN is handed on but not stored yet.
        assertEquals("", prefs.getString("private_lock_key", ""));

        // An empty email and one without a valid form each show a toast and start nothing; a valid
        // email stores both values and opens the private folder.
        assertEquals(null, next(verify(reset, "")));
        assertEquals("Please enter email", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(verify(reset, "nobody")));
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        assertEquals(HiddenVideoActivity.class.getName(), next(verify(reset, "me@example.com")));
        assertEquals("1234", prefs.getString("private_lock_key", ""));
        assertEquals("me@example.com", prefs.getString("private_lock_email", ""));
    }

    @Test
    public void laterPinMatchMissChangeAndRecovery() {
        prefs.edit().putString("private_lock_key", "1234").putString("private_lock_email", "me@example.com").commit();
        LockScreenActivity a = lock("open_it");
        // A wrong PIN clears the entry field; the forgot link stays hidden after the first miss
        // and appears after the second.
        type(a, "1111");
        assertEquals("", a.circleField.getText().toString());
        assertEquals(View.GONE, a.txtForgetPin.getVisibility());
        type(a, "2222");
        assertEquals(View.VISIBLE, a.txtForgetPin.getVisibility());
        type(a, "1234");
        assertEquals(HiddenVideoActivity.class.getName(), next(a));

        a.txtForgetPin.performClick();
        Intent recovery = shadowOf(a).getNextStartedActivity();
        verify(recovery, "other@example.com");
        assertEquals("Email Does Not Match", ShadowToast.getTextOfLatestToast());
        verify(recovery, "ME@example.com");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("1234"));

        // A wrong current PIN leaves the guide unchanged; the right one switches it to the new-PIN
        // prompt, and the next four digits are stored at once.
        LockScreenActivity change = lock("change_it");
        assertEquals(change.getString(R.string.enter_current_PIN), change.txtPinGuide.getText().toString());
        type(change, "9999");
        assertEquals(change.getString(R.string.enter_current_PIN), change.txtPinGuide.getText().toString());
        type(change, "1234");
        assertEquals(change.getString(R.string.enter_new_PIN), change.txtPinGuide.getText().toString());
        type(change, "5678");
        assertEquals("5678", prefs.getString("private_lock_key", ""));
        assertEquals(HiddenVideoActivity.class.getName(), next(change));
    }
}
