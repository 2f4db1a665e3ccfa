/*
 * Opens the subject detail screen for the tapped search result. It passes the subject's id and
 * launches from whichever activity BaseActivity reports as the top one.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SubjectDetail;

class SearchItemClickListener implements View.OnClickListener {
    final SearchSubjectFragment.SearchResultAdapter adapter;
    private final SubjectDetail subject;

    SearchItemClickListener(SearchSubjectFragment.SearchResultAdapter adapter, SubjectDetail subject) {
        this.adapter = adapter;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        SubjectInfoActivity.startById(BaseActivity.getTopActivity(), subject.id);
    }
}
