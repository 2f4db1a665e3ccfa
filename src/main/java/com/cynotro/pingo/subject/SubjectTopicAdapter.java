/*
 * Lists topics as SquareTopicItemView rows in the NEW style. The rows are drawn from a list
 * supplied by setTopics and are built on the activity passed to the constructor.
 */
package com.cynotro.pingo.subject;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.pingo.discover.square.SquareTopicItemView;
import com.cynotro.pingo.discover.square.SquareTopicType;
import com.cynotro.pingo.model.TopicInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubjectTopicAdapter extends BaseAdapter {
    private static final String TAG = SubjectTopicAdapter.class.getSimpleName();
    /**
     * The activity is held weakly, so the adapter does not keep it alive after it is destroyed.
     */
    private WeakReference<Activity> activityRef;

    public SubjectTopicAdapter(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    private List<TopicInfo> topics;

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    public TopicInfo getTopicAt(int pos) {
        return topics.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getTopicAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View reuseView;
        if (convertView == null) {
            SquareTopicItemView view = new SquareTopicItemView(activityRef.get());
            reuseView = view;
        } else {
            reuseView = convertView;
        }
        // This cast assumes every recycled view in this list is a SquareTopicItemView, which holds
        // as long as only this adapter creates the list's views.
        SquareTopicItemView itemView = (SquareTopicItemView) reuseView;
        itemView.setData(SquareTopicType.NEW, getTopicAt(position));

        return reuseView;
    }

    /**
     * This does not notify the list. Rows change only after notifyDataSetChanged runs.
     */
    public void setTopics(List<TopicInfo> topics) {
        this.topics = topics;
    }
}
