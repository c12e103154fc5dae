/*
 * Feeds a RecyclerView with one row per string in the given list, showing each string as text in a
 * document_item row; the list is held by reference, so rows refresh only when the caller notifies
 * the adapter.
 */
package com.valdara.dailyexercise.mainapp.File.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    public List<String> documentFiles;

    public DocumentAdapter(List<String> documentFiles) {
        this.documentFiles = documentFiles;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // parent still lets the layout params from the XML apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_item, parent, false);
        return new DocumentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        String filePath = documentFiles.get(position);
        holder.filePathTextView.setText(filePath);
    }

    @Override
    public int getItemCount() {
        return documentFiles.size();
    }

    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView filePathTextView;

        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            filePathTextView = itemView.findViewById(R.id.file_name);
        }
    }
}
