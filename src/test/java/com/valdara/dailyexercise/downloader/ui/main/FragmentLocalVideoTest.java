/*
 * Checks the local video list against a test media store. Once READ_MEDIA_VIDEO is granted a video
 * row is listed, sharing from its menu uses the video MIME wildcard, and the properties dialog of
 * a video with no duration still shows a length. Both tests host the fragment in a plain
 * AppCompatActivity and open the row's bottom sheet through its more button.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.valdara.dailyexercise.MediaStoreTestProvider;
import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.valdara.dailyexercise.MediaStoreTestProvider.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentLocalVideoTest {

    @Test
    public void listsVideosAndSharesAsVideo() throws Exception {
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        store.add("Movies", "clip.mp4", 3, "video/mp4", 5000L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentLocalVideo fragment = new FragmentLocalVideo();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(1, fragment.adapter.getItemCount());

        row(fragment.folders_rv, 0).findViewById(R.id.video_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_share).performClick();
        // The started activity is a chooser; the share intent is its EXTRA_INTENT.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
    }

    @Test
    public void propertiesOfVideoWithoutDurationShowZeroLength() throws Exception {
        // A null duration here must not stop the row from being listed or its properties from
        // opening.
        MediaStoreTestProvider.install().add("Movies", "clip.mp4", 3, "video/mp4", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentLocalVideo fragment = new FragmentLocalVideo();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        row(fragment.folders_rv, 0).findViewById(R.id.video_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_properties).performClick();
        // The missing duration is shown as a zero length, 00:00.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Length : 00:00"));
    }
}
