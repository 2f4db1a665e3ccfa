/*
 * Posts each ACTION_DOWN (0) and ACTION_UP (1) touch on the bound view to the default EventBus,
 * then returns false so the view still handles the touch itself.
 */
package com.cynotro.pingo.subject;

import android.view.MotionEvent;
import android.view.View;
import de.greenrobot.event.EventBus;

class SubjectTouchListener implements View.OnTouchListener {
    final SubjectRecommendFragment fragment;

    SubjectTouchListener(SubjectRecommendFragment subjectRecommendFragment) {
        this.fragment = subjectRecommendFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
            case 1:
                EventBus.getDefault().post(event);
                break;
        }
        return false;
    }
}
