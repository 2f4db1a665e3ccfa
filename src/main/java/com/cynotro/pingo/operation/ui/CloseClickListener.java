/*
 * Closes the popup through dismiss(false), so the close is reported as not coming from a click on
 * the content.
 */
package com.cynotro.pingo.operation.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final OperationShowView view;

    CloseClickListener(OperationShowView operationShowView) {
        view = operationShowView;
    }

    @Override
    public void onClick(View view) {
        this.view.dismiss(false);
    }
}
