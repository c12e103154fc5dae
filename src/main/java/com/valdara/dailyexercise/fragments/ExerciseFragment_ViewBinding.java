/*
 * Looks up rec_list in an ExerciseFragment's layout and clears it on unbind. The lookup throws if
 * the id is missing or the view is not a RecyclerView, and a second unbind throws.
 */
package com.valdara.dailyexercise.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.dailyexercise.R;

public class ExerciseFragment_ViewBinding implements Unbinder {
  private ExerciseFragment target;

  @UiThread
  public ExerciseFragment_ViewBinding(ExerciseFragment target, View source) {
    this.target = target;

    target.rec_list = Utils.findRequiredViewAsType(source, R.id.rec_list, "field 'rec_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec_list = null;
  }
}
