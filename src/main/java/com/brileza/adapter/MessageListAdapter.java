/*
 * Lists Message items with a status marker, time, bold title and content. Each row offers a delete
 * button and a tap action. Delete reports the row position to the listener's onDelete. A tap posts
 * the message id to a read endpoint through MyHttpUtils and opens a MessageDialog right away,
 * without waiting for the reply. When the request succeeds, the local status becomes "2" and the
 * list redraws, which hides the marker. On failure the error text is shown as a toast. setList
 * copies the supplied messages, and null clears the list.
 */
package com.brileza.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileza.R;
import com.brileza.dialog.MessageDialog;
import com.brileza.model.Message;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private List<Message> mMessageList=new ArrayList<Message>();
	private onItemClickListener onItemClickListener;
	private int selectedNum;

	public MessageListAdapter(Context context)
	{
		this.mContext=context;
	}

	private final int TYPE_POIINFO = 1;

	public void setList(List<Message> messageList)
	{
		// Unlike an ignore-on-null rule, null here empties the list, so callers can clear the
		// screen by passing null.
		if (messageList!=null)
		{
			mMessageList.clear();
			mMessageList.addAll(messageList);
			notifyDataSetChanged();
		}else {
			mMessageList.clear();
			notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(onItemClickListener onItemClickListener)
	{
		this.onItemClickListener=onItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;
		RecyclerView.ViewHolder holder;
		switch (viewType) {
			case TYPE_POIINFO:
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_allot_my_apply_goods_list, null, false);
				holder = new PoiInfoHolder(v);
				break;

			default:
				holder = null;
				break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof PoiInfoHolder)
		{
			PoiInfoHolder poiInfoHolder=(PoiInfoHolder)holder;
			// getStatus() must not return null, since equals is called on it. Only status "1"
			// shows the marker. INVISIBLE keeps the marker's space, so text positions stay the
			// same on every row.
			if(mMessageList.get(position).getStatus().equals("1")) {
				poiInfoHolder.serched.setVisibility(View.VISIBLE);
			}else{
				poiInfoHolder.serched.setVisibility(View.INVISIBLE);
			}
			poiInfoHolder.message_time.setText(mMessageList.get(position).getCreateTime());
			poiInfoHolder.message_title.setText(mMessageList.get(position).getTitle());
			poiInfoHolder.message_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置文字加粗
			poiInfoHolder.message_content.setText(mMessageList.get(position).getContent());
			// The position is the one captured at bind time. The listener must be registered
			// before a delete button is pressed, because it is called without a null check.
			poiInfoHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					onItemClickListener.onDelete(position);
				}
			});
			poiInfoHolder.rl_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MyHttpUtils utils = new MyHttpUtils(mContext);
					RequestParams params = new RequestParams();
					// A single message id is sent under the parameter name messageIdList.
					params.addBodyParameter("messageIdList", mMessageList.get(position).getMessageId());
					utils.sendJavaNoLoading("https://api.parking.example/bds/rest/kllMessage/read", params, new MyHttpUtils.HttpJavaCallBack()
					{
						@Override
						public void onHandleSuccess(String result)
						{
							// Setting status "2" makes the next bind take the INVISIBLE branch, so
							// the marker disappears once the server confirms.
							mMessageList.get(position).setStatus("2");
							notifyDataSetChanged();

						}

						@Override
						public void onHandleFailure(String error)
						{
							new ToastUtil().Toast(error, mContext);
						}
					});
					// The dialog opens at the same time as the request is sent, so it appears even
					// if marking as read later fails.
					MessageDialog messageDialog = new MessageDialog(mContext,
							mMessageList.get(position).getTitle(),
							mMessageList.get(position).getContent(),
							mMessageList.get(position).getCreateTime());
					messageDialog.show();

				}
			});
		}
	}



	public interface onItemClickListener
	{
		public void onSelected(Message message);
		public void onDelete(int index);
	}

	@Override
	public int getItemCount()
	{
		// An empty list gives 0 either way. A count is returned only when there is at least one
		// message.
		if (mMessageList!=null&&mMessageList.size()>0)
		{
			return mMessageList.size();
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position)
	{
		return TYPE_POIINFO;
	}

	public class PoiInfoHolder extends RecyclerView.ViewHolder {

		TextView message_time,message_title,message_content,serched;
		Button btnDelete;
		RelativeLayout rl_item;

		public PoiInfoHolder(View view)
		{
			super(view);
			message_time = (TextView) view.findViewById(R.id.message_time);
			message_title = (TextView) view.findViewById(R.id.message_title);
			message_content= (TextView) view.findViewById(R.id.message_content);
			btnDelete = (Button) view.findViewById(R.id.btnDelete);
			rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			serched = (TextView) view.findViewById(R.id.serched);
		}
	}

}
