/*
 * Feeds the user-info pager one new UserInfoLayout per user note, bound to that note. Because
 * getItemPosition reports POSITION_NONE, each setItems makes the pager rebuild all pages.
 */
package com.cynotro.pingo.near;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.pingo.model.UserNote;
import com.cynotro.pingo.near.ui.UserInfoLayout;

import java.util.List;

public class UserInfoAdapter extends PagerAdapter {

    private List<UserNote> items;

    public void setItems(List<UserNote> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public UserNote getItem(int position) {
        // Null outside 0..count-1, so a missing list or a position past the end yields a page that
        // is left unbound.
        return (position < 0 || position > getCount() - 1) ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // Built with the container's context for each page; no layout is reused between pages.
        UserInfoLayout userInfoLayout = new UserInfoLayout(container.getContext());
        UserNote userNote = getItem(position);

        if ( userNote != null ) {
            userInfoLayout.bind(userNote);
        }

        container.removeView(userInfoLayout);
        container.addView(userInfoLayout);

        return userInfoLayout;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
