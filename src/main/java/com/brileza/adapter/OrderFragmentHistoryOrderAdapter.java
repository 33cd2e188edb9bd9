/*
 * Renders each past parking order as a list row with creation time, lot name, plate number, an
 * optional price and a status label whose text and color come from the status code. The parent
 * adapter supplies the list and a listener that receives the row position when the row's button is
 * tapped.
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

import java.util.List;

public class OrderFragmentHistoryOrderAdapter extends BaseAdapter
{
    /**
     * Read by position in getView; a null list gives zero rows.
     */
    private List<Order> mList;
    private Listener mListener;
    private Context mContext;

    public OrderFragmentHistoryOrderAdapter(Context context, List<Order> list, Listener listener)
    {
        mContext = context;
        mList = list;
        mListener = listener;
    }


    @Override
    public int getCount()
    {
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
        HistoryHolder holder = null;
        View view = null;
        if (convertView == null || !(convertView.getTag() instanceof HistoryHolder))
        {
            holder = new HistoryHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_orderfragment_history_child, null);
            DeclareHistoryHolder(view, holder);
        }
        else
        {
            view = convertView;
            holder = (HistoryHolder) view.getTag();
        }

        // Reattached on every bind, so the callback carries this row's position; mListener must be
        // non-null by the time the button is tapped.
        holder.button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mListener.click(position);
            }
        });

        holder.item_time.setText(mList.get(position).getCreateTime());
        holder.item_address.setText(mList.get(position).getParkingLotName());
        holder.item_car_num.setText("车牌号:" + mList.get(position).getCarNo());
        // A price, when present, is shown with a yuan sign, e.g. "12.5" becomes "¥12.5"; null or
        // empty hides both the value and its title instead of showing an empty amount.
        if (mList.get(position).getTotalPrice() != null && !mList.get(position).getTotalPrice().equals(""))
        {
            holder.item_value.setText("¥" + mList.get(position).getTotalPrice());
            holder.item_value.setVisibility(View.VISIBLE);
            holder.item_value_title.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.item_value.setText("");
            holder.item_value.setVisibility(View.GONE);
            holder.item_value_title.setVisibility(View.GONE);
        }

        // Only statuses -1, 0 and 1 are styled here, -1 and 0 in gray and 1 in green; any other
        // code leaves the label as the layout set it.
        if (mList.get(position).getStatus().equals("-1"))//已取消
        {
            holder.item_type.setText("已取消");
            holder.item_type.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_gray2));
        }
        else if (mList.get(position).getStatus().equals("0"))//已失效
        {
            holder.item_type.setText("已失效");
            holder.item_type.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_gray2));
        }
        else if (mList.get(position).getStatus().equals("1"))//已出场
        {
            holder.item_type.setText("已出场（订单完成）");
            holder.item_type.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_green));
        }

        return view;
    }


    /**
     * Binds each holder field to its id in the history row layout, once per inflated row.
     */
    private void DeclareHistoryHolder(View view, HistoryHolder holder)
    {
        holder.item_time = (TextView) view.findViewById(R.id.item_time);
        holder.item_address = (TextView) view.findViewById(R.id.item_address);
        holder.item_car_num = (TextView) view.findViewById(R.id.item_car_num);
        holder.item_type = (TextView) view.findViewById(R.id.item_type);
        holder.item_value_layout = (LinearLayout) view.findViewById(R.id.item_value_layout);
        holder.item_value = (TextView) view.findViewById(R.id.item_value);
        holder.button = (TextView) view.findViewById(R.id.button);
        holder.item_value_title = (TextView) view.findViewById(R.id.item_value_title);
    }


    public interface Listener
    {
        void click(int position);
    }


    /**
     * Holds the row widgets found by DeclareHistoryHolder, so getView can fill them without
     * looking each one up again.
     */
    public class HistoryHolder
    {
        TextView item_time;
        TextView item_address;
        TextView item_car_num;
        TextView item_type;
        LinearLayout item_value_layout;
        TextView item_value;
        TextView button;
        TextView item_value_title;
    }


}
