/*
 * Gives the home page its own pager type, which forwards both constructors to NearViewPager and
 * runs an empty init, so all behaviour comes from NearViewPager.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.cynotro.pingo.near.ui.NearViewPager;

/*
 * File Name    ：HomepageViewPager.java
 * 功       能 ：首页的滑动控件
 */
public class HomepageViewPager extends NearViewPager {
    public HomepageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomepageViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

}
