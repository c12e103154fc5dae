/*
 * Shows home entries, each with an icon, a title and a count. A tap becomes an onEventClick call
 * that carries a new PojoFolderLeaderSheep built from that entry. Whether the count line shows
 * depends on position alone, not on the entry's data.
 */
package com.valdara.dailyexercise.mainapp.File.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.File.Model.PojoFolderLeaderSheep;
import com.valdara.dailyexercise.mainapp.File.Model.PojoHomeAquariumSloth;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MainTagDataAdapter extends RecyclerView.Adapter<MainTagDataAdapter.ViewHolder> {


    public Context mContext;
    /**
     * Called on every tap without a null check, so the constructor must receive a non-null
     * listener.
     */
    public clickListener clickListener;
    /**
     * Read by position during binding and again inside the click handler.
     */
    public ArrayList<PojoHomeAquariumSloth> homeList;

    /**
     * The list is held by reference, not copied. Changes made by the caller show only after a
     * notify call.
     */
    public MainTagDataAdapter(Context mContext, ArrayList<PojoHomeAquariumSloth> list, clickListener clickListener) {
        this.mContext = mContext;
        this.homeList = list;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // This adapter has one view type, so onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }


    @Override
    public long getItemId(int position) {
        // The id equals the position, so an id follows the slot, not the item, and changes
        // whenever the list order changes.
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        // One layout serves every row, inflated unattached so RecyclerView can add it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_item_afghan_for_app_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getImage is used as a drawable resource id, and getTitle as the row's label.
        holder.ivDoc.setImageResource(homeList.get(position).getImage());
        holder.tvDocName.setText(homeList.get(position).getTitle());
        // Rows 7 and 8 hide the file-size text. Views are recycled, so the else branch must set it
        // back to VISIBLE, or a reused row would stay hidden.
        if (position == 8 || position == 7) {
            holder.tvFileSize.setVisibility(View.GONE);
        } else {
            holder.tvFileSize.setVisibility(View.VISIBLE);
            // getCount fills the format argument of R.string.txt_filecount_cultural, the same
            // string FolderDataAdapter uses for its counts.
            holder.tvFileSize.setText(mContext.getString(R.string.txt_filecount_cultural, homeList.get(position).getCount()));
        }

        // The position is read when the click happens, not when the row is bound, so a row that
        // has moved since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            // The click passes only the title and count of the row, with the fixed label "AppDum".
            clickListener.onEventClick(holder.getAdapterPosition(), new PojoFolderLeaderSheep(homeList.get(holder.getAdapterPosition()).getTitle(), "AppDum", homeList.get(holder.getAdapterPosition()).getCount()));
        });
    }

    @Override
    public int getItemCount() {
        // The list size sets the row count, so rows 7 and 8 exist only when the list has at least
        // eight and nine entries.
        return homeList.size();
    }

    public interface clickListener {
        /**
         * The PojoFolderLeaderSheep passed here is a new object, not one taken from homeList.
         */
        void onEventClick(int position, PojoFolderLeaderSheep pojoFolderLeaderSheep);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDocName;
        public ImageView ivDoc;
        public TextView tvFileSize;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDocName = itemView.findViewById(R.id.txtdocname);
            ivDoc = itemView.findViewById(R.id.imgdocument);
            tvFileSize = itemView.findViewById(R.id.txtFileSize);
        }
    }

}
