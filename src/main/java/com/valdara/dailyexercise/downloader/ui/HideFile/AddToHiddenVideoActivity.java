/*
 * Hosts a FinishedDownloadsFragment, tagged with from_ = AddToHide, in frame_local_video under a
 * toolbar, and loads ads through the base class. Leaving by back or the toolbar up arrow always
 * returns RESULT_OK. HiddenVideoActivity starts this screen with request code 9696 and reloads its
 * hidden list on that result.
 */
package com.valdara.dailyexercise.downloader.ui.HideFile;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.ui.main.FinishedDownloadsFragment;
import com.valdara.dailyexercise.tool.AdLoaderBase;

public class AddToHiddenVideoActivity extends AdLoaderBase {


    @Override
    public void onDestroy() {
        // Releases the ads requested by showAd before the activity is torn down.
        cleanupAds();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // RESULT_OK is set whether or not anything was hidden, so the caller refreshes after every
        // return.
        setResult(Activity.RESULT_OK);
        finish();
        // Zero for both animation ids suppresses the exit transition.
        overridePendingTransition(0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_hidden_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        showAd();
        // The fragment replaces whatever frame_local_video holds, and the transaction is also
        // pushed onto the back stack.
        Fragment fragmentTL = new FinishedDownloadsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from_","AddToHide");
        fragmentTL.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_local_video, fragmentTL);
        ft.addToBackStack(null);
        ft.commit();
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


    public void showAd(){
        loadBaseAd("videodownloaded_banner_id", "videodownloaded_native_id", false, 2);
    }



}
