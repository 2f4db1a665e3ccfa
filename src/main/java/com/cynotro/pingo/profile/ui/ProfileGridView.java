/*
 * A grid that takes every touch away from its children and then declines it, so no item reacts and
 * the event goes back to the parent.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ProfileGridView extends GridView {

    public ProfileGridView(Context context)
    {
        super(context);
    }

    public ProfileGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProfileGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the grid neither scrolls nor handles clicks itself.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every event keeps all touches away from the grid's children.
        return true;
    }
}
