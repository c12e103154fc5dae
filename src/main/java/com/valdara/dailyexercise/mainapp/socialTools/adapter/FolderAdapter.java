/*
 * Lists media folders, one row per FolderWithFiles, showing the folder name, a count of its files
 * and a thumbnail from its first file. onCreateViewHolder always builds a VideoVHolder0 from
 * raw_select_folder_item. onBindViewHolder fills it and wires a tap that goes to the listener set
 * with setOnItemClickListener. The list given to the constructor is kept as is and drives both the
 * count and binding.
 */
package com.valdara.dailyexercise.mainapp.socialTools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.socialTools.Model.FolderWithFiles;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<FolderWithFiles> folderFileList;
    public Context ctx;

    public FolderAdapter(List<FolderWithFiles> videoList, Context context) {
        folderFileList = videoList;
        ctx = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoVHolder0) {

            VideoVHolder0 inf = (VideoVHolder0) holder;

            inf.tvFName.setText(folderFileList.get(position).getFolderName());
            // The label counts every media file in the folder; a folder with 3 files shows "3
            // Images".
            String countText = String.valueOf(folderFileList.get(position).getMediaFiles().size());

            inf.tvCountData.setText(countText + " Images");

            // Each folder must hold at least one file, since the first file's path is the
            // thumbnail. A null path cancels any earlier load and shows the placeholder.
            if (folderFileList.get(position).getMediaFiles().get(0).getPath() != null) {
                // Glide decodes at 200 by 200 without animation and falls back to the placeholder
                // if loading fails.
                Glide.with(ctx).load(folderFileList.get(position).getMediaFiles().get(0).getPath()).
                        error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).apply(new RequestOptions().dontAnimate().override(200, 200)).
                        into(inf.video_menu_more);
            } else {
                // Holders are recycled, so without this clear a load started for an earlier folder
                // could still land in this view.
                Glide.with(ctx).clear(inf.video_menu_more);
                inf.video_menu_more.setImageResource(R.drawable.image_placeholder);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnVidItemClickListener != null) {
                        // This adapter always sends 1 as the second argument, and the position is
                        // read when the tap happens.
                        mOnVidItemClickListener.onItemClick(holder.getAdapterPosition(), 1);
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_select_folder_item, viewGroup, false);
        return new VideoVHolder0(view);
    }

    @Override
    public int getItemCount() {
        return folderFileList.size();
    }

    public class VideoVHolder0 extends RecyclerView.ViewHolder {
        public TextView tvFName, tvCountData;
        public ImageView video_menu_more;

        public VideoVHolder0(View v) {
            super(v);
            tvFName = v.findViewById(R.id.tvFolderName);
            tvCountData = v.findViewById(R.id.tvCount);

            video_menu_more = v.findViewById(R.id.video_menu_more);
        }
    }


    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    public OnItemClickListener mOnVidItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int isFolderOrFile);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnVidItemClickListener = mItemClickListener;
    }
}
