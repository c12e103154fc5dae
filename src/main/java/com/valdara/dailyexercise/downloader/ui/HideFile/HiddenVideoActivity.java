/*
 * Shows the hidden-file list with two entry points: a change-PIN link that opens
 * LockScreenActivity with actType change_it, and an add button that opens AddToHiddenVideoActivity
 * for a result. getData places a HiddenFileFragment in frame_local_video. While alive, the
 * activity publishes itself in Delegate.hiddenVideoActivity and clears that static reference in
 * onDestroy. When AddToHiddenVideoActivity returns RESULT_OK under request code 9696, getData runs
 * again so the list shows newly hidden files.
 */
package com.valdara.dailyexercise.downloader.ui.HideFile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.HiddenFileFragment;
import com.valdara.dailyexercise.network.DownloadDialogListener;
import com.valdara.dailyexercise.tool.AdLoaderBase;
import com.valdara.dailyexercise.tool.Delegate;
import com.valdara.dailyexercise.tool.UtilsForApp;

import java.util.UUID;

public class HiddenVideoActivity extends AdLoaderBase {

    public TextView txtChangePin;
    public ImageView ivAddToPrivet;

    @Override
    public void onDestroy() {
        cleanupAds();
        // Clears the static reference so it no longer points at a destroyed activity. It also
        // hides the global dialog, which showGlobleDialog opens against this activity.
        Delegate.hiddenVideoActivity = null;
        UtilsForApp.hideGlobleDialog();

        super.onDestroy();
    }

    /**
     * Builds a new HiddenFileFragment with from_ = 1 on every call rather than refreshing the
     * existing one. Each call replaces the frame content and pushes one more back-stack entry.
     */
    public final void getData(){
        Fragment fragmentTL = new HiddenFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from_","1");
        fragmentTL.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_local_video, fragmentTL);
        ft.addToBackStack(null);
        ft.commit();
    }
    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so the back-stack entries pushed by getData
        // are not popped one at a time.
        finish();
        overridePendingTransition(0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_video);

        // Set before the views are wired and cleared again in onDestroy.
        Delegate.hiddenVideoActivity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        ivAddToPrivet = findViewById(R.id.ivAddToPrivet);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        txtChangePin = findViewById(R.id.txtChangePin);
        txtChangePin.setOnClickListener(v -> {
            Intent intent = new Intent(HiddenVideoActivity.this, LockScreenActivity.class);
            intent.putExtra("actType", "change_it");
            startActivity(intent);
        });
        ivAddToPrivet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HiddenVideoActivity.this, AddToHiddenVideoActivity.class);
                // 9696 is the request code that onActivityResult checks for.
                startActivityForResult(intent,9696);
            }
        });
        showAd();
        getData();
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes this activity and the worker id to UtilsForApp, with a callback that ignores the
     * path, type, name and notification flag it receives.
     */
    public  void showGlobleDialog(UUID workerId) {
        UtilsForApp.showGlobleDialog(workerId, HiddenVideoActivity.this, (strFilePath, type_, fileName, from_notif) -> {

        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the hidden file list after returning from AddToHiddenVideoActivity
        if(requestCode == 9696){
            // Any other result code leaves the current list in place.
            if(resultCode == RESULT_OK){
                getData();
            }
        }
    }

    public void showAd(){
        loadBaseAd("videodownloaded_banner_id", "videodownloaded_native_id", false, 2);
    }


}
