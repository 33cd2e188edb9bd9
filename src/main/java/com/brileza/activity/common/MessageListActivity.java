/*
 * Shows the user's messages in a paged list that reloads from page 1 each time the screen resumes,
 * through an automatic refresh of the pull-to-refresh layout. A refresh clears mMessageList and
 * requests page 1, and a load-more requests the next page. Each reply appends to that same list,
 * hands it to the adapter, and ends both the refresh and load-more indicators. Deleting a row
 * posts its id and drops the row on success. The header's share button marks every message read on
 * the server and locally.
 */
package com.brileza.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brileza.R;
import com.brileza.activity.base.BaseActivity;
import com.brileza.adapter.MessageListAdapter;
import com.brileza.model.Message;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.model.base.ResponseListBaseBean;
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

public class MessageListActivity extends BaseActivity {
	Context mContext;

	@BindView(R.id.message_recyclerview)
	RecyclerView mMessageListView;
	@BindView(R.id.smart_refresh_layout)
	SmartRefreshLayout smart_refresh_layout;

	private LinearLayoutManager mLinearLayoutManager;

	/**
	 * Starts at 1. Refresh resets it to 1, and each load-more adds 1 before requesting; a failed
	 * request takes it back one.
	 */
	private int mPage = 1;  // 当前页码
	private MessageListAdapter mMessageListAdapter;
	/**
	 * Single list behind the adapter: refresh clears it, each page reply appends to it, and delete
	 * and mark-all-read change it in place.
	 */
	private List<Message> mMessageList = new ArrayList<Message>();
	Unbinder unbinder;
	private Gson gson;
	private MyHttpUtils myHttpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);

		// Binding must come before declareView, which uses mMessageListView and
		// smart_refresh_layout.
		unbinder = ButterKnife.bind(this);
		mContext = this;
		myHttpUtils = new MyHttpUtils(mContext);

		gson = new Gson();

		declareView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// autoRefresh fires the OnRefreshListener set in declareView, so each return to this
		// screen reloads from page 1.
		smart_refresh_layout.autoRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void declareView() {
		mMessageListAdapter = new MessageListAdapter(mContext);
		mMessageListAdapter.setOnItemClickListener(new MessageListAdapter.onItemClickListener() {
			@Override
			public void onDelete(int position) {
				RequestParams params = new RequestParams();
				// The message tapped is kept, so a refresh before the reply can't make the reply
				// remove another row. It is removed only when the reply's statusCode is "1".
				final Message message = mMessageList.get(position);
				params.addBodyParameter("messageId", message.getMessageId());
				myHttpUtils.sendJava("https://www.messages-service.example/bds/rest/kllMessage/delete", params, new MyHttpUtils.HttpJavaCallBack() {
					@Override
					public void onHandleSuccess(String output) {
						ResponseBaseBean receiveBean = gson.fromJson(output
								,ResponseBaseBean.class);
						// A missing statusCode is handled like a refusal: the row stays and no
						// toast is shown.
						if (receiveBean.getStatusCode() != null
								&& receiveBean.getStatusCode().equals("1")) {
							mMessageList.remove(message);
							mMessageListAdapter.setList(mMessageList);
						}
					}

					@Override
					public void onHandleFailure(String reason) {
						toastUtil.Toast(reason, mContext);
					}
				});
			}

			@Override
			public void onSelected(Message item) {

			}
		});

		mLinearLayoutManager = new LinearLayoutManager(mContext);
		mMessageListView.setLayoutManager(mLinearLayoutManager);
		mMessageListView.setAdapter(mMessageListAdapter);

		smart_refresh_layout.setEnableRefresh(true);
		smart_refresh_layout.setEnableLoadmore(true);
		smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// The list is emptied before the request, so the page-1 reply replaces the rows
				// rather than extending them.
				mMessageList.clear();
				mPage = 1;
				loadMessagePage(mPage);
			}
		});
		smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// After a refresh has loaded page 1, the first load-more asks for page 2.
				mPage++;
				loadMessagePage(mPage);
			}
		});
	}

	/**
	 * 分页加载消息列表
	 */
	public void loadMessagePage(int page) {
		RequestParams params = new RequestParams();
		// The page number and a fixed size of 20 go into the form body as strings, so page 3 is
		// sent as p=3 with psize=20.
		params.addBodyParameter("p", page+"");
		params.addBodyParameter("psize", "20");
		myHttpUtils.sendJavaNoLoading("https://www.messages-service.example/bds/rest/kllMessage/list", params, new MyHttpUtils.HttpJavaCallBack() {
			@Override
			public void onHandleSuccess(String output) {
				ResponseListBaseBean<Message> receiveBean = gson.fromJson(output
						, new TypeToken<ResponseListBaseBean<Message>>() {
						}.getType());
				List<Message> lst = receiveBean.getData();
				// A null data list adds nothing, but the indicators below are still stopped.
				if (lst != null) {
					mMessageList.addAll(lst);
					// setList notifies the adapter; the list keeps it, and so its scroll position,
					// as pages are added.
					mMessageListAdapter.setList(mMessageList);
				}
				// Called on both the success and failure paths so neither the refresh nor the
				// load-more indicator is left spinning.
				finishSmartRefresh();
			}

			@Override
			public void onHandleFailure(String reason) {
				toastUtil.Toast(reason, mContext);
				// The page that failed is asked for again by the next load-more.
				mPage--;
				finishSmartRefresh();
			}
		});
	}

	private void finishSmartRefresh() {
		// The null check covers a reply that arrives after onDestroy, when unbind has already set
		// this field to null.
		if(smart_refresh_layout != null) {
			smart_refresh_layout.finishRefresh();
			smart_refresh_layout.finishLoadmore();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinding clears the view fields and click listeners that the binding set up.
		unbinder.unbind();
		super.onDestroy();
	}

	/**
	 * The binding wires both ids to this one method, which picks the action by the clicked view's
	 * id.
	 */
	@OnClick({ R.id.iv_header_left, R.id.product_share_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.product_share_btn:
			// 全部已读
			myHttpUtils.sendJavaNoLoading("https://www.messages-service.example/bds/rest/kllMessage/read", null, new MyHttpUtils.HttpJavaCallBack() {
				@Override
				public void onHandleSuccess(String output) {
					toastUtil.Toast("已标记为全部已读", mContext);
				}

				@Override
				public void onHandleFailure(String reason) {

				}
			});
			// Statuses become "2" as soon as the request is sent, without waiting for its reply,
			// and the adapter is refreshed at once.
			for(Message obj: mMessageList) {
				obj.setStatus("2");
			}
			mMessageListAdapter.setList(mMessageList);
			mMessageListView.getAdapter().notifyDataSetChanged();
			break;
		}
	}

}
