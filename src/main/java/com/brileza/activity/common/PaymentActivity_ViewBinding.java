/*
 * Connects the back arrow and the commit button of a PaymentActivity to its onClick through
 * debouncing listeners, and detaches them on unbind. No activity fields are assigned. The two
 * stored views exist only so unbind can clear their listeners. unbind may run once; a second call
 * throws because the target was already set to null.
 */
package com.brileza.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brileza.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  private View view2131230863;

  private View view2131230781;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Without an explicit source, views are looked up in the window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onClick'");
    view2131230781 = view;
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
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
