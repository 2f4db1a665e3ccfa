/*
 * Handles the server's answer to a comment delete. On success it shows a toast, decrements the
 * topic's commentCount by one and broadcasts the changed topic through UserChangeNotifier. On
 * failure it only shows a toast and leaves the count as it was.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

class DeleteCallback implements ResponseListener<EmptyResult> {

    private final TopicInfo topic;

    DeleteCallback(TopicInfo topic) {
        this.topic = topic;
    }

    @Override
    public void onSuccess(int responseCode, BaseRequest.BaseResponse<EmptyResult> response) {

        ToastUtils.show("删除成功");
        topic.commentCount--;
        UserChangeNotifier.getInstance().notifyListeners(2, topic, true);
    }

    @Override
    public void onFailure(int errorCode) {

        ToastUtils.show("删除失败");
    }
}
