/*
 * Checks the static background player. Moving next and previous through a three-song list wraps at
 * both ends, and a file that cannot be loaded leaves no player behind. Playback runs on
 * Robolectric's media player shadow, which must know each path before the player can load it.
 */
package com.valdara.dailyexercise.downloader.ui.main.BackClass;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackRunnerTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Registers each path with the media player shadow, with a duration of 10000 ms and no
     * preparation delay, so the player can load it.
     */
    public static List<MediaFile> songs(String... names) {
        List<MediaFile> list = new ArrayList<>();
        for (String n : names) {
            String path = "/music/" + n + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
            list.add(new MediaFile(n, n, n + ".mp3", "4", "10000", path, "1"));
        }
        return list;
    }

    /**
     * BackRunner keeps its player and position in static fields, so the player is stopped after
     * each test.
     */
    @After
    public void tearDown() {
        BackRunner.stopMedia();
    }

    @Test
    public void nextAndPreviousWrapAroundBothEnds() {
        List<MediaFile> list = songs("a", "b", "c");
        // Starting at the last index, 2, next wraps to 0, and previous from 0 wraps back to 2.
        BackRunner.playMusic(ctx, list, 2);
        BackRunner.next(ctx);
        assertEquals(0, BackRunner.position);
        assertEquals(DataSource.toDataSource("/music/a.mp3"), shadowOf(BackRunner.mediaPlayer).getDataSource());
        assertTrue(BackRunner.mediaPlayer.isPlaying());
        BackRunner.previous(ctx);
        assertEquals(2, BackRunner.position);
        assertEquals(DataSource.toDataSource("/music/c.mp3"), shadowOf(BackRunner.mediaPlayer).getDataSource());
        BackRunner.previous(ctx);
        assertEquals(1, BackRunner.position);
        assertTrue(BackRunner.isPlaying);
    }

    @Test
    public void unplayableFileLeavesThePlayerStopped() {
        List<MediaFile> bad = new ArrayList<>();
        // The shadow throws this IOException when the path is set as a data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/broken.mp3"), new java.io.IOException("bad"));
        bad.add(new MediaFile("1", "x", "broken.mp3", "4", "1", "/music/broken.mp3", "1"));
        BackRunner.playMusic(ctx, bad, 0);
        assertNull(BackRunner.mediaPlayer);
        assertTrue(BackRunner.isStopped);
        assertFalse(BackRunner.isPlaying);
    }
}
