package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

// A scroller with a fixed scroll duration that can be installed into a ViewPager
public class FixedSpeedScroller extends Scroller {
    /**
     * Default duration in milliseconds used for every scroll, including ViewPager page changes
     * once this scroller is attached.
     */
    private int duration = 1500;
    
    public FixedSpeedScroller(Context context) {
        super(context);
    }
    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }
    
    //Sets the scroll duration in milliseconds.
    public void setDuration(int millis) {
    	duration = millis;
    }
    
    //Duration of startScroll is always the fixed duration, regardless of whatever value you passed in
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
    
    /**
     * Also overridden so that scrolls started without a duration use the fixed one too.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Use the fixed duration instead of the default one
        super.startScroll(startX, startY, dx, dy, duration);
    }
    
    //Replaces the ViewPager's private scroller with this one via reflection
    public void attachToViewPager(ViewPager viewPager) {
    	// Any failure, such as the field not being found, is only printed, and the ViewPager keeps
    	// its own scroller.
    	try {
            Field scroller;
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
