/*
 * Turns list pulls into handler messages for the subject page. Load more posts message 1 after 500
 * ms; a pull start cancels any pending message 1 and, while autoRefresh is on, posts message 0 at
 * once.
 */
package com.cynotro.pingo.subject;

/**
 * <p>
 * 话题页面的事件调度器.
 * </p>
 *
 */
class SubjectInfoScheduler
implements SubjectListPanel.PullListener {
	
	final transient SubjectInfoActivity activity;
	
	/**
	 * <p>
	 * 创建一个新的调度器.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectInfoScheduler(SubjectInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
    	this.activity.handler.sendEmptyMessageDelayed(
    		1, 500L);
	}
	
	@Override
	public void onPullStart() {
		this.activity.handler.removeMessages(1);
        if (this.activity.autoRefresh) {
        	this.activity.handler.obtainMessage(
        		0).sendToTarget();
        }
	}

}
