/*
 * Runs a numeric PIN screen in one of three modes, chosen in onCreate from the stored
 * private_lock_key preference and the actType extra. It sets a first PIN when none is stored,
 * unlocks the hidden files when actType is open_it, and otherwise changes the PIN. The on-screen
 * digit pad feeds circleField through digiClick, and circleField's completion listener decides
 * each mode's outcome. A new PIN goes to ResetPinActivity, and a correct unlock opens
 * HiddenVideoActivity. A change first checks the current PIN, then stores the next completed entry
 * and opens HiddenVideoActivity.
 */
package com.valdara.dailyexercise.downloader.ui.HideFile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.poovam.pinedittextfield.CirclePinField;

public class LockScreenActivity extends AppCompatActivity {

    /**
     * Stays empty when the intent has no extras. Once a PIN exists, any value other than open_it
     * (compared case-insensitively) selects change mode.
     */
    public String actType = "";
    public TextView txtHeader, txtPinGuide, txtForgetPin;
    public SharedPreferences prefs;
    public CirclePinField circleField;

    /**
     * Read once in onCreate; an empty value means no PIN has been set yet.
     */
    public String strCurrentKey = "";

    // 0 = set a new PIN, 1 = unlock private files, 2 = change the PIN
    public int lockType = -1;
    /**
     * Counts failed unlock attempts; the forget-PIN link appears from the second failure on.
     */
    public int wrongCount = 0;
    /**
     * Stays 0 while the current PIN is checked in change mode, and becomes 1 once it matches, so
     * the next completed entry is taken as the new PIN.
     */
    public int changeCount = 0;

    /**
     * circleField is not looked up here but later in onCreate; digiClick depends on it, so the pad
     * works only after onCreate has finished.
     */
    public final void init() {
        txtHeader = findViewById(R.id.txtHeader);
        txtPinGuide = findViewById(R.id.txtPinGuide);
        txtForgetPin = findViewById(R.id.txtForgetPin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button digipad1 = findViewById(R.id.digipad1);
        Button digipad2 = findViewById(R.id.digipad2);
        Button digipad3 = findViewById(R.id.digipad3);
        Button digipad4 = findViewById(R.id.digipad4);
        Button digipad5 = findViewById(R.id.digipad5);
        Button digipad6 = findViewById(R.id.digipad6);
        Button digipad7 = findViewById(R.id.digipad7);
        Button digipad8 = findViewById(R.id.digipad8);
        Button digipad9 = findViewById(R.id.digipad9);
        Button digipad0 = findViewById(R.id.digipad0);
        ConstraintLayout digipadRight = findViewById(R.id.digipadRight);
        digipad1.setOnClickListener(v -> digiClick(1));
        digipad2.setOnClickListener(v -> digiClick(2));
        digipad3.setOnClickListener(v -> digiClick(3));
        digipad4.setOnClickListener(v -> digiClick(4));
        digipad5.setOnClickListener(v -> digiClick(5));
        digipad6.setOnClickListener(v -> digiClick(6));
        digipad7.setOnClickListener(v -> digiClick(7));
        digipad8.setOnClickListener(v -> digiClick(8));
        digipad9.setOnClickListener(v -> digiClick(9));
        digipad0.setOnClickListener(v -> digiClick(0));
        // The right-hand cell sends -1, which digiClick treats as backspace.
        digipadRight.setOnClickListener(v -> digiClick(-1));

    }

    // -1 deletes the last digit, any other value appends it
    public final void digiClick(int num) {
        if (num == -1) {
            // Drops one trailing digit, so text 123 becomes 12; an empty field is left unchanged.
            final String currentText = circleField.getText().toString();
            if (currentText.length() > 0)
                circleField.setText(currentText.substring(0, (currentText.length() - 1)));
        } else {
            circleField.append(String.valueOf(num));
        }
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        init();


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            actType = bundle.getString("actType");
        }

        // Uses the application's default preferences, so every screen reading private_lock_key
        // sees the same PIN.
        prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());
        strCurrentKey = prefs.getString("private_lock_key", "");
        // A missing key forces set mode whatever actType says.
        if (strCurrentKey.isEmpty()) {
            lockType = 0;
            txtHeader.setText(getString(R.string.set_PIN));
            txtPinGuide.setText(getString(R.string.set_your_PIN));
        } else {
            if (actType.equalsIgnoreCase("open_it")) {
                lockType = 1;
                txtHeader.setText(getString(R.string.private_files));
                txtPinGuide.setText(R.string.enter_your_PIN);

            } else {
                lockType = 2;
                txtHeader.setText(R.string.change_PIN);
                txtPinGuide.setText(R.string.enter_current_PIN);
            }
        }

        circleField = findViewById(R.id.circleField);
        circleField.setOnTextCompleteListener(val -> {
            // Set mode does not store the PIN here; it forwards val to ResetPinActivity with
            // IS_SET_EMAIL true and closes this screen.
            if (lockType == 0) {
                Intent intent = new Intent(LockScreenActivity.this, ResetPinActivity.class);
                intent.putExtra("from_", "private");
                intent.putExtra("PASSWORD", val);
                intent.putExtra("IS_SET_EMAIL", true);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            } else if (lockType == 1) {
                if (strCurrentKey.equals(val)) {
                    Intent intent = new Intent(LockScreenActivity.this, HiddenVideoActivity.class);
                    intent.putExtra("from_", "private");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);

                } else {
                    // A wrong PIN clears and shakes the field. The first failure brings wrongCount
                    // to 1 and keeps the link hidden; the second brings it to 2 and shows it.
                    circleField.setText("");
                    Animation shake = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.shake);
                    circleField.startAnimation(shake);
                    wrongCount++;
                    if (wrongCount > 1) {
                        txtForgetPin.setVisibility(View.VISIBLE);
                    } else {
                        txtForgetPin.setVisibility(View.GONE);
                    }
                }
            } else {

                // First step of a change: the current PIN must match before a new one is accepted.
                // A mismatch clears and shakes the field but is not counted in wrongCount.
                if (changeCount == 0) {
                    if (strCurrentKey.equals(val)) {
                        changeCount++;
                        txtHeader.setText(R.string.change_PIN);
                        txtPinGuide.setText(R.string.enter_new_PIN);
                        circleField.setText("");

                    } else {
                        circleField.setText("");
                        Animation shake = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.shake);
                        circleField.startAnimation(shake);
                    }

                } else {
                    // The second completed entry is saved as the new PIN with no confirmation
                    // step, and HiddenVideoActivity opens.
                    prefs.edit().putString("private_lock_key", val).apply();
                    startActivity(new Intent(LockScreenActivity.this, HiddenVideoActivity.class));
                    finish();
                    overridePendingTransition(0, 0);

                }
            }
            return true;
        });
        txtForgetPin.setOnClickListener(v -> {
            try {
                // Opens ResetPinActivity without the extras set mode passes, and this screen stays
                // open beneath it.
                startActivity(new Intent(LockScreenActivity.this, ResetPinActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
