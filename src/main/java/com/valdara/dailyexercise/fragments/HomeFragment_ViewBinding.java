/*
 * Connects HomeFragment's btn_start to onStatClick through a debouncing click listener. It assigns
 * no fields on the fragment. unbind detaches the listener and may run only once.
 */
package com.valdara.dailyexercise.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.dailyexercise.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View btnStartView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onStatClick'");
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target marks the binding as cleared, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnStartView.setOnClickListener(null);
    btnStartView = null;
  }
}
