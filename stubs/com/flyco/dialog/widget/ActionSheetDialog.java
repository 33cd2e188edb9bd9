/*
 * Stand-in for FlycoDialog's ActionSheetDialog (not served by any registry here): a title over a
 * list of items; a tap on an item reports its position.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final TextView titleView;
    private final ListView itemsView;
    private int itemTextColor = 0xFF000000;

    /**
     * animateView is never used here, unlike FlycoDialog, which animates that view while the sheet
     * is shown.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setPadding(24, 24, 24, 24);
        content.addView(titleView);
        itemsView = new ListView(context);
        itemsView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(itemTextColor);
                return item;
            }
        });
        content.addView(itemsView);
        setContentView(content);
    }

    public ActionSheetDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        titleView.setTextSize(size);
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    /**
     * The radius is ignored in this stub, so the sheet keeps square corners, while FlycoDialog's
     * ActionSheetDialog rounds its corners by it.
     */
    public ActionSheetDialog cornerRadius(float radius) {
        return this;
    }

    public void setOnOperItemClickL(final OnOperItemClickL listener) {
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onOperItemClick(parent, view, position, id);
            }
        });
    }
}
