/*
 * Tapping the error or empty layout retries the load by starting the pull-to-refresh list's
 * refresh.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

class HotUserRetryListener implements View.OnClickListener {
    final HotUserFragment owner;

    HotUserRetryListener(HotUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.listView.startRefresh();
    }
}
