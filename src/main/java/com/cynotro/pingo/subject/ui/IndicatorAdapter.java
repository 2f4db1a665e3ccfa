package com.cynotro.pingo.subject.ui;

import android.view.View;

/**
 * A pager adapter that also gives the tab view of each page; itemView is the view to reuse, or null.
 */
public interface IndicatorAdapter {
    View getIndicatorView(View itemView, int position);
}
