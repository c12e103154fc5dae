/*
 * Checks that the local music list needs the audio read permission, lists only usable audio and
 * shares items as audio. The test media store holds two audio rows, one of them without a
 * duration, and one video row, so only song.mp3 should be listed. The shared file is exposed
 * through the app's provider authority.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valdara.dailyexercise.MediaStoreTestProvider;
import com.valdara.dailyexercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.valdara.dailyexercise.MediaStoreTestProvider.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentLocalMusicTest {

    @Test
    public void listsAudioWithAudioPermissionAndSharesAsAudio() throws Exception {
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        store.add("Music", "song.mp3", 2, "audio/mpeg", 5000L);
        store.add("Music", "noduration.mp3", 2, "audio/mpeg", null);
        store.add("Movies", "clip.mp4", 3, "video/mp4", 5000L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Without READ_MEDIA_AUDIO granted, the fragment never creates its adapter.
        FragmentLocalMusic refused = new FragmentLocalMusic();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, refused).commitNow();
        assertNull(refused.adapter);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        FragmentLocalMusic fragment = new FragmentLocalMusic();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The video row and the audio row with no duration are left out, which leaves one item,
        // and the error panel stays hidden.
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(View.GONE, fragment.relativeError.getVisibility());

        // The row's more button opens a bottom sheet whose share button starts a chooser wrapping
        // the share intent.
        row(fragment.folders_rv, 0).findViewById(R.id.video_menu_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bs_share).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valdara.dailyexercise.provider", uri.getAuthority());
    }
}
