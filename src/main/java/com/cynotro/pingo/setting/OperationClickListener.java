/*
 * Click handler that opens a web page through OperationManager.openWebPage. It uses the operation
 * string resource as the title and passes OperationManager's static deviceId with a null last
 * argument.
 */
package com.cynotro.pingo.setting;

import android.view.View;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.operation.logic.OperationManager;

class OperationClickListener implements View.OnClickListener {
    final SettingActivity activity;

    OperationClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OperationManager.openWebPage(activity, ResourceUtils.getString(R.string.setting_operation), 
                OperationManager.deviceId, null);
    }
}
