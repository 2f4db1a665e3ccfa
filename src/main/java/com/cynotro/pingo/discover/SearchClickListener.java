/*
 * Handles taps on the subject header's search box. It reports the search click, then opens subject
 * search from whichever activity BaseActivity reports on top, not from the fragment's own
 * activity.
 */
package com.cynotro.pingo.discover;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final SubjectFragment fragment;

    SearchClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportSubjectListSearchClick();

        SearchActivity.startSubjectSearch(BaseActivity.getTopActivity());
    }
}
