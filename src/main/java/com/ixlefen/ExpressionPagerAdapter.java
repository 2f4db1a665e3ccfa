/*
 * Pager adapter over a fixed list of prebuilt page views: a page is added to the container when
 * the pager asks for it and removed by position when it is destroyed, and no state is saved or
 * restored.
 */
package com.ixlefen;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.log.Logger;

import java.util.LinkedList;

public class ExpressionPagerAdapter extends PagerAdapter   {  
	
    private final LinkedList<View> views;  
    
    public ExpressionPagerAdapter(LinkedList<View> vs) {  
        views = vs;  
        Logger.log("AD", "--------EmojiPagerAdapter---" + vs.size());
    }  
    
    /**
     * Removes the same view instantiateItem added for this position, so the list's order must stay
     * fixed while the adapter is in use.
     */
    @Override  
    public void destroyItem(View collection, int position, Object view) {  
        ((ViewGroup)collection).removeView(views.get(position));  
    }  
    
    @Override  
    public void finishUpdate(View container) { }  
    
    @Override  
    public int getCount() {  
        return views.size();  
    }  
    
    @Override  
    public Object instantiateItem(View container, int position) {  
    	ViewGroup group = (ViewGroup) container;
    	View view = views.get(position);
        group.addView(view, 0);  
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return views.get(position);  
    }  
   
    @Override  
    public boolean isViewFromObject(View view, Object obj) {  
        return view == obj;  
    }  
    
    @Override  
    public void restoreState(Parcelable state, ClassLoader loader) {}  
   
    @Override  
    public Parcelable saveState() {  
        return null;  
    }  
    
    @Override  
    public void startUpdate(View container) {}  
    
}
