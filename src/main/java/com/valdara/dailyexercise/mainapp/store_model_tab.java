/*
 * Pairs a tab's text with a Bitmap in public fields. The constructor stores its tabUrl argument as
 * titleTab, and both getters return the values unchanged.
 */
package com.valdara.dailyexercise.mainapp;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class store_model_tab {
    public String titleTab;
    public Bitmap bitmapTab;

    public store_model_tab(String tabUrl, Bitmap tabBitmap) {
        this.titleTab = tabUrl;
        this.bitmapTab = tabBitmap;
    }

    public Bitmap getBitmapTab() {
        return bitmapTab;
    }

    public String getTitleTab() {
        return titleTab;
    }
}
