/*
 * Shows media thumbnails, one row per MediaFile, loading each file's path through Glide. The
 * constructor stores the list, a visibility code, a folder type and a video flag; addList swaps in
 * a new list and folder type and redraws everything. Every holder is a VidVHolder0, and a tap
 * hands the position and the whole current list to the listener set with setOnItemClickListener.
 */
package com.valdara.dailyexercise.mainapp.socialTools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Model.MediaFile;

import java.util.ArrayList;

public class AllVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MediaFile> videoMediaList;
    public Context ctx;
    /**
     * Visibility code that getItemViewType maps to a view type; values outside 0 to 3 fall back to
     * 0.
     */
    public int visibInt = 0;
    public int folderType;
    public boolean isVideo = false;

    public AllVideosAdapter(ArrayList<MediaFile> videoList, Context context, int visib, int foldertype, boolean isVideoBool) {
        videoMediaList = videoList;
        ctx = context;
        visibInt = visib;
        folderType = foldertype;
        isVideo = isVideoBool;
    }

    /**
     * Replaces the list reference rather than copying items, then notifyDataSetChanged rebinds
     * every visible row.
     */
    public void addList(ArrayList<MediaFile> videoList, int foldertype) {
        videoMediaList = videoList;
        folderType = foldertype;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VidVHolder0) {

            VidVHolder0 inf = (VidVHolder0) holder;

            // Decodes at 200 by 200 without a fade, and shows the placeholder both while loading
            // and when the path cannot be loaded.
            Glide.with(ctx).load(videoMediaList.get(position).getPath()).
                    error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).apply(new RequestOptions().dontAnimate().override(200, 200)).
                    into(inf.thumbnailIV);
            holder.itemView.setOnClickListener(view -> {
                if (mOnVidItemClickListener != null) {
                    // Passes the list held at tap time, which is the newer one if addList ran
                    // after this row was bound.
                    mOnVidItemClickListener.onItemClick(holder.getAdapterPosition(), videoMediaList);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media_file, viewGroup, false);
        return new VidVHolder0(view);
    }

    @Override
    public int getItemCount() {
        return videoMediaList.size();
    }

    @Override
    public int getItemViewType(int position) {

        int viewType = 0;

        if (visibInt == 0) {
            viewType = 0;
        } else if (visibInt == 1) {
            viewType = 1;
        } else if (visibInt == 2) {
            viewType = 2;
        } else if (visibInt == 3) {
            viewType = 3;
        } else {
            viewType = 0;
        }

        return viewType;
    }


    public class VidVHolder0 extends RecyclerView.ViewHolder {
        public ImageView thumbnailIV;

        public VidVHolder0(View v) {
            super(v);
            thumbnailIV = v.findViewById(R.id.imageView);
        }
    }

    public int getType() {
        return folderType;
    }

    public OnItemClickListener mOnVidItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<MediaFile> mediaFilesMain);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnVidItemClickListener = mItemClickListener;
    }
}
