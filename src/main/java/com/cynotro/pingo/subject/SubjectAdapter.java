/*
 * Supplies the rows of a subject list. Each row shows a subject's image, title, topic count and
 * favorite count, and favorited subjects also get a new-topic badge capped at MAX_BADGE_COUNT.
 * setSubjects replaces the list as a whole, while updateSubjectStatus edits it in place and
 * re-sorts it. Each row gets an AdapterItemClickListener, which uses the kept activity to open the
 * subject and clears the row's badge.
 */
package com.cynotro.pingo.subject;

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
import com.cynotro.pingo.model.SubjectDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    /**
     * Can become null through setSubjects; getCount treats null as zero rows.
     */
    private List<SubjectDetail> subjects = new ArrayList<SubjectDetail>();
    private LayoutInflater inflater;
    Activity activity;

    public SubjectAdapter(Activity a) {
        inflater = LayoutInflater.from(AppContext.getContext());
        activity = a;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions outside 0..getCount()-1 instead of throwing.
        return position >= 0 && position < getCount() ? subjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSubjects(List<SubjectDetail> subjects) {
        // Keeps the caller's list itself, with no copy made here.
        this.subjects = subjects;
    }

    /**
     * Applies a favorite change for one subject. It sets isFavorite, moves userCount by one (down
     * when status is 0, up otherwise) and stamps updateTime. It then re-sorts the whole list and
     * refreshes the rows; an unknown id changes nothing but still re-sorts.
     */
    public void updateSubjectStatus(String id, int status) {
        synchronized (subjects) {

            // 更新本地数据
            for (SubjectDetail subject : subjects) {

                if (subject.id.equals(id)) {
                    subject.isFavorite = status;
                    if (status == 0) {
                        subject.userCount--;
                    } else {
                        subject.userCount++;
                    }
                    subject.updateTime = new Date();
                    break;
                }
            }

            // Sorting after the new updateTime lets the edited subject move to its place in
            // SubjectDetail's natural order.
            Collections.sort(subjects);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Rows are recycled. For a non-null subject, both the badge and the favorite icon get
            // their visibility set on each bind, so no row keeps the last subject's state.
            convertView = inflater.inflate(R.layout.item_subject_view, parent, false);
        }

        ImageView imageBg = (ImageView) ViewHolderUtils.get(convertView, R.id.subject_img);
        TextView titleView = (TextView) ViewHolderUtils.get(convertView, R.id.subject_title);
        TextView topicNumView = (TextView) ViewHolderUtils.get(convertView, R.id.subject_topic_num);
        TextView favoNumView = (TextView) ViewHolderUtils.get(convertView, R.id.subject_favo_num);
        TextView newTopicView = (TextView) ViewHolderUtils.get(convertView, R.id.subject_new_topic_num);
        ImageView favoIcon = (ImageView) ViewHolderUtils.get(convertView, R.id.subject_favor_img);

        SubjectDetail subject = (SubjectDetail) getItem(position);
        
        if (subject != null) {
            ImageLoader.getInstance().displayImage(subject.imageUrl, imageBg, R.drawable.com_image_default_bg);
            titleView.setText(subject.title);
            topicNumView.setText(SubjectUtils.formatCount(subject.topicCount));
            favoNumView.setText(SubjectUtils.formatCount(subject.userCount));

            // 订阅话题才显示数字
            if (subject.isFavorite == 1) {
                // Example: 150 new topics show as 99, while 0 or fewer hide the badge.
                int incCount = subject.incTopicCount;
                if (incCount > 0) {
                    if (incCount > SubjectUtils.MAX_BADGE_COUNT)
                        incCount = SubjectUtils.MAX_BADGE_COUNT;
                    newTopicView.setVisibility(View.VISIBLE);
                    newTopicView.setText(incCount + "");
                } else {
                    newTopicView.setVisibility(View.INVISIBLE);
                }
                favoIcon.setVisibility(View.VISIBLE);
            } else {
                newTopicView.setVisibility(View.INVISIBLE);
                favoIcon.setVisibility(View.INVISIBLE);
            }
        }

        // 点击进入话题详情页
        convertView.setOnClickListener(new AdapterItemClickListener(SubjectAdapter.this, subject, newTopicView));

        return convertView;
    }
}
