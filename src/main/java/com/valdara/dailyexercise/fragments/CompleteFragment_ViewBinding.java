/*
 * A Butter Knife view binding: the constructor finds the toolbar and the Done button in the source
 * view and wires the click to the fragment, and unbind undoes both. unbind must run at most once
 * after construction, because a second call throws.
 */
package com.valdara.dailyexercise.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.dailyexercise.R;

/**
 * Binds CompleteFragment's toolbar and its Done click.
 */
public class CompleteFragment_ViewBinding implements Unbinder {
  private CompleteFragment target;

  private View btnDoneView;

  @UiThread
  public CompleteFragment_ViewBinding(final CompleteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if R.id.toolbar is missing or is not a Toolbar, and names the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDoneClick'");
    btnDoneView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a burst of taps calls
    // onDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // can't keep it reachable after unbinding.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
