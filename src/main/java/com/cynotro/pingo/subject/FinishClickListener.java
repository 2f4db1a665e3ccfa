/*
 * Closes SubjectActivity by calling finish on it when the bound view is tapped.
 */
package com.cynotro.pingo.subject;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SubjectActivity activity;

    FinishClickListener(SubjectActivity subjectActivity) {
        this.activity = subjectActivity;

    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
