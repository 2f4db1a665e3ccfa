/*
 * Backs the blacklist list with a private copy of UserVisit entries, building a BlacklistItemView
 * per row and rebinding recycled ones. setItems creates the list, and addUser and removeUser then
 * edit it in place. Every change goes through refreshState, which tells the optional listener
 * whether the list is empty and then refreshes the list view.
 */
package com.cynotro.pingo.setting.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserVisit;
import com.cynotro.pingo.setting.blacklist.BlacklistItemView;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter {

    private List<UserVisit> items;

    @Override
    public Object getItem(int arg0) {
        return getEntry(arg0);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent){

        View view = convertView;
        // Recycled views are assumed to be BlacklistItemView, since this adapter creates no other
        // kind.
        if (view == null) {
            view = new BlacklistItemView(AppContext.getContext());
        }

        UserVisit entry = getEntry(index);
        if (entry != null) {
            BlacklistItemView itemView = (BlacklistItemView) view;
            itemView.bind(entry);
            // Listeners are set again on every bind and replace the earlier ones.
            itemView.setClickListeners();
        }

        return view;
    }

    public void setItems(List<UserVisit> blacklistItems) {
        // A fresh list is built each time, so later changes to the caller's list don't reach the
        // adapter. A null argument yields an empty list.
        items = new ArrayList<UserVisit>();
        if (blacklistItems != null) {
            items.addAll(blacklistItems);
        }

        refreshState();
    }

    /**
     * The list is created only in setItems, so that must run before this or addUser. The match is
     * on uid, and only the first match is removed.
     */
    public void removeUser(UserInfo user) {
        if (user != null) {
            for (UserVisit entry : items) {
                if (entry != null && user.uid.equals(entry.user.uid)) {
                    // Breaking right after remove keeps the for-each iterator from running on the
                    // changed list, which would throw ConcurrentModificationException.
                    items.remove(entry);
                    break;
                }
            }
        }

        refreshState();
    }

    public void addUser(UserInfo user) {
        if (user != null) {
            final UserVisit item = new UserVisit();
            // The new entry is stamped with the current time in milliseconds and appended at the
            // end.
            item.time = System.currentTimeMillis();
            item.user = user;

            items.add(item);
        }
        refreshState();
    }

    private void refreshState() {
        // This runs even when nothing changed. For example, removeUser with an unknown uid still
        // reports the current emptiness.
        if (this.emptyListener != null) {
            this.emptyListener.onEmptyChanged(getCount() == 0);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public UserVisit getEntry(int index) {
        if (index < 0 || index >= getCount()) {
            return null;
        }

        return items.get(index);
    }

    // 通知UI当前的空白状态
    private EmptyStateListener emptyListener;
    public interface EmptyStateListener {
        void onEmptyChanged(boolean isEmpty);
    }

    public void setEmptyListener(EmptyStateListener emptyListener) {
        this.emptyListener = emptyListener;
    }
}
