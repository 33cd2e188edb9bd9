/*
 * Binds the balance text view of a PropertyActivity and routes clicks on its back arrow and button
 * to onClick through debouncing listeners. The constructor assigns propertyNum and stores the two
 * clickable views. unbind clears the field and removes both listeners, and afterwards holds no
 * references. It may run only once, since a second call finds the target null and throws.
 */
package com.brileza.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brileza.R;

public class PropertyActivity_ViewBinding implements Unbinder {
  private PropertyActivity target;

  private View view2131230863;

  private View view2131230763;

  @UiThread
  public PropertyActivity_ViewBinding(PropertyActivity target) {
    // Looks views up in the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyActivity_ViewBinding(final PropertyActivity target, View source) {
    this.target = target;

    View view;
    target.propertyNum = Utils.findRequiredViewAsType(source, R.id.property_num, "field 'propertyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    view2131230763 = view;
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
    PropertyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the activity from holding the view after unbind.
    target.propertyNum = null;

    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
  }
}
