/*
 * Clears the main activity's operationView when the overlay is dismissed, so showOperationIfNeeded
 * can create a new overlay on a later resume.
 */
package com.cynotro.pingo;

import com.cynotro.pingo.operation.ui.OperationShowView;

class OperationDismissListener implements OperationShowView.DismissListener {

    final MainActivity activity;

    OperationDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.operationView = null;
    }

}
