/*
 * Closes the topic-detail guide on a tap while its head view is visible. It removes the overlay
 * and stores TopicDetailGuide's key so the guide isn't shown again; a tap while head is hidden
 * changes nothing.
 */
package com.cynotro.pingo.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class TopicDetailClickListener implements View.OnClickListener {
    private final View head;
    private final ViewGroup container;
    private final View rootView;
    private final Context c;
    TopicDetailClickListener(View head, ViewGroup container, View rootView, Context c) {
        this.head = head;
        this.container = container;
        this.rootView = rootView;
        this.c = c;
    }
    @Override
    public void onClick(View v) {
        if (head.getVisibility() == View.VISIBLE) {
            container.removeView(rootView);
            TopicDetailGuide.markShown(c, TopicDetailGuide.TAG);
        }
    }
}
