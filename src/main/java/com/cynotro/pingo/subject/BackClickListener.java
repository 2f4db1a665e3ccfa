/*
 * Finishes the subject activity it was built with when the back view is tapped, which closes the
 * subject page.
 */
package com.cynotro.pingo.subject;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SubjectInfoActivity activity;

    BackClickListener(SubjectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
