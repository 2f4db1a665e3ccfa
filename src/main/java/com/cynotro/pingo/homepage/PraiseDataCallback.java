/*
 * Handles one page of the praise list for TopicPraiseActivity.PraiseAdapter. On success it saves
 * the end flag and the cursor, appends the praises and re-enables loading; an empty finished list
 * shows the Empty_Black exception view. A non-200 status, a nonzero resultCode or a failure calls
 * onLoadFinished instead.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.TopicPraiseRequest;

/**
 * HTTP请求监听
 */
class PraiseDataCallback implements ResponseListener<TopicPraiseRequest.TopicPraiseResponse> {

    final TopicPraiseActivity.PraiseAdapter owner;

    PraiseDataCallback(final TopicPraiseActivity.PraiseAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, final BaseRequest.BaseResponse<TopicPraiseRequest.TopicPraiseResponse> response) {
        if (statusCode == 200 && response.resultCode == 0) {
            // 数据获取成功
            owner.isEnd = response.data.isEnd == 1;
            // baseValue is the cursor for the next page request.
            owner.baseValue = response.data.sortValue;
            owner.appendItems(response.data.praises);

            if (owner.isEnd) {
                // 列表中的数据已经加载完，如果第一次就加载完，显示空页面提醒
                if (owner.getCount() == 0) {
                    owner.activity.exceptionLayout.setVisibility(View.VISIBLE);
                    owner.activity.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
                }
            }

            // The success path re-enables loading but does not call onLoadFinished.
            owner.canLoad = true;
        } else {
            owner.onLoadFinished();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        owner.onLoadFinished();
    }
}
