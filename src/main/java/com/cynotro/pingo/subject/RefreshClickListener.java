/*
 * Asks SubjectActivity to load its subject list by calling requestSubjects(true) when tapped.
 */
package com.cynotro.pingo.subject;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final SubjectActivity activity;

    RefreshClickListener(SubjectActivity subjectActivity) {
        this.activity = subjectActivity;
    }

    @Override
    public void onClick(View view) {
        activity.requestSubjects(true);
    }
}
