/*
 * List adapter behind the topic waterfall, holding TopicInfo items for one SquareTopicType. Every
 * mutator changes the backing list and then calls notifyDataSetChanged. getView binds each item
 * into a recycled or new SquareTopicItemView, using the adapter's type.
 */
package com.cynotro.pingo.discover.square;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    private Context context;
    /**
     * getItems returns this live list, so callers who change it directly skip the change
     * notification.
     */
    private ArrayList<TopicInfo> items = new ArrayList<>();
    private SquareTopicType topicType;

    public TopicListAdapter(Context context, SquareTopicType topicType) {
        this.context = context;
        this.topicType = topicType;
    }


    /**
     * location follows ArrayList.add rules: it must be from 0 to size, or an
     * IndexOutOfBoundsException is thrown.
     */
    public void insertItem(int location, TopicInfo info){
        items.add(location, info);
        notifyDataSetChanged();
    }

    public void addItem(TopicInfo info) {
        items.add(info);
        notifyDataSetChanged();
    }

    public void addItemsAt(int location, List<TopicInfo> info){
        items.addAll(location, info);
        notifyDataSetChanged();
    }

    public void addItems(List<TopicInfo> itemList) {
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    public ArrayList<TopicInfo> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TopicInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareTopicItemView rootView;
        if (convertView == null) {
            rootView = new SquareTopicItemView(context);
        } else {
            rootView = (SquareTopicItemView) convertView;
        }

        rootView.setData(topicType, getItemAt(position));
        return rootView;
    }

    /**
     * Replaces the first item whose topicId equals the given one; null or unmatched input changes
     * nothing. Removing and re-adding at the same index keeps the order, and returning at once
     * avoids advancing the iterator after the list has changed.
     */
    public void updateItem(TopicInfo info) {
        if( info != null) {
            int index = 0;
            for(TopicInfo topic : items) {
                if(info.topicId.equals(topic.topicId)) {
                    items.remove(index);
                    items.add(index, info);
                    notifyDataSetChanged();
                    return ;
                }
                index++;
            }
        }
    }
}
