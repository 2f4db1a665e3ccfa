/*
 * Keeps the shown topic list in step with topic changes broadcast through UserChangeNotifier.
 * Events are dropped unless the presenter has a user and the changed topic belongs to that user.
 * Type 1 removes the topic from the adapter by topicId, types 0 and 3 replace it in place, and
 * other types are ignored.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

// --------------------------------------------------------------
//
// 监听Topic的变化
//
// --------------------------------------------------------------

class TopicChangeListener implements UserChangeNotifier.UserChangeListener {

    final BottleListPresenter presenter;

    public TopicChangeListener(BottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUserEvent(int type, TopicInfo topicInfo, boolean result) {
        Logger.log(BottleListPresenter.TAG, "mTopicInfoChangeEventListener, onTopicInfoChanged type = " + type);

        // userInfo can be replaced through setUserInfo, so the check uses whatever user is current
        // when the event arrives.
        if (presenter.userInfo == null) {
            Logger.log(BottleListPresenter.TAG, "mTopicInfoChangeEventListener, onTopicInfoChanged skip as  mUserInfo == null");
            return;
        }

        // 只处理 mUserInfo 的修改
        if (!presenter.userInfo.userId.equals(topicInfo.userInfo.userId)) {
            Logger.log(BottleListPresenter.TAG, "mTopicInfoChangeEventListener, onTopicInfoChanged skip as  mUserInfo.userID.equals(topicInfo.userInfo.userID) == false");
            return;
        }

        // 1: 删除；0、3: 修改
        if (type == 1) {
            Logger.log(BottleListPresenter.TAG, "mTopicInfoChangeEventListener, onTopicInfoChanged, remove topicID = "
                    + topicInfo.topicId);

            // 删除瓶子
            presenter.adapter.removeItem(topicInfo);
        } else if (type == 0 || type == 3) {
            // updateItem keeps the topic at its index and does nothing if the topicId is not in
            // the list.
            presenter.adapter.updateItem(topicInfo);
        }
    }
}
