/*
 * Shows saved status items as a list of thumbnails, each with delete and share buttons, and hands
 * every tap to one OnItemClickListener. Glide loads each thumbnail from either the DocumentFile
 * URI or the File, chosen per item by isStatusDocument. The context is captured when a row view is
 * created and reused by later binds.
 */
package com.valdara.dailyexercise.whatstool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;

import java.util.List;

public class SavedFilesAdapter extends RecyclerView.Adapter<StatusViewHolder>  {

    public final List<ModelStatus> modelStatuses;
    public Context context;
    public OnItemClickListener mListener;

    public SavedFilesAdapter(List<ModelStatus> statusList, OnItemClickListener mListener) {
        this.modelStatuses = statusList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Kept for onBindViewHolder, which needs it for the delete icon and for Glide.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.wa_saved_files, viewGroup, false);
        return new StatusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return modelStatuses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int pos) {
        // The save button serves as the delete button by swapping its icon, and both buttons are
        // set visible on every bind so a recycled row never keeps a hidden state.
        holder.saveImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_opt_delete));
        holder.shareImg.setVisibility(View.VISIBLE);
        holder.saveImg.setVisibility(View.VISIBLE);

        ModelStatus status = modelStatuses.get(pos);
        if (status.isStatusDocument()) {
            Glide.with(context).load(status.getDocumentDataFile().getUri()).into(holder.imageViewMain);
        } else {
            Glide.with(context).load(status.getFileStatus()).into(holder.imageViewMain);
        }

        // Each click looks the item up again at the bound position and does nothing when no
        // listener is set.
        holder.saveImg.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onDeleteClick(modelStatuses.get(pos));
            }
        });

        holder.shareImg.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onShareClick(modelStatuses.get(pos));
            }
        });

        holder.imageViewMain.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onImageClick(modelStatuses.get(pos));
            }
        });
    }
    public interface OnItemClickListener {
        void onShareClick(ModelStatus modelStatus);

        void onDeleteClick(ModelStatus modelStatus);

        void onImageClick(ModelStatus modelStatus);
    }
}
