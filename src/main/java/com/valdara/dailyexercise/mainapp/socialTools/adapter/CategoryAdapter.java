/*
 * Renders a single-select row of category chips from a list of strings. selectedPosition starts at
 * -1, so no chip is highlighted until the first tap. A bound chip is painted black with white text
 * when it matches selectedPosition and chip_color with black text otherwise. A tap records the new
 * selection, reports it to the optional listener, then asks RecyclerView to rebind only the old
 * and new rows.
 */
package com.valdara.dailyexercise.mainapp.socialTools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public final Context context;
    public final List<String> categories;
    /**
     * Index of the highlighted chip, or -1 when nothing has been tapped; being public, it can also
     * be set before binding to preselect a chip.
     */
    public int selectedPosition = -1;
    public OnItemClickListener mOnItemClickListener;

    public CategoryAdapter(Context context, List<String> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        String category = categories.get(holder.getAdapterPosition());
        holder.tvCategory.setText(category);

        // Compares against the bound position, so every rebind restores the right colours on
        // recycled holders that last showed another category.
        if (selectedPosition == position) {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black));
            holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.chip_color));
            holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previousSelected = selectedPosition;
                // For example, tapping row 3 while row 1 was selected sets selectedPosition to 3,
                // tells the listener about 3, then rebinds rows 1 and 3.
                selectedPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(categories, selectedPosition);
                }
                // Refresh both previously and newly selected items
                notifyItemChanged(previousSelected);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvCategory;
        public final CardView card;

        public ViewHolder(View v) {
            super(v);
            tvCategory = v.findViewById(R.id.categoryName);
            card = v.findViewById(R.id.cardMain);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(List<String> categories, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
