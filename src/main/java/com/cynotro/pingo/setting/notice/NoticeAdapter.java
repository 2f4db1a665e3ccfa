/*
 * Supplies the notice list rows, each showing an image, the notice text and its formatted publish
 * time. Views are recycled through a ViewHolder stored in the row's tag, so findViewById runs only
 * when a row is first inflated. The notice list is held as given and is replaced or cleared as a
 * whole. Each getView call attaches a NoticeClickListener for the row's notice.
 */
package com.cynotro.pingo.setting.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    /**
     * Stored by reference from setNotices; null means no rows.
     */
    private List<Notice> notices;

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return getNotice(position);
    }

    public Notice getNotice(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            // Inflated without a parent, so layout parameters declared on the layout's root are
            // ignored.
            convertView = inflater.inflate(R.layout.item_trumpet_view, null);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (ImageView)convertView.findViewById(R.id.trumpet_head);
            viewHolder.timeText = (TextView)convertView.findViewById(R.id.trumpet_time_text);
            viewHolder.contextText = (TextView)convertView.findViewById(R.id.trumpet_context_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Notice notice = getNotice(position);
        // When the position is out of range, the holder keeps the previous row's content.
        if (notice != null) {
            ImageLoader.getInstance().displayImage(notice.imageUrl, viewHolder.headImage, R.drawable.ic_trumpet_default);
            viewHolder.contextText.setText(notice.content);
            viewHolder.timeText.setText(TimeUtils.formatTime(notice.pubTime));
        }

        convertView.setOnClickListener(new NoticeClickListener(this, notice));
        return convertView;
    }

    public void setNotices(List<Notice> notices) {
        // The caller's list is kept, not copied, so changes made to it later show on the next
        // refresh.
        this.notices = notices;
        this.notifyDataSetChanged();
    }

    public void clearNotices() {
        this.notices = null;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views between getView calls.
     */
    public static class ViewHolder {
        public ImageView headImage;
        public TextView contextText;
        public TextView timeText;
    }
}
