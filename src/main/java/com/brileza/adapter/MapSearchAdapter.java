/*
 * Shows Baidu map PoiInfo search results, one row per result with its name and address, and marks
 * at most one row as selected. setList copies the given results into the adapter's own list and
 * redraws. Null or empty input is ignored, so the previous results stay on screen. Clicking a row
 * reports its PoiInfo to the registered listener, stores the row index in selectedNum, and redraws
 * all rows so the mark icon moves to the clicked row.
 */
package com.brileza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.brileza.R;

import java.util.ArrayList;
import java.util.List;

public class MapSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private List<PoiInfo> mPoiInfoList=new ArrayList<PoiInfo>();
	private onItemClickListener onItemClickListener;
	/**
	 * -1 means no row is selected, since row positions start at 0.
	 */
	private int selectedNum=-1;

	public MapSearchAdapter(Context context)
	{
		this.mContext=context;
	}

	private final int TYPE_POIINFO = 1;

	public void setList(List<PoiInfo> poiInfoList)
	{
		// Copying into mPoiInfoList means later changes to the caller's list do not affect the
		// adapter until setList is called again.
		if (poiInfoList!=null && poiInfoList.size() > 0)
		{
			mPoiInfoList.clear();
			mPoiInfoList.addAll(poiInfoList);
			notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(onItemClickListener onItemClickListener)
	{
		this.onItemClickListener=onItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		View v = null;
		RecyclerView.ViewHolder holder;
		switch (viewType) {
			case TYPE_POIINFO:
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_map_search, null, false);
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
			poiInfoHolder.title.setText(mPoiInfoList.get(position).getName());
			poiInfoHolder.address.setText(mPoiInfoList.get(position).getAddress());
			// Both branches set visibility because recycled holders would otherwise keep the mark
			// from a previous row.
			if(position == selectedNum)
			{
				poiInfoHolder.selected.setVisibility(View.VISIBLE);
			}else {
				poiInfoHolder.selected.setVisibility(View.GONE);
			}
			// The listener is invoked without a null check, so setOnItemClickListener must be
			// called before any row can be clicked.
			poiInfoHolder.map_search_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					onItemClickListener.selected(mPoiInfoList.get(position));
					selectedNum=position;
					// A full refresh both clears the mark on the previously selected row and shows
					// it on the new one. For example, selecting row 2 after row 0 rebinds both.
					notifyDataSetChanged();
				}
			});
		}
	}

	public interface onItemClickListener
	{
		public void selected(PoiInfo poiInfo);
	}

	@Override
	public int getItemCount()
	{
		if (mPoiInfoList!=null)
		{
			return mPoiInfoList.size();
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Every row uses the same type, so onCreateViewHolder always takes the TYPE_POIINFO case.
		return TYPE_POIINFO;
	}

	public class PoiInfoHolder extends RecyclerView.ViewHolder {

		TextView title;
		TextView address;
		ImageView selected;
		RelativeLayout map_search_item;

		public PoiInfoHolder(View view)
		{
			super(view);
			title = (TextView) view.findViewById(R.id.map_search_title);
			address = (TextView) view.findViewById(R.id.map_search_address);
			selected = (ImageView) view.findViewById(R.id.map_search_selected);
			map_search_item= (RelativeLayout) view.findViewById(R.id.map_search_item);
		}
	}

}
