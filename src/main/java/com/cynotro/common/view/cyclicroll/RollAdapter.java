package com.cynotro.common.view.cyclicroll;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pager adapter of CyclicRollView. Subclasses give the number of real items and a view for each;
 * the pager sees an endless row in which position p shows item p % getRealCount(). Views of pages
 * that scroll away are kept and handed back to getView as convertView.
 */
public abstract class RollAdapter<V extends View> extends PagerAdapter {

    private LinkedList<V> recycledViews = new LinkedList<V>();
    private DataSetObserver observer;

    public abstract int getRealCount();

    public abstract V getView(int position, V convertView);

    public int toRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public int getCount() {
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = getView(toRealPosition(position), recycledViews.poll());
        container.addView(view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycledViews.add((V) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is bound again after notifyDataSetChanged, since the item a position shows may
     * have changed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The observer is told of notifyDataSetChanged; a new one replaces the old.
     */
    public void setObserver(DataSetObserver observer) {
        if (this.observer != null) {
            unregisterDataSetObserver(this.observer);
        }
        this.observer = observer;
        registerDataSetObserver(observer);
    }

    /**
     * Drops the kept views of pages that scrolled away; the observer stays, as the view may be
     * attached again.
     */
    public void release() {
        recycledViews.clear();
    }
}
