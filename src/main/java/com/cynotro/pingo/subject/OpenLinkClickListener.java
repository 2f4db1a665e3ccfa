/*
 * Opens the subject's activity page in the in-app web view. The title and URL are read from the
 * subject info held by SubjectInfoActivity at the moment of the tap.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

class OpenLinkClickListener implements View.OnClickListener {
    final SubjectInfoActivity activity;

    OpenLinkClickListener(SubjectInfoActivity subjectInfoActivity) {
        this.activity = subjectInfoActivity;
    }

    @Override
    public void onClick(View view) {
        SimpleWebviewActivity.startActivity(
                activity,
                activity.subjectInfo.activityTitle,
                activity.subjectInfo.activityUrl);
    }
}
