/*
 * Handles taps on the subject tab's exception view. With a connection it calls refresh to reload
 * the banner and subjects; otherwise it only shows a load-error toast and leaves the error view
 * up.
 */
package com.cynotro.pingo.discover;

import android.view.View;

import com.cynotro.common.util.NetworkUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;

class SubjectRetryListener implements View.OnClickListener {
    final SubjectFragment fragment;

    SubjectRetryListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected(fragment.getActivity())) {
            fragment.refresh();
        } else {
            ToastUtils.show(R.string.subject_load_err);
        }
    }
}
