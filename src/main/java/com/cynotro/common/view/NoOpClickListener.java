package com.cynotro.common.view;

import android.view.View;

import com.cynotro.pingo.homepage.feed.LinkClickableSpan;

/**
 * Link span whose click override has an empty body, so a tap on text covered by it triggers no
 * action.
 */
class NoOpClickListener extends LinkClickableSpan{
    final JDLoadingView loadingView;
    
    NoOpClickListener(JDLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        
    }
}
