/*
 * Tapping the popup's text runs the same action as the image: dismiss as clicked, then navigate.
 */
package com.cynotro.pingo.operation.ui;

import android.view.View;

class TextClickListener implements View.OnClickListener {
    final OperationShowView view;

    TextClickListener(OperationShowView operationShowView) {
        view = operationShowView;
    }

    @Override
    public void onClick(View view) {
        this.view.handleAction();
    }
}
