/*
 * Connects a SettingsFragment to its inflated layout. The constructor finds two text views and
 * five clickable rows in source. It puts the text views on the fragment and sends each row's click
 * to a fragment method through a DebouncingOnClickListener. The rows are kept in fields so that
 * unbind can later detach their listeners. unbind can succeed only once, because it nulls target
 * and a second call then throws.
 */
package com.valdara.dailyexercise.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.dailyexercise.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind clears it; unbind treats a null here as meaning the bindings are
   * already gone.
   */
  private SettingsFragment target;

  /**
   * Kept only so that unbind can remove the listener set on the lin_difficullty row.
   */
  private View view2131558599;

  private View view2131558601;

  private View view2131558603;

  private View view2131558604;

  private View view2131558605;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error that ButterKnife raises when the id is
    // missing or the view has another type.
    target.txt_level = Utils.findRequiredViewAsType(source, R.id.txt_level, "field 'txt_level'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    // The rows are used only as click sources, so they are stored here rather than on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.lin_difficullty, "method 'onDifficullty'");
    view2131558599 = view;
    // The debouncing listener ignores a second tap that comes before the first has been handled,
    // so a fast double tap runs onDifficullty once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDifficullty();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_time, "method 'onTimeClick'");
    view2131558601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_rate, "method 'rateUsClick'");
    view2131558603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_moreapp, "method 'moreApp'");
    view2131558604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_share, "method 'onShare'");
    view2131558605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying target to a local lets the field be nulled before the fragment's fields are cleared.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_level = null;
    target.txt_time = null;

    // Removing each listener stops the row from keeping a reference to the anonymous class, which
    // captures the fragment.
    view2131558599.setOnClickListener(null);
    view2131558599 = null;
    view2131558601.setOnClickListener(null);
    view2131558601 = null;
    view2131558603.setOnClickListener(null);
    view2131558603 = null;
    view2131558604.setOnClickListener(null);
    view2131558604 = null;
    view2131558605.setOnClickListener(null);
    view2131558605 = null;
  }
}
