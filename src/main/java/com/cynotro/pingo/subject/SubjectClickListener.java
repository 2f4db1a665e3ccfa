/*
 * Calls loadRecommends on SubjectRecommendFragment each time the bound view is tapped.
 */
package com.cynotro.pingo.subject;

import android.view.View;

class SubjectClickListener implements View.OnClickListener {
    final SubjectRecommendFragment fragment;

    SubjectClickListener(SubjectRecommendFragment subjectRecommendFragment) {
        this.fragment = subjectRecommendFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadRecommends();
    }
}
