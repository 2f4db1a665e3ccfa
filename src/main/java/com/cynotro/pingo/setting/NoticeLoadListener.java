/*
 * Handles the notice-list response. Both callbacks end the loading indicator. On success the
 * adapter is filled, and an empty or error layout appears only when the adapter holds no notices.
 */
package com.cynotro.pingo.setting;

import android.view.View;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.api.NoticeListApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.commonview.JDExceptionLayout;

class NoticeLoadListener implements ResponseListener<NoticeListApi.NoticeList>
{
    final NoticeActivity activity;
    
    NoticeLoadListener(NoticeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int status, BaseRequest.BaseResponse<NoticeListApi.NoticeList> response)
    {
        LoadingDialog.dismiss();
        
        // Success needs both HTTP status 200 and resultCode 0. For example, status 200 with
        // resultCode 1 goes to the error branch.
        if (status == 200 && response.resultCode == 0)
        {
            this.activity.adapter.setNotices(response.data.notices);
            // The notices were accepted but none remain in the adapter, so the empty variant is
            // shown and not the error one.
            if (this.activity.adapter.getCount() == 0)
            {
                this.activity.emptyLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // If notices from an earlier load are still in the adapter, they stay visible and no
            // error layout covers them.
            if (this.activity.adapter.getCount() == 0)
            {
                this.activity.emptyLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        this.activity.hideLoading();
    }

    @Override
    public void onFailure(int status)
    {
        this.activity.hideLoading();
        
        // As with a rejected response, the error layout appears only when the list is already
        // empty.
        if (this.activity.adapter.getCount() == 0)
        {
            this.activity.emptyLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
