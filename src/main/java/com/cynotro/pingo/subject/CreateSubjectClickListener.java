/*
 * Handles a tap on a row of the subject search list. It either warns that the subject is already
 * picked, warns that three are already picked, or adds the subject to the activity's selected list
 * and selected row. In that last case it also greys the subject out in the recent and hot tag
 * rows, reports the choice and switches the screen back to hot mode. All of this state lives on
 * the activity, reached through the adapter.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;

class CreateSubjectClickListener implements View.OnClickListener {
    final SubjectSelectActivity.SubjectAdapter holder;
    private final String subject;

    CreateSubjectClickListener(SubjectSelectActivity.SubjectAdapter holder, String subject) {
        this.holder = holder;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.isSubjectSelected(subject)) {
            ToastUtils.show("已选择该话题");
        } else if (holder.activity.selectedCount == 3) {
            ToastUtils.show(R.string.subject_select_max_num);
        } else {
            // The choice is reported as "create" only when the tapped title equals the typed
            // keyword and that keyword is not among the hot subjects, which is the extra row
            // RecentSubjectsCallback prepends. Every other tap is reported as "search".
            if (holder.activity.containsHotSubject(holder.activity.searchKeyword)
                    || !subject.equals(holder.activity.searchKeyword)) {
                EventReporter.onEventTopicEditingSelectSubject2("search");
            } else {
                EventReporter.onEventTopicEditingSelectSubject2("create");
            }
            holder.activity.noSubjectTipsView.setVisibility(View.GONE);
            holder.activity.selectedSubjects.add(subject);
            holder.activity.selectedCount++;
            holder.activity.updateSelectedCount();
            // Type 3 with source 3 is the same pair that SubjectTagClickListener uses when it adds
            // a tag to the selected row.
            holder.activity.selectedFlowLayout.addView(holder.activity.createTagView(3, 3, subject));
            holder.activity.disableTagIn(holder.activity.recentFlowLayout, subject);
            holder.activity.disableTagIn(holder.activity.hotFlowLayout, subject);
            holder.activity.noSubjectTipsView.setVisibility(View.GONE);
            holder.activity.selectedFlowLayout.setVisibility(View.VISIBLE);
            holder.activity.setMode(SubjectSelectActivity.SelectMode.MODE_SELECT_FROM_HOT);
        }
    }
}
