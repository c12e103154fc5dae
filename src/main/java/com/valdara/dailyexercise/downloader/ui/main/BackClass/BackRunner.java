/*
 * Keeps one MediaPlayer and the current playlist in static fields shared across the app. playMusic
 * releases any old player before starting a new one at the given index, and next and previous step
 * through the saved list by calling playMusic. pausePlay toggles the running player, and stopMedia
 * releases it and resets the flags.
 */
package com.valdara.dailyexercise.downloader.ui.main.BackClass;

import android.content.Context;
import android.media.MediaPlayer;

import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.util.List;

/**
 * The one app-wide music player: a MediaPlayer over a list of songs, with the state the screens
 * poll. next and previous wrap around the ends of the list.
 */
public class BackRunner {
    public static MediaPlayer mediaPlayer;
    public static List<MediaFile> list;
    public static int position;
    /**
     * Only isStopped starts true; isPlaying and isPaused start false.
     */
    public static boolean isPlaying, isPaused, isStopped = true;

    public static void playMusic(Context context, List<MediaFile> songs, int pos) {
        stopMedia();
        // list and position are saved before the attempt, so after a failure next and previous
        // still move on from the failed index.
        list = songs;
        position = pos;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(songs.get(pos).getPath());
            // prepare blocks the calling thread until the file is ready. A bad index, a bad path
            // or an unreadable file lands in the catch and leaves everything stopped.
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            isStopped = false;
        } catch (Exception e) {
            e.printStackTrace();
            stopMedia();
        }
    }

    public static void next(Context context) {
        if (list != null && !list.isEmpty()) {
            // With 3 songs, position 2 wraps to (2 + 1) % 3 = 0.
            playMusic(context, list, (position + 1) % list.size());
        }
    }

    public static void previous(Context context) {
        if (list != null && !list.isEmpty()) {
            // With 3 songs, position 0 wraps to (0 - 1 + 3) % 3 = 2; adding the size keeps the
            // remainder from going negative.
            playMusic(context, list, (position - 1 + list.size()) % list.size());
        }
    }

    public static void pausePlay() {
        // Nothing to toggle before the first playMusic or after stopMedia.
        if (mediaPlayer == null) {
            return;
        }
        if (isPlaying) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        isPlaying = !isPlaying;
        isPaused = !isPlaying;
    }

    public static void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        isPaused = false;
        isStopped = true;
    }
}
