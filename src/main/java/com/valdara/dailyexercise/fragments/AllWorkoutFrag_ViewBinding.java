/*
 * Connects an AllWorkoutFrag to its inflated layout. The constructor looks up each view by id,
 * assigns it to the fragment's field of the same name, and routes Done and Skip to onDoneClick and
 * onSkipClick through debouncing click listeners. unbind reverses this by clearing the fields and
 * detaching both listeners, and it may run only once.
 */
package com.valdara.dailyexercise.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.dailyexercise.R;
import com.layer_net.stepindicator.StepIndicator;

public class AllWorkoutFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private AllWorkoutFrag target;

  /**
   * Both buttons are kept so that unbind can remove their listeners.
   */
  private View btnDoneView;
  private View btnSkipView;

  @UiThread
  public AllWorkoutFrag_ViewBinding(final AllWorkoutFrag target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type. The string names
    // the field in that error.
    target.img_exercise = Utils.findRequiredViewAsType(source, R.id.img_exercise, "field 'img_exercise'", ImageView.class);
    target.rel_counter = Utils.findRequiredViewAsType(source, R.id.rel_counter, "field 'rel_counter'", RelativeLayout.class);
    target.txt_count = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txt_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'onDoneClick'");
    target.btn_done = Utils.castView(view, R.id.btn_done, "field 'btn_done'", Button.class);
    btnDoneView = view;
    // The debouncing listener drops clicks that come in rapid succession, so a double tap on Done
    // does not start two rests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btn_skip' and method 'onSkipClick'");
    target.btn_skip = Utils.castView(view, R.id.btn_skip, "field 'btn_skip'", Button.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    target.txt_exname = Utils.findRequiredViewAsType(source, R.id.txt_exname, "field 'txt_exname'", TextView.class);
    target.step_indicator = Utils.findRequiredViewAsType(source, R.id.step_indicator, "field 'step_indicator'", StepIndicator.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllWorkoutFrag target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_exercise = null;
    target.rel_counter = null;
    target.txt_count = null;
    target.btn_done = null;
    target.btn_skip = null;
    target.txt_exname = null;
    target.step_indicator = null;
    target.toolbar = null;

    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
