package com.valdara.dailyexercise.playerVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmoothPlayerActivityTest {
    private static String played(String filePath) {
        // Builds the activity with the extras the app sends, type_ "download" and from_notif 0,
        // and returns the URI the shadow video view recorded.
        SmoothPlayerActivity a = Robolectric.buildActivity(SmoothPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmoothPlayerActivity.class)
                        .putExtra("filePath", filePath).putExtra("fileName", "clip.mp4")
                        .putExtra("type_", "download").putExtra("from_notif", 0)).setup().get();
        assertEquals("clip.mp4", a.getSupportActionBar().getTitle());
        return shadowOf(a.videoView).getVideoURIString();
    }

    @Test
    public void playsPlainPathFileAndContentUris() {
        assertEquals("file:///sdcard/Download/clip.mp4", played("/sdcard/Download/clip.mp4"));
        assertEquals("file:///sdcard/Download/clip.mp4", played("file:///sdcard/Download/clip.mp4"));
        assertEquals("content://media/external/video/media/7", played("content://media/external/video/media/7"));
    }
}
