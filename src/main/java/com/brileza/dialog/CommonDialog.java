/*
 * Shows a title-and-message prompt with one or two buttons and reports the choice through
 * ContactDialogListener. The constructors only store the texts and pick one- or two-button mode.
 * The views are looked up and filled in initView, which onCreate calls when the dialog is first
 * shown. The left button calls cancel and closes the dialog, while the right button calls ok and
 * leaves the dialog open.
 */
package com.brileza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileza.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ContactDialogListener listener;

    private TextView left_button, right_button;

    private TextView dl_title, dl_content;
    private RelativeLayout ok_bottom;
    private String title;
    private String content;
    private String leftText;
    private String rightText;
    /**
     * True shows the left button with leftText; the constructor without leftText sets it false,
     * which hides the left button.
     */
    private boolean isDouble = true;



    public CommonDialog(Context context, String title, String content, String rightText, ContactDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.rightText = rightText;
        isDouble = false;
    }

    public CommonDialog(Context context, String title, String content, String rightText,String leftText, ContactDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.rightText = rightText;
        this.leftText = leftText;
        isDouble = true;
    }


    public interface ContactDialogListener {


        void ok();

        void cancel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        // An empty BitmapDrawable draws nothing, so the window background is transparent and only
        // the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    private void initView() {
        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);
        dl_title = (TextView) findViewById(R.id.dl_title);
        dl_content = (TextView) findViewById(R.id.dl_content);
        if (isDouble) {
            left_button.setVisibility(View.VISIBLE);
            left_button.setText(leftText);
            left_button.setOnClickListener(this);
        } else {
            left_button.setVisibility(View.GONE);
        }
        right_button.setText(rightText);
        right_button.setOnClickListener(this);
        dl_title.setText(title);
        dl_content.setText(content);
        // Taps outside do not close it, but the back key can still cancel it without either
        // listener method being called.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                if (listener != null) {
                    listener.cancel();
                }
                // Only the left button dismisses here; after ok the right button keeps the dialog
                // showing until the listener or other code closes it.
                dismiss();
                break;
            case R.id.right_button:
                if (listener != null) {
                    listener.ok();
                }
                break;
            default:
                break;
        }

    }

}
