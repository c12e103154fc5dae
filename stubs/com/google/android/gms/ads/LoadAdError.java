// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not on Maven Central): only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /** Every load of the stand-in ends here: "no fill", reported on the main thread. */
    static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    /** Reports no fill to a load callback on the main thread. */
    public static <T> void reportNoFill(AdLoadCallback<T> callback) {
        postNoFill(() -> callback.onAdFailedToLoad(new LoadAdError()));
    }
}
