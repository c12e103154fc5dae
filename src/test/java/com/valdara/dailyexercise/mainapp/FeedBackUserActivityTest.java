/*
 * Tests the feedback form: a description field, a radio group of reasons, and Submit, Clear and
 * Back buttons. Submit checks the description first, then the reason, and reports each failure as
 * a toast whose text is held in DESCRIBE or SELECT. A valid submit shows a ProgressDialog. After
 * the clock moves 2.5 seconds the dialog is gone, a thanks toast has appeared and the activity is
 * finishing.
 */
package com.valdara.dailyexercise.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedBackUserActivityTest {

    /**
     * Toast text for a description that is empty or only spaces.
     */
    private static final String DESCRIBE = "Describe your issue (at least 1 character)";
    /**
     * Toast text when no reason is checked.
     */
    private static final String SELECT = "Please select an option";

    private FeedBackUserActivity open() {
        return Robolectric.buildActivity(FeedBackUserActivity.class).setup().get();
    }

    /**
     * Setting the text and clicking both run synchronously, so the resulting toast can be read
     * straight after.
     */
    private static void submit(FeedBackUserActivity a, String description) {
        ((EditText) a.findViewById(R.id.etDisctiption)).setText(description);
        a.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void submitShowsProgressThenThanksAndCloses() {
        FeedBackUserActivity a = open();
        a.findViewById(R.id.rbThree).performClick();
        submit(a, "The video stops at half");

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        assertFalse(a.isFinishing());

        // The close-down runs after a delay; advancing the looper clock by 2500 ms lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(progress.isShowing());
        assertEquals("Your feedback is submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void submitNeedsADescriptionAndACheckedReason() {
        FeedBackUserActivity a = open();
        // Whitespace-only text counts as empty, and the description check runs first, so this
        // yields DESCRIBE even though no reason is checked.
        submit(a, "   ");
        assertEquals(DESCRIBE, ShadowToast.getTextOfLatestToast());
        submit(a, "Too slow");
        assertEquals(SELECT, ShadowToast.getTextOfLatestToast());

        // Even with a reason checked, a one-space description is refused, and no dialog has been
        // shown during any of these attempts.
        a.findViewById(R.id.rbEight).performClick();
        submit(a, " ");
        assertEquals(DESCRIBE, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    @Test
    public void clearEmptiesTheFormAndBackCloses() {
        FeedBackUserActivity a = open();
        a.findViewById(R.id.rbTwo).performClick();
        ((EditText) a.findViewById(R.id.etDisctiption)).setText("Slow downloads");

        // Clear empties the text and unchecks the group, so getCheckedRadioButtonId returns -1 and
        // a later submit with text fails on the reason.
        a.findViewById(R.id.tvClear).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.etDisctiption)).getText().toString());
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.rbGroup)).getCheckedRadioButtonId());
        submit(a, "Still slow");
        assertEquals(SELECT, ShadowToast.getTextOfLatestToast());

        // Back finishes the activity directly, with no confirmation step.
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }
}
