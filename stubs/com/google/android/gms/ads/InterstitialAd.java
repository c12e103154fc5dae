package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' older full-screen ad class (play-services-ads, not on Maven
 * Central). There is no ad service here: it never loads, so show() is never reached.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
