/*
 * Drives MediaAct, which lists music or video from a test MediaStore provider, chosen by the media
 * extra. Audio plays through the static BackRunner state. Songs are registered in both the store
 * and ShadowMediaPlayer, so playback has a known 10-second length. tick advances the clock with
 * frames paused, and next skips permission intents to reach the launch or chooser the code
 * started. BackRunner outlives each activity, so tearDown stops it after every test to keep
 * playback state from leaking into the next.
 */
package com.valdara.dailyexercise.mainapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdara.dailyexercise.MediaStoreTestProvider;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.BackClass.BackRunner;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static com.valdara.dailyexercise.MediaStoreTestProvider.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaActTest {

    /**
     * Grants to the whole application, so the grant must come before open for the activity to see
     * it at startup.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Builds and starts MediaAct with the given media value, "music" or "video" in these tests.
     */
    static MediaAct open(String media) {
        return Robolectric.buildActivity(MediaAct.class, new Intent().putExtra("media", media)).setup().get();
    }

    /**
     * Adds a 10000 ms audio/mpeg file under Music in the store. It also gives ShadowMediaPlayer
     * matching media info, 10000 ms long with no preparation delay, so prepare, seek and
     * completion work on that path.
     */
    static File song(MediaStoreTestProvider store, String name) throws Exception {
        File f = store.add("Music", name, 2, "audio/mpeg", 10000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return f;
    }

    /** Advances the clock; frames are held so the disc's endless rotation cannot run the clock on. */
    static void tick(long ms) {
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next started intent, skipping the permission dialogs. */
    static Intent next(Activity activity) {
        Intent intent;
        // Stops at the first intent that names a component or is a chooser, or at null once the
        // queue is empty; component-less, non-chooser intents are thrown away.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && !Intent.ACTION_CHOOSER.equals(intent.getAction()));
        return intent;
    }

    @After
    public void tearDown() {
        BackRunner.stopMedia();
    }

    @Test
    public void musicListMiniPlayerAndSheet() throws Exception {
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        // Row 0 holds two.mp3 even though it was added second, which is why clicking it plays that
        // file.
        song(store, "one.mp3");
        File two = song(store, "two.mp3");
        MediaAct act = open("music");
        assertEquals(act.getString(R.string.music), act.headingTitle.getText().toString());
        assertEquals(2, act.adapter.getItemCount());

        row(act.folders_rv, 0).performClick();
        assertTrue(BackRunner.isPlaying);
        assertEquals(DataSource.toDataSource(two.getPath()), shadowOf(BackRunner.mediaPlayer).getDataSource());
        // The mini player shows up after a short delay; after 600 ms it is visible, with the song
        // title shown without its extension.
        tick(600);
        assertEquals(View.VISIBLE, act.musicBar.getVisibility());
        assertEquals("two", act.songTitleTextView.getText().toString());

        // Each press toggles between paused and playing, checked on both the BackRunner flags and
        // the MediaPlayer itself.
        act.playPauseBtn.performClick();
        assertTrue(BackRunner.isPaused && !BackRunner.mediaPlayer.isPlaying());
        act.playPauseBtn.performClick();
        assertTrue(BackRunner.isPlaying && BackRunner.mediaPlayer.isPlaying());
        // position indexes the song list: next moves it from 0 to 1 and previous back to 0.
        act.nextBtn.performClick();
        assertEquals(1, BackRunner.position);
        act.prevBtn.performClick();
        assertEquals(0, BackRunner.position);
        // Setting progress only moves the bar; calling onStopTrackingTouch delivers the seek, so
        // the player reaches 4000 ms after a one-millisecond tick.
        act.seekBar.setProgress(4000);
        shadowOf(act.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(act.seekBar);
        tick(1);
        assertTrue(BackRunner.mediaPlayer.getCurrentPosition() >= 4000);
        // near the end of a song a tick moves on to the next one
        act.seekBar.setProgress(9900);
        // 9900 of the 10000 ms track leaves 100 ms, so a 200 ms tick finishes it and BackRunner
        // moves from position 0 to 1.
        shadowOf(act.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(act.seekBar);
        tick(200);
        assertEquals(1, BackRunner.position);
        // Close stops playback and hides the mini player bar.
        act.close.performClick();
        assertTrue(BackRunner.isStopped);
        assertEquals(View.GONE, act.musicBar.getVisibility());

        // The row's more button opens a bottom sheet; playing from it plays that row's song,
        // position 1.
        row(act.folders_rv, 1).findViewById(R.id.video_menu_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bs_play).performClick();
        assertEquals(1, BackRunner.position);
        assertTrue(BackRunner.isPlaying);
        row(act.folders_rv, 1).findViewById(R.id.video_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_share).performClick();
        Intent share = next(act).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        row(act.folders_rv, 1).findViewById(R.id.video_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_properties).performClick();
        // Properties opens an alert whose message starts with the file name, and row 1 is one.mp3.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("File: one.mp3"));
    }

    @Test
    public void musicPullToRefreshAndEmptyList() throws Exception {
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        MediaAct act = open("music");
        // With an empty store the error view is shown.
        assertEquals(View.VISIBLE, act.relativeError.getVisibility());
        song(store, "new.mp3");
        // SwipeRefreshLayout gives no public getter for its listener, so the private mListener
        // field is read by reflection and its onRefresh called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(act.swipeRefreshLayout)).onRefresh();
        assertEquals(1, act.adapter.getItemCount());
        assertEquals(View.GONE, act.relativeError.getVisibility());
    }

    @Test
    public void videoListOpensPlayerSharesAndShowsProperties() throws Exception {
        MediaStoreTestProvider store = MediaStoreTestProvider.install();
        // Video needs READ_MEDIA_VIDEO granted before opening; with it the list loads and the
        // add-videos prompt stays hidden.
        File clip = store.add("Movies", "clip.mp4", 3, "video/mp4", 5000L);
        grant(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        MediaAct act = open("video");
        assertEquals(1, act.videoAdapter.getItemCount());
        assertEquals(View.GONE, act.tvAddVideo.getVisibility());

        row(act.folders_rv, 0).performClick();
        // A row tap starts SmoothPlayerActivity with the file path and name as extras.
        Intent player = next(act);
        assertEquals(SmoothPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(clip.getPath(), player.getStringExtra("filePath"));
        assertEquals("clip.mp4", player.getStringExtra("fileName"));
        row(act.folders_rv, 0).findViewById(R.id.video_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_play).performClick();
        assertEquals(clip.getPath(), next(act).getStringExtra("filePath"));
        row(act.folders_rv, 0).findViewById(R.id.video_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_share).performClick();
        Intent share = next(act).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        row(act.folders_rv, 0).findViewById(R.id.video_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_properties).performClick();
        // The 5000 ms length appears as 00:05 in the properties message.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Length : 00:05"));
    }

    @Test
    public void videoAccessRefusedPartialAndEmpty() throws Exception {
        MediaStoreTestProvider.install();
        // Without any video permission the adapter is never created.
        MediaAct refused = open("video");
        assertNull(refused.videoAdapter);

        // With only user-selected access, the list is hidden and the error view and add-videos
        // prompt are shown.
        grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        MediaAct act = open("video");
        assertEquals(View.VISIBLE, act.tvAddVideo.getVisibility());
        assertEquals(View.VISIBLE, act.relativeError.getVisibility());
        assertEquals(View.GONE, act.folders_rv.getVisibility());
        // The prompt requests both permissions with code 999. After READ_MEDIA_VIDEO is granted,
        // the callback gets two zeros (PERMISSION_GRANTED is 0) and the prompt hides.
        act.tvAddVideo.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(999, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, request.requestedPermissions);
        grant(Manifest.permission.READ_MEDIA_VIDEO);
        act.onRequestPermissionsResult(999, request.requestedPermissions, new int[]{0, 0});
        assertEquals(View.GONE, act.tvAddVideo.getVisibility());
        // Back finishes the activity with RESULT_OK.
        act.imgBack.performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void playAudioFileAtPositionSharesTheFileThroughTheProvider() throws Exception {
        song(MediaStoreTestProvider.install(), "one.mp3");
        MediaAct act = open("music");
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(player, filter);
        while (shadowOf(act).getNextStartedActivity() != null) ;

        act.playAudioFileAtPosition(act, 0);
        Intent view = shadowOf(act).getNextStartedActivity();
        // The file is handed over as a content URI under the app's provider authority, with read
        // permission granted, not as a file path.
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.valdara.dailyexercise.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
