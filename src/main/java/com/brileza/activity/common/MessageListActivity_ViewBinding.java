/*
 * Binds MessageListActivity to its layout. The list and the refresh layout go into the activity's
 * fields, and clicks on the header-left and share buttons go to its onClick. unbind, which the
 * activity calls from onDestroy, empties those fields and removes both listeners, and it throws if
 * called twice.
 */
package com.brileza.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brileza.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  /**
   * Kept so unbind can detach this listener, since the activity holds no field for this view.
   */
  private View view2131230863;

  private View view2131230960;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.message_recyclerview, "field 'mMessageListView'", RecyclerView.class);
    target.smart_refresh_layout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // product_share_btn has no activity field, so the binding keeps it only for its listener.
    view = Utils.findRequiredView(source, R.id.product_share_btn, "method 'onClick'");
    view2131230960 = view;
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
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.mMessageListView = null;
    target.smart_refresh_layout = null;

    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
  }
}
