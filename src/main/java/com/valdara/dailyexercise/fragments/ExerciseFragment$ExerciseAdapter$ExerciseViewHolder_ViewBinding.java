/*
 * Fills an ExerciseViewHolder's image, name and row fields from one inflated list row, and clears
 * them in unbind. The holder's constructor creates one binding per row view. Lookups throw if an
 * id is missing or the view has the wrong type, and a second unbind throws.
 */
package com.valdara.dailyexercise.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.dailyexercise.R;

public class ExerciseFragment$ExerciseAdapter$ExerciseViewHolder_ViewBinding implements Unbinder {
  private ExerciseFragment.ExerciseAdapter.ExerciseViewHolder target;

  @UiThread
  public ExerciseFragment$ExerciseAdapter$ExerciseViewHolder_ViewBinding(ExerciseFragment.ExerciseAdapter.ExerciseViewHolder target,
      View source) {
    this.target = target;

    target.img_exe = Utils.findRequiredViewAsType(source, R.id.img_exe, "field 'img_exe'", ImageView.class);
    target.txt_exename = Utils.findRequiredViewAsType(source, R.id.txt_exename, "field 'txt_exename'", TextView.class);
    target.lin_row = Utils.findRequiredViewAsType(source, R.id.lin_row, "field 'lin_row'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseFragment.ExerciseAdapter.ExerciseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_exe = null;
    target.txt_exename = null;
    target.lin_row = null;
  }
}
