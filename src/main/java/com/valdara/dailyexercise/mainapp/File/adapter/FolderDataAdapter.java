/*
 * Binds folder entries to rows that show a title and a formatted count, and reports taps through
 * OnItemClickListener with the row's current position. The list is kept by reference from the
 * constructor, and the listener is set later and may stay null.
 */
package com.valdara.dailyexercise.mainapp.File.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.File.Model.PojoFolderLeaderSheep;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Lists folders with their file counts. The list is final and shared with the caller, so edits
 * made elsewhere need a notify call.
 */
public class FolderDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The reference is final, so the list can't be replaced; callers change this same list and
     * then notify.
     */
    public final ArrayList<PojoFolderLeaderSheep> leaderArrayList;
    public final Context mContext;
    /**
     * Null means row taps are ignored.
     */
    public OnItemClickListener mOnItemClickListener;

    public FolderDataAdapter(Context mContext, ArrayList<PojoFolderLeaderSheep> mModelFolders) {
        this.mContext = mContext;
        leaderArrayList = mModelFolders;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder1, final int i) {
        // A holder of any other type is left unbound.
        if (holder1 instanceof ViewHolder) {
            ViewHolder viewHolderCount = (ViewHolder) holder1;
            // Title and count are both read at the bound index i, which is the position the row
            // had at binding.
            viewHolderCount.tvFolerTitle.setText(leaderArrayList.get(i).getTitle());
            // The count fills the string resource's format argument and is shown in the view bound
            // to txtFolderPath.
            viewHolderCount.tvSize.setText(mContext.getString(R.string.txt_filecount_cultural,
                    leaderArrayList.get(i).getNumberOfSongs()));
            // The listener goes on the llClickable view, not on itemView, so taps outside that
            // view do nothing.
            viewHolderCount.relAmin.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    // Position is read at click time so a moved row reports its current index. It
                    // is -1 if the row has been removed.
                    mOnItemClickListener.onItemClick(view, holder1.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return leaderArrayList.size();
    }


    @Override
    public long getItemId(int i) {
        // Defers to the base adapter, which returns NO_ID unless stable ids are enabled.
        return super.getItemId(i);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // Every holder built here is this ViewHolder, so the instanceof check in onBindViewHolder
        // always passes for rows from this adapter.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_folders_selectin_error, viewGroup, false));
    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setOnItemFOlderdataClickListener(final OnItemClickListener
                                                         mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Resolves the views once per holder; if the layout lacks one of these ids, that field is null
     * and binding fails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFolerTitle;
        public TextView tvSize;
        public RelativeLayout relAmin;

        public ViewHolder(View view) {
            super(view);
            tvFolerTitle = view.findViewById(R.id.txtFolderTitle);
            tvSize = view.findViewById(R.id.txtFolderPath);
            relAmin = view.findViewById(R.id.llClickable);
        }
    }
}
