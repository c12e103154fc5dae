// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not on Maven Central): only the members the app calls.
package com.google.android.gms.ads.initialization;

/**
 * Empty here, while the library's status maps each adapter name to its initialization state.
 */
public interface InitializationStatus {
}
