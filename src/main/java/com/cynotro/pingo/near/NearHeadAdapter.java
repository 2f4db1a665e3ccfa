/*
 * Supplies the head-image pager with one freshly inflated page per user note and loads each head
 * picture through ImageLoader. setItems swaps the list. Because getItemPosition reports
 * POSITION_NONE, the pager then destroys and rebuilds every page, so no page keeps a previous
 * user.
 */
package com.cynotro.pingo.near;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.UserNote;

import java.util.List;

public class NearHeadAdapter extends PagerAdapter {

    private List<UserNote> items;
    private View[] headViews;

    private LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());

    public void setItems(List<UserNote> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public UserNote getItem(int position) {
        // Returns null outside 0..count-1: with three items, position 3 or -1 gives null, and with
        // no list the count is 0, so every position gives null.
        return (position < 0 || position > getCount() - 1) ? null : items.get(position);
    }

    public long getItemId(int position){
        return 0;
    }

    public View createItemView(int position, View convertView, ViewGroup container) {
        // A new view is inflated for every page; convertView and container are not used.
        View itemView = inflater.inflate(R.layout.item_near_user_head, null);
        ImageView headImage = (ImageView)itemView.findViewById(R.id.item_near_head_image);

        UserNote userNote = getItem(position);

        // A missing note or user leaves the image as the layout defines it; otherwise the default
        // head shows until the URL loads.
        if (userNote != null && userNote.user != null) {
            String url = userNote.user.headUrl;
            ImageLoader.getInstance().displayImage(url, headImage, R.drawable.ic_default_head);
        }

        return itemView;
    }

    private View createPageView(int position) {
        return createItemView(position, null, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key object, since instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View pageView = createPageView(position);
        pageView.setTag(Integer.valueOf(position));
        container.removeView(pageView);
        container.addView(pageView);

        return pageView;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public static class HeadViewHolder {
        public ImageView headImage;
    }
}
