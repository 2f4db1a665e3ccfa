/*
 * Posted by the adapter when the last topic row is bound; asks the listener to load more, if one
 * is still set.
 */
package com.cynotro.pingo.profile.ui;

class LastItemRunnable implements Runnable {

    final BottleListAdapter adapter;

    LastItemRunnable(BottleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() 
    {
        if (adapter.listener != null) {
            adapter.listener.onLastItemShow();
        }
    }
}
