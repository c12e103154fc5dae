/*
 * Static references to three screens, readable from anywhere in the app. Any of them may be null,
 * so every reader must check before using one.
 */
package com.valdara.dailyexercise.tool;

import com.valdara.dailyexercise.downloader.ui.HideFile.HiddenVideoActivity;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;
import com.valdara.dailyexercise.mainapp.ScreenAppSettings;

/** The open screens that show the download-complete dialog (null when closed). */
public class Delegate {
    public static MainActivity mainActivity;
    public static HiddenVideoActivity hiddenVideoActivity;
    public static ScreenAppSettings appSettings;
}
