/*
 * Lists Parking entries in a RecyclerView and falls back to a single blank placeholder row when
 * the list is null or empty. getItemCount and getItemViewType test the same condition, so either
 * every row is a parking row or there is exactly one blank row. Binding a parking row fills its
 * name, fixed subtitle, distance in metres and fee text. It shows the free-space count only when
 * it is non-zero, and hides the divider on the last row. Tapping a row opens RobParkingActivity
 * with that parking's coordinates. refreshList swaps in a new list and redraws every row.
 */
package com.brileza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileza.R;
import com.brileza.activity.RobParkingActivity;
import com.brileza.model.Parking;

import java.util.List;

public class MainFragmentViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final int VIEW_TYPE_BANNER = 1;
	private final int VIEW_TYPE_VIPER = 2;
	private final int VIEW_TYPE_BLANK = 3;
	private final int VIEW_TYPE_PARKING_ITEM = 4;

	private Context mContext;
	private MyListener mMyListener;
	private List<Parking> mParkingList;
	private String mTime = "";

	public interface MyListener
	{
		void onItemClick(Parking item);
	}

	public MainFragmentViewAdapter(Context context, List<Parking> list)
	{
		this.mContext = context;
		this.mParkingList = list;
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later edits to that list appear
	 * on the next bind.
	 */
	public void refreshList(List<Parking> list)
	{
		this.mParkingList = list;
		notifyDataSetChanged();
	}

	public void setListener(MyListener listener)
	{
		this.mMyListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType)
	{
		View v = null;
		RecyclerView.ViewHolder holder = null;
		// getItemViewType returns only VIEW_TYPE_BLANK or VIEW_TYPE_PARKING_ITEM, so one of these
		// two cases always produces the holder.
		switch (viewType)
		{


			case VIEW_TYPE_BLANK:
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_blank, null, false);
				holder = new PlaceHolder(v);
				break;
			case VIEW_TYPE_PARKING_ITEM:
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_mainfragment_parking, null, false);
				holder = new ParkingHolder(v);
				break;

		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{

		if (holder instanceof ParkingHolder)
		{
			ParkingHolder parkingHolder = (ParkingHolder) holder;
			parkingHolder.item_title.setText(mParkingList.get(position).getName());
			parkingHolder.item_content.setText("一键预约 无卡出入");
			parkingHolder.item_distance.setText(mParkingList.get(position).getDistance() + "米");
			// A null or empty fee text falls back to a fixed cash-fee label.
			if (mParkingList.get(position).getShowFeeText() == null
					|| mParkingList.get(position).getShowFeeText().equals(""))
			{
				parkingHolder.price_num
						.setText("现金收费");
			} else
			{
				parkingHolder.price_num
						.setText(mParkingList.get(position).getShowFeeText());
			}
			// Both branches set visibility because holders are recycled, so a hidden count from an
			// earlier row must not carry over. A null or 0 count hides the number and its label
			// together.
			if (mParkingList.get(position).getCanUserSpaceCnt() == null
					|| mParkingList.get(position).getCanUserSpaceCnt() == 0)
			{
				parkingHolder.parking_num.setVisibility(View.GONE);
				parkingHolder.parking_name.setVisibility(View.GONE);
			} else
			{
				parkingHolder.parking_num.setText("" + mParkingList.get(position).getCanUserSpaceCnt());
				parkingHolder.parking_num.setVisibility(View.VISIBLE);
				parkingHolder.parking_name.setVisibility(View.VISIBLE);
			}
			// With 5 items, only position 4 hides its divider line.
			if (mParkingList.size() - 1 == position)
			{
				parkingHolder.line.setVisibility(View.GONE);
			} else
			{
				parkingHolder.line.setVisibility(View.VISIBLE);
			}
			// The click reads lat and lng of the item at the bound position and passes them as the
			// "lat" and "lng" extras.
			parkingHolder.history_order_title_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, RobParkingActivity.class);
					intent.putExtra("lat",mParkingList.get(position).getLat());
					intent.putExtra("lng",mParkingList.get(position).getLng());
					mContext.startActivity(intent);
				}
			});

		}
		else if (holder instanceof PlaceHolder) {
			PlaceHolder mHolder = (PlaceHolder) holder;

			// A placeholder can still be bound after data arrives, so the layout is hidden
			// whenever the list has entries.
			if (mParkingList != null && mParkingList.size() > 0) {
				mHolder.place_holder_layout.setVisibility(View.GONE);

			} else {
				mHolder.place_holder_layout.setVisibility(View.VISIBLE);
			}
		}
	}



	@Override
	public int getItemViewType(int position)
	{
		// Example: an empty list gives count 1 and type BLANK for position 0. Three parkings give
		// count 3, all of type PARKING_ITEM.
		if (mParkingList != null && mParkingList.size() > 0)
		{
			return VIEW_TYPE_PARKING_ITEM;
		} else
		{
			return VIEW_TYPE_BLANK;
		}

	}

	@Override
	public int getItemCount()
	{
		if (mParkingList != null && mParkingList.size() > 0)
		{
			return mParkingList.size();
		}
		return 1;
	}

	public class PlaceHolder extends RecyclerView.ViewHolder {

		RelativeLayout place_holder_layout;

		public PlaceHolder(View view)
		{
			super(view);
			place_holder_layout = (RelativeLayout) view.findViewById(R.id.place_holder_layout);

		}
	}

	public class ParkingHolder extends RecyclerView.ViewHolder
	{

		TextView parking_num,parking_name,item_distance,item_title,item_content,price_name,price_num;
		RelativeLayout history_order_title_layout;
		View line;
		public ParkingHolder(View view)
		{
			super(view);
			history_order_title_layout= (RelativeLayout) view.findViewById(R.id.history_order_title_layout);
			item_title= (TextView) view.findViewById(R.id.item_title);
			item_content= (TextView) view.findViewById(R.id.item_content);
			item_distance= (TextView) view.findViewById(R.id.item_distance);
			parking_name= (TextView) view.findViewById(R.id.parking_name);
			parking_num= (TextView) view.findViewById(R.id.parking_num);
			price_name= (TextView) view.findViewById(R.id.price_name);
			price_num= (TextView) view.findViewById(R.id.price_num);
			line= view.findViewById(R.id.line);

		}
	}

}
