/*
 * Holds the thumbnail, save and share image views of one status grid cell. They are looked up once
 * when the holder is created, so binding can reuse them without searching the view tree each time.
 */
package com.valdara.dailyexercise.whatstool;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;

/**
 * Holder shared by the status grids. A field is null if the inflated layout lacks the matching id.
 */
public class StatusViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageViewMain;
    public ImageView saveImg;
    public ImageView shareImg;

    public StatusViewHolder(@NonNull View itemView) {
        super(itemView);
        this.imageViewMain = itemView.findViewById(R.id.ivThumbnail);
        this.saveImg = itemView.findViewById(R.id.save);
        this.shareImg = itemView.findViewById(R.id.share);
    }
}
