// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not on Maven Central): only the members the app calls.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * BANNER carries no width or height here, unlike the library's 320x50 banner size.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {}
}
