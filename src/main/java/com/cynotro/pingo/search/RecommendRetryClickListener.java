/*
 * Reloads the recommended users when the error view is clicked, sending a fresh request whose
 * callback hides or shows the error again.
 */
package com.cynotro.pingo.search;

import android.view.View;

/**
 * 加载默认用户失败时，点击监听
 */
class RecommendRetryClickListener implements View.OnClickListener {

    final RecommendUserFragment fragment;

    RecommendRetryClickListener(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadRecommendUsers();
    }
}
