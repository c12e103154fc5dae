/*
 * Shows a one-column list of fourteen languages and lets the user pick one; Next or Back then
 * saves the choice, applies it and leaves the screen. onCreate reads the IS_FROM_SETTING extra and
 * then calls inItIds, which builds the list and preselects any code already saved under
 * pref_lng_code, so selectedCode starts from the saved value. Taps in the adapter only update
 * selectedCode. changeLng writes that code to default shared preferences, applies it with
 * setLocale, advances the app's ad counter and opens the next screen.
 */
package com.valdara.dailyexercise.mainapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.tool.AdLoaderBase;
import com.valdara.dailyexercise.tool.AiLanguageChanges;

import java.util.ArrayList;
import java.util.List;

public class ChooseLanguageActivity extends AdLoaderBase {

    RecyclerView rvChooseLanguage;
    SelectAppLanguageAdapter selectAppLanguageAdapter;
    LinearLayout linTop;
    TextView tvTitle, tvNext;
    private SharedPreferences preferences;
    String selectedCode = "en";
    boolean isFromSetting = false;
    ArrayList<LanguageModel> modelsList = new ArrayList<>();

    /**
     * The code is saved before it is applied, and an empty code is still stored but skips
     * setLocale. Both Next and Back end here, so leaving this screen always saves the current
     * selection.
     */
    private void changeLng() {
        preferences.edit().putString("pref_lng_code", selectedCode).apply();
        if (!selectedCode.isEmpty()) {
            AiLanguageChanges.setLocale(this, selectedCode);
        }
        AiBrosrApp.getInstance().advanceAdCount();
        // The settings case is checked first, so coming from settings always returns to
        // MainActivityVideos even when intro_extra_screen is 1.
        if (isFromSetting) {
            startActivity(new Intent(this, MainActivityVideos.class));
            finish();
        } else if (preferences.getInt("intro_extra_screen", 0) == 1) {
            Intent intent = new Intent(this, ChooseDashIconActivity.class);
            // isFromSetting is always false here, because the true case was taken by the first
            // branch.
            intent.putExtra("IS_FROM_SETTING", isFromSetting);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, MainActivityVideos.class));
            finish();
        }

    }

    /**
     * Appends to the modelsList field and returns that same list, so a second call would duplicate
     * all fourteen entries. The fourth argument is true only for English, matching the "en"
     * default of selectedCode.
     */
    public ArrayList<LanguageModel> getLanguageList(){
        modelsList.add(new LanguageModel("English", "English", "en", true, R.drawable.english));
        modelsList.add(new LanguageModel("Indonesian", "bahasa Indonesia", "in", false, R.drawable.indonesia));
        modelsList.add(new LanguageModel("Urdu", "اردو", "ur", false, R.drawable.urdu));
        modelsList.add(new LanguageModel("Portuguese", "Português", "pt", false, R.drawable.portuguese));
        modelsList.add(new LanguageModel("Hindi", "हिन्दी", "hi", false, R.drawable.hindi));
        modelsList.add(new LanguageModel("Spanish", "Española", "es", false, R.drawable.spanish));
        modelsList.add(new LanguageModel("French", "Français", "fr", false, R.drawable.french));
        modelsList.add(new LanguageModel("Korean", "한국인", "ko", false, R.drawable.korian));
        modelsList.add(new LanguageModel("German", "Deutsch", "de", false, R.drawable.germany));
        modelsList.add(new LanguageModel("Chinese Simplified", "简体中文", "zh", false, R.drawable.chinese_simplified));
        modelsList.add(new LanguageModel("Chinese Traditional", "中國傳統的", "zh-rTW", false, R.drawable.chinese_terd));
        modelsList.add(new LanguageModel("Japanese", "日本", "ja", false, R.drawable.japanese));
        modelsList.add(new LanguageModel("Bengali", "বাংলা", "bn", false, R.drawable.bengali));
        modelsList.add(new LanguageModel("Russian", "Русский", "ru", false, R.drawable.russian));
        return modelsList;
    }

    private void inItIds() {
        rvChooseLanguage = findViewById(R.id.rvChooseLanguage);
        linTop = findViewById(R.id.linTop);
        tvTitle = findViewById(R.id.tvTitle);
        tvNext = findViewById(R.id.tvNext);


        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvChooseLanguage.setHasFixedSize(true);
        rvChooseLanguage.setLayoutManager(layoutManager);
        // getLanguageList is called only here, once per activity instance, so the list holds each
        // language once.
        selectAppLanguageAdapter = new SelectAppLanguageAdapter(this, getLanguageList());
        rvChooseLanguage.setAdapter(selectAppLanguageAdapter);

        // A saved code overrides the "en" default. For example, with "fr" saved, the adapter marks
        // French and pressing Next without a tap saves "fr" again.
        if (!preferences.getString("pref_lng_code", "").equals("")) {
            selectAppLanguageAdapter.update(preferences.getString("pref_lng_code", ""));
            selectedCode = preferences.getString("pref_lng_code", "");
        }

        selectAppLanguageAdapter.setOnItemClickListener(new SelectAppLanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<LanguageModel> LanguageModelList, int position, String selectionCode) {
                // Only the in-memory code changes here; nothing is stored until changeLng runs.
                selectedCode = selectionCode;
            }
        });

        tvNext.setOnClickListener(view -> changeLng());
        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        // Uses the application-context default preferences, the same store DashShortCutAdapter
        // reads.
        preferences = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromSetting = bundle.getBoolean("IS_FROM_SETTING", false);
        }
        inItIds();
        loadBaseAd("lng_banner", "lng_native", false, preferences.getInt("language_screen_ads_type", 0));

    }


    @Override
    protected void onDestroy() {
        // Ads are released before the superclass tears the activity down.
        cleanupAds();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen; it saves and navigates exactly like Next.
        changeLng();
    }
}
