/*
 * Shows folders, each row holding its own nested list of videos. onBindViewHolder fills the folder
 * name and file count, builds a fresh VideoFilesAdapter over that folder's files, and collapses
 * the row. It also wires two paths: a tap on the row toggles the nested list, and a tap inside the
 * nested list goes to mOnVidItemClickListener with both the folder and file positions. The
 * expanded state lives only in the row's views, so it is lost whenever a row is rebound.
 */
package com.valdara.dailyexercise.downloader.ui.main.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.Model.FolderWithFiles;

import java.util.List;

/**
 * Adapter for folders. Each row shows the folder name and its file count, plus a nested vertical
 * list of its videos that can be expanded and collapsed.
 */
public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. Each folder's getMediaFiles list is handed to its child adapter as is, so
     * edits appear only after the adapter is notified.
     */
    public List<FolderWithFiles> folderFileList;
    public Context ctx;
    /**
     * Used only by getItemViewType; every row still uses the same layout.
     */
    public int visibInt;
    public String typePrivateStr;
    public BottomSheetDialog bottomDialog;

    public VideoFolderAdapter(List<FolderWithFiles> videoList, Context context, int visib,
                                String typeprivate) {
        this.folderFileList = videoList;
        this.ctx = context;
        this.visibInt = visib;
        this.typePrivateStr = typeprivate;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoVHolder0) {
            VideoVHolder0 CommonviewHolder = (VideoVHolder0) holder;

            CommonviewHolder.tvFName.setText(folderFileList.get(position).getFolderName());
            // The count is the number of files in the folder, shown as plain digits.
            String sizeStr = String.valueOf(folderFileList.get(position).getMediaFiles().size());
            CommonviewHolder.tvCountData.setText(sizeStr);

            // A new child adapter is built on every bind, with visib 0 and the type "folder", over
            // the folder's own file list.
            VideoFilesAdapter hAdap = new VideoFilesAdapter(folderFileList.get(position).getMediaFiles(), ctx, 0, "folder");
            // Setting the adapter replaces whatever child adapter a recycled row held, so one
            // folder's files never show under another.
            CommonviewHolder.recyclerVVideoItem.setAdapter(hAdap);
            // A new layout manager on every bind also starts the nested list back at its top.
            CommonviewHolder.recyclerVVideoItem.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
            hAdap.notifyDataSetChanged();
            // Every folder row starts collapsed, so a recycled row does not keep another folder's
            // expanded list and arrow.
            CommonviewHolder.recyclerVVideoItem.setVisibility(View.GONE);
            CommonviewHolder.ivOpenFolderIndicat.setRotation(0.0F);
            // Child clicks are forwarded as (folder position read at click time, file position
            // inside the folder, action code 0 or 1). The inner position shadows the bound folder
            // position.
            hAdap.setOnItemClickListener(new VideoFilesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, int s) {
                    if (mOnVidItemClickListener != null) {
                        // holder here is the folder row, so its position is the current folder
                        // index. position is the file index inside that folder.
                        mOnVidItemClickListener.onItemClick(holder.getAdapterPosition(), position, s);
                    }
                }
            });
            // Tapping the folder row expands or collapses its file list
            CommonviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded state is read from the nested list's visibility; the arrow is
                    // rotated 90 degrees when open and 0 degrees when closed.
                    if (CommonviewHolder.recyclerVVideoItem.getVisibility() == View.VISIBLE) {
                        // Hiding the nested list shrinks the row back to its header, and showing
                        // it makes the row as tall as its files need.
                        CommonviewHolder.recyclerVVideoItem.setVisibility(View.GONE);
                        CommonviewHolder.ivOpenFolderIndicat.setRotation(0.0F);
                    } else {
                        CommonviewHolder.recyclerVVideoItem.setVisibility(View.VISIBLE);
                        CommonviewHolder.ivOpenFolderIndicat.setRotation(90.0F);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row gets the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_folder_item, parent, false);
        return new VideoFolderAdapter.VideoVHolder0(view);
    }


    @Override
    public int getItemCount() {
        // folderFileList must be non-null, since its size is read here.
        return folderFileList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns visibInt for values 0 to 3 and 0 for anything else, the same for every position.
        if (visibInt == 0) {
            return 0;
        } else if (visibInt == 1) {
            return 1;
        } else if (visibInt == 2) {
            return 2;
        } else if (visibInt == 3) {
            return 3;
        }
        return 0;
    }


    public class VideoVHolder0 extends RecyclerView.ViewHolder {
        public TextView tvFName;
        public RecyclerView recyclerVVideoItem;
        public ImageView ivOpenFolderIndicat;
        public TextView tvCountData;

        public VideoVHolder0(@NonNull View itemView) {
            super(itemView);
            // Each id should exist in video_folder_item. A missing view leaves its field null, and
            // binding throws.
            recyclerVVideoItem = itemView.findViewById(R.id.rvVideoItem);
            tvFName = itemView.findViewById(R.id.tvFolderName);
            tvCountData = itemView.findViewById(R.id.tvCount);
            ivOpenFolderIndicat = itemView.findViewById(R.id.ivOpenFolerIndicator);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the folder row, position0 is the file inside that folder, and s is the
         * child's action code.
         */
        void onItemClick(int position, int position0, int s);
    }

    /**
     * This field may stay null, in which case child taps are dropped. It is read at tap time, so
     * it can be set after binding.
     */
    public OnItemClickListener mOnVidItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnVidItemClickListener = mItemClickListener;
    }
}
