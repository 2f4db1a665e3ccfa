/*
 * Handles the back control on the subject screen. In search mode it returns to hot mode; in any
 * other mode it finishes the activity with the current selection.
 */
package com.cynotro.pingo.subject;

import android.view.View;

class SubjectSelectBackClickListener implements View.OnClickListener {
    final SubjectSelectActivity activity;

    SubjectSelectBackClickListener(SubjectSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentMode == SubjectSelectActivity.SelectMode.MODE_SELECT_FROM_SEARCH) {
            activity.setMode(SubjectSelectActivity.SelectMode.MODE_SELECT_FROM_HOT);
        } else {
            activity.finishWithResult();
        }
    }
}
