/*
 * Feeds a RecyclerView of parking lots: when the list held is null or empty it shows one blank
 * placeholder row, otherwise one row per Parking. getItemCount and getItemViewType both make that
 * choice from mParkingList. onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it. refreshList swaps the list and redraws every row, and row taps are handed to the
 * MyListener set through setListener.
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
import com.brileza.utils.StringUtils;

import java.util.List;

public class ParkingListFragmentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private final int VIEW_TYPE_BANNER = 1; //banner
    private final int VIEW_TYPE_VIPER = 2;  //空viewpage
    private final int VIEW_TYPE_BLANK = 3;  //空状态view
    private final int VIEW_TYPE_PARKING_ITEM = 4; //停车场view
    private List<Parking> mParkingList;
    private String mTime = "";
    private MyListener mMyListener;

    public ParkingListFragmentAdapter(Context context, List<Parking> parkingList) {
        this.mContext = context;
        this.mParkingList = parkingList;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows; passing null or
     * an empty list falls back to the single placeholder row.
     */
    public void refreshList(List<Parking> mParkingList) {
        this.mParkingList = mParkingList;
        notifyDataSetChanged();
    }

    public void setListener(MyListener myListener) {
        mMyListener = myListener;
    }

    /**
     * 停车场点击事件
     */
    public interface MyListener {
        /**
         * Receives the Parking at the tapped row's bound position.
         */
        void onItemClick(Parking mParking);
    }


    /**
     * 创建view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only ever returns VIEW_TYPE_BLANK or VIEW_TYPE_PARKING_ITEM, so these
        // two cases cover every row the adapter produces.
        switch (viewType) {
            case VIEW_TYPE_BLANK:
                // Inflating with a null parent means the root's XML layout_ size attributes are
                // not applied, and the RecyclerView gives the row its default layout params.
                View place_holder_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank, null, false);
                holder = new PlaceHolder(place_holder_view);
                break;
            case VIEW_TYPE_PARKING_ITEM:
                View parking_item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parking_list, null, false);
                holder = new ParkingHolder(parking_item_view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows exist only when the list is empty, so only ParkingHolder rows read
        // mParkingList.get(position).
        if (holder instanceof ParkingHolder) {
            final ParkingHolder mParkingHolder = (ParkingHolder) holder;
            // A lot whose name contains this marker text gets its whole row content hidden, though
            // the row is still counted and keeps its slot.
            if (mParkingList.get(position).getName().contains("测试停车场")) {
                mParkingHolder.history_order_title_layout.setVisibility(View.GONE);
            } else {
                mParkingHolder.history_order_title_layout.setVisibility(View.VISIBLE);
            }
            mParkingHolder.item_title.setText(mParkingList.get(position).getName());
            mParkingHolder.item_content.setText(mParkingList.get(position).getAddress());
            // Distance is shown as returned with a metre suffix, for example 350 becomes "350米".
            mParkingHolder.item_distance.setText(mParkingList.get(position).getDistance() + "米");
            // Both fee texts must be present to show a fee; otherwise the row falls back to the
            // cash-fee label and hides the unit, divider and note.
            if (mParkingList.get(position).getShowFeeText() != null && mParkingList.get(position).getShowFeeTextExp() != null) {
                // Fee texts containing 首 are shown whole; others are split at 元 into amount and
                // unit. For example "5元/小时" splits into ["5", "/小时"], giving "5元" in price_num and
                // "每小时" in price_name once the slash is stripped.
                if (!mParkingList.get(position).getShowFeeText().contains("首")) {
                    String[] s = mParkingList.get(position).getShowFeeText().split("元");
                    // Without both a non-empty amount and a unit, as when "5元" splits into just
                    // ["5"], the text is shown whole and the unit view is hidden.
                    if (s.length > 1 && !StringUtils.isEmpty(s[0]) && !StringUtils.isEmpty(s[1])) {
                        mParkingHolder.price_num.setText(s[0] + "元");
                        s[1] = "每" + s[1].replaceAll("\\/", "");
                        mParkingHolder.price_name.setText(s[1]);
                        mParkingHolder.price_name.setVisibility(View.VISIBLE);
                    } else {
                        mParkingHolder.price_num.setText(mParkingList.get(position).getShowFeeText());
                        mParkingHolder.price_name.setVisibility(View.GONE);
                    }
                } else {
                    mParkingHolder.price_num.setText(mParkingList.get(position).getShowFeeText());
                    mParkingHolder.price_name.setVisibility(View.GONE);
                }
                // The note line and its divider appear only when the explanation differs from the
                // fee text, and the note is then prefixed with 注：.
                if (mParkingList.get(position).getShowFeeText().equals(mParkingList.get(position).getShowFeeTextExp())) {
                    mParkingHolder.splite_line.setVisibility(View.GONE);
                    mParkingHolder.price_content.setVisibility(View.GONE);
                } else {
                    mParkingHolder.price_content.setText("注：" + mParkingList.get(position).getShowFeeTextExp());
                    mParkingHolder.splite_line.setVisibility(View.VISIBLE);
                    mParkingHolder.price_content.setVisibility(View.VISIBLE);
                }
            } else {
                mParkingHolder.price_num.setText("现金收费");
                mParkingHolder.price_name.setVisibility(View.GONE);
                mParkingHolder.splite_line.setVisibility(View.GONE);
                mParkingHolder.price_content.setVisibility(View.GONE);
            }
            // A null or zero free-space count hides both the number and its label.
            if (mParkingList.get(position).getCanUserSpaceCnt() != null && mParkingList.get(position).getCanUserSpaceCnt() != 0) {
                mParkingHolder.parking_num.setText(mParkingList.get(position).getCanUserSpaceCnt() + "");
                mParkingHolder.parking_num.setVisibility(View.VISIBLE);
                mParkingHolder.parking_name.setVisibility(View.VISIBLE);
            } else {
                mParkingHolder.parking_num.setVisibility(View.GONE);
                mParkingHolder.parking_name.setVisibility(View.GONE);
            }

            mParkingHolder.history_order_title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent routePlanIntent = new Intent(mContext, RobParkingActivity.class);
                    routePlanIntent.putExtra("lat", mParkingList.get(position).getLat());
                    routePlanIntent.putExtra("lng", mParkingList.get(position).getLng());
                    mContext.startActivity(routePlanIntent);
                }
            });

            // Hands the Parking at the bound position to the listener from setListener; the
            // position is the one captured at bind time, while mParkingList is read at tap time.
            mParkingHolder.history_order_title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMyListener.onItemClick(mParkingList.get(position));
                }
            });

        } else if (holder instanceof PlaceHolder) {
            final PlaceHolder mPlaceHolder = (PlaceHolder) holder;
            // Shows the empty-state layout only when there are no lots.
            if (mParkingList != null && mParkingList.size() > 0) {
                mPlaceHolder.place_holder_layout.setVisibility(View.GONE);
            } else {
                mPlaceHolder.place_holder_layout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Every row shares one type: parking items when the list has entries, otherwise the blank
        // state.
        if (mParkingList != null && mParkingList.size() > 0) {
            viewType = VIEW_TYPE_PARKING_ITEM;
        } else {
            viewType = VIEW_TYPE_BLANK;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        int size;
        // An empty or null list still yields one row, so the placeholder can show the empty state.
        if (mParkingList != null && mParkingList.size() > 0) {
            size = mParkingList.size();
        } else {
            size = 1;
        }
        return size;
    }

    /**
     * Holds the empty-state layout inflated from item_blank.
     */
    public class PlaceHolder extends RecyclerView.ViewHolder {
        RelativeLayout place_holder_layout;

        public PlaceHolder(View itemView) {
            super(itemView);
            place_holder_layout = itemView.findViewById(R.id.place_holder_layout);
        }
    }

    /**
     * Caches the views of item_parking_list so that rebinding a recycled row needs no further
     * lookups.
     */
    public class ParkingHolder extends RecyclerView.ViewHolder {
        RelativeLayout history_order_title_layout;
        View splite_line;
        TextView price_content, item_title, item_content, item_distance, parking_name, parking_num, price_name, price_num;

        public ParkingHolder(View itemView) {
            super(itemView);
            history_order_title_layout = itemView.findViewById(R.id.history_order_title_layout);
            splite_line = itemView.findViewById(R.id.splite_line);
            price_content = itemView.findViewById(R.id.price_content);
            item_title = itemView.findViewById(R.id.item_title);
            item_content = itemView.findViewById(R.id.item_content);
            item_distance = itemView.findViewById(R.id.item_distance);
            parking_name = itemView.findViewById(R.id.parking_name);
            parking_num = itemView.findViewById(R.id.parking_num);
            price_name = itemView.findViewById(R.id.price_name);
            price_num = itemView.findViewById(R.id.price_num);
        }
    }
}
