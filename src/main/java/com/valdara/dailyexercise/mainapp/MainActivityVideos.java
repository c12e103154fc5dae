/*
 * Runs the home screen: a four-column grid of site shortcuts rebuilt from preferences, buttons for
 * the file manager, status saver and settings, and ad loading. fillShortCuts refills shortCutList,
 * which the adapter holds. It runs once at creation and again whenever the icon picker returns
 * RESULT_OK. Text that arrives in the launch intent is passed to PasteLinkActivity once the screen
 * is set up.
 */
package com.valdara.dailyexercise.mainapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.FileManagerAct;
import com.valdara.dailyexercise.tool.AdLoaderBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the shortcuts chosen on ChooseDashIconActivity, then the "Add" tile that opens it.
 */
public class MainActivityVideos extends AdLoaderBase {

    public RecyclerView rvDashShortCut;
    public SharedPreferences prefs;
    /**
     * Shared by reference with the adapter, so fillShortCuts edits it in place and then notifies
     * rather than creating a new list.
     */
    public final List<DashShortCutModel> shortCutList = new ArrayList<>();

    /**
     * Registered as a field initializer, which meets the rule that registerForActivityResult must
     * be called before the activity is started.
     */
    public final ActivityResultLauncher<Intent> chooseIcons = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) fillShortCuts();
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_videos);
        prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());

        rvDashShortCut = findViewById(R.id.rvDashShortCut);
        rvDashShortCut.setLayoutManager(new GridLayoutManager(this, 4));
        DashShortCutAdapter adapter = new DashShortCutAdapter(this, shortCutList);
        adapter.setOnItemClickListener((model, i) -> {
            // The trailing tile is recognised only by its site name "Add", so any tile with that
            // name opens the picker.
            if (model.getSiteName().equals("Add")) {
                Intent intent = new Intent(this, ChooseDashIconActivity.class);
                intent.putExtra("IS_FROM_SETTING", true);
                chooseIcons.launch(intent);
            } else {
                try {
                    // Any other tile opens its URL with ACTION_VIEW; a URL that no app can handle
                    // is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rvDashShortCut.setAdapter(adapter);
        // Needs the adapter already set, since fillShortCuts calls notifyDataSetChanged on
        // rvDashShortCut's adapter.
        fillShortCuts();
        // The next screen starts only from the ad callback, posted to the UI thread so it runs
        // there whichever thread calls back.
        findViewById(R.id.tvFileManager).setOnClickListener(v -> AiBrosrApp.getInstance().ShowLoadedAdFunc(this, false,
                status -> runOnUiThread(() -> startActivity(new Intent(this, FileManagerAct.class)))));
        findViewById(R.id.statusSaver).setOnClickListener(v -> AiBrosrApp.getInstance().ShowLoadedAdFunc(this, false,
                status -> runOnUiThread(() -> startActivity(new Intent(this, WhatsAppStatus.class)))));
        findViewById(R.id.tvSettings).setOnClickListener(v -> startActivity(new Intent(this, ScreenAppSettings.class)));

        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);
        // The native ad type comes from dash_native_type, with 2 when that key is missing.
        loadBaseAd("id_n_ad_dashbanner", "id_n_ad_dashnative", false, prefs.getInt("dash_native_type", 2));
        // A shared link (else shared text) goes into the link-paste screen's field
        String shared = getIntent().getStringExtra("received_url");
        // An empty received_url counts as missing, so received_data is tried next.
        if (shared == null || shared.isEmpty()) shared = getIntent().getStringExtra("received_data");
        if (shared != null && !shared.isEmpty())
            startActivity(new Intent(this, PasteLinkActivity.class).putExtra("link", shared));
    }

    /**
     * The catalogue is ChooseDashIconActivity's own (it also seeds the first-run defaults); only
     * the sites whose selected_<name> is true are shown, followed by "Add".
     */
    public final void fillShortCuts() {
        ChooseDashIconActivity catalogue = new ChooseDashIconActivity();
        // preferences is assigned before getDashShortCutList runs, so the catalogue works on the
        // same store this screen reads.
        catalogue.preferences = prefs;
        catalogue.getDashShortCutList();
        // The list is cleared first so repeated calls do not stack duplicates.
        shortCutList.clear();
        for (DashShortCutModel model : catalogue.checkList) {
            if (prefs.getBoolean("selected_" + model.getSiteName(), false)) shortCutList.add(model);
        }
        // "Add" is appended after the selected sites, so it is always the last tile, even when no
        // site is selected.
        shortCutList.add(new DashShortCutModel("Add", "", false, R.drawable.add_icon, ""));
        rvDashShortCut.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ClassExit.class);
        // Clearing the task drops this screen and everything below it, so back never returns here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        cleanupAds();
        super.onDestroy();
    }
}
