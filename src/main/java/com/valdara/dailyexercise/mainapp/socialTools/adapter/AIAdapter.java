/*
 * Feeds a RecyclerView with one row per AiModel, each showing the model's name and image.
 * onCreateViewHolder inflates ai_item_view, the ViewHolder caches its views, and onBindViewHolder
 * fills them and wires a tap that goes to the listener set through setOnItemClickListener. The
 * list passed to the constructor is kept as is and is the only source for the item count and for
 * binding.
 */
package com.valdara.dailyexercise.mainapp.socialTools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.socialTools.Model.AiModel;

import java.util.List;

public class AIAdapter extends RecyclerView.Adapter<AIAdapter.ViewHolder> {


    public OnItemClickListener mOnItemClickListener;
    public Context context;

    public List<AiModel> dashShortCutList;


    public AIAdapter(Context Context, List<AiModel> getQuestion_Answer_All) {
        context = Context;
        dashShortCutList = getQuestion_Answer_All;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {

        // Reads the item by the holder's current adapter position rather than the bound index i;
        // during a normal bind the two agree.
        AiModel user_dashBoard_all = dashShortCutList.get(holder.getAdapterPosition());

        holder.txt1.setText(user_dashBoard_all.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The model is the one captured at bind time, while the position is read when
                    // the tap happens; with no listener set, taps do nothing.
                    mOnItemClickListener.onItemClick(user_dashBoard_all, holder.getAdapterPosition());
                }
            }
        });


        // Integer.valueOf yields an Integer, so Glide loads it as a drawable resource id rather
        // than as a path or URL.
        Glide.with(context).load(Integer.valueOf(user_dashBoard_all.getImageResId()))
                .into(holder.icon_1);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_item_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dashShortCutList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txt1;
        public ImageView icon_1;
        public RelativeLayout realative2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt1 = itemView.findViewById(R.id.txt1);
            icon_1 = itemView.findViewById(R.id.icon_1);
            realative2 = itemView.findViewById(R.id.realative2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AiModel dashShortCutModel, int position);
    }
}
