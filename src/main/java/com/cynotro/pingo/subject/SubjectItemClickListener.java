/*
 * Opens the detail screen of one recommended subject. The tap is first reported to analytics, then
 * the subject is started by id from whichever activity BaseActivity reports as on top.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SubjectDetail;

class SubjectItemClickListener implements View.OnClickListener {
    final SubjectRecommendFragment fragment;
    private final SubjectDetail subject;

    SubjectItemClickListener(SubjectRecommendFragment subjectRecommendFragment, SubjectDetail subjectDetail) {
        this.fragment = subjectRecommendFragment;
        this.subject = subjectDetail;
    }

    @Override
    public void onClick(View view) {
        EventReporter.reportSubjectListSearchRecommendClick();
        SubjectInfoActivity.startById(BaseActivity.getTopActivity(), this.subject.id);
    }
}
