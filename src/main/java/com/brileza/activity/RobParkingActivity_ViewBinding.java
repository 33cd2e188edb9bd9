/*
 * Connects RobParkingActivity to its layout through ButterKnife: it looks up the header text view
 * and the three clickable views, routes their clicks to onClick, and undoes all of it in unbind.
 * The one-argument constructor binds against the window's decor view, so the content view has to
 * be set before binding.
 */
package com.brileza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brileza.R;

public class RobParkingActivity_ViewBinding implements Unbinder {
  private RobParkingActivity target;

  /**
   * Kept so that unbind can remove each listener it installed.
   */
  private View searchButtonView;
  private View ivHeaderLeftView;
  private View ivHeaderRightView;

  @UiThread
  public RobParkingActivity_ViewBinding(RobParkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobParkingActivity_ViewBinding(final RobParkingActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout has no view with this id or the view is not a
    // TextView.
    target.headerRightText = Utils.findRequiredViewAsType(source, R.id.header_right_text, "field 'headerRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onClick'");
    searchButtonView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, then forwards
    // to onClick with the clicked view, whose id picks the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    ivHeaderLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_right, "method 'onClick'");
    ivHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobParkingActivity target = this.target;
    // A second call finds target already null and throws, because target is cleared before any
    // view is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerRightText = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    ivHeaderLeftView.setOnClickListener(null);
    ivHeaderLeftView = null;
    ivHeaderRightView.setOnClickListener(null);
    ivHeaderRightView = null;
  }
}
