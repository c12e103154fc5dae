/*
 * Reads the shared list from MediaFilesHolder once in onCreate, then pages through it with an
 * inline RecyclerView adapter that builds one full-size ImageView per page. Each page loads its
 * file's path with Glide. The start page comes from the intent, so the holder must be filled
 * before this activity starts.
 */
package com.valdara.dailyexercise.mainapp.File;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;
import com.valdara.dailyexercise.mainapp.File.Utils.MediaFilesHolder;

import java.util.ArrayList;

/**
 * Full-screen pager over MediaFilesHolder's list, opened at the "position" extra.
 */
public class ImageSlider extends AppCompatActivity {
    public ViewPager2 viewPager;
    public ArrayList<MediaFile> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        images = MediaFilesHolder.getInstance().getMediaFiles();
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // ViewPager2 requires its pages to fill the pager and throws otherwise, so both
                // dimensions are MATCH_PARENT.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // ImageView.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The cast is valid because onCreateViewHolder only ever makes an ImageView as the
                // item view; if loading fails, the placeholder drawable is shown.
                Glide.with(ImageSlider.this).load(images.get(position).getPath())
                        .error(R.drawable.image_placeholder).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        // This runs after setAdapter so the page count is known, and false jumps without
        // animation. With no extra, paging starts at 0, and ViewPager2 clamps an out-of-range
        // index to a valid page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
