/*
 * Shared activity base that puts one ad into the layout's ad_holder. loadBaseAd reads ad unit ids
 * through AiBrosrApp, then chooses either a banner AdView or a native ad. It hides the holder when
 * there is no id or when loading fails. The loaded ad is kept in a field so that cleanupAds can
 * destroy it later. loadBaseAd needs the content view to be set first; otherwise no holder is
 * found and it returns at once.
 */
package com.valdara.dailyexercise.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;

/**
 * Base of the screens with an ad slot: loadBaseAd fills the layout's ad_holder, cleanupAds
 * releases it.
 */
public class AdLoaderBase extends AppCompatActivity {

    public AdView baseAdView;
    public NativeAd baseNativeAd;

    /**
     * Type 0 or showOnlyBanner loads the banner id, any other type the native id (the banner id
     * when no native id is set). With no id, or when the load fails, ad_holder is hidden.
     */
    public void loadBaseAd(String bannerKey, String nativeKey, boolean showOnlyBanner, int type) {
        ViewGroup holder = findViewById(R.id.ad_holder);
        if (holder == null) return;
        String nativeId = AiBrosrApp.getInstance().getIdFromPref(nativeKey);
        // Example: with showOnlyBanner false, type 2 and native id "n", banner is false and id is
        // "n". With type 0 and the same id, the banner id is used instead. getIdFromPref must not
        // return null, because isEmpty is called on its result.
        boolean banner = showOnlyBanner || type == 0 || nativeId.isEmpty();
        String id = banner ? AiBrosrApp.getInstance().getIdFromPref(bannerKey) : nativeId;
        if (id.isEmpty()) {
            holder.setVisibility(View.GONE);
            return;
        }
        // One listener serves both paths, so a failed banner load and a failed native load hide
        // the holder in the same way.
        AdListener listener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                holder.setVisibility(View.GONE);
            }
        };
        if (banner) {
            baseAdView = new AdView(this);
            baseAdView.setAdUnitId(id);
            baseAdView.setAdSize(AdSize.BANNER);
            baseAdView.setAdListener(listener);
            // Clearing the holder first keeps repeated calls from stacking ads in it.
            holder.removeAllViews();
            holder.addView(baseAdView);
            baseAdView.loadAd(new AdRequest.Builder().build());
        } else {
            new AdLoader.Builder(this, id).forNativeAd(ad -> {
                // An ad that arrives after the activity has started finishing is destroyed at
                // once, so it is never shown or kept.
                if (isFinishing()) { ad.destroy(); return; }
                baseNativeAd = ad;
                TextView headline = new TextView(this);
                headline.setText(ad.getHeadline());
                holder.removeAllViews();
                holder.addView(headline);
            }).withAdListener(listener).build().loadAd(new AdRequest.Builder().build());
        }
    }

    public void cleanupAds() {
        if (baseAdView != null) {
            baseAdView.destroy();
            // Setting the field to null after destroy makes a second cleanupAds call do nothing.
            baseAdView = null;
        }
        if (baseNativeAd != null) {
            baseNativeAd.destroy();
            baseNativeAd = null;
        }
    }
}
