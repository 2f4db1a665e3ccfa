/*
 * Connects the adapter's row events to the presenter. Next-page loads are skipped when the
 * presenter has reached the end or a request is still in flight. Topic taps open the detail screen
 * unless the topic's image file was found missing.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.TopicInfo;

class BottleListListener implements BottleListAdapter.BottleItemListener {

    final BottleListPresenter presenter;

    public BottleListListener(BottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLastItemShow() {
        Logger.log(BottleListPresenter.TAG, "mBottleListViewAdapterListener, onLastItemShow");
        
        // The isLoading check stops the repeated last-row binds from sending duplicate requests
        // while one page is pending.
        if (presenter.isDataEnd) {
            Logger.log(BottleListPresenter.TAG, "skip load data, as mIsDataEnd is true!");
        } else if (presenter.isLoading) {
            Logger.log(BottleListPresenter.TAG, "skip load data, as mIsDataLoading is true!");
        } else {
            // 预加载下一页
            presenter.loadNextPage();
        }
    }

    @Override
    public void onItemClick(int position, TopicInfo item) 
    {
        Logger.log(BottleListPresenter.TAG, "mBottleListViewAdapterListener, onIetmClick position = " + position);
        
        // 图片文件已不存在时不进入详情页
        if(item.isFileDeleted){
            // isFileDeleted is set by PhotoLoadListener when the preview fails to load because the
            // file is missing.
            return;
        }

        TopicDetailActivity.start(BaseActivity.getTopActivity(), item);
    }
}
