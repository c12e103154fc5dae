/*
 * Shows a list of PojoFile entries in a RecyclerView, one item_file row per entry with its display
 * name, and shows a short toast naming the file when a row is tapped. setFiles swaps in a new list
 * and forces a full rebind.
 */
package com.valdara.dailyexercise.mainapp.File.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.File.Model.PojoFile;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    public Context context;
    public List<PojoFile> fileList;

    public FileAdapter(Context context, List<PojoFile> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    public void setFiles(List<PojoFile> files) {
        this.fileList = files;
        // Without this the RecyclerView keeps showing the rows and item count of the old list.
        notifyDataSetChanged(); // Notify the adapter that the data set has changed
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        PojoFile file = fileList.get(position);
        holder.fileNameTextView.setText(file.getDisplay_name());

        // The listener is set again on every bind because rows are recycled; it captures this
        // position's file, so a reused view never toasts a stale name.
        holder.itemView.setOnClickListener(v -> {
            // Handle item click here
            Toast.makeText(context, "File: " + file.getDisplay_name(), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameTextView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileNameTextView = itemView.findViewById(R.id.fileNameTextView);
        }
    }
}
