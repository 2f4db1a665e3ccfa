/*
 * Button listener that dismisses whichever DialogInterface reaches onClick; JDDialog installs it
 * as the default for both of its buttons.
 */
package com.cynotro.common.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final JDDialog dialog;
    DismissClickListener(JDDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
