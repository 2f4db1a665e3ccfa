/*
 * Retries loading a topic panel when its exception layout is tapped, but only while the layout
 * shows the error state; taps on the empty state do nothing.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.commonview.JDExceptionLayout;

class ErrorRetryListener implements View.OnClickListener {
    final SubjectListPanel panel;

    ErrorRetryListener(SubjectListPanel subjectListPanel) {
        this.panel = subjectListPanel;
    }

    @Override
    public void onClick(View view) {
        if (panel.exceptionLayout.getType() == JDExceptionLayout.ExceptionType.Error_Black)
            panel.waterFallView.startRefresh();
    }
}
