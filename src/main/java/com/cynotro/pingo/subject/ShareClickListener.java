package com.cynotro.pingo.subject;

import android.view.View;

/**
 * The share button shows only once subject data is bound, so subjectInfo is set here.
 */
class ShareClickListener implements View.OnClickListener {
    final SubjectInfoActivity activity;

    ShareClickListener(SubjectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareToWeixin();
    }
}
