/*
 * Reports a subject share to analytics with the activity's subject id once sharing succeeds; a
 * failed share reports nothing.
 */
package com.cynotro.pingo.subject;

import com.cynotro.common.share.ShareEvents;
import com.cynotro.pingo.analytics.EventReporter;

class ShareCallback implements ShareEvents.ShareCallback {
    final SubjectInfoActivity activity;

    ShareCallback(SubjectInfoActivity subjectInfoActivity) {
        this.activity = subjectInfoActivity;
    }

    @Override
    public void onShareSuccess() {
        EventReporter.onEventSubjectShare(activity.subjectId);
    }

    @Override
    public void onShareFail() {
    }
}
