/*
 * Gives a view a click handler that does nothing, so clicks on it are taken without any action.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class TopicNoopClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    TopicNoopClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 空实现：仅拦截点击
    }
}
