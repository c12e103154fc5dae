/*
 * Shows a vertical list of headed sections, each holding its own two-column grid of shortcut items
 * drawn by LinkSubAdapter. Each bound row builds a fresh grid adapter from its LinkParentModel's
 * shortcut list and passes along the same NestedItemClickListener, so clicks in any grid reach one
 * handler. All inner grids draw child views from one shared view pool.
 */
package com.valdara.dailyexercise.mainapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.socialTools.Model.LinkParentModel;
import com.valdara.dailyexercise.mainapp.socialTools.adapter.LinkSubAdapter;
import com.valdara.dailyexercise.mainapp.socialTools.listener.NestedItemClickListener;

import java.util.List;

public class SelectDashShortCutAdapter extends RecyclerView.Adapter<SelectDashShortCutAdapter.ViewHolder> {

    public final Context context;
    /**
     * Stored by reference, so changes the caller makes to this list show up after a notify call.
     */
    public List<LinkParentModel> itemList;
    /**
     * One pool per adapter, handed to every row's inner RecyclerView so item views scrolled out of
     * one grid can be reused in another.
     */
    public RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    public NestedItemClickListener listener;


    public SelectDashShortCutAdapter(Context context, List<LinkParentModel> parentList, NestedItemClickListener listener) {
        this.context = context;
        itemList = parentList;
        this.listener = listener;

    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_choose_dash_short_cut, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Uses the holder's current adapter position instead of the position argument.
        position = holder.getAdapterPosition();

        LinkParentModel linkParentModel = itemList.get(position);

        holder.heading.setText(linkParentModel.getHeading());

        // GridLayoutManager extends LinearLayoutManager, so it fits this variable type; the 2 sets
        // the column count.
        LinearLayoutManager layoutManager = new GridLayoutManager(
                holder.listRV.getContext(),
                2
        );


        // Lets the inner grid prefetch all of its items, for example 6 shortcuts means 6
        // prefetched, when the row scrolls into view.
        layoutManager.setInitialPrefetchItemCount(linkParentModel.getDashShortCutModelList().size());

        // Create sub item view adapter
        LinkSubAdapter subItemAdapter = new LinkSubAdapter(context,linkParentModel.getDashShortCutModelList(),listener);

        holder.listRV.setLayoutManager(layoutManager);
        holder.listRV.setAdapter(subItemAdapter);
        // Set on every bind so a recycled row keeps using the shared pool.
        holder.listRV.setRecycledViewPool(viewPool);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public RecyclerView listRV;


        public ViewHolder(View itemView) {
            super(itemView);


            heading = itemView.findViewById(R.id.headingTxt);
            listRV = itemView.findViewById(R.id.linkRV);

        }
    }

    // Only refreshes the current list; the given list is not applied
    public void filterList(List<LinkParentModel> filteredList) {
        notifyDataSetChanged();
    }

}
