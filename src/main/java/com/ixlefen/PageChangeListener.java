/*
 * Moves the highlighted page dot to whichever pager page becomes selected; scroll progress and
 * scroll state changes are ignored.
 */
package com.ixlefen;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final EmojiGroupView group;
	
	PageChangeListener(EmojiGroupView group) {
		this.group = group;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		group.selectPointer(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
}
