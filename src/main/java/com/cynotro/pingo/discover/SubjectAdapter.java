/*
 * Adapter for the discover grid of hot subjects. It keeps its own list, filled by addItems and
 * emptied by clear. Each cell shows a subject's image, title, read count and topic count, and a
 * tap opens that subject's detail screen and reports a click event. Paging is driven from getView:
 * the owner sets hasMore after each page, and while hasMore is true, building the last cell calls
 * the load-more listener.
 */
package com.cynotro.pingo.discover;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.subject.SubjectInfoActivity;
import com.cynotro.pingo.subject.SubjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot subject cells of the discover grid. Showing the last cell asks the listener for the next
 * page while the server has more.
 */
public class SubjectAdapter extends BaseAdapter {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final List<SubjectDetail> subjects = new ArrayList<SubjectDetail>();
    private final Activity activity;
    private LoadMoreListener loadMoreListener;
    /**
     * Starts false, so no next page is requested until the owner sets it after a load.
     */
    private boolean hasMore;

    public SubjectAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void clear() {
        subjects.clear();
        notifyDataSetChanged();
    }

    /**
     * Items are appended, not replaced; clear starts the list over.
     */
    public void addItems(List<SubjectDetail> items) {
        subjects.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after clear or after new items are added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the grid's layout params apply; a
            // recycled view keeps its layout and only its content is rebound.
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.hot_subject_item, parent, false);
        }

        ImageView image = (ImageView) ViewHolderUtils.get(convertView, R.id.subject_img);
        TextView title = (TextView) ViewHolderUtils.get(convertView, R.id.subject_title);
        TextView readCount = (TextView) ViewHolderUtils.get(convertView, R.id.subject_readCnt);
        TextView topicCount = (TextView) ViewHolderUtils.get(convertView, R.id.subject_img_num);

        final SubjectDetail subject = subjects.get(position);
        ImageLoader.getInstance().displayImage(subject.imageUrl, image, R.drawable.com_image_default_bg);
        title.setText(subject.title);
        readCount.setText(SubjectUtils.formatCount(subject.readCount));
        topicCount.setText(SubjectUtils.formatCount(subject.topicCount));

        // A new listener is set on every bind, so a recycled cell opens the subject now bound to
        // it and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectInfoActivity.startById(activity, subject.id);
                EventReporter.onEventSubjectClick(subject.id);
            }
        });

        // The grid can ask for the last position more than once, for example on re-layout, so the
        // listener may be called several times for the same page until hasMore changes or more
        // items arrive.
        if (position == getCount() - 1 && hasMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }

        return convertView;
    }
}
