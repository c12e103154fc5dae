/*
 * Renders a nested list of link shortcuts, each row showing a site name, an image and an icon that
 * reflects the item's selected flag. Taps go first to the NestedItemClickListener passed to the
 * constructor and then, if set, to a second listener from setOnItemClickListener. Both receive the
 * whole list and the tapped position. The adapter only reads the selected flag; nothing here
 * changes it.
 */
package com.valdara.dailyexercise.mainapp.socialTools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.DashShortCutModel;
import com.valdara.dailyexercise.mainapp.socialTools.listener.NestedItemClickListener;

import java.util.List;

public class LinkSubAdapter extends RecyclerView.Adapter<LinkSubAdapter.ChildViewHolder> {


    public List<DashShortCutModel> linkList;
    public final Context context;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Must be non-null, because onBindViewHolder calls it on every tap without checking.
     */
    public NestedItemClickListener listener;

    public LinkSubAdapter(Context categories, List<DashShortCutModel> childItemList, NestedItemClickListener parentAdapter) {
        context = categories;
        linkList = childItemList;
        listener = parentAdapter;
    }


    @NonNull
    @Override
    public LinkSubAdapter.ChildViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.link_item_view, viewGroup, false);
        return new ChildViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final LinkSubAdapter.ChildViewHolder holder, int position) {
        DashShortCutModel linkItem = linkList.get(holder.getAdapterPosition());
        holder.tvLanguage.setText(linkItem.getSiteName());
        // A selected item shows check_dull and any other shows the add icon; the icon changes only
        // when the row is bound again, for example after a notify call.
        if (linkItem.isSelected()) {
            holder.ivCheck.setImageResource(R.drawable.check_dull);
        } else {
            holder.ivCheck.setImageResource(R.drawable.ic_add_black_24dp);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nested listener always runs before the optional one, and both get the same
                // list and the position at tap time.
                listener.onChildItemClick(linkList, holder.getAdapterPosition());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(linkList, (holder.getAdapterPosition()));
                }
            }
        });
        // Integer.valueOf turns getImage into an Integer, so Glide loads it as a drawable resource
        // id.
        Glide.with(context).load(Integer.valueOf(linkItem.getImage())).into(holder.ivFlag);

    }

    @Override
    public int getItemCount() {
        return linkList.size();
    }


    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvLanguage;
        public LinearLayout linLanguage;
        public ImageView ivFlag;

        public ImageView ivCheck;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tvLanguage = itemView.findViewById(R.id.tvLanguage);

            linLanguage = itemView.findViewById(R.id.linLanguage);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            ivFlag = itemView.findViewById(R.id.ivFlag);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(List<DashShortCutModel> videoList, int position);

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


}
