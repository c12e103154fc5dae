/*
 * Collects user feedback as free text plus exactly one of eight radio options. Submit first
 * requires non-blank text, then a checked option. It then shows a progress dialog that cannot be
 * dismissed for 2500 ms, followed by a success toast, and closes the screen. Clear empties the
 * text, unchecks the group and resets the stored option label, and the back icon closes the screen
 * directly.
 */
package com.valdara.dailyexercise.mainapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdara.dailyexercise.R;

import retrofit2.Call;

public class FeedBackUserActivity extends AppCompatActivity {
    ImageView ivBack;
    TextView tvClear, tvSubmit;
    EditText etDisctiption;
    RadioGroup rbGroup;
    RadioButton rbOne, rbTwo, rbThree, rbFour, rbFive, rbSix, rbSeven, rbEight;
    /**
     * Holds the label of the checked option, kept current by the group's change listener; empty
     * when nothing is checked.
     */
    String selectedOptionText = "";
    Call<store_model_splash> configCall;

    ProgressDialog progressDialog;

    private void findIds() {
        ivBack = findViewById(R.id.ivBack);
        tvClear = findViewById(R.id.tvClear);
        tvSubmit = findViewById(R.id.tvSubmit);
        etDisctiption = findViewById(R.id.etDisctiption);
        rbGroup = findViewById(R.id.rbGroup);
        rbOne = findViewById(R.id.rbOne);
        rbTwo = findViewById(R.id.rbTwo);
        rbThree = findViewById(R.id.rbThree);
        rbFour = findViewById(R.id.rbFour);
        rbFive = findViewById(R.id.rbFive);
        rbSix = findViewById(R.id.rbSix);
        rbSeven = findViewById(R.id.rbSeven);
        rbEight = findViewById(R.id.rbEight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_user);
        findIds();
        ivBack.setOnClickListener(view -> finish());
        tvClear.setOnClickListener(view -> {
            etDisctiption.setText("");
            // clearCheck reports id -1 to the change listener, which matches no case and so leaves
            // the label unchanged; the next line resets it explicitly.
            rbGroup.clearCheck();
            selectedOptionText = "";
        });
        tvSubmit.setOnClickListener(view -> {
            // Trimming means whitespace-only input fails. For example, "   " trims to length 0,
            // which is below 1.
            if (etDisctiption.getText().toString().trim().length() < 1) {
                Toast.makeText(FeedBackUserActivity.this, "Describe your issue (at least 1 character)", Toast.LENGTH_SHORT).show();

            } else if (!isRadioButtonSelected()) {
                Toast.makeText(FeedBackUserActivity.this, "Please select an option", Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = new ProgressDialog(FeedBackUserActivity.this);

                // With cancelling turned off, neither Back nor an outside tap can dismiss the
                // dialog during the wait, which keeps the user on this screen until the delay
                // ends.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();


                new Handler().postDelayed(() -> {

                    // If the activity is already finishing when the 2500 ms elapse, the dismiss,
                    // toast and second finish are all skipped.
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            // The dialog is dismissed only if it is still showing, so dismiss is
                            // never called on a dialog that is already gone.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            Toast.makeText(FeedBackUserActivity.this, "Your feedback is submitted", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                    }
                }, 2500);

            }
        });

        rbGroup.setOnCheckedChangeListener((radioGroup, i) -> {

            // The switch matches on the checked button's id and copies that button's visible text.
            // An id that matches no case, such as -1, leaves the previous label in place.
            switch (i) {
                case R.id.rbEight:
                    selectedOptionText = rbEight.getText().toString();
                    break;
                case R.id.rbFive:
                    selectedOptionText = rbFive.getText().toString();
                    break;
                case R.id.rbFour:
                    selectedOptionText = rbFour.getText().toString();
                    break;
                case R.id.rbOne:
                    selectedOptionText = rbOne.getText().toString();
                    break;
                case R.id.rbSeven:
                    selectedOptionText = rbSeven.getText().toString();
                    break;
                case R.id.rbSix:
                    selectedOptionText = rbSix.getText().toString();
                    break;
                case R.id.rbThree:
                    selectedOptionText = rbThree.getText().toString();
                    break;
                case R.id.rbTwo:
                    selectedOptionText = rbTwo.getText().toString();
                    break;
            }
        });
    }

    private boolean isRadioButtonSelected() {
        // NO_ID is -1, the value the group returns when no button is checked.
        return rbGroup.getCheckedRadioButtonId() != View.NO_ID;
    }

}
