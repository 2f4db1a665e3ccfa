/*
 * Routes taps on the square screen's five sections by view id. The top-user and star sections open
 * their own activities. The hot, nearby and new sections report a browse event and open the topic
 * list of the matching SquareTopicType. Any other id is ignored.
 */
package com.cynotro.pingo.discover;

import android.text.TextUtils;
import android.view.View;

import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.discover.square.HotUserActivity;
import com.cynotro.pingo.discover.square.SquareTopicActivity;
import com.cynotro.pingo.discover.square.SquareTopicType;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.near.NearActivity;

class SquareClickListener implements View.OnClickListener {
    final SquareFragment fragment;

    SquareClickListener(SquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_top_user:
                HotUserActivity.start(fragment.getActivity());

                break;

            case R.id.ly_star:
                NearActivity.start(fragment.getActivity());

                break;

            case R.id.layout_hot:
                EventReporter.reportSquareHotTopicBrowse();
                SquareTopicActivity.start(fragment.getActivity(), SquareTopicType.HOT);

                break;

            case R.id.layout_nearby:
                EventReporter.reportSquareNearbyTopicBrowse();

                // Without a known city the nearby list cannot be built, so the user is asked about
                // location instead; the browse event above is still reported in that case.
                if (TextUtils.isEmpty(LocationInfo.currentLocation().city)) {
                    fragment.showLocationDialog();
                } else {
                    SquareTopicActivity.start(fragment.getActivity(), SquareTopicType.NEAR);
                }


                break;

            case R.id.layout_new:
                EventReporter.reportSquareNewTopicBrowse();
                SquareTopicActivity.start(fragment.getActivity(), SquareTopicType.NEW);

                break;
        }
    }
}
