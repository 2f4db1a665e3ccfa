/*
 * Opens a carousel banner's target when it is tapped. It reports the click with the banner id,
 * then loads the jump URL in the web view screen for type 1 banners and opens a subject page for
 * all others, both started from the adapter's activity.
 */
package com.cynotro.pingo.discover;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.model.Banner;
import com.cynotro.pingo.subject.SubjectInfoActivity;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

class BannerClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    private final Banner banner;

    BannerClickListener(BannerAdapter adapter, Banner banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        EventReporter.onEventSubjectListBannerClick(banner.id);

        // Any type other than 1 is treated as a subject link resolved by getJumpTarget.
        if (banner.type == 1) {
            SimpleWebviewActivity.startActivity(adapter.activity, "", banner.jumpUrl);
        } else {
            SubjectInfoActivity.startById(adapter.activity, banner.getJumpTarget());
        }
    }
}
