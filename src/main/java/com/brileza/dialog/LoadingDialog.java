package com.brileza.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brileza.R;

/**
 * One shared loading dialog held in a static field. It keeps the Context it was created with.
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog loadingDialog;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Creates the dialog on first use, and again when the screen it was made for is finishing, as
     * its window goes with that screen. Other calls reuse it, even when they pass a different
     * context.
     */
    public static void startProgressDialog(Context context) {
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != null
                && loadingDialog.getOwnerActivity().isFinishing()) {
            loadingDialog = createDialog(context);
        }
        loadingDialog.show();
    }

    /**
     * Clears the shared instance only when it is showing and the activity is not finishing.
     * Otherwise it is kept, and the next start reuses it unless its screen is finishing.
     */
    public static void stopProgressDialog(Activity activity) {
        if (loadingDialog != null) {
            if (activity != null && !activity.isFinishing()) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    }

    /**
     * Same as above but without the activity check.
     */
    public static void stopProgressDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Showing a dialog for a finishing activity can fail with a bad window token, so the call is
     * skipped then.
     */
    public void showDialog(Activity activity) {
        if (!activity.isFinishing())
            this.show();
    }

    public void dismissDialog(Activity activity) {
        if (!activity.isFinishing())
            this.dismiss();
    }

    /**
     * 得到自定义的progressDialog
     */
    public static LoadingDialog createDialog(Context context) {
        // This also overwrites the static field, so calling it directly replaces the shared
        // instance.
        loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        if (context instanceof Activity) {
            loadingDialog.setOwnerActivity((Activity) context);
        }
        loadingDialog.setContentView(R.layout.custom_progress_dialog);
        // Centers the dialog and sizes it to the full window.
        loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        loadingDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingDialog.getWindow().setWindowAnimations(R.style.showdialog);
        return loadingDialog;
    }

    public static boolean isShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Works on the shared instance, not this, and does nothing after it has been cleared.
        if (loadingDialog == null) {
            return;
        }
        // loading_iv's background must be an AnimationDrawable, or the cast fails. start() runs on
        // every focus change, including loss of focus.
        ImageView loadingIv = (ImageView) loadingDialog
                .findViewById(R.id.loading_iv);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIv
                .getBackground();
        animationDrawable.start();
    }
}
