/*
 * Lists status images as thumbnails with a save button that is hidden once a regular file of the
 * same name exists in the save folder for the running Android version. Each row resolves its name
 * from either the DocumentFile URI or the File, checks that path, then wires save and thumbnail
 * taps to OnItemClickListener callbacks. The listener can be replaced through
 * setOnItemClickListener, and both click handlers read the field at click time, so the change also
 * reaches rows already bound.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;

import java.io.File;
import java.util.List;

public class WAImageAdapter extends RecyclerView.Adapter<StatusViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show up in getItemCount and in
     * later binds.
     */
    public final List<ModelStatus> modelStatusList;
    public Context context;
    public final RelativeLayout containerStatus;
    public OnItemClickListener onItemClickListener;


    public WAImageAdapter(List<ModelStatus> statusModelList, RelativeLayout statusContainer, OnItemClickListener listener) {
        this.modelStatusList = statusModelList;
        this.containerStatus = statusContainer;
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which uses it for Glide and for StatusSaver.getFileName.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.wa_image_view, parent, false);
        return new StatusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final StatusViewHolder holder, int i) {
        final ModelStatus status = modelStatusList.get(i);
        String nameFile;
        if (status.isStatusDocument()) {
            Glide.with(context).load(status.getDocumentDataFile().getUri()).into(holder.imageViewMain);
            // For DocumentFile items the name comes from StatusSaver.getFileName on the item's
            // URI; File items use getName.
            nameFile = StatusSaver.getFileName(context, status.getDocumentDataFile().getUri());
        } else {
            Glide.with(context).load(status.getFileStatus()).into(holder.imageViewMain);
            nameFile = status.getFileStatus().getName();
        }

        File file;
        // Must match copyStatusFile's destination: DCIM/AutoStatus on Q and later, APP_DIR
        // before. The two lookups are joined with "/" directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "AutoStatus/" + nameFile);
        } else {
            file = new File(StatusSaver.APP_DIR + "/" + nameFile);
        }
        // Example: before Q, an item named b.jpg is looked up at APP_DIR/b.jpg. If that regular
        // file exists the button is hidden, otherwise it is shown, and it is set on every bind so
        // recycled rows stay correct.
        if (file.exists() && file.isFile()) {
            holder.saveImg.setVisibility(View.GONE);
        } else {
            holder.saveImg.setVisibility(View.VISIBLE);
        }
        // status is captured at bind time, so the click acts on the item this holder last
        // showed.
        holder.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onSaveClick(status);
                }
            }
        });
        holder.imageViewMain.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(status);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelStatusList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ModelStatus statusModel);

        void onSaveClick(ModelStatus statusModel);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
