/*
 * Handles taps on subject tags. It adds an unselected tag to the selection, up to three, or
 * removes a tag from the selected row. When a subject is added, the tapped tag is restyled and a
 * selected copy is added to the selected row. The same title is greyed out in the other list.
 * Removing a tag makes the title pickable again in both lists.
 */
package com.cynotro.pingo.subject;

import android.view.View;
import android.widget.TextView;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;

class SubjectTagClickListener implements View.OnClickListener {
    final SubjectSelectActivity activity;
    private final int type;
    private final String subject;
    private final int source;

    SubjectTagClickListener(SubjectSelectActivity activity, int type,
            String subject, int source) {
        this.activity = activity;
        this.type = type;
        this.subject = subject;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
        // unselected tag
        case 1: {
            // Tapping a tag that is already selected does nothing. The count check uses == 3, and
            // both add paths increment selectedCount one at a time, so it stops at three.
            if (!activity.isSubjectSelected(subject)) {
                // at most 3 subjects can be selected
                if (activity.selectedCount == 3) {
                    ToastUtils.show(R.string.subject_select_max_num);
                    break;
                }
                activity.noSubjectTipsView.setVisibility(View.GONE);
                activity.selectedSubjects.add(subject);
                activity.selectedCount++;
                activity.updateSelectedCount();
                activity.setSelectedTagStyle((TextView) v);
                activity.resetSelectedMargins();
                activity.selectedFlowLayout.addView(activity.createTagView(3, 3, subject));
                activity.selectedFlowLayout.setVisibility(View.VISIBLE);
                // Source 1 marks a hot tag and source 2 a recent one, so the same title is
                // disabled in the other list. Any other source updates neither list and reports
                // nothing.
                if (source == 1) {
                    activity.disableTagIn(activity.recentFlowLayout, subject);
                    EventReporter.onEventTopicEditingSelectSubject2("hot");
                } else if (source == 2) {
                    activity.disableTagIn(activity.hotFlowLayout, subject);
                    EventReporter.onEventTopicEditingSelectSubject2("recent");
                }
            }
            break;
        }
        // selected tag
        case 3: {
            // Both the view and the subject are removed, so the row and the list stay in step. The
            // title is then re-enabled in whichever list contained it.
            activity.removeSelectedTag(v);
            activity.removeSelectedSubject(subject);

            activity.enableTagIn(activity.recentFlowLayout, subject);
            activity.enableTagIn(activity.hotFlowLayout, subject);
            break;
        }
        default:
            break;
        }
    }
}
