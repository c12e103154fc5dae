/*
 * Shows a three-page pager of status images, status videos and saved files, with three text tabs
 * that mirror the current page, and obtains storage access before those pages read their content.
 * onCreate inflates the layout, binds the views, builds the pager adapter and then, if access is
 * missing, opens a folder picker on Android 10+ or asks for runtime permissions below it. Both
 * result paths call setWATabs again. Tab clicks and page swipes both go through selectTab, which
 * restyles the tabs and moves the pager. Back navigation finishes either at once or after an ad,
 * depending on a stored preference.
 */
package com.valdara.dailyexercise.mainapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.tool.AdLoaderBase;
import com.valdara.dailyexercise.whatstool.StatusSaver;
import com.valdara.dailyexercise.whatstool.CustomWATabAdapter;
import com.valdara.dailyexercise.whatstool.WAFragments.WAImagesData;
import com.valdara.dailyexercise.whatstool.WAFragments.WASavedData;
import com.valdara.dailyexercise.whatstool.WAFragments.WAVideosData;

import java.util.List;

/**
 * loadBaseAd and cleanupAds are inherited from the base class, and the activity itself is the
 * click listener for the three tab views.
 */
public class WhatsAppStatus extends AdLoaderBase implements View.OnClickListener {
    public Context context = this;
    public ViewPager viewWAPager;
    public TextView tab1, tab2, tab3;

    public WAImagesData waImagesData;
    public WAVideosData waVideosData;
    public WASavedData waSavedData;
    public ImageView backIC;
    /**
     * onRequestPermissionsResult matches this code so that results of other requests are ignored.
     */
    public static final int REQUEST_PERMISSIONS = 641;
    /**
     * Only consulted below Android 10, where both are requested in one dialog and both must be
     * granted.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Assigned in onCreate and read for the back-press ad flag and the native ad layout choice.
     */
    public SharedPreferences prefs;

    // Android 10+: the folder picked in the document tree is kept as a persisted grant, which the
    // Images and Videos tabs read.
    public final ActivityResultLauncher<Uri> statusTree = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(), uri -> {
                // The uri is null when the user cancels the picker; nothing is then persisted, so
                // the picker opens again on the next launch.
                if (uri != null) {
                    // A persisted grant survives restarts, so on the next launch
                    // isPermissionMissing finds a non-empty list and skips the picker.
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Sets a fresh adapter, holding the same fragment instances, so the pages load
                    // again once access exists.
                    setWATabs();
                }
            });

    /**
     * Must run after setContentView, because findViewById looks the views up in the inflated
     * layout.
     */
    public final void initViews() {

        viewWAPager = findViewById(R.id.view_pager);
        backIC = findViewById(R.id.imgBackPress);

        tab1 = findViewById(R.id.img);
        tab2 = findViewById(R.id.video);
        tab3 = findViewById(R.id.save);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);


        // Refreshes the Saved page each time it becomes visible, so files saved from the other
        // pages appear there; tab styling is handled by a second listener added in onCreate.
        viewWAPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // The null check covers a page selection before setWATabs has created the
                // fragment.
                if (position == 2 && waSavedData != null) {
                    waSavedData.getSavedFiles();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {

        // A stored value of 0, which is also the default when the key is unset, finishes at once;
        // any other value shows a loaded ad first and finishes from its callback.
        int backPressAds = prefs.getInt("is_backpress_ads", 0);

        if (backPressAds == 0) {
            finish();
        } else {
            // finish is posted to the UI thread, so it runs there whichever thread invokes the
            // callback.
            AiBrosrApp.getInstance().ShowLoadedAdFunc(WhatsAppStatus.this, false, (b) -> runOnUiThread(this::finish));
        }

    }

    @Override
    public void onClick(View view) {
        // Each id maps to the page index given by the adapter's add order; clicks from other views
        // are ignored.
        int id = view.getId();
        if (id == R.id.img) {
            selectTab(0);
        } else if (id == R.id.video) {
            selectTab(1);
        } else if (id == R.id.save) {
            selectTab(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whats_app);

        prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());

        initViews();

        // The back icon reuses the hardware back logic, including the ad check.
        backIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tabs exist before the access check, so the pages are in place while the picker or dialog
        // is showing.
        setWATabs();
        if (isPermissionMissing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 11 and later the document id becomes
                // primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses, and on Android 10
                // it is primary:WhatsApp/Media/.Statuses. This only sets the picker's starting
                // folder; the grant applies to whatever tree the user confirms.
                String folder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "Android/media/com.whatsapp/WhatsApp/Media/.Statuses" : "WhatsApp/Media/.Statuses";
                statusTree.launch(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + folder));
            } else {
                // The answer arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
            }
        }
        // Keeps the tab styling in step when the user swipes between pages.
        viewWAPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // A stored value of 0 selects layout type 2, and any other value selects 3.
        int layoutType = prefs.getInt("is_big_native", 0) == 0 ? 2 : 3;
        loadBaseAd("wpstatus_banner_id", "wpstatus_native_id", false, layoutType);

        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);
    }

    @Override
    public void onDestroy() {
        // Ads are released before the base class tears the activity down.
        cleanupAds();
        super.onDestroy();
    }

    public final boolean isPermissionMissing() {

        // From Android 10 on, access is granted through persisted URI permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Any persisted grant counts, whichever folder it points to; only an empty list is
            // treated as missing.
            List<UriPermission> uriPermission = getContentResolver().getPersistedUriPermissions();
            return uriPermission.size() <= 0;
        }

        // Returns true as soon as either permission is not granted.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, and then nothing is done.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0) {
            // A refusal closes the screen, which asks again when next opened.
            if (isPermissionMissing()) {
                finish();
            } else {
                setWATabs();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // APP_DIR is static, so it is set only when still unset, to this app's external files
        // folder named StatusDownloader.
        if (StatusSaver.APP_DIR == null || StatusSaver.APP_DIR.isEmpty())
            StatusSaver.APP_DIR = getExternalFilesDir("StatusDownloader").getPath();
    }

    /**
     * Existing fragments are reused, so calling this again after a permission grant keeps their
     * state. The add order fixes the page indexes 0, 1 and 2 used by onClick and selectTab.
     */
    public final void setWATabs() {
        // A new adapter is made on every call, while the fragments stored in the fields are kept.
        CustomWATabAdapter adapter = new CustomWATabAdapter(getSupportFragmentManager());
        if (waImagesData == null)
            waImagesData = new WAImagesData();
        if (waVideosData == null)
            waVideosData = new WAVideosData();
        if (waSavedData == null)
            waSavedData = new WASavedData();

        adapter.addFragment(waImagesData, "Image");
        adapter.addFragment(waVideosData, "Video");
        adapter.addFragment(waSavedData, "Saved");
        viewWAPager.setAdapter(adapter);
    }

    public final void selectTab(int position) {


        // The chosen tab gets white text and the drawable_past_link background, and the other two
        // get light_sub_text and cat_selected. A position outside 0 to 2 leaves the styles
        // unchanged but is still passed to the pager.
        if (position == 0) {
            tab1.setTextColor(getResources().getColor(R.color.white));
            tab2.setTextColor(getResources().getColor(R.color.light_sub_text));
            tab3.setTextColor(getResources().getColor(R.color.light_sub_text));
            tab1.setBackgroundResource(R.drawable.drawable_past_link);
            tab2.setBackgroundResource(R.drawable.cat_selected);
            tab3.setBackgroundResource(R.drawable.cat_selected);
        } else if (position == 1) {
            tab1.setTextColor(getResources().getColor(R.color.light_sub_text));
            tab2.setTextColor(getResources().getColor(R.color.white));
            tab3.setTextColor(getResources().getColor(R.color.light_sub_text));
            tab1.setBackgroundResource(R.drawable.cat_selected);
            tab2.setBackgroundResource(R.drawable.drawable_past_link);
            tab3.setBackgroundResource(R.drawable.cat_selected);
        } else if (position == 2) {
            tab1.setTextColor(getResources().getColor(R.color.light_sub_text));
            tab2.setTextColor(getResources().getColor(R.color.light_sub_text));
            tab3.setTextColor(getResources().getColor(R.color.white));
            tab1.setBackgroundResource(R.drawable.cat_selected);
            tab2.setBackgroundResource(R.drawable.cat_selected);
            tab3.setBackgroundResource(R.drawable.drawable_past_link);
        }

        // The true flag makes the pager scroll smoothly to the page.
        viewWAPager.setCurrentItem(position, true);
    }
}
