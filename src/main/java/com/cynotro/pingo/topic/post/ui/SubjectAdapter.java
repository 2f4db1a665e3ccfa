/*
 * List adapter over a replaceable list of subject details, one row per subject. Each row shows the
 * title with a leading hash, a favourite icon when the favourite flag is 1, and a selected icon
 * when the subject is pinned. Tapping the selected icon unpins that subject and notifies the
 * select listener.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {
    private List<SubjectDetail> subjects;

    /**
     * Package-visible so row click handlers can reach it; when it is null, taps on the selected
     * icon change nothing.
     */
    SubjectSelectListener selectListener;

    public void setSelectListener(SubjectSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSubjects(List<SubjectDetail> subjects) {
        // Null is allowed and shows as an empty list.
        this.subjects = subjects;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.subjects == null ? 0 : this.subjects.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < this.getCount()) {
            return this.subjects.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Rows are recycled: a passed-in view is reused, and its child views are looked up through
        // the view-holder helper.
        if (view == null) {
            view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_select_subject, parent, false);
        }

        final TextView titleText = (TextView) ViewHolderUtils.get(view, R.id.subject_title);
        final ImageView favoImage = (ImageView) ViewHolderUtils.get(view, R.id.subject_favo);
        final ImageView selectedImage = (ImageView) ViewHolderUtils.get(view, R.id.subject_selected);

        SubjectDetail subjectDetail = (SubjectDetail) this.getItem(position);
        if (subjectDetail != null) {
            titleText.setText("#" + subjectDetail.title);
            // GONE frees the favourite icon's space, while INVISIBLE below keeps the selected
            // icon's space.
            if (subjectDetail.isFavorite == 1) {
                favoImage.setVisibility(View.VISIBLE);
            } else {
                favoImage.setVisibility(View.GONE);
            }
            if (subjectDetail.isPinned) {
                selectedImage.setVisibility(View.VISIBLE);
            } else {
                selectedImage.setVisibility(View.INVISIBLE);
            }
        }

        // A new handler is set on every bind, so a recycled row always acts on its current
        // subject.
        selectedImage.setOnClickListener(new SubjectSelectItemClickListener(this, subjectDetail));

        return view;
    }

    public interface SubjectSelectListener {
        void onSubjectSelected();
    }
}
