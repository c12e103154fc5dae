/*
 * Shows LanguageModel rows with name, native name and flag, and keeps only the tapped language
 * selected. A tap calls update with that row's code, which rewrites every model's selected flag
 * and redraws the list. It then reports the list, position and code to the optional listener.
 */
package com.valdara.dailyexercise.mainapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;

import java.util.List;

/**
 * Single-choice language list on the link_item_view row: the chosen row shows a check.
 */
public class SelectAppLanguageAdapter extends RecyclerView.Adapter<SelectAppLanguageAdapter.ViewHolder> {

    /**
     * Held by reference; update changes the flags on these same objects, so the caller's list sees
     * the selection too.
     */
    private final List<LanguageModel> languages;
    private OnItemClickListener mOnItemClickListener;

    public SelectAppLanguageAdapter(Context context, List<LanguageModel> languages) {
        this.languages = languages;
    }

    /** Marks the language with this code as the only selected one. */
    public void update(String code) {
        for (LanguageModel model : languages) {
            // A code that matches no entry leaves every language unselected; two entries sharing a
            // code would both be selected.
            model.setSelected(model.getCode().equals(code));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.link_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageModel model = languages.get(position);
        holder.tvLanguage.setText(model.getName() + " (" + model.getNativeName() + ")");
        holder.ivFlag.setImageResource(model.getFlag());
        // The else branch clears the check so that a recycled row from a selected language does
        // not keep it.
        if (model.isSelected()) holder.ivCheck.setImageResource(R.drawable.check_dull);
        else holder.ivCheck.setImageDrawable(null);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time; update runs before the listener, so the listener
            // already sees the new selection.
            int pos = holder.getAdapterPosition();
            update(languages.get(pos).getCode());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(languages, pos, languages.get(pos).getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public interface OnItemClickListener {
        void onItemClick(List<LanguageModel> LanguageModelList, int position, String selectionCode);
    }

    /**
     * With null, taps still change the selection but nothing is called back.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLanguage;
        final ImageView ivFlag, ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvLanguage = itemView.findViewById(R.id.tvLanguage);
            ivFlag = itemView.findViewById(R.id.ivFlag);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }
}
