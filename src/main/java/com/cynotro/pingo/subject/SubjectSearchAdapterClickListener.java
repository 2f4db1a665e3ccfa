/*
 * Opens the subject page for one search result row. Each instance holds that row's subject and
 * launches by its id, using the adapter's activity as the starting context.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.model.SubjectDetail;

/**
 * <p>
 * 话题列表点击事件.
 * </p>
 *
 */
class SubjectSearchAdapterClickListener
implements View.OnClickListener {
	
	final transient SubjectSearchActivity.SearchAdapter adapter;
	private final transient SubjectDetail subject;
	
	/**
	 * <p>
	 *  创建一个搜索适配器点击监听.
	 * </p>
	 * @param adapter 对应的搜索适配器.
	 * @param subject 对应点击的话题.
	 */
	SubjectSearchAdapterClickListener(
		SubjectSearchActivity.SearchAdapter adapter,
		SubjectDetail subject) {
		super();
		this.adapter = adapter;
		this.subject = subject;
	}
	
	@Override
	public void onClick(View view) {
		SubjectInfoActivity.startById(
			this.adapter.activity, this.subject.id);
	}

}
