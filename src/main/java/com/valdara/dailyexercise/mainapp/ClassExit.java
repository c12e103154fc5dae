/*
 * Activity that calls finish in onCreate without setting a layout, so starting it closes it
 * straight away.
 */
package com.valdara.dailyexercise.mainapp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class ClassExit extends AppCompatActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
