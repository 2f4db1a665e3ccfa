/*
 * Tapping the popup image runs the operation's action, which dismisses the popup as clicked and
 * then navigates.
 */
package com.cynotro.pingo.operation.ui;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final OperationShowView view;

    ImageClickListener(OperationShowView operationShowView) {
        view = operationShowView;
    }

    @Override
    public void onClick(View view) {
        this.view.handleAction();
    }
}
