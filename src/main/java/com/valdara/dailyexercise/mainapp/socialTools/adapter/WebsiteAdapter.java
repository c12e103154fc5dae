/*
 * Flattens a map of category names to website lists into one mixed list, where each category
 * String is followed by its Website entries, and shows them with two row types. getItemViewType
 * picks the type from the element's class, onCreateViewHolder inflates a header or website layout
 * to match, and onBindViewHolder casts back and fills it. Tapping a website's add button appends
 * it to an in-memory favorites list readable through getFavoriteWebsites.
 */
package com.valdara.dailyexercise.mainapp.socialTools.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.socialTools.Model.Website;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebsiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_WEBSITE = 1;

    public List<Object> items = new ArrayList<>(); // Mixed list of categories and websites
    public List<Website> favoriteWebsites = new ArrayList<>(); // Favorites list

    public WebsiteAdapter(HashMap<String, List<Website>> categoryMap) {
        // HashMap iteration order is not defined, so sections follow the map's internal order, not
        // insertion order; {A:[x,y], B:[z]} may become A, x, y, B, z or B, z, A, x, y.
        for (Map.Entry<String, List<Website>> entry : categoryMap.entrySet()) {
            items.add(entry.getKey()); // Add category header
            items.addAll(entry.getValue()); // Add websites under that category
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_header, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_website, parent, false);
            return new WebsiteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_CATEGORY) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            String category = (String) items.get(position);
            categoryHolder.categoryName.setText(category);
        } else {
            // getItemViewType marks exactly the String elements as TYPE_CATEGORY, so every element
            // reaching this branch came from a website list.
            WebsiteViewHolder websiteHolder = (WebsiteViewHolder) holder;
            Website website = (Website) items.get(position);
            websiteHolder.websiteName.setText(website.getName());
            websiteHolder.websiteUrl.setText(website.getUrl());
            websiteHolder.addButton.setOnClickListener(v -> {
                // Each tap appends, so tapping the same website twice lists it twice in
                // favoriteWebsites.
                favoriteWebsites.add(website);
                Toast.makeText(v.getContext(), "Added " + website.getName() + " to favorites", Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, items ["News", site1, site2] give types 0, 1, 1.
        return (items.get(position) instanceof String) ? TYPE_CATEGORY : TYPE_WEBSITE;
    }

    public List<Website> getFavoriteWebsites() {
        // Returns the live list rather than a copy, so callers see later additions and their own
        // changes affect it.
        return favoriteWebsites;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }

    public class WebsiteViewHolder extends RecyclerView.ViewHolder {
        public TextView websiteName;
        public TextView websiteUrl;
        public Button addButton;

        public WebsiteViewHolder(@NonNull View itemView) {
            super(itemView);
            websiteName = itemView.findViewById(R.id.websiteName);
            websiteUrl = itemView.findViewById(R.id.websiteUrl);
            addButton = itemView.findViewById(R.id.addButton);
        }
    }

    public int getCategoryPosition(String category) {
        // indexOf returns the index of the first element equal to the name, which is that
        // category's header row, or -1 when no category has that name.
        return items.indexOf(category); // Find the position of the selected category
    }
}
