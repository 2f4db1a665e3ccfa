/*
 * Handles a tap on one subject row. It clears the row's new-topic badge locally, opens the subject
 * detail screen from the adapter's activity, then reports the click with the subject id.
 */
package com.cynotro.pingo.subject;

import android.view.View;
import android.widget.TextView;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.model.SubjectDetail;

class AdapterItemClickListener implements View.OnClickListener {
    final SubjectAdapter adapter;
    private final SubjectDetail subject;
    private final TextView newTopicView;

    AdapterItemClickListener(SubjectAdapter subjectAdapter, SubjectDetail subjectDetail, TextView textView) {
        this.adapter = subjectAdapter;
        this.subject = subjectDetail;
        this.newTopicView = textView;
    }

    @Override
    public void onClick(View view) {
        // 点击话题后立刻消除小图标
        subject.incTopicCount = 0;
        // Hiding the badge view gives instant feedback, and the zeroed count keeps it hidden when
        // the adapter next binds this row.
        newTopicView.setVisibility(View.INVISIBLE);

        SubjectInfoActivity.startFromList(adapter.activity, this.subject);

        EventReporter.onEventSubjectClick(subject.id);
    }
}
