/*
 * Shows a read-only message with its title and time and a single button that closes it. The texts
 * passed to the constructor are put into the views by initView, which onCreate runs on first show.
 */
package com.brileza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brileza.R;

public class MessageDialog extends Dialog {

    private Context context;

    private TextView message_ok;

    private TextView dl_title, dl_content, tv_time;
    private String title;
    private String content;
    private String time;
    private boolean isDouble = true;

    public MessageDialog(Context context, String title, String content, String time) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.time = time;
        isDouble = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        // The empty BitmapDrawable leaves the window background transparent, so the layout's own
        // background is what shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    private void initView() {

        dl_title = (TextView) findViewById(R.id.message_title);
        dl_content = (TextView) findViewById(R.id.message_content);
        // Lets long message text scroll within its view.
        dl_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_time = (TextView) findViewById(R.id.message_time);
        message_ok = (TextView) findViewById(R.id.message_ok);

        message_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dismiss();
            }
        });
        dl_title.setText(title);
        dl_content.setText(content);
        tv_time.setText(time);

        // Outside taps are ignored, so only the button or the back key closes the dialog.
        setCanceledOnTouchOutside(false);
    }

}
