/*
 * Shows the topic-detail overlay once. The persisted flag and the per-process static flag must
 * both allow it, and the container must be non-null. TopicDetailClickListener later removes the
 * overlay and writes the flag.
 */
package com.cynotro.pingo.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cynotro.pingo.R;

public class TopicDetailGuide extends GuideBase {

    static final String TAG = TopicDetailGuide.class.getSimpleName();
    /**
     * Set before inflation, so repeated calls in one process add the overlay only once, even
     * before a tap writes the persisted flag.
     */
    private static boolean topicGuideShown = false;

    public static void showTopicDetailGuide(Context c, ViewGroup container) {
        if (shouldShow(c, TAG) && container != null && !topicGuideShown) {
            topicGuideShown = true;
            LayoutInflater inflater = LayoutInflater.from(c);
            final View rootView = inflater.inflate(R.layout.guide_topic_detail_layout, null);
            container.addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final View head = rootView.findViewById(R.id.guide_head);
            final View back = rootView.findViewById(R.id.guide_back);
            // Only the head part shows, and the click listener acts only while head is visible.
            head.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            rootView.setOnClickListener(new TopicDetailClickListener(head, container, rootView, c));
        }
    }
}
