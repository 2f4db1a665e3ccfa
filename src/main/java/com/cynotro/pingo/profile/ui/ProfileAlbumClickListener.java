/*
 * When the header is tapped, hands the header's drawable to the layout listener if one is set, and
 * always reports a header image browse event.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;

class ProfileAlbumClickListener implements //
        View.OnClickListener {

    final ProfileUserInfoLayout layout;

    ProfileAlbumClickListener(ProfileUserInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onBackgroundChanged(layout.headView.getHeadDrawable());
        }

        EventReporter.reportHeadImageBrowser();
    }
}
