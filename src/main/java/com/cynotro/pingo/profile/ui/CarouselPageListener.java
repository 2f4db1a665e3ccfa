/*
 * Reports photo carousel browsing to analytics and forwards carousel touches to the layout's
 * listener.
 */
package com.cynotro.pingo.profile.ui;

import android.view.MotionEvent;

import com.cynotro.common.view.cyclicroll.CyclicRollView;
import com.cynotro.pingo.analytics.EventReporter;

class CarouselPageListener implements //
        CyclicRollView.OnRollListener {

    final ProfileUserInfoLayout layout;

    CarouselPageListener(ProfileUserInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRoll(int position, int count) {
        // Skips reporting until profile data and its photo list exist; the total comes from
        // photos.size(), not from the count argument.
        if (layout.profileData != null && layout.profileData.photos != null) {
            // Position is zero-based, so the first of five photos is reported as 1/5.
            EventReporter.onEventAlbumBrowserIndex(new StringBuilder()//
                    .append(String.valueOf(position + 1))//
                    .append("/")//
                    .append(layout.profileData.photos.size()) //
                    .toString());
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // With no listener set, touches are ignored.
        if (layout.listener != null) {
            layout.listener.onTouched(event);
        }
    }
}
