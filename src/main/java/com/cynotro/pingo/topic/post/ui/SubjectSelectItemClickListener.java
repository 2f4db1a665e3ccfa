/*
 * Click handler on a row's selected icon. When the adapter has a select listener, it clears the
 * subject's pinned flag, hides the clicked icon at once, then notifies the listener.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.pingo.model.SubjectDetail;

class SubjectSelectItemClickListener implements View.OnClickListener {
    final SubjectAdapter adapter;
    private final SubjectDetail subject;

    SubjectSelectItemClickListener(SubjectAdapter adapter, SubjectDetail subject) {
        this.adapter = adapter;
        this.subject = subject;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectListener != null) {
            subject.isPinned = false;

            view.setVisibility(View.INVISIBLE);

            adapter.selectListener.onSubjectSelected();
        }
    }
}
