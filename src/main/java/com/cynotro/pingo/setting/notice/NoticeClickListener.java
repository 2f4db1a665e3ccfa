/*
 * Handles a tap on a notice row. NoticeNavigator opens the screen for the notice's type, and then
 * the read is reported with the notice id and its type as text.
 */
package com.cynotro.pingo.setting.notice;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.model.Notice;

class NoticeClickListener implements View.OnClickListener {

    final NoticeAdapter adapter;

    private final Notice notice;

    NoticeClickListener(NoticeAdapter adapter, Notice notice) {
        this.adapter = adapter;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {

        NoticeNavigator.handleNotice(notice);

        EventReporter.reportMessageReadNotice(notice.noticeId, String.valueOf(notice.type));
    }
}
