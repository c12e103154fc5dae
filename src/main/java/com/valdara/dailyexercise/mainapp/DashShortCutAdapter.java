/*
 * Binds shortcut models to rows inflated from raw_dash_short_cut, setting each name and loading
 * its image with Glide. An item whose site name is "Add" is drawn as a static tile with the
 * add_icon background and a hidden icon. Every other item gets round_corner and a visible icon.
 * Clicks pass the model and its current adapter position to the single listener registered through
 * setOnItemClickListener, if one is set.
 */
package com.valdara.dailyexercise.mainapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;

import java.util.List;

public class DashShortCutAdapter extends RecyclerView.Adapter<DashShortCutAdapter.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_STATIC = 1;
    private final Context context;
    private final List<DashShortCutModel> shortCuts;
    private SharedPreferences prefs;
    private OnItemClickListener mOnItemClickListener;

    DashShortCutAdapter(Context context, List<DashShortCutModel> shortCuts) {
        this.context = context;
        this.shortCuts = shortCuts;
        prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // viewType is ignored because both types share one layout; the differences are applied in
        // onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_dash_short_cut, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final DashShortCutModel dashShortCutModel = shortCuts.get(holder.getAdapterPosition());
        holder.txt1.setText(dashShortCutModel.getSiteName());
        // Both branches set the background and icon visibility because rows are recycled. Without
        // this, a row reused after showing "Add" would keep its hidden icon.
        if (getItemViewType(position) == TYPE_STATIC) {
            holder.realative2.setBackgroundResource(R.drawable.add_icon);
            // INVISIBLE hides the icon but keeps its space, so the Add tile stays the same size as
            // the other rows.
            holder.icon_1.setVisibility(View.INVISIBLE);
        } else {
            holder.realative2.setBackgroundResource(R.drawable.round_corner);
            holder.icon_1.setVisibility(View.VISIBLE);

        }

        // The listener field and the position are both read when the click happens, so a listener
        // set after binding still receives clicks and moved items report their new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(dashShortCutModel, holder.getAdapterPosition());
                }
            }
        });
        // The image is loaded for the Add tile too, even though its icon view is hidden.
        Glide.with(context).load(dashShortCutModel.getImage()).into(holder.icon_1);
    }

    @Override
    public int getItemCount() {
        return shortCuts.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }


    // The "Add" entry is drawn as the static add-shortcut tile.
    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive, so "add" or "Add " are treated as normal
        // shortcuts.
        if (shortCuts.get(position).getSiteName().equals("Add")) {
            return TYPE_STATIC;
        } else {
            return TYPE_NORMAL;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(DashShortCutModel dashShortCutModel, int i);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txt1;
        RelativeLayout realative2;
        ImageView icon_1;

        ViewHolder(View itemView) {
            super(itemView);
            txt1 = itemView.findViewById(R.id.txt1);
            icon_1 = itemView.findViewById(R.id.icon_1);
            realative2 = itemView.findViewById(R.id.realative2);
        }
    }
}
