/*
 * Handles the response to one page request from BottleListPresenter, holding the params it was
 * sent with. Both outcomes clear the presenter's loading flag and remove the loading footer first.
 * On result code 0 it reveals the praise row for the first page, tags topics with the presenter's
 * user, appends them, and stores the server's next cursor. It then shows the end footer if the
 * server reports the end. Any other result code, or a transport failure, shows the error footer
 * instead.
 */
package com.cynotro.pingo.profile.ui;

import java.util.ArrayList;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.UserTopicRequest;
import com.cynotro.pingo.model.TopicInfo;

class LoadTopicCallback implements ResponseListener<UserTopicRequest.UserTopicResponse> {

    private final UserTopicRequest.UserTopicParams request;
    final BottleListPresenter presenter;

    public LoadTopicCallback(BottleListPresenter presenter, UserTopicRequest.UserTopicParams request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<UserTopicRequest.UserTopicResponse> response) 
    {
        // Cleared first so a later last-row bind, or a tap on the retry footer, can start a new
        // request.
        presenter.isLoading = false;

        Logger.log(BottleListPresenter.TAG, "HttpListUserTopic, onSuccess result.rtn = " + response.resultCode);

        // 移除 footer
        presenter.removeFooter();

        if (response.resultCode == 0) 
        {
            // 第一页显示赞
            if (request.baseSortValue.equals("0" )) {
                // 重新显示
                presenter.adapter.setShowPraise(true);
            }
            
            // Assumes a result code of 0 always comes with non-null data and topics.
            ArrayList<TopicInfo> items = response.data.topics;
            
            // 判断是否还有更多的数据
            // 1、服务器控制显示
            boolean isDataEnd = (response.data.isEnd == 1);
            // 2、是否只能显示有限的个数
            if (presenter.isLimitedToFriends()) {
                isDataEnd = true;
            }

            // 设置 UserInfo (详细信息)
            if (items.size() > 0) {
                for (TopicInfo item : items) {
                    // Each topic gets the presenter's current userInfo; TopicChangeListener later
                    // matches on this user's id.
                    item.userInfo = presenter.userInfo;
                }
            }
            
            if (items.size() > 0) 
            {
                presenter.adapter.addItems(items);
            } 
            else if (presenter.callback != null) 
            {
                // An empty page notifies the callback but still stores the cursor and checks the
                // end flag below.
                presenter.callback.onNoMoreData();
            }

            // 记录 nextSortValue
            presenter.nextCursor = response.data.sortValue;

            // 判断是否结束
            if (isDataEnd) 
            {
                // Set only here, so BottleListListener stops requesting pages from now on.
                presenter.isDataEnd = true;
                presenter.showEndFooter();
            }
        }
        else
        {
            // 错误提示
            presenter.showErrorFooter();
        }
    }

    @Override
    public void onFailure(int statusCode) 
    {
        presenter.isLoading = false;

        Logger.log(BottleListPresenter.TAG, "HttpListUserTopic, onFailed");

        // 移除 footer
        presenter.removeFooter();

        // 更新提示信息
        presenter.showErrorFooter();
    }
}
