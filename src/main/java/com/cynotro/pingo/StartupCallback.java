/*
 * Response handler for the boot flash request. A 200 response with result code 0 stores its flash
 * entry in BootFlashPrefs, even a null one. Success and failure then both run the image cache
 * check.
 */
package com.cynotro.pingo;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.api.BootFlashApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.cache.flags.BootFlashPrefs;
import com.cynotro.pingo.model.TimeRangeKey;

class StartupCallback implements ResponseListener<BootFlashApi.BootFlashResult> {

    @Override
    public void onSuccess(int httpCode, BaseRequest.BaseResponse<BootFlashApi.BootFlashResult> response) {
        // flash stays null when the response carries no data, and saveBootFlash is still called
        // with that null.
        TimeRangeKey flash = null;
        if (httpCode == 200 && null != response && response.resultCode == 0) {
            BootFlashApi.BootFlashResult result = response.data;
            if (null != result)
                flash = result.flash;
            BootFlashPrefs.saveBootFlash(AppContext.getContext(), flash);
        }
        // Runs on every outcome, including non-200 codes and nonzero result codes, so a previously
        // saved flash image can still be fetched.
        StartupHelper.checkCacheExpiry();
    }

    @Override
    public void onFailure(int httpCode) {
        StartupHelper.checkCacheExpiry();
    }

}
