/*
 * Pager adapter over a list of prebuilt views. Each page is the view at that index: it is added to
 * the pager when instantiated and removed when destroyed, and the view itself serves as the page
 * key.
 */
package com.cynotro.pingo.topic.post.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<View> pages;
	public ImagePagerAdapter(List<View> pages) {
        this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (position < this.pages.size()) {
			View view = this.pages.get(position);
			((ViewPager) container).removeView(view);
		}
	}

	@Override
	public int getCount() {
		return this.pages != null ? this.pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = this.pages.get(position);
		((ViewPager) container).addView(view, 0);
		return this.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This identity check works because instantiateItem returns the page view itself as the
		// key.
		return arg0 == arg1;
	}
}
