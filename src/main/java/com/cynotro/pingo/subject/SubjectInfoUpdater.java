/*
 * Forwards each user change event to both the new and the hot topic list, so a topic present in
 * both shows the same state on either tab; the flag argument is ignored.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

/**
 * <p>
 * 话题页面的数据更新器.
 * </p>
 *
 */
class SubjectInfoUpdater
implements UserChangeNotifier.UserChangeListener {
	
	final transient SubjectInfoActivity activity;
	
	/**
	 * <p>
	 * 创建一个数据更新器.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectInfoUpdater(SubjectInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onUserEvent(
		int type,
		TopicInfo topic,
		boolean flag) {
		// 同时更新两个列表.
		this.activity.newTopicList.updateSubjectItem(
			type, topic);
		this.activity.hotTopicList.updateSubjectItem(
			type, topic);
		
	}

}
