/*
 * ButterKnife binding for MainFragment. The constructor, run by ButterKnife.bind, looks up five
 * views into the fragment's fields and routes clicks on four buttons to its onClick, and unbind
 * undoes both steps. Each required lookup fails with an exception naming the field or method if
 * the layout lacks the id or the view has a different type. The button views are kept so unbind
 * can detach their listeners, and target doubles as the bound flag.
 */
package com.brileza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brileza.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it, and a second unbind throws.
   */
  private MainFragment target;

  private View productShareBtnView;
  private View createVipView;
  private View tempPayView;
  private View goMapView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bell = Utils.findRequiredViewAsType(source, R.id.bell, "field 'bell'", ImageView.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.product_share_btn, "method 'onClick'");
    productShareBtnView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The other three buttons get the same wiring, and onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.create_vip, "method 'onClick'");
    createVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_pay, "method 'onClick'");
    tempPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_map, "method 'onClick'");
    goMapView = view;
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
    MainFragment target = this.target;
    // Checked first, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.bell = null;
    target.rl_banner = null;
    target.banner = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbinding.
    productShareBtnView.setOnClickListener(null);
    productShareBtnView = null;
    createVipView.setOnClickListener(null);
    createVipView = null;
    tempPayView.setOnClickListener(null);
    tempPayView = null;
    goMapView.setOnClickListener(null);
    goMapView = null;
  }
}
