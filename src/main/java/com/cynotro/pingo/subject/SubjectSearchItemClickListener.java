/*
 * Handles a click on one recommended subject during search: it reports the recommend-click event,
 * then opens that subject's page by id from the search activity.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.model.SubjectDetail;

/**
 * <p>
 * 关键字列表点击监听.
 * </p>
 *
 */
class SubjectSearchItemClickListener
implements View.OnClickListener {

	final transient SubjectSearchActivity activity;
    private final transient SubjectDetail subject;
    
    SubjectSearchItemClickListener(
    	SubjectSearchActivity activity,
    	SubjectDetail subject) {
		super();
		this.activity = activity;
		this.subject = subject;
	}

	@Override
	public void onClick(View view) {
       EventReporter.reportSubjectListSearchRecommendClick();
        SubjectInfoActivity.startById(this.activity, this.subject.id);
    }

}
