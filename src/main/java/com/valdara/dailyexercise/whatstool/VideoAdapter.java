/*
 * Lists status videos as thumbnails and shows a save button only when no copy with the same file
 * name exists in the save folder for the running Android version. Taps go to one
 * OnItemClickListener with an action code, so a single callback serves both thumbnail and save
 * taps. The context captured in onCreateViewHolder is used for Glide, the file-name lookup and the
 * finishing check.
 */
package com.valdara.dailyexercise.whatstool;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;

import java.io.File;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<StatusViewHolder> {

    /**
     * Passed to the listener as the view for save taps, in place of the tapped button.
     */
    public final RelativeLayout containerLay;
    public final List<ModelStatus> videoModelList;
    public Context context;
    public OnItemClickListener listener;


    public VideoAdapter(List<ModelStatus> modelList, RelativeLayout statusContainer, OnItemClickListener listener) {
        this.videoModelList = modelList;
        this.containerLay = statusContainer;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.wa_image_view, parent, false);
        return new StatusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final StatusViewHolder holder, int i) {
        final ModelStatus status = videoModelList.get(i);
        String nameFile;
        if (status.isStatusDocument()) {
            Glide.with(context).load(status.getDocumentDataFile().getUri()).into(holder.imageViewMain);
            // DocumentFile items take their name from StatusSaver.getFileName on the item's URI,
            // while File items use the file's own name.
            nameFile = StatusSaver.getFileName(context, status.getDocumentDataFile().getUri());
        } else {
            Glide.with(context).load(status.getFileStatus()).into(holder.imageViewMain);
            nameFile = status.getFileStatus().getName();
        }
        File file;
        // This must mirror where copyStatusFile writes: DCIM/AutoStatus on Q and later,
        // APP_DIR before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "AutoStatus/" + nameFile);
        } else {
            file = new File(StatusSaver.APP_DIR + "/" + nameFile);
        }
        // Example: for a.mp4 on Q and later, a regular file at DCIM/AutoStatus/a.mp4 hides the
        // save button; a missing file or a directory of that name leaves it visible.
        if (file.exists() && file.isFile()) {
            holder.saveImg.setVisibility(View.GONE);
        } else {
            holder.saveImg.setVisibility(View.VISIBLE);
        }
        holder.imageViewMain.setOnClickListener(v -> {
            // The context must be an AppCompatActivity here; the tap is dropped while that
            // activity is finishing.
            if (!((AppCompatActivity) context).isFinishing()) {
                // The int is an action code: 0 means thumbnail tap, 1 means save.
                listener.onItemClick(status, 0, v);
            }
        });
        // Save taps are checked neither against a finishing activity nor a null listener, so
        // listener must be set.
        holder.saveImg.setOnClickListener(v -> listener.onItemClick(status, 1, containerLay));
    }

    @Override
    public int getItemCount() {
        return videoModelList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ModelStatus statusModel, int action, View view);
    }

}
