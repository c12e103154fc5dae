/*
 * Assigns SingleWorkout's image, button, text and toolbar fields from views found in source. It
 * sends debounced btn_done clicks to onDoneClick. unbind nulls those fields and removes the
 * listener. A second unbind throws, because target is already null.
 */
package com.valdara.dailyexercise.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.dailyexercise.R;

public class SingleWorkout_ViewBinding implements Unbinder {
  private SingleWorkout target;

  private View view2131558557;

  @UiThread
  public SingleWorkout_ViewBinding(final SingleWorkout target, View source) {
    this.target = target;

    View view;
    target.img_exercise = Utils.findRequiredViewAsType(source, R.id.img_exercise, "field 'img_exercise'", ImageView.class);
    // btn_done is both a field and a click source. It is found once as a plain View, cast for the
    // field, and kept in view2131558557 so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'onDoneClick'");
    target.btn_done = Utils.castView(view, R.id.btn_done, "field 'btn_done'", Button.class);
    view2131558557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    target.txt_exname = Utils.findRequiredViewAsType(source, R.id.txt_exname, "field 'txt_exname'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SingleWorkout target = this.target;
    // target is nulled by the first unbind, so this check allows only one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_exercise = null;
    target.btn_done = null;
    target.txt_exname = null;
    target.toolbar = null;

    // Removing the listener stops the button from referencing the anonymous class that captures
    // the fragment.
    view2131558557.setOnClickListener(null);
    view2131558557 = null;
  }
}
