/*
 * Switches the subject screen into search mode when the search box gains focus. Losing focus
 * changes nothing; the back button returns the screen to hot mode.
 */
package com.cynotro.pingo.subject;

import android.view.View;

class SubjectSearchFocusListener2 implements View.OnFocusChangeListener {
    final SubjectSelectActivity activity;

    SubjectSearchFocusListener2(SubjectSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.setMode(SubjectSelectActivity.SelectMode.MODE_SELECT_FROM_SEARCH);
        }
    }
}
