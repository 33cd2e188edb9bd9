/*
 * A CommonDialog with a fixed title and button texts. A null version or null content gives an
 * empty body. Confirming opens the version's URL with ACTION_VIEW when there is one and then calls
 * the listener's ok; cancelling forwards to the listener's cancel.
 */
package com.brileza.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brileza.model.Version;

/**
 * 版本更新提示：确定打开新版本的下载地址，取消继续使用。没有版本信息时也能显示。
 */
public class UpdateDialog extends CommonDialog {

    /**
     * This adds nothing to CommonDialog's listener; it only lets callers name the type through
     * UpdateDialog.
     */
    public interface ContactDialogListener extends CommonDialog.ContactDialogListener {
    }

    public UpdateDialog(final Context context, final Version version, final ContactDialogListener listener) {
        super(context, "发现新版本", version == null || version.getContent() == null ? "" : version.getContent(),
                "立即更新", "以后再说", new CommonDialog.ContactDialogListener() {
                    @Override
                    public void ok() {
                        if (version != null && version.getUrl() != null) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                        }
                        // This runs even when no URL was opened, and the listener must not be
                        // null.
                        listener.ok();
                    }

                    @Override
                    public void cancel() {
                        listener.cancel();
                    }
                });
    }
}
