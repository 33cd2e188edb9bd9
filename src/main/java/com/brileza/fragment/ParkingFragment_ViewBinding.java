/*
 * Fills a ParkingFragment's view fields from its layout and routes clicks on three views to its
 * onClick, then reverses both in unbind. The constructor looks each id up under source and casts
 * the view to the field's type. It also keeps the three clickable views in its own fields so
 * unbind can detach their listeners. The binding works once only: after unbind, target is null and
 * a second call throws.
 */
package com.brileza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.brileza.R;

public class ParkingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private ParkingFragment target;

  /**
   * Each clickable view is held here only so unbind can remove its listener.
   */
  private View view7f090071;

  private View view7f0901a2;

  private View view7f0900f6;

  @UiThread
  public ParkingFragment_ViewBinding(final ParkingFragment target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.windowParkingName = Utils.findRequiredViewAsType(source, R.id.window_parking_name, "field 'windowParkingName'", TextView.class);
    target.windowParkingAddress = Utils.findRequiredViewAsType(source, R.id.window_parking_address, "field 'windowParkingAddress'", TextView.class);
    target.windowParkingPrice = Utils.findRequiredViewAsType(source, R.id.window_parking_price, "field 'windowParkingPrice'", TextView.class);
    target.window_parking_price_unit = Utils.findRequiredViewAsType(source, R.id.window_parking_price_unit, "field 'window_parking_price_unit'", TextView.class);
    target.windowParkingCarpotNum = Utils.findRequiredViewAsType(source, R.id.window_parking_carpot_num, "field 'windowParkingCarpotNum'", TextView.class);
    target.window_parking_carpot_title = Utils.findRequiredViewAsType(source, R.id.window_parking_carpot_title, "field 'window_parking_carpot_title'", TextView.class);
    target.window_parking_carpot_num_unit = Utils.findRequiredViewAsType(source, R.id.window_parking_carpot_num_unit, "field 'window_parking_carpot_num_unit'", TextView.class);
    target.windowParkingDistance = Utils.findRequiredViewAsType(source, R.id.window_parking_distance, "field 'windowParkingDistance'", TextView.class);
    // window_button is both a field and a click target, so it is found once as a View and cast for
    // the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.window_button, "field 'windowButton' and method 'onClick'");
    target.windowButton = Utils.castView(view, R.id.window_button, "field 'windowButton'", TextView.class);
    view7f0901a2 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.windowParkingInfoLayout = Utils.findRequiredViewAsType(source, R.id.window_parking_info_layout, "field 'windowParkingInfoLayout'", LinearLayout.class);
    target.rl_map = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rl_map'", RelativeLayout.class);
    // home_button and product_share_btn have a listener but no field. All three listeners call the
    // same onClick, which has to tell the views apart by the one passed in.
    view = Utils.findRequiredView(source, R.id.home_button, "method 'onClick'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_share_btn, "method 'onClick'");
    view7f090071 = view;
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
    ParkingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.windowParkingName = null;
    target.windowParkingAddress = null;
    target.windowParkingPrice = null;
    target.window_parking_price_unit = null;
    target.windowParkingCarpotNum = null;
    target.window_parking_carpot_title = null;
    target.window_parking_carpot_num_unit = null;
    target.windowParkingDistance = null;
    target.windowButton = null;
    target.windowParkingInfoLayout = null;
    target.rl_map = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, each of
    // which holds the fragment.
    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
  }
}
