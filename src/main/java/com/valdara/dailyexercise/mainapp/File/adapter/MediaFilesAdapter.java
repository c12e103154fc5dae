/*
 * Feeds a RecyclerView with thumbnails of media files. Each row is inflated from a layout, and its
 * image is loaded by Glide from the file's path, with a placeholder shown while loading and on
 * error. Taps are passed to an optional listener along with the whole list. The adapter keeps a
 * reference to the list; setMediaFilesList replaces it and redraws every row.
 */
package com.valdara.dailyexercise.mainapp.File.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.io.File;
import java.util.ArrayList;

public class MediaFilesAdapter extends RecyclerView.Adapter<MediaFilesAdapter.MediaFileViewHolder> {
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    public OnItemClickListener mOnVidItemClickListener;
    public Context context;
    public ArrayList<MediaFile> mediaFilesList;

    public MediaFilesAdapter(Context context, ArrayList<MediaFile> mediaFilesList) {
        this.context = context;
        this.mediaFilesList = mediaFilesList;
    }

    /**
     * Replaces the backing list and refreshes all rows at once. getItemCount reads this list, so
     * it must not be null.
     */
    public void setMediaFilesList(ArrayList<MediaFile> mediaFilesList) {
        this.mediaFilesList = mediaFilesList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaFilesAdapter.MediaFileViewHolder holder, int position) {
        MediaFile mediaFile = mediaFilesList.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // DiskCacheStrategy.ALL caches both the source image and the resized result, so rows
        // scrolled back into view can reuse the decoded thumbnail.
        Glide.with(context).load(new File(mediaFile.getPath())).apply(options).into(holder.imageView);

        holder.itemView.setOnClickListener(v -> {
            if (mOnVidItemClickListener != null) {
                // The position is read when the tap happens, not when the row is bound, so it
                // stays correct after items shift. The listener receives the full list to look up
                // the item itself.
                mOnVidItemClickListener.onItemClick(holder.getAdapterPosition(), mediaFilesList);
            }
        });
    }

    @androidx.annotation.NonNull
    @Override
    public MediaFilesAdapter.MediaFileViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_media_file, parent, false);
        return new MediaFileViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mediaFilesList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnVidItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<MediaFile> vidList);
    }

    public static class MediaFileViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView displayNameTextView;
        public TextView dateAddedTextView;
        public TextView durationTextView;
        public TextView sizeTextView;
        public TextView titleTextView;

        /**
         * Only imageView is looked up here; the TextView fields stay null.
         */
        public MediaFileViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
