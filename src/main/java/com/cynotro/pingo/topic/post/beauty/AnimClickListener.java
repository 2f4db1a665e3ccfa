/*
 * On click, calls the panel's outside click listener if one is set and records the
 * "beautyorg_click_anim" guide key. It then starts the panel view's animation with a new
 * AlarmAnimListener.
 */
package com.cynotro.pingo.topic.post.beauty;

import android.view.View;

import com.cynotro.pingo.cache.flags.GuidePrefs;

@SuppressWarnings("all")
class AnimClickListener implements View.OnClickListener {

    final BeautyOrgPanel panel;

    AnimClickListener(BeautyOrgPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if(null != this.panel.onClickListener) {
            this.panel.onClickListener.onClick();
        }

        GuidePrefs.markGuideShown("beautyorg_click_anim");

        this.panel.startAnimation(this.panel.view, new AlarmAnimListener(this));
    }

}
