/*
 * Shows the signed-in user's orders as a paged list fetched from a server, split by status into a
 * "current" list and a "history" list that the adapter draws. Pull-to-refresh and load-more both
 * set the page number and call LoadData, which sends the page request and a server-time request.
 * On a good reply, the page is added to orderList, orderList is sorted again into the two status
 * lists, and the spinners stop. A loading pass from page 1 also starts 500 ms after each resume
 * and after a broadcast of type 10086. The broadcast receiver is registered when the view is built
 * and unregistered when it is torn down.
 */
package com.brileza.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brileza.R;
import com.brileza.activity.common.PaymentActivity;
import com.brileza.activity.webview.WebViewOrderAgainActivity;
import com.brileza.activity.webview.WebViewOrderDetailActivity;
import com.brileza.adapter.OrderFragmentRecyclerViewAdapter;
import com.brileza.dialog.NavigataionDialog;
import com.brileza.model.Order.CurrentTime;
import com.brileza.model.Order.Order;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.model.base.ResponseListBaseBean;
import com.brileza.utils.CheckUtil;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

  private LinearLayoutManager mLinearLayoutManager;

  private Context mContext;

  Unbinder unbinder;

  private Gson gson;

  private MyHttpUtils myHttpUtils;


  private ToastUtil toastUtil;

  private View mainView;


  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;


  private OrderFragmentRecyclerViewAdapter mAdapter;

  /**
   * These two list objects are handed to the adapter once and then cleared and refilled in place
   * by refreshView, so the adapter and this fragment always share the same instances.
   */
  private List<Order> mCurrentOrderList = new ArrayList<>();
  private List<Order> mHistoryOrderList = new ArrayList<>();

  /**
   * Every order loaded since the last refresh, page after page; the two status lists are rebuilt
   * from it after each reply.
   */
  private List<Order> orderList = new ArrayList<>();

  private BroadcastReceiver receiver;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mainView = inflater.inflate(R.layout.fragment_order, container, false);
    mContext = getActivity();
    unbinder = ButterKnife.bind(this, mainView);
    gson = new Gson();
    myHttpUtils = new MyHttpUtils(mContext);
    toastUtil = new ToastUtil();
    // A transport failure stops the indicators, as the failure callback does too.
    myHttpUtils.setOnFailure(new MyHttpUtils.OnFailure() {
      @Override
      public void onFailure() {
        smartRefreshFinish();
      }
    });

    declareView();
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Only type 10086 acts; a broadcast without the extra reads as 0 and is ignored.
        switch (intent.getIntExtra("type", 0)){
          case 10086:
            smartRefreshLayout.postDelayed(new Runnable() {
              @Override
              public void run() {
                // The null check matters because onDestroyView may have unbound the layout during
                // the 500 ms wait.
                if (smartRefreshLayout != null) smartRefreshLayout.autoRefresh();
              }
            },500);
            break;
          default:
            break;
        }
      }

    };
    IntentFilter filter = new IntentFilter("order_refresh");
    // The web pages' goOrder() sends type 10086 under these two actions.
    filter.addAction("go_order_action");
    filter.addAction("app.order.action");
    mContext.registerReceiver(receiver, filter);
    return mainView;
  }

  /**
   * Uses the ButterKnife-bound views, so it must run after bind in onCreateView.
   */
  private void declareView() {
    smartRefreshLayout.setEnableRefresh(true);
    smartRefreshLayout.setEnableLoadmore(true);

    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
          mPage = 1;
          // Clearing here makes the page-1 reply replace the list instead of being appended to
          // stale pages.
          orderList.clear();
          LoadData();
      }
    });
    smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
          mPage++;

          LoadData();
      }
    });

    mLinearLayoutManager = new LinearLayoutManager(mContext);
    recyclerView.setLayoutManager(mLinearLayoutManager);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 判断是否滑动到底部
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {


          smartRefreshLayout.autoLoadmore();
          Log.i("111", "滑动到底部");
        }
      }
    });



    // The adapter is built around the shared lists; refreshView passes the same objects again
    // after refilling them.
    mAdapter = new OrderFragmentRecyclerViewAdapter(mContext, mCurrentOrderList, mHistoryOrderList);


    recyclerView.setFocusable(false);

    mAdapter.setOrderListener(new OrderFragmentRecyclerViewAdapter.OrderListener() {

      @Override
      public void historyButton(Order order) {
        // The reorder page opens only if the permission check calls ICan; otherwise the reason it
        // gives is shown as a toast.
        CheckUtil.OrderPermissionCheck(mContext, new CheckUtil.OrderCallBack() {
          @Override
          public void ICan() {
            Intent intent = new Intent(mContext, WebViewOrderAgainActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
          }

          @Override
          public void ICant(String cause) {
            toastUtil.Toast(cause, mContext);
          }
        });
      }

      @Override
      public void historyDetail(Order order) {
        startActivity(new Intent(mContext, WebViewOrderDetailActivity.class).putExtra("order", order));
      }

      @Override
      public void currentButton(Order order) {
        // Statuses 0–2 do nothing here; 3 opens navigation to the order's coordinates, 4 opens
        // payment, 5 opens the detail page, and any other status does nothing.
        if (order.getStatus().equals("0") || order.getStatus().equals("1") || order.getStatus().equals("2")) {
        }
        else if (order.getStatus().equals("3")){
          NavigataionDialog navigataionDialog = new NavigataionDialog(mContext);
          navigataionDialog.showPopWindow(order.getLat(),order.getLng());
        }
        else if (order.getStatus().equals("4")){
          startActivity(new Intent(mContext, PaymentActivity.class));
        }
        else if (order.getStatus().equals("5")){
          Intent intent = new Intent(mContext, WebViewOrderDetailActivity.class);
          intent.putExtra("order", order);
          startActivity(intent);
        }
      }

      @Override
      public void currentDetail(Order order) {
        Intent intent = new Intent(mContext, WebViewOrderDetailActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
      }

    });

    recyclerView.setAdapter(mAdapter);
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume reloads from page 1 after a 500 ms delay, unless the view is gone by then.
    smartRefreshLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (smartRefreshLayout != null) smartRefreshLayout.autoRefresh();
      }
    }, 500);

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  private boolean timeRefreshed = false;
  private boolean listRefreshed = false;

  /**
   * The page number sent as "p"; the page size is fixed at "10". Refresh resets it to 1,
   * load-more increments it and a failed list request takes it back one.
   */
  private int mPage = 1;//默认加载第一页

  private void LoadData() {
    RequestParams requestParams = new RequestParams();
    // The page number and page size go as form body fields, both as strings; for example, the
    // third load reads "p"=3 with "psize"=10.
    requestParams.addBodyParameter("p", mPage + "");
    requestParams.addBodyParameter("psize", "10");
    // The list and time requests go out one after the other without waiting, so their replies can
    // arrive in either order.
    myHttpUtils.sendJavaNoLoading("https://api.example/bds/rest/kllOrder/get", requestParams, new MyHttpUtils.HttpJavaCallBack() {
      @Override
      public void onHandleSuccess(String str) {
        ResponseListBaseBean<Order> orderResponseListBaseBean = gson.fromJson(str, new TypeToken<ResponseListBaseBean<Order>>() {
        }.getType());
        List<Order> orders = orderResponseListBaseBean.getData();
        // Pages pile up: after a refresh and two load-mores this holds up to 30 orders, and a
        // repeated page is not filtered out.
        orderList.addAll(orders);
        refreshView();
      }

      @Override
      public void onHandleFailure(String str) {
        toastUtil.Toast(str, mContext);
        // The page that failed is asked for again by the next load-more.
        mPage--;
        smartRefreshFinish();

      }
    });

    // Runs before either reply comes back, so it only redraws what the lists already hold.
    recyclerView.getAdapter().notifyDataSetChanged();

    myHttpUtils.sendJavaNoLoading("https://api.example/bds/rest/sys/getTime", null, new MyHttpUtils.HttpJavaCallBack() {
      @Override
      public void onHandleSuccess(String str) {
        ResponseBaseBean<CurrentTime> responseBaseBean = gson.fromJson(str, new TypeToken<ResponseBaseBean<CurrentTime>>() {
        }.getType());
        CurrentTime currentTime = responseBaseBean.getData();
        // The server time is only given to the adapter; the rows are redrawn on the next notify,
        // such as the one after a list reply.
        mAdapter.setSystemTime(currentTime.getTime());
      }

      @Override
      public void onHandleFailure(String str) {
        toastUtil.Toast(str, mContext);
      }
    });
  }

  private void refreshView() {
    smartRefreshFinish();
    mHistoryOrderList.clear();
    mCurrentOrderList.clear();
    for (Order order : orderList) {
      // Statuses -1, 0 and 1 go to history and all others, such as 2 through 5, go to current; for
      // example a status "3" order lands in current, where its button opens navigation.
      if (order.getStatus().equals("-1") || order.getStatus().equals("0") || order.getStatus().equals("1")) {
        mHistoryOrderList.add(order);
      } else {
        mCurrentOrderList.add(order);
      }
    }
    // The lists are the adapter's own, as noted at creation, so this hands back the same objects
    // before the full redraw.
    mAdapter.refreshList(mCurrentOrderList, mHistoryOrderList);
    mAdapter.notifyDataSetChanged();
    timeRefreshed = false;
    listRefreshed = false;
  }

  /**
   * Both refresh and load-more go through LoadData, so both indicators are closed, whichever one
   * started it. A reply after onDestroyView finds the layout unbound (null) and has none to close.
   */
  private void smartRefreshFinish() {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.finishRefresh();
      smartRefreshLayout.finishLoadmore();
    }
  }


  /**
   * This field is declared down here but bound in onCreateView along with recyclerView, so it can
   * be used from declareView on.
   */
  @BindView(R.id.smart_refresh_layout)
  SmartRefreshLayout smartRefreshLayout;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After unbind the bound views are null, which is what the null checks in the delayed tasks
    // and in smartRefreshFinish rely on.
    unbinder.unbind();
    // Pairs with the registration in onCreateView, so each view lifetime registers the receiver
    // exactly once.
    mContext.unregisterReceiver(receiver);
  }
}
