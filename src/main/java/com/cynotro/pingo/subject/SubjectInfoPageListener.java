/*
 * Keeps the subject page in step with its ViewPager. On each page selection it moves the
 * indicator, stops any running show or hide animation and any queued handler messages, shows the
 * send view again, turns auto refresh on, makes one topic list current and reports the tab. Scroll
 * callbacks do nothing.
 */
package com.cynotro.pingo.subject;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;

/**
 * <p>
 * 话题页面的切换监听.
 * </p>
 *
 */
class SubjectInfoPageListener
implements ViewPager.OnPageChangeListener {
	
	final transient SubjectInfoActivity activity;
	
	/**
	 * <p>
	 *  创建一个切换监听.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectInfoPageListener(SubjectInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		// 切换选择页卡.
		this.activity.pageIndicator.setCurrentItem(position);
		
		// 切换时取消动画和待处理的消息.
		if (this.activity.hideAnimation.hasStarted()) {
		    this.activity.hideAnimation.cancel();
		}
		if (this.activity.showAnimation.hasStarted()) {
            this.activity.showAnimation.cancel();
        }
		// Codes 0 and 1 are the ones SubjectInfoScheduler posts on pull start and on load more, so
		// a request queued on the old tab cannot run after the switch.
		this.activity.handler.removeMessages(0);
		this.activity.handler.removeMessages(1);
		this.activity.sendTopicView.setVisibility(View.VISIBLE);
		
		// 开启自动刷新.
		this.activity.autoRefresh = true;
		// 切换当前列表.
        if (position == 0) {
        	this.activity.newTopicList.setCurrent(true);
        	this.activity.hotTopicList.setCurrent(false);
        } else {
        	this.activity.newTopicList.setCurrent(false);
        	this.activity.hotTopicList.setCurrent(true);
        }
        
		// 上报切换事件.
		EventReporter.onEventSubjectTab(SubjectInfoActivity.getSortName(position));
	}
	@Override
	public void onPageScrolled(
		int position,
		float positionOffset,
		int positionOffsetPixels) {
		// nothing to do.
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// nothing to do.
	}

}
