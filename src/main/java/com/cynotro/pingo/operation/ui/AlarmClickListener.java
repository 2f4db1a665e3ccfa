/*
 * Toggles the selected state of the popup's alarm text; OperationShowView reads that state on
 * dismiss to disable later notifications and to report it.
 */
package com.cynotro.pingo.operation.ui;

import android.view.View;

class AlarmClickListener implements View.OnClickListener {
    final OperationShowView view;

    AlarmClickListener(OperationShowView operationShowView) {
        view = operationShowView;
    }

    @Override
    public void onClick(View view) {
        this.view.alarmText.setSelected(!this.view.alarmText.isSelected());
    }
}
