/*
 * Runs the settings screen. It loads the ad-block switch, the incognito switch and the search
 * engine choice from the default shared preferences, and writes every change back at once. A
 * single click handler sends each row tap to one action: clear cache, rate the app, give feedback,
 * share, open the privacy policy, pick a language, or choose a search engine in a bottom sheet.
 * Four flags record which settings were touched, and onBackPressed returns them to the caller as
 * result extras. Delegate.appSettings holds this instance from onCreate until onDestroy.
 */
package com.valdara.dailyexercise.mainapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.network.DownloadDialogListener;
import com.valdara.dailyexercise.tool.Delegate;
import com.valdara.dailyexercise.tool.UtilsForApp;

import java.io.File;
import java.util.UUID;

/**
 * Implements View.OnClickListener so that onClick can serve as the listener for all seven rows
 * registered in onCreate.
 */
public class ScreenAppSettings extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout realtiveclearData,relativeSearchRow,
            realtiveAppFeedBack, realtiveFeedBack,
            realtiveShareApp, realtivePrivacyPolicy,relativeChangeLanguage;
    public LabeledSwitch SwitchAdBlocker,SwitchICognitoMode;
    public SharedPreferences prefs;
    /**
     * These flags only ever go from false to true in this class. A setting that is toggled and
     * then toggled back still reports as changed.
     */
    public boolean isABChanged = false,isUaChanged = false,
            isSeChanged = false,isPrivacyChanged = false;
    /**
     * The chips of the search engine sheet stay null until showSearchEngineDialog runs. Each time
     * the sheet opens they are replaced with that sheet's views.
     */
    public RelativeLayout googleEN,duckEN,fbEN,bingEN,yahooEN;

    /**
     * strCurrentEngine is the stored engine key read when the sheet opens. strNewEngine is the
     * pending choice that submit writes to "def_search_eng".
     */
    public String strCurrentEngine,strNewEngine;
    /**
     * Nothing shown here sets this away from 0, so FetchDataId turns the ad-block switch off
     * before onCreate sets it from preferences.
     */
    public int isNotification = 0;


    /**
     * Deletes depth first: children go before their directory, because a directory must be empty
     * to delete. For a/b/c.txt it removes c.txt, then b, then a. It stops at the first failure and
     * returns false, which can leave part of the tree in place. A plain file is deleted directly,
     * and null gives false.
     */
    static public boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null on an I/O error. In that case no children are removed, and the
            // delete below fails if the directory is not empty.
            if (children != null) {
                for (String aChildren : children) {
                    boolean success = deleteDir(new File(dir, aChildren));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        if(dir != null)
            return dir.delete();
        else return false;

    }

    /**
     * Clears the parent of the given directory rather than the directory itself. For getCacheDir
     * that parent is the app's data directory, so sibling folders such as shared_prefs and
     * databases are deleted too. The return values of deleteDir are ignored.
     */
    public void clearApplicationData(File x) {
        if (x != null && x.getParent() != null) {
            File cacheDirectory = new File(x.getParent());
            if (cacheDirectory.exists()) {
                String[] fileNames = cacheDirectory.list();
                // delete every entry of the parent directory except lib and files
                if (fileNames != null) {
                    for (String fileName : fileNames) {
                        if (!fileName.equals("lib") && !fileName.equals("files")) {
                            File f = new File(cacheDirectory, fileName);
                            deleteDir(f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears cookies and web storage first, then the internal and the external cache parents. If
     * any step throws, the rest is skipped and no toast is shown.
     */
    public final void clearCache() {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            WebStorage.getInstance().deleteAllData();

            clearApplicationData(getCacheDir());
            // getExternalCacheDir can return null when no external storage is available. The null
            // check in clearApplicationData makes that call do nothing.
            clearApplicationData(getExternalCacheDir());
            UtilsForApp.showToastMsg(getString(R.string.cache_cleared_successfully), this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showGlobleDialog(UUID id){
        // The listener's onOpen is empty, so an open request made from this dialog does nothing on
        // this screen.
        UtilsForApp.showGlobleDialog(id, this, new DownloadDialogListener() {
            @Override
            public void onOpen(String filePath, String type, String fileName, int fromNotif) {

            }
        });
    }

    /**
     * Always finishes with RESULT_OK, even when nothing changed, so the caller decides what to
     * reload from the four flags.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("is_ab_changed", isABChanged);
        mIntent.putExtra("is_ua_changed", isUaChanged);
        mIntent.putExtra("is_se_changed",isSeChanged);
        mIntent.putExtra("is_privacy_changed",isPrivacyChanged);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Must run after setContentView so that the lookups find views. The getSupportActionBar calls
     * rely on setSupportActionBar having run just before them.
     */
    public final void FetchDataId() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings));

        SwitchAdBlocker = findViewById(R.id.SwitchAdBlocker);
        SwitchICognitoMode = findViewById(R.id.SwitchICognitoMode);

        realtiveclearData = findViewById(R.id.realtiveclearData);
        relativeSearchRow = findViewById(R.id.relativeSearchRow);

        realtiveAppFeedBack = findViewById(R.id.realtiveAppFeedBack);
        realtiveFeedBack = findViewById(R.id.realtiveFeedBack);
        realtiveShareApp = findViewById(R.id.realtiveShareApp);
        realtivePrivacyPolicy = findViewById(R.id.realtivePrivacyPolicy);
        relativeChangeLanguage = findViewById(R.id.relativeChangeLanguage);

        SwitchAdBlocker.setOn(isNotification == 1);
    }

    /**
     * Highlights chip position (0 to 4) and records it as se_one to se_five. Any other value
     * changes nothing. Needs the chip views set by showSearchEngineDialog, or it throws.
     */
    public final void highlightEngine(int position){

        if(position == 0){
            googleEN.setBackgroundResource(R.drawable.gradiant_stroke);
            duckEN.setBackgroundResource(R.drawable.chip_bg);
            fbEN.setBackgroundResource(R.drawable.chip_bg);
            bingEN.setBackgroundResource(R.drawable.chip_bg);
            yahooEN.setBackgroundResource(R.drawable.chip_bg);
            strNewEngine = "se_one";
        }else if(position == 1){
            googleEN.setBackgroundResource(R.drawable.chip_bg);
            duckEN.setBackgroundResource(R.drawable.gradiant_stroke);
            fbEN.setBackgroundResource(R.drawable.chip_bg);
            bingEN.setBackgroundResource(R.drawable.chip_bg);
            yahooEN.setBackgroundResource(R.drawable.chip_bg);
            strNewEngine = "se_two";
        }else if(position == 2){
            googleEN.setBackgroundResource(R.drawable.chip_bg);
            duckEN.setBackgroundResource(R.drawable.chip_bg);
            fbEN.setBackgroundResource(R.drawable.gradiant_stroke);
            bingEN.setBackgroundResource(R.drawable.chip_bg);
            yahooEN.setBackgroundResource(R.drawable.chip_bg);
            strNewEngine = "se_three";
        }else if(position == 3){
            googleEN.setBackgroundResource(R.drawable.chip_bg);
            duckEN.setBackgroundResource(R.drawable.chip_bg);
            fbEN.setBackgroundResource(R.drawable.chip_bg);
            bingEN.setBackgroundResource(R.drawable.gradiant_stroke);
            yahooEN.setBackgroundResource(R.drawable.chip_bg);
            strNewEngine = "se_four";
        }else if(position == 4){
            googleEN.setBackgroundResource(R.drawable.chip_bg);
            duckEN.setBackgroundResource(R.drawable.chip_bg);
            fbEN.setBackgroundResource(R.drawable.chip_bg);
            bingEN.setBackgroundResource(R.drawable.chip_bg);
            yahooEN.setBackgroundResource(R.drawable.gradiant_stroke);
            strNewEngine = "se_five";
        }

    }

    /**
     * Needs strCurrentEngine to be non-null. Both callers, onCreate and the search row click, set
     * it before this runs.
     */
    public final void showSearchEngineDialog(){


        final BottomSheetDialog bottomview = new BottomSheetDialog(this,R.style.AppBottomSheetDialogTheme);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_for_search_engine, findViewById(R.id.tabList)
        );

        bottomview.setContentView(view);

        googleEN = view.findViewById(R.id.google_en);
        duckEN = view.findViewById(R.id.duck_en);
        fbEN = view.findViewById(R.id.fb_en);
        bingEN = view.findViewById(R.id.bing_en);
        yahooEN = view.findViewById(R.id.yahoo_en);

        TextView submitView = view.findViewById(R.id.txtSubMit);
        ImageView closeView = view.findViewById(R.id.imgClose);

        // Highlights the stored engine and resets strNewEngine to match it. An unknown key
        // highlights no chip and leaves strNewEngine unchanged.
        if(strCurrentEngine.equalsIgnoreCase("se_one")){
            highlightEngine(0);
        }else if(strCurrentEngine.equalsIgnoreCase("se_two")){
            highlightEngine(1);
        }else if(strCurrentEngine.equalsIgnoreCase("se_three")){
            highlightEngine(2);
        }else if(strCurrentEngine.equalsIgnoreCase("se_four")){
            highlightEngine(3);
        }else if(strCurrentEngine.equalsIgnoreCase("se_five")){
            highlightEngine(4);
        }

        // A chip tap only updates the highlight and strNewEngine. Preferences are written only on
        // submit.
        googleEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightEngine(0);
            }
        });
        duckEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightEngine(1);
            }
        });
        fbEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightEngine(2);
            }
        });
        bingEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightEngine(3);
            }
        });
        yahooEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightEngine(4);
            }
        });

        // Closing discards the tapped choice. The next opening re-highlights the stored engine,
        // which resets strNewEngine.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomview.dismiss();
            }
        });

        // Submit saves and sets isSeChanged even when the choice equals the stored one. For
        // example, with se_one stored and no tap, it writes se_one and the flag becomes true.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomview.dismiss();
                if(!strNewEngine.equalsIgnoreCase("")){
                    prefs.edit().putString("def_search_eng", strNewEngine).apply();
                    isSeChanged = true;
                    bottomview.dismiss();
                }
            }
        });

        bottomview.show();

    }


    @Override
    public void onClick(View view) {

        // Asks for confirmation, because clearing also deletes sibling data folders and cookies.
        if (view.getId() == R.id.realtiveclearData){
            AlertDialog.Builder builder = new AlertDialog.Builder(ScreenAppSettings.this);
            builder.setTitle(getString(R.string.clear_cache_data));
            builder.setMessage(getString(R.string.would_you_like_to_clear_application_cache));
            builder.setPositiveButton(getString(R.string.yes), (di, i) -> {

                di.dismiss();
                clearCache();

            });
            builder.setNegativeButton(getString(R.string.no), (di, i) -> {
                di.dismiss();
            });
            AlertDialog dialog = builder.create();
            // The buttons are recoloured in the show listener because getButton returns the
            // buttons only once the dialog has built its views.
            dialog.setOnShowListener(dialog1 -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            });
            dialog.show();

        }
        else if (view.getId() == R.id.realtiveAppFeedBack) {
            rateAppMsg();
        }
        else if (view.getId() == R.id.realtiveFeedBack) {
            startActivity(new Intent(ScreenAppSettings.this, FeedBackUserActivity.class));
        }
        else if (view.getId() == R.id.realtiveShareApp) {
            ShareAppMsg();
        }
        else if (view.getId() == R.id.realtivePrivacyPolicy) {
            openPrivacyPolicy();
        }
        else if (view.getId() == R.id.relativeChangeLanguage) {
            Intent intentLang = new Intent(ScreenAppSettings.this, ChooseLanguageActivity.class);
            intentLang.putExtra("IS_FROM_SETTING", true);
            startActivity(intentLang);
        }else if (view.getId() == R.id.relativeSearchRow) {
            // Reads the preference again on each opening, so the sheet shows the most recently
            // saved engine.
            strCurrentEngine = prefs.getString("def_search_eng", "se_one");
            showSearchEngineDialog();
        }


    }

    /**
     * The URL comes from a string resource. If no app can open it, the exception is logged and
     * nothing else happens.
     */
    public final void openPrivacyPolicy() {
        try {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getString(R.string.privay_url)));
            startActivity(browserIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app through the market scheme first. If no app handles it, it falls back to
     * the web page for the same package.
     */
    public final void rateAppMsg() {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
        } catch (Exception e) {
            try {
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    public final void ShareAppMsg() {

        // The message and the download link are joined with no separator, so any spacing must be
        // in the string resources.
        String actualmsg = getResources().getString(R.string.msgforappsharing) + getString(R.string.app_download_link);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, actualmsg);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.share_via)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each switch is set from preferences before its toggle listener is attached, so the initial
     * state does not mark anything as changed. Defaults are ad block on, incognito off and engine
     * se_one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_settings);

        Delegate.appSettings = this;

        FetchDataId();

        prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());
        boolean isAdBlockOn = prefs.getBoolean("advert_block_app", true);
        SwitchAdBlocker.setOn(isAdBlockOn);

        boolean isPrivacyOn = prefs.getBoolean("is_privacy_on", false);
        SwitchICognitoMode.setOn(isPrivacyOn);
        strCurrentEngine = prefs.getString("def_search_eng", "se_one");
        // Makes strNewEngine start equal to the stored engine, so submitting without a tap
        // rewrites the same value.
        strNewEngine = strCurrentEngine;

        realtiveclearData.setOnClickListener(ScreenAppSettings.this);
        realtiveAppFeedBack.setOnClickListener(ScreenAppSettings.this);
        realtiveFeedBack.setOnClickListener(ScreenAppSettings.this);
        realtiveShareApp.setOnClickListener(ScreenAppSettings.this);
        realtivePrivacyPolicy.setOnClickListener(ScreenAppSettings.this);
        relativeChangeLanguage.setOnClickListener(ScreenAppSettings.this);
        relativeSearchRow.setOnClickListener(ScreenAppSettings.this);

        // Each toggle is saved with apply, which writes in the background, and marks the setting
        // as changed for the result intent.
        SwitchAdBlocker.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                try {
                    isABChanged = true;
                    prefs.edit().putBoolean("advert_block_app", isOn).apply();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        SwitchICognitoMode.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                try {
                    isPrivacyChanged = true;
                    prefs.edit().putBoolean("is_privacy_on", isOn).apply();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Clears the static reference so it does not keep this finished activity, and hides any global
     * dialog still shown for it.
     */
    @Override
    public void onDestroy() {
        Delegate.appSettings = null;
        UtilsForApp.hideGlobleDialog();
        super.onDestroy();
    }

    /**
     * Routing Up through onBackPressed means the change flags are returned in either case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
