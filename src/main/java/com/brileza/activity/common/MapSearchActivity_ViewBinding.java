/*
 * Binds a MapSearchActivity to its views. The one-argument constructor uses the window's decor
 * view as the root, and the two-argument one looks up each required view by id and stores it in
 * the activity's fields. Clicks on the clear-edit, header-left and clear-history views are all
 * routed to the activity's single onClick. unbind then empties those fields and removes the three
 * listeners; it works once per binding, since a second call throws.
 */
package com.brileza.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brileza.R;
import com.brileza.view.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MapSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private MapSearchActivity target;

  /**
   * The clear_edit view, held here so unbind can detach its click listener after the activity's
   * field is nulled.
   */
  private View view2131230775;

  private View view2131230863;

  private View view2131230776;

  @UiThread
  public MapSearchActivity_ViewBinding(MapSearchActivity target) {
    // Needs the activity's content view to be set already, since every view is looked up under the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSearchActivity_ViewBinding(final MapSearchActivity target, View source) {
    this.target = target;

    View view;
    target.locationNearbyListView = Utils.findRequiredViewAsType(source, R.id.location_nearby, "field 'locationNearbyListView'", RecyclerView.class);
    target.smart_refresh_layout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'", SmartRefreshLayout.class);
    // Found once as a plain View so the same instance can be cast into the field and also receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.clear_edit, "field 'clear_edit' and method 'onClick'");
    target.clear_edit = Utils.castView(view, R.id.clear_edit, "field 'clear_edit'", ImageView.class);
    view2131230775 = view;
    // DebouncingOnClickListener passes only the first of clicks that arrive together on to
    // onClick, so a fast double tap does not run it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.history_layout_content = Utils.findRequiredViewAsType(source, R.id.history_layout_content, "field 'history_layout_content'", FlowLayout.class);
    target.history_layout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'history_layout'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // iv_header_left is bound only for its click, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_history, "method 'onClick'");
    view2131230776 = view;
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
    MapSearchActivity target = this.target;
    // Stops a second unbind, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationNearbyListView = null;
    target.smart_refresh_layout = null;
    target.clear_edit = null;
    target.history_layout_content = null;
    target.history_layout = null;
    target.et_search = null;

    // Listeners are cleared on the views kept in this binding, since the activity's fields are
    // already null by this point.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
  }
}
