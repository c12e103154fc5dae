/*
 * Collects an email address and either records it with a PIN or checks it against the stored
 * address to reveal the stored PIN, depending on how the activity was launched. onCreate reads the
 * IS_SET_EMAIL extra and loads the default shared preferences. onClick validates the typed address
 * and then branches to saveToPref or reset. Both branches use the preference keys
 * private_lock_email and private_lock_key, so prefs must be assigned in onCreate before any click
 * arrives.
 */
package com.valdara.dailyexercise.downloader.ui.HideFile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;

import java.util.Locale;

public class ResetPinActivity extends AppCompatActivity implements View.OnClickListener {
    public Button btnVerify;
    public EditText edtTitle;
    public TextView txtHeader;
    public ProgressBar progress;
    public String strEmail = "";
    public boolean isFromSetEmail = false;
    public SharedPreferences prefs;

    /**
     * The focused view is captured now but hidden 1 ms later through a Handler on the calling
     * thread's looper. With no activity or no focused view, nothing is hidden.
     */
    public static void hideKeyboard(final AppCompatActivity activity) {
        View view = null;
        if (activity != null) {
            view = activity.getCurrentFocus();
        }
        final View finalView = view;
        new Handler().postDelayed(() -> {
            if (finalView != null) {
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(finalView.getWindowToken(), 0);
                }
            }
        }, 1);
    }

    /**
     * Puts the button back and hides the progress bar, then shows the PIN in a dialog. Pressing OK
     * dismisses it and finishes the activity. The OK button is coloured black in the show
     * listener, once the dialog is actually shown.
     */
    public final void hideAndShow(String key) {
        btnVerify.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(ResetPinActivity.this);
        builder.setTitle("PIN RETRIEVE");
        builder.setMessage("Your Pin is " + key);
        builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finish();
        });

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK));
        dialog.show();
    }

    public final void init() {
        btnVerify = findViewById(R.id.btnVerify);
        txtHeader = findViewById(R.id.txtHeader);
        progress = findViewById(R.id.progress);
        edtTitle = findViewById(R.id.edtTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed on the previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtHeader.setText(getString(R.string.retrieving_forgotten_pin));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnVerify) {
            // The input is trimmed before checking. Empty text and a badly formed address each get
            // their own toast, and neither branch runs.
            strEmail = edtTitle.getText().toString().trim();
            if (!strEmail.isEmpty()) {
                if (isValidEmail(strEmail)) {
                    if (isFromSetEmail) {
                        saveToPref();

                    } else {
                        reset();
                    }
                } else {
                    Toast.makeText(ResetPinActivity.this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(ResetPinActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras or the key are missing, the flag stays false, so reset mode is the
            // default.
            isFromSetEmail = bundle.getBoolean("IS_SET_EMAIL");
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());
        btnVerify.setOnClickListener(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            //This is for back Arrow
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void reset() {
        hideKeyboard(ResetPinActivity.this);
        String value = prefs.getString("private_lock_key", "");
        String email = prefs.getString("private_lock_email", "").trim().toLowerCase(Locale.ROOT);
        if (email.equals(strEmail.toLowerCase(Locale.ROOT))) {
            ResetPinActivity.this.hideAndShow(value);
        } else {
            Toast.makeText(ResetPinActivity.this, "Email Does Not Match", Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveToPref() {
        prefs.edit().putString("private_lock_email", strEmail).apply();
        // The PIN comes from the PASSWORD extra of the launching intent. Each edit is applied on
        // its own and written asynchronously.
        prefs.edit().putString("private_lock_key", getIntent().getStringExtra("PASSWORD")).apply();

        Intent intent = new Intent(this, HiddenVideoActivity.class);
        intent.putExtra("from_", "private");
        startActivity(intent);
        finish();
        // Zero animation IDs switch to HiddenVideoActivity without a transition.
        overridePendingTransition(0, 0);
    }

    public boolean isValidEmail(CharSequence target) {
        // Null or empty input fails the first check, so the matcher never runs on it.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
