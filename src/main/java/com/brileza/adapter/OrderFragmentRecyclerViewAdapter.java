/*
 * Lays out the orders screen as a RecyclerView with exactly three rows: current orders, history
 * orders and an empty-state placeholder. The first two rows each host a nested list whose adapter
 * is rebuilt on every bind from the lists held here, and their button and row taps become Order
 * callbacks on the OrderListener. The server time given to setSystemTime is forwarded to the
 * current-order adapter, so all of its rows measure against one clock. refreshList only swaps the
 * lists, so the caller must notify the adapter afterward, and the placeholder row fills the screen
 * only when both lists are empty.
 */
package com.brileza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brileza.R;
import com.brileza.activity.RobParkingActivity;
import com.brileza.model.Order.Order;
import com.brileza.utils.ScreenUtils;
import com.brileza.view.MyListView;

import java.util.List;

public class OrderFragmentRecyclerViewAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private List<Order> mCurrentOrderList;
    private List<Order> mHistoryOrderList;

    /**
     * View types; getItemViewType maps positions 0, 1 and 2 to these in that order.
     */
    private final int CURRENT_ORDER = 1;
    private final int HISTORY_ORDER = 2;
    private final int PLACE_HOLDER = 3;

    /**
     * Epoch-millisecond string handed to each new current-order adapter; empty means no clock,
     * which that adapter answers by keeping its time text hidden.
     */
    private String mTime = "";

    public OrderFragmentRecyclerViewAdapter(Context context, List<Order> currentOrderList, List<Order> historyOrderList)
    {
        mContext = context;
        mCurrentOrderList = currentOrderList;
        mHistoryOrderList = historyOrderList;
    }


    /**
     * Replaces the list references without notifying; the rows show the new data only after the
     * caller calls notifyDataSetChanged or another notify method.
     */
    public void refreshList(List<Order> currentOrderList, List<Order> historyOrderList)
    {
        mCurrentOrderList = currentOrderList;
        mHistoryOrderList = historyOrderList;
    }


    /**
     * Null is stored as empty. A rebind is requested only when current orders exist, because only
     * the current-order row reads the time.
     */
    public void setSystemTime(String time)
    {
        if (time != null)
        {
            mTime = time;
        }
        else
        {
            mTime = "";
        }

        if (mCurrentOrderList != null && mCurrentOrderList.size() > 0)
        {
            notifyDataSetChanged();
        }
    }


    /**
     * Receives all four order callbacks; it must be set before any tap, since the click handlers
     * call it without a null check.
     */
    private OrderListener mOrderListener;

    public void setOrderListener(OrderListener listener)
    {
        mOrderListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;

        // Returns null for any type other than the three constants; getItemViewType produces none
        // of these while getItemCount stays 3.
        switch (viewType)
        {
            case CURRENT_ORDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderfragment_current_order, null, false);
                return new CurrentOrderHolder(view);

            case HISTORY_ORDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderfragment_history_order, null, false);
                return new HistoryOrderHolder(view);

            case PLACE_HOLDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderfragment_place_holder, null, false);
                return new PlaceHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // A new nested adapter is built on each bind, so it always reads the current list fields
        // and the latest time.
        if (holder instanceof CurrentOrderHolder)
        {
            CurrentOrderHolder currentHolder = (CurrentOrderHolder) holder;

            OrderFragmentCurrentOrderAdapter adapter = new OrderFragmentCurrentOrderAdapter(mContext, mCurrentOrderList, new OrderFragmentCurrentOrderAdapter.Listener()
            {
                @Override
                public void click(int position)
                {
                    // The nested adapter reports only a position, which is resolved here against
                    // mCurrentOrderList, the same list that adapter draws from.
                    mOrderListener.currentButton(mCurrentOrderList.get(position));
                }
            });
            adapter.setTime(mTime);
            currentHolder.parking_order_listview.setAdapter(adapter);

            currentHolder.parking_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    Order order = mCurrentOrderList.get(i);
                    mOrderListener.currentDetail(order);
                }
            });

            currentHolder.parking_order_listview.setFocusable(false);
            adapter.notifyDataSetChanged();
        }
        else if (holder instanceof HistoryOrderHolder)
        {
            HistoryOrderHolder historyHolder = (HistoryOrderHolder) holder;

            // The history title shows only when there is at least one history order; a null list
            // also hides it.
            if (mHistoryOrderList != null && mHistoryOrderList.size() > 0)
            {
                historyHolder.history_order_title_layout.setVisibility(View.VISIBLE);
            }
            else
            {
                historyHolder.history_order_title_layout.setVisibility(View.GONE);
            }

            OrderFragmentHistoryOrderAdapter adapter = new OrderFragmentHistoryOrderAdapter(mContext, mHistoryOrderList, new OrderFragmentHistoryOrderAdapter.Listener()
            {
                @Override
                public void click(int position)
                {
                    mOrderListener.historyButton(mHistoryOrderList.get(position));
                }
            });
            historyHolder.history_order_listview.setAdapter(adapter);

            historyHolder.history_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    mOrderListener.historyDetail(mHistoryOrderList.get(i));
                }
            });

            historyHolder.history_order_listview.setFocusable(false);
            adapter.notifyDataSetChanged();
        }
        else if (holder instanceof PlaceHolder)
        {
            PlaceHolder placeHolder = (PlaceHolder) holder;
            // Both lists must be non-null here, unlike in the nested adapters, which treat null as
            // empty. The placeholder hides as soon as either list holds an order.
            if (mCurrentOrderList.size() + mHistoryOrderList.size() > 0)
            {
                placeHolder.place_holder_layout.setVisibility(View.GONE);
            }
            else
            {
                placeHolder.place_holder_layout.setVisibility(View.VISIBLE);

                // Sizes the placeholder to the full screen width and the screen height minus 120
                // dp; e.g. if 120 dp converts to 360 px on a 1920 px screen, the height is 1560
                // px.
                int height = ScreenUtils.getScreenHeight(mContext);
                int width = ScreenUtils.getScreenWidth(mContext);

                // The cast requires the placeholder layout's parent in the row layout to be a
                // LinearLayout; any other parent type throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeHolder.place_holder_layout.getLayoutParams();
                params.width = width;
                params.height = height - ScreenUtils.dp2px(mContext, 120);
                placeHolder.place_holder_layout.setLayoutParams(params);

                placeHolder.to_parking.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(mContext, RobParkingActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount()
    {
        // Always three rows, even with empty lists; each row hides its own parts when it has
        // nothing to show.
        return 3;
    }


    @Override
    public int getItemViewType(int position)
    {
        switch (position)
        {
            case 0:
                return CURRENT_ORDER;
            case 1:
                return HISTORY_ORDER;
            case 2:
                return PLACE_HOLDER;
        }
        // Not reached while getItemCount returns 3.
        return -1;
    }


    /**
     * The two button callbacks come from a row's button, and the two detail callbacks come from
     * tapping the row itself; each receives the Order at that row's position.
     */
    public interface OrderListener
    {
        void currentButton(Order order);

        void historyButton(Order order);

        void currentDetail(Order order);

        void historyDetail(Order order);
    }


    /**
     * Looks up the nested current-order list and its title once, when the row is created.
     */
    public class CurrentOrderHolder extends RecyclerView.ViewHolder
    {
        MyListView parking_order_listview;
        TextView current_order_title;

        public CurrentOrderHolder(View itemView)
        {
            super(itemView);
            parking_order_listview = (MyListView) itemView.findViewById(R.id.parking_order_listview);
            current_order_title = (TextView) itemView.findViewById(R.id.current_order_title);
        }
    }


    /**
     * Looks up the nested history list and the title layout that onBindViewHolder shows or hides.
     */
    public class HistoryOrderHolder extends RecyclerView.ViewHolder
    {
        MyListView history_order_listview;
        LinearLayout history_order_title_layout;

        public HistoryOrderHolder(View itemView)
        {
            super(itemView);
            history_order_listview = (MyListView) itemView.findViewById(R.id.history_order_listview);
            history_order_title_layout = (LinearLayout) itemView.findViewById(R.id.history_order_title_layout);
        }
    }


    /**
     * Holds the empty-state layout that onBindViewHolder sizes, and the view whose tap opens
     * RobParkingActivity.
     */
    public class PlaceHolder extends RecyclerView.ViewHolder
    {
        TextView to_parking;
        LinearLayout place_holder_layout;

        public PlaceHolder(View itemView)
        {
            super(itemView);
            to_parking = (TextView) itemView.findViewById(R.id.to_parking);
            place_holder_layout = (LinearLayout) itemView.findViewById(R.id.place_holder_layout);
        }
    }


}
