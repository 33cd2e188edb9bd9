/*
 * Binds `MineFragment`'s layout views to its fields and sends clicks from thirteen of them to its
 * single `onClick` method. The constructor looks up each view by id and stores the ones the
 * fragment declares as fields. It keeps its own reference to each clickable view so that `unbind`
 * can later remove the listener. `unbind` clears the fragment's fields and these references and
 * may run only once per binding; the fragment calls it from `onDestroyView`.
 */
package com.brileza.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brileza.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; `unbind` sets it to null and uses that to detect a second call.
   */
  private MineFragment target;

  /**
   * Kept only so `unbind` can detach the click listener from the same view instance it was
   * attached to.
   */
  private View layoutMyInterestView;
  private View layoutMyBindPhoneView;
  private View imageHeaderView;
  private View unloginView;
  private View layoutVipCardView;
  private View layoutPayoutView;
  private View layoutMyParkingView;
  private View layoutMyCarView;
  private View layoutCallbackView;
  private View layoutSettingView;
  private View layoutTopHeaderView;
  private View layoutMyMoneyView;
  private View layoutMyTicketView;

  /**
   * Runs on the UI thread when `ButterKnife.bind` is called with the fragment and its inflated
   * root view.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string goes into that
    // exception's message.
    view = Utils.findRequiredView(source, R.id.layout_my_interest, "field 'layoutMyInterest' and method 'onClick'");
    // `castView` checks that the found view is a `LinearLayout`, so a layout change to another
    // widget type fails here instead of at first use.
    target.layoutMyInterest = Utils.castView(view, R.id.layout_my_interest, "field 'layoutMyInterest'", LinearLayout.class);
    layoutMyInterestView = view;
    // ButterKnife's `DebouncingOnClickListener` drops further clicks on any bound view until the
    // main thread has handled the first one. This is apart from the fragment's own 2-second guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_bind_phone, "field 'layoutMyBindPhone' and method 'onClick'");
    target.layoutMyBindPhone = Utils.castView(view, R.id.layout_my_bind_phone, "field 'layoutMyBindPhone'", LinearLayout.class);
    layoutMyBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_header, "field 'imageHeader' and method 'onClick'");
    target.imageHeader = Utils.castView(view, R.id.image_header, "field 'imageHeader'", ImageView.class);
    imageHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views are only read or written by the fragment and never clicked, so no reference
    // to them is kept here.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.myInterestNum = Utils.findRequiredViewAsType(source, R.id.my_interest_num, "field 'myInterestNum'", TextView.class);
    target.balance_num = Utils.findRequiredViewAsType(source, R.id.balance_num, "field 'balance_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unlogin, "field 'unlogin' and method 'onClick'");
    target.unlogin = Utils.castView(view, R.id.unlogin, "field 'unlogin'", RelativeLayout.class);
    unloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These rows are only click sources, so they are found and given a listener without being
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.layout_vip_card, "method 'onClick'");
    layoutVipCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_payout, "method 'onClick'");
    layoutPayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_parking, "method 'onClick'");
    layoutMyParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_car, "method 'onClick'");
    layoutMyCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_callback, "method 'onClick'");
    layoutCallbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_top_header, "method 'onClick'");
    layoutTopHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_money, "method 'onClick'");
    layoutMyMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_ticket, "method 'onClick'");
    layoutMyTicketView = view;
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
    MineFragment target = this.target;
    // A second call throws, because the first one nulled `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the old view tree; code in the fragment that runs
    // later must expect these fields to be null.
    target.layoutMyInterest = null;
    target.layoutMyBindPhone = null;
    target.imageHeader = null;
    target.userName = null;
    target.phoneNumber = null;
    target.myInterestNum = null;
    target.balance_num = null;
    target.unlogin = null;

    // Each listener is removed before its reference is dropped, so a detached view no longer
    // points back to the fragment.
    layoutMyInterestView.setOnClickListener(null);
    layoutMyInterestView = null;
    layoutMyBindPhoneView.setOnClickListener(null);
    layoutMyBindPhoneView = null;
    imageHeaderView.setOnClickListener(null);
    imageHeaderView = null;
    unloginView.setOnClickListener(null);
    unloginView = null;
    layoutVipCardView.setOnClickListener(null);
    layoutVipCardView = null;
    layoutPayoutView.setOnClickListener(null);
    layoutPayoutView = null;
    layoutMyParkingView.setOnClickListener(null);
    layoutMyParkingView = null;
    layoutMyCarView.setOnClickListener(null);
    layoutMyCarView = null;
    layoutCallbackView.setOnClickListener(null);
    layoutCallbackView = null;
    layoutSettingView.setOnClickListener(null);
    layoutSettingView = null;
    layoutTopHeaderView.setOnClickListener(null);
    layoutTopHeaderView = null;
    layoutMyMoneyView.setOnClickListener(null);
    layoutMyMoneyView = null;
    layoutMyTicketView.setOnClickListener(null);
    layoutMyTicketView = null;
  }
}
