/*
 * Wires a NatigationActivity's map view, window button and parking info layout to its fields, and
 * undoes that wiring on unbind. The constructor looks each view up in a source view and assigns it
 * to the activity. Clicks on the window button go to the activity's onClick through a debouncing
 * listener. unbind clears the fields and detaches the listener; a second call throws.
 */
package com.brileza.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.brileza.R;

public class NatigationActivity_ViewBinding implements Unbinder {
  private NatigationActivity target;

  private View view2131231057;

  @UiThread
  public NatigationActivity_ViewBinding(NatigationActivity target) {
    // With no source given, lookups run against the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NatigationActivity_ViewBinding(final NatigationActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.window_button, "field 'windowButton' and method 'onClick'");
    target.windowButton = Utils.castView(view, R.id.window_button, "field 'windowButton'", TextView.class);
    view2131231057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.windowParkingInfoLayout = Utils.findRequiredViewAsType(source, R.id.window_parking_info_layout, "field 'windowParkingInfoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NatigationActivity target = this.target;
    // A null target means unbind already ran, so this stops a second call from touching the
    // cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.windowButton = null;
    target.windowParkingInfoLayout = null;

    view2131231057.setOnClickListener(null);
    view2131231057 = null;
  }
}
