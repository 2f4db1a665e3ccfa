package com.cynotro.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynotro.pingo.R;

/**
 * 加载中对话框。At most one is showing: show() replaces the one before, dismiss() closes it.
 */
public class LoadingDialog {

    private static BaseDialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    /**
     * An empty text keeps the layout's "加载中..." text.
     */
    public static void show(Context context, String text) {
        dismiss();
        if (context == null) {
            return;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.jd_dialog_waiting, null);
        if (!TextUtils.isEmpty(text)) {
            ((TextView) v.findViewById(R.id.unified_loading_view_text)).setText(text);
        }
        dialog = new BaseDialog(context, R.style.jd_dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its activity is already gone
                }
            }
            dialog = null;
        }
    }
}
