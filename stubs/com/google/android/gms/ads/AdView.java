// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not on Maven Central): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view. The stand-in never fills: loadAd reports no fill to the listener. */
public class AdView extends FrameLayout {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) { super(context); }

    /**
     * The ad unit ID is ignored here, whereas the library stores it for loadAd, which needs it.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        LoadAdError.postNoFill(() -> {
            if (listener != null && !destroyed) listener.onAdFailedToLoad(new LoadAdError());
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
