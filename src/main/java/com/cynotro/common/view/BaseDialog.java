package com.cynotro.common.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's own dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
