/*
 * Calls closeActivity on SubjectFavoUserActivity when the bound view is tapped; no request is sent
 * here.
 */
package com.cynotro.pingo.subject;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SubjectFavoUserActivity activity;

    ReloadClickListener(SubjectFavoUserActivity subjectFavoUserActivity) {
        this.activity = subjectFavoUserActivity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
