/*
 * Shows a short toast with a custom text layout near the bottom of the screen, replacing any toast
 * this same instance showed before.
 */
package com.brileza.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brileza.R;

public class ToastUtil {

    private Toast toastCustom;

    public void Toast(String text, Context context) {
        // Cancelling the previous toast first makes rapid calls show only the newest text instead
        // of queueing them.
        if (toastCustom != null) {
            toastCustom.cancel();
        }
        toastCustom = new Toast(context.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_textview_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_tv);
        textView.setText(text);
        toastCustom.setView(view);
        // Bottom-centred and raised 200 pixels above the bottom edge.
        toastCustom.setGravity(Gravity.BOTTOM, 0, 200);
        toastCustom.setDuration(Toast.LENGTH_SHORT);
        toastCustom.show();
    }
}
