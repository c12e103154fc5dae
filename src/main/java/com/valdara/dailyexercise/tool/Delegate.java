package com.valdara.dailyexercise.tool;

import androidx.appcompat.app.AppCompatActivity;

import com.valdara.dailyexercise.downloader.ui.HideFile.HiddenVideoActivity;
import com.valdara.dailyexercise.downloader.ui.main.MainActivity;

/** The open screens that show the download-complete dialog (null when closed). */
public class Delegate {
    public static MainActivity mainActivity;
    public static HiddenVideoActivity hiddenVideoActivity;
    /** The settings screen (mainapp.ScreenAppSettings). */
    public static AppCompatActivity appSettings;
}
