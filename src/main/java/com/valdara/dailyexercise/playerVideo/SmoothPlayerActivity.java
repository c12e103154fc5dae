/*
 * Full-screen video player. onCreate sets the toolbar title and back arrow, attaches a
 * MediaController to the VideoView, and loads the uri that toUri builds from the filePath extra.
 * Playback starts once the video is prepared, and onPause pauses it.
 */
package com.valdara.dailyexercise.playerVideo;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valdara.dailyexercise.R;

/**
 * Plays a video with the standard controls. Extras: "filePath" (a plain path, a "file://" string
 * or a content uri string), "fileName" (the title), "type_", "from_notif".
 */
public class SmoothPlayerActivity extends AppCompatActivity {
    public VideoView videoView;

    public static Uri toUri(String path) {
        return path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smooth_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran just before it.
        getSupportActionBar().setTitle(getIntent().getStringExtra("fileName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow only finishes this activity, which returns to whichever screen started
        // it.
        toolbar.setNavigationOnClickListener(v -> finish());
        videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(toUri(getIntent().getStringExtra("filePath")));
        videoView.setOnPreparedListener(mp -> videoView.start());
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
