/*
 * Gives the backdrop a click listener, so taps on it are consumed and do not reach the views
 * underneath.
 */
package com.cynotro.pingo.operation.ui;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final OperationShowView view;

    BackgroundClickListener(OperationShowView operationShowView) {
        view = operationShowView;
    }

    @Override
    public void onClick(View view) {
        //做为背景点击,不触发消失
    }
}
