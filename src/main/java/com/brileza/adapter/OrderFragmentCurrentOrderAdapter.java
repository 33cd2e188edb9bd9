/*
 * Renders each in-progress parking order as a list row, choosing the status label, its color, the
 * action button and a countdown or elapsed-time text from the order's status code. A parent
 * adapter builds it with the order list and a click listener, then calls setTime with the server
 * clock as an epoch-millisecond string before the list draws. getView measures time differences
 * against that clock and hides the time text while the clock is unset. The row button reports only
 * the row position to the listener, so the caller looks up the order itself.
 */
package com.brileza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brileza.R;
import com.brileza.model.Order.Order;
import com.brileza.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderFragmentCurrentOrderAdapter extends BaseAdapter
{
    /**
     * Same list reference the caller passed in; rows read it by position, and a null list counts
     * as empty.
     */
    private List<Order> mList;
    /**
     * Receives the row position when a row's button is tapped; it must be non-null before any tap.
     */
    private Listener mListener;
    private Context mContext;
    /**
     * Reference clock for all time differences; stays null until setTime gets a non-empty value,
     * and while it is null the time text is hidden.
     */
    private Date mTime;

    /**
     * Parses the order's entry and booked-entry timestamps; a string in any other shape throws,
     * which getView catches and treats as no time to show.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public OrderFragmentCurrentOrderAdapter(Context context, List<Order> list, Listener listener)
    {
        mContext = context;
        mList = list;
        mListener = listener;
    }


    /**
     * Reads the string as milliseconds since the epoch. Null or empty leaves the previous clock in
     * place, and a non-numeric string throws NumberFormatException back to the caller.
     */
    public void setTime(String time)
    {
        if (time != null && !time.equals(""))
        {
            Long temp = Long.valueOf(time);
            mTime = new Date(temp);
        }
    }


    @Override
    public int getCount()
    {
        // A null list reports zero rows, so getView is never asked for a row.
        if (mList != null && mList.size() > 0)
        {
            return mList.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int i)
    {
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        WaitingInHolder holder = null;
        View view = null;
        if (convertView == null || !(convertView.getTag() instanceof WaitingInHolder))
        {
            holder = new WaitingInHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_orderfragment_current_child_waiting_in, null);
            DeclareWaitingInHolder(view, holder);
        }
        else
        {
            view = convertView;
            holder = (WaitingInHolder) view.getTag();
        }

        // The listener is reattached on each bind, so the tap reports the position this row is
        // currently showing.
        holder.button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mListener.click(position);
            }
        });


        holder.item_name.setText(mList.get(position).getParkingLotName());
        holder.item_time.setText(mList.get(position).getCreateTime());


        // The space code is appended only when present; otherwise the row shows the plate number
        // alone.
        if (mList.get(position).getParkingSpaceCode() != null && !mList.get(position).getParkingSpaceCode().equals(""))
        {
            holder.item_info.setText("车牌号:" + mList.get(position).getCarNo() + "  车位号:" + mList.get(position).getParkingSpaceCode());
        }
        else
        {
            holder.item_info.setText("车牌号:" + mList.get(position).getCarNo());
        }

        // Defaults written before the status branches; any branch that does not override them
        // keeps these texts.
        holder.item_limit_time_desc.setText("距预约失效时间");
        holder.button.setText("导航前往");

        // Statuses 0 and 1 set only the label text, so their color, button and time fields keep
        // their default or layout values.
        if (mList.get(position).getStatus().equals("0"))//已失效
        {
            holder.item_type.setText("已失效");
        }
        else if (mList.get(position).getStatus().equals("1"))//已出场（订单完成）
        {
            holder.item_type.setText("已出场（订单完成）");
        }
        else if (mList.get(position).getStatus().equals("2"))//已进场
        {
            holder.item_type.setText("已进场");
            holder.item_type.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_blue));
            holder.item_limit_time_desc.setText("");

            try
            {
                // Elapsed time in the lot is the difference between the server clock and the
                // parsed entry time, formatted by TimeUtil.
                if (mTime != null)
                {
                    String string = TimeUtil.timeLong2StrData(TimeUtil.DateSubstract(mTime, simpleDateFormat.parse(mList.get(position).getIntoTime())));
                    holder.item_limit_time.setText(string);
                    holder.item_limit_time_desc.setText("在场时间：");
                    holder.item_limit_time.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.item_limit_time.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                holder.item_limit_time.setVisibility(View.GONE);
            }
            // Orders already inside the lot get no navigation button.
            holder.button.setVisibility(View.GONE);
        }
        else if (mList.get(position).getStatus().equals("3"))//待进场
        {
            holder.button.setVisibility(View.VISIBLE);
            holder.item_type.setText("待进场");
            holder.item_type.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_orange));
            holder.button.setText("导航前往");
            holder.item_limit_time_desc.setText("距预约失效时间：");
            try
            {
                if (mTime != null)
                {
                    // Difference between the booked entry time and the server clock: zero or more
                    // means entry is still ahead, negative means the booked time has passed.
                    Long temp = TimeUtil.DateSubstract(simpleDateFormat.parse(mList.get(position).getPreIntoTime()), mTime);
                    if (temp < 0)
                    {
                        // Past the booked time, a 15-minute window (900000 ms) remains before the
                        // booking lapses; e.g. a difference of -300000 ms, five minutes late,
                        // becomes 600000 ms left.
                        temp += (15 * 60 * 1000);

                        String string = TimeUtil.timeLong2StrData(temp);
                        holder.item_limit_time_desc.setText("距预约失效时间：");
                        holder.item_limit_time.setText(string);
                    }
                    else
                    {
                        String string = TimeUtil.timeLong2StrData(temp);
                        holder.item_limit_time_desc.setText("距预约进场时间：");
                        holder.item_limit_time.setText(string);
                    }

                    holder.item_limit_time.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.item_limit_time.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                holder.item_limit_time.setVisibility(View.GONE);
            }
        }
        else if (mList.get(position).getStatus().equals("4"))//余额不足
        {
            // Status 4 turns the button into a top-up action and hides the time; the listener
            // still receives only the position, so it must tell the actions apart from the order's
            // status.
            holder.button.setVisibility(View.VISIBLE);
            holder.item_type.setText("余额不足订单待激活");
            holder.item_type.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_yellow));
            holder.button.setText("充值激活");
            holder.item_limit_time_desc.setText("余额不足：请充值后再预约");
            holder.item_limit_time.setVisibility(View.GONE);
        }
        else if (mList.get(position).getStatus().equals("5"))//出场欠费
        {
            // Status 5 works like status 4, but the button leads to paying the exit fee.
            holder.button.setVisibility(View.VISIBLE);
            holder.item_type.setText("出场欠费待缴费");
            holder.item_type.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_red));
            holder.button.setText("出场缴费");
            holder.item_limit_time_desc.setText("余额不足：请充值后再出场");
            holder.item_limit_time.setVisibility(View.GONE);
        }


        return view;
    }


    /**
     * Looks up each row widget once into the holder; if an id is absent from the inflated layout,
     * its field stays null and the later setText calls on it throw.
     */
    private void DeclareWaitingInHolder(View view, WaitingInHolder holder)
    {
        holder.item_name = (TextView) view.findViewById(R.id.item_name);
        holder.item_time = (TextView) view.findViewById(R.id.item_time);
        holder.item_info = (TextView) view.findViewById(R.id.item_info);
        holder.item_limit_time_desc = (TextView) view.findViewById(R.id.item_limit_time_desc);
        holder.item_limit_time = (TextView) view.findViewById(R.id.item_limit_time);
        holder.item_type = (TextView) view.findViewById(R.id.item_type);
        holder.button = (TextView) view.findViewById(R.id.button);
        holder.limit_time_layout = (LinearLayout) view.findViewById(R.id.limit_time_layout);
    }


    public interface Listener
    {
        void click(int position);
    }


    public class WaitingInHolder
    {
        TextView item_name;
        TextView item_time;
        TextView item_info;
        TextView item_limit_time;
        TextView item_type;
        TextView item_limit_time_desc;
        LinearLayout limit_time_layout;
        TextView button;
    }


    /**
     * Splits d1 minus d2 into whole days, hours and minutes and returns the days part; e.g.
     * 90061000 ms gives 1 day, 1 hour and 1 minute, so this returns 1. Integer division truncates
     * toward zero, so a negative difference gives parts that are zero or negative.
     */
    private int getDays(Date d1, Date d2) throws ParseException
    {
        long diff = d1.getTime() - d2.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long mins = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        return new Long(days).intValue();
    }


    /**
     * Same split as getDays, returning the hours left after whole days, which falls between -23
     * and 23.
     */
    private int getHours(Date d1, Date d2) throws ParseException
    {
        long diff = d1.getTime() - d2.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long mins = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        return new Long(hours).intValue();
    }


    /**
     * Returns the minutes left after whole days and hours, between -59 and 59; seconds are
     * dropped.
     */
    private int getMinutes(Date d1, Date d2) throws ParseException
    {
        long diff = d1.getTime() - d2.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long mins = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        return new Long(mins).intValue();
    }


}
