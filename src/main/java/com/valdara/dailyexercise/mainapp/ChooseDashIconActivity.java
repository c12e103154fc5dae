/*
 * Lets the user pick dashboard web shortcuts, grouped by category, and keeps each pick as a
 * "selected_<site name>" boolean in the default shared preferences. onCreate loads preferences and
 * the settings flag, then inItIds builds the shortcut list, category chips and selection state in
 * that order. The shortcut list fills modelsList, checkList and categoryList, which the adapters
 * and restoreSelections read afterwards. Tapping a shortcut toggles it and keeps selectedCount in
 * step. Leaving needs at least one selection: it then returns RESULT_OK to the caller when opened
 * from settings, or opens MainActivityVideos otherwise.
 */
package com.valdara.dailyexercise.mainapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.mainapp.socialTools.Model.LinkParentModel;
import com.valdara.dailyexercise.mainapp.socialTools.adapter.CategoryAdapter;
import com.valdara.dailyexercise.mainapp.socialTools.listener.NestedItemClickListener;
import com.valdara.dailyexercise.tool.AdLoaderBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseDashIconActivity extends AdLoaderBase implements NestedItemClickListener {

    /**
     * rvWebShortCut shows the category sections with their shortcuts; rvCategories is the
     * horizontal strip of headings used to jump between those sections.
     */
    public RecyclerView rvWebShortCut, rvCategories;
    public SelectDashShortCutAdapter selectDashShortCutAdapter;
    public CategoryAdapter categoryAdapter;
    /**
     * One entry per category section, in display order; scrollToCategory uses an entry's index
     * here as the scroll target position.
     */
    public ArrayList<LinkParentModel> modelsList = new ArrayList<>();
    public ArrayList<String> categoryList = new ArrayList<>();
    public TextView tvNext;
    public ImageView ivBack;
    /**
     * Set from the "IS_FROM_SETTING" intent extra before inItIds runs, so that it already decides
     * the back button's visibility and where onBackPressed goes.
     */
    public boolean isFromSetting = false;
    /**
     * Flat list of every shortcut model from all sections, filled as ChildItemList builds each
     * one; restoreSelections walks it to apply stored selections.
     */
    public List<DashShortCutModel> checkList = new ArrayList<>();
    /**
     * Count of models currently selected; onBackPressed refuses to leave while it is 0.
     */
    public int selectedCount = 0;
    public SharedPreferences preferences;
    /**
     * Preference key whose absence marks the first run; it is cleared to false once the default
     * selections are written.
     */
    public String IS_FIRST_SHORTCUT_SELECT = "is_first_short_cut_selection";

    /**
     * Appends to modelsList rather than replacing it, so the method is meant to run once per
     * activity; inItIds is its only caller here.
     */
    public ArrayList<LinkParentModel> getDashShortCutList() {
        // Type codes map to sections in ChildItemList; code 6 is not used, and code 0 falls
        // through to the final else branch, giving the one-item Educational section.
        modelsList.add(new LinkParentModel("Social Media", ChildItemList(1)));
        modelsList.add(new LinkParentModel("Videos", ChildItemList(2)));
        modelsList.add(new LinkParentModel("News", ChildItemList(3)));
        modelsList.add(new LinkParentModel("Tool", ChildItemList(4)));
        modelsList.add(new LinkParentModel("Entertainment", ChildItemList(5)));
        modelsList.add(new LinkParentModel("Shopping", ChildItemList(7)));
        modelsList.add(new LinkParentModel("Sport", ChildItemList(8)));
        modelsList.add(new LinkParentModel("Travel", ChildItemList(9)));
        modelsList.add(new LinkParentModel("Health", ChildItemList(10)));
        modelsList.add(new LinkParentModel("Photography", ChildItemList(11)));
        modelsList.add(new LinkParentModel("Educational", ChildItemList(0)));

        // Defaults to true when the key was never stored, so the defaults below are written only
        // on the first run and never again.
        boolean isFirstSelection = preferences.getBoolean(IS_FIRST_SHORTCUT_SELECT, true);
        // The flag is cleared before the defaults are written, so they are not repeated on later
        // launches.
        if (isFirstSelection) {
            preferences.edit().putBoolean(IS_FIRST_SHORTCUT_SELECT, false).apply();
            // Each call stores "selected_" plus the given name; restoreSelections reads keys only
            // for exact, case-sensitive site names, so a written key counts only when it equals a
            // model's name.
            saveDefaultItemOnceSelection("Instagram", true);
            saveDefaultItemOnceSelection("Facebook", true);
            saveDefaultItemOnceSelection("Whatsapp", true);
            saveDefaultItemOnceSelection("Netflix", true);
            saveDefaultItemOnceSelection("Google", true);
            saveDefaultItemOnceSelection("Tiktok", true);
            saveDefaultItemOnceSelection("IMDb", true);
            saveDefaultItemOnceSelection("Tiktok", true);
            saveDefaultItemOnceSelection("Ted Talk", true);
            saveDefaultItemOnceSelection("TikTok", true);
            saveDefaultItemOnceSelection("Add", true);
        }
        // Runs after all sections exist so that every heading is collected.
        populateCategoriesList();
        return modelsList;
    }

    /**
     * Builds the shortcut models for one section code and also appends them to checkList, so each
     * call grows checkList as a side effect. Every model is built with false in its third
     * argument; restoreSelections later sets the real selected state from preferences.
     */
    public final List<DashShortCutModel> ChildItemList(int type) {
        List<DashShortCutModel> dashShortCutModels = new ArrayList<>();

        if (type == 1) {
            dashShortCutModels.add(new DashShortCutModel("Instagram", "https://www.instagram.com/", false, R.drawable.button_insta, "Social Media"));
            dashShortCutModels.add(new DashShortCutModel("Facebook", "https://www.facebook.com/", false, R.drawable.button_fb, "Social Media"));
            dashShortCutModels.add(new DashShortCutModel("Whatsapp", "https://www.whatsapp.com/", false, R.drawable.btn_whatsapp, "Social Media"));
            dashShortCutModels.add(new DashShortCutModel("Snapchat", "https://www.snapchat.com/", false, R.drawable.snapchat, "Social Media"));
            dashShortCutModels.add(new DashShortCutModel("Twitter", "https://x.com/", false, R.drawable.img_as_twitter_help, "Social Media"));
            dashShortCutModels.add(new DashShortCutModel("Pinterest", "https://www.pinterest.com/", false, R.drawable.pinterest, "Social Media"));
            dashShortCutModels.add(new DashShortCutModel("Reddit", "https://www.reddit.com/", false, R.drawable.reddit, "Social Media"));
            dashShortCutModels.add(new DashShortCutModel("Share Chat", "https://sharechat.com/", false, R.drawable.sharechat, "Social Media"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 2) {
            dashShortCutModels.add(new DashShortCutModel("Netflix", "https://www.netflix.com/", false, R.drawable.netflix, "Videos"));
            dashShortCutModels.add(new DashShortCutModel("Vimeo", "https://vimeo.com/", false, R.drawable.vimeo, "Videos"));
            dashShortCutModels.add(new DashShortCutModel("Dailymotion", "https://www.dailymotion.com/", false, R.drawable.dailymotion, "Videos"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 3) {
            dashShortCutModels.add(new DashShortCutModel("Nytimes", "https://www.nytimes.com/", false, R.drawable.nytimes, "News"));
            dashShortCutModels.add(new DashShortCutModel("NBC News", "https://www.nbcnews.com/", false, R.drawable.nbc, "News"));
            dashShortCutModels.add(new DashShortCutModel("CBC Sports", "https://www.cbc.ca/sports", false, R.drawable.cbc, "News"));
            dashShortCutModels.add(new DashShortCutModel("ESPN", "https://www.espn.com/", false, R.drawable.espn, "News"));
            dashShortCutModels.add(new DashShortCutModel("Marca", "https://www.marca.com/", false, R.drawable.marca, "News"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 4) {
            dashShortCutModels.add(new DashShortCutModel("Google", "https://www.google.com/", false, R.drawable.google, "Tool"));
            dashShortCutModels.add(new DashShortCutModel("Bing", "https://www.bing.com/", false, R.drawable.bing, "Tools"));
            dashShortCutModels.add(new DashShortCutModel("Wikipedia", "https://www.wikipedia.org/", false, R.drawable.wikipedia, "Tools"));
            dashShortCutModels.add(new DashShortCutModel("Yahoo", "https://www.yahoo.com/", false, R.drawable.yahoo_engin, "Tools"));
            dashShortCutModels.add(new DashShortCutModel("LinkedIn", "https://www.linkedin.com/", false, R.drawable.linkdin, "Tools"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 5) {
            dashShortCutModels.add(new DashShortCutModel("Hulu", "https://www.hulu.com/", false, R.drawable.hulu, "Entertainment"));
            dashShortCutModels.add(new DashShortCutModel("Twitch", "https://www.twitch.tv/", false, R.drawable.twitch, "Entertainment"));
            dashShortCutModels.add(new DashShortCutModel("Tumblr", "https://www.tumblr.com/", false, R.drawable.tumblr, "Entertainment"));
            dashShortCutModels.add(new DashShortCutModel("TikTok", "https://www.tiktok.com/", false, R.drawable.tiktok, "Entertainment"));
            dashShortCutModels.add(new DashShortCutModel("IMDb", "https://www.imdb.com/", false, R.drawable.imdb, "Entertainment"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 7) {
            dashShortCutModels.add(new DashShortCutModel("Amazon", "https://www.amazon.com/", false, R.drawable.amazon, "Shopping"));
            dashShortCutModels.add(new DashShortCutModel("Ebay", "https://www.ebay.com/", false, R.drawable.ebay, "Shopping"));
            dashShortCutModels.add(new DashShortCutModel("Shopee", "https://shopee.com/", false, R.drawable.shopsee, "Shopping"));
            dashShortCutModels.add(new DashShortCutModel("Lazada", "https://www.lazada.com/", false, R.drawable.lazada, "Shopping"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 8) {
            dashShortCutModels.add(new DashShortCutModel("Cricbuzz", "https://www.cricbuzz.com/", false, R.drawable.cricbuzz, "Sport"));
            dashShortCutModels.add(new DashShortCutModel("Fantasy Premier League", "https://fantasy.premierleague.com/", false, R.drawable.premierleague, "Sport"));
            dashShortCutModels.add(new DashShortCutModel("Flashscore", "https://www.flashscore.com/", false, R.drawable.flashscore, "Sport"));
            dashShortCutModels.add(new DashShortCutModel("LiveScore", "https://www.livescore.com/", false, R.drawable.live_score, "Sport"));
            dashShortCutModels.add(new DashShortCutModel("WWE", "https://www.wwe.com/", false, R.drawable.wwe, "Sport"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 9) {
            dashShortCutModels.add(new DashShortCutModel("Airbnb", "https://www.airbnb.com/", false, R.drawable.airbnb, "Travel"));
            dashShortCutModels.add(new DashShortCutModel("Tripadvisor", "https://www.tripadvisor.com/", false, R.drawable.tripadvisor, "Travel"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 10) {
            dashShortCutModels.add(new DashShortCutModel("Drugs", "https://www.drugs.com/", false, R.drawable.drugs, "Health"));
            dashShortCutModels.add(new DashShortCutModel("Healthline", "https://www.healthline.com/", false, R.drawable.healthline, "Health"));
            dashShortCutModels.add(new DashShortCutModel("WHO", "https://www.who.int/", false, R.drawable.who, "Health"));
            checkList.addAll(dashShortCutModels);
        } else if (type == 11) {
            dashShortCutModels.add(new DashShortCutModel("Unsplash", "https://unsplash.com/", false, R.drawable.unsplash, "Photography"));
            dashShortCutModels.add(new DashShortCutModel("Pexels", "https://www.pexels.com/", false, R.drawable.pexels, "Photography"));
            checkList.addAll(dashShortCutModels);
        } else {
            dashShortCutModels.add(new DashShortCutModel("Ted Talk", "https://www.ted.com/talks", false, R.drawable.ted, "Educational"));
            checkList.addAll(dashShortCutModels);
        }
        return dashShortCutModels;
    }

    /**
     * Must run after preferences and isFromSetting are set, since getDashShortCutList reads
     * preferences and the back-button visibility depends on the flag.
     */
    public final void inItIds() {
        rvWebShortCut = findViewById(R.id.rvWebShortCut);
        rvCategories = findViewById(R.id.rvCategories);

        tvNext = findViewById(R.id.tvNext);
        ivBack = findViewById(R.id.ivBack);

        // A one-column grid lays the sections out as a single vertical list, which the vertical
        // snap in scrollToCategory depends on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvWebShortCut.setHasFixedSize(true);
        rvWebShortCut.setLayoutManager(gridLayoutManager);
        // getDashShortCutList runs here and also fills checkList and categoryList, so the category
        // adapter below is built only after this line.
        selectDashShortCutAdapter = new SelectDashShortCutAdapter(this, getDashShortCutList(), this);
        rvWebShortCut.setAdapter(selectDashShortCutAdapter);

        LinearLayoutManager linearLayoutCategory = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvCategories.setHasFixedSize(true);
        rvCategories.setLayoutManager(linearLayoutCategory);
        categoryAdapter = new CategoryAdapter(this, categoryList);
        rvCategories.setAdapter(categoryAdapter);

        // A tapped heading scrolls the shortcut list to the section with that heading.
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<String> categoryList, int position) {
                String selectedCategory = categoryList.get(position);
                scrollToCategory(selectedCategory);
            }
        });

        // Runs after the shortcut adapter exists, so its null check passes and the list redraws
        // with the stored selections and a fresh selectedCount.
        restoreSelections();

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next step runs from the ad callback; runOnUiThread ensures onBackPressed,
                // with its toast and activity changes, runs on the main thread whatever thread
                // calls back.
                AiBrosrApp.getInstance().ShowLoadedAdFunc(ChooseDashIconActivity.this, false, result -> {
                    runOnUiThread(() -> onBackPressed());
                });
            }
        });

        if (isFromSetting) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }

        // ivBack is hidden outside settings, so this handler acts only when opened from settings;
        // it goes through the same selection check as the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * super is never called, so back never just closes the screen: with no selection it only shows
     * a toast and stays.
     */
    @Override
    public void onBackPressed() {
        if (isFromSetting) {
            if (selectedCount == 0) {
                Toast.makeText(this, R.string.please_select_item, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // The result carries no data; the caller is expected to read the new choices from
                // shared preferences.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            if (selectedCount == 0) {
                Toast.makeText(this, R.string.please_select_item, Toast.LENGTH_SHORT).show();
            } else {
                // Outside settings this screen leads to MainActivityVideos and finishes itself, so
                // back from there does not return here.
                Intent intent = new Intent(this, MainActivityVideos.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onChildItemClick(List<DashShortCutModel> modelList, int position) {
        DashShortCutModel model = modelList.get(position);
        if (model.isSelected()) {
            model.setSelected(false);
            selectedCount--;
            saveSelection(model.getSiteName(), false);
        } else {
            model.setSelected(true);
            selectedCount++;
            saveSelection(model.getSiteName(), true);
        }
        // Redraws the whole list, since the adapter position of the tapped child is not known
        // here.
        selectDashShortCutAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dash_icons);
        // Uses the application context, so the preferences are the same default file the rest of
        // the app reads.
        preferences = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromSetting = bundle.getBoolean("IS_FROM_SETTING", false);
        }
        inItIds();
        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);

        // Ad type comes from the stored preference
        int adType = preferences.getInt("dash_icon_selection_ads_type", 0);
        // The banner and native keys name this screen's ad slots; the final argument is the stored
        // ad type, 0 if none was saved.
        loadBaseAd("select_dash_icon_banner", "select_dash_icon_native", false, adType);
    }

    @Override
    public void onDestroy() {
        // Ads are released before super.onDestroy so they are cleaned up while the activity is
        // still alive.
        cleanupAds();
        super.onDestroy();
    }

    /**
     * Writes the same key format as saveSelection; apply updates the in-memory preferences at once
     * and writes to disk in the background, so later reads in this run see the value.
     */
    public final void saveDefaultItemOnceSelection(String siteName, boolean isSelected) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("selected_" + siteName, isSelected);
        editor.apply();
    }

    /**
     * Called on every toggle, so the stored state always follows the latest tap.
     */
    public final void saveSelection(String siteName, boolean isSelected) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("selected_" + siteName, isSelected);
        editor.apply();
    }

    /**
     * Recomputes selectedCount from scratch instead of trusting the old value; a model with no
     * stored key counts as unselected.
     */
    public final void restoreSelections() {
        selectedCount = 0;
        for (DashShortCutModel model : checkList) {
            boolean isSelected = preferences.getBoolean("selected_" + model.getSiteName(), false);
            model.setSelected(isSelected);
            if (isSelected) {
                selectedCount++;
            }
        }
        if (selectDashShortCutAdapter != null) {
            selectDashShortCutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes duplicate headings through a HashSet, so the strip's order follows the set's
     * iteration order and not the section order in modelsList.
     */
    public final void populateCategoriesList() {
        Set<String> headingSet = new HashSet<>();
        for (LinkParentModel parentModel : modelsList) {
            headingSet.add(parentModel.getHeading());
        }
        categoryList.clear();
        categoryList.addAll(headingSet);
    }

    /**
     * Scrolls to the first section whose heading matches ignoring case; a category with no match
     * does nothing.
     */
    public final void scrollToCategory(String category) {
        for (int i = 0; i < modelsList.size(); i++) {
            LinkParentModel parentModel = modelsList.get(i);
            if (parentModel.getHeading().equalsIgnoreCase(category)) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                    @Override
                    public int getVerticalSnapPreference() {
                        // SNAP_TO_START lines the section's top up with the list's top instead of
                        // scrolling just far enough to show it.
                        return SNAP_TO_START;
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel, scaled by screen density: at 480 dpi it gives
                        // 15/480 ≈ 0.031 ms per pixel, so a 2000 px scroll takes about 62 ms.
                        return 15f / displayMetrics.densityDpi;
                    }
                };
                // The index in modelsList is used as the adapter position, so the adapter must
                // list sections in modelsList order.
                smoothScroller.setTargetPosition(i);
                rvWebShortCut.getLayoutManager().startSmoothScroll(smoothScroller);
                break;
            }
        }
    }
}
