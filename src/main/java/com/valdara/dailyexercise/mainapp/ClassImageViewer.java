/*
 * An activity that shows a toolbar titled with the file name and an up arrow that finishes it. It
 * then loads the file_uri extra into a full-size image view with Glide.
 */
package com.valdara.dailyexercise.mainapp;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.playerVideo.SmoothPlayerActivity;

/** Shows one image. Extras: "file_uri" (a path or uri string), "file_name", "type_". */
public class ClassImageViewer extends AppCompatActivity {
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before
        // it; a missing file_name extra gives a null title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("file_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        imageView = findViewById(R.id.imageView);
        // SmoothPlayerActivity.toUri converts the file_uri string into the source Glide loads; the
        // type_ extra is not read here.
        Glide.with(this).load(SmoothPlayerActivity.toUri(getIntent().getStringExtra("file_uri"))).into(imageView);
    }
}
