/*
 * List adapter for the strip of sticker group icons. Each row shows the group icon, a background
 * color chosen by the group's selected flag, and a marker when StickerCache has the group's
 * categoryId in its new-sticker record. Rows are sized to the parent's current height. Selection
 * lives in each group's selected field, which setItems clears on every group.
 */
package com.cynotro.pingo.topic.post.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends BaseAdapter {

    private static final String tag = StickerListAdapter.class.getSimpleName();

    /**
     * Held by reference. setItems needs a non-null list because it iterates it before storing it.
     */
    public List<StickerGroup> items;
    public class ViewHolder{
        public ImageView stickerImage;
        public ImageView tagImage;
    }
    private int selectedPosition;
    
    public StickerListAdapter(Context context){
        items = new ArrayList<StickerGroup>();
        selectedPosition = -1;
    }

    public void setItems(List<StickerGroup> stickers){
        items = stickers;
        // Clears selected on the passed group objects themselves, so any other holder of the same
        // objects sees the change.
        for (StickerGroup group: items){
            group.selected = false;
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    public StickerGroup getItemAt(int position){
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vg) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_listview_sticker, null);
            holder = new ViewHolder();
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.sticker_image);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.tag_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StickerGroup stickerGroup = getItemAt(position);
        ImageLoader.getInstance().displayImage(stickerGroup.imageUrl, holder.stickerImage, 0);
        
        // Both branches set a color because a recycled view may come from a row with the other
        // state.
        if (stickerGroup.selected){
            holder.stickerImage.setBackgroundColor(ResourceUtils.getColor(R.color.sticker_backgroud_selected));
        }
        else{
            holder.stickerImage.setBackgroundColor(ResourceUtils.getColor(R.color.sticker_backgroud_default));
        }
        
        // tag image
        if (StickerCache.containsRecord(stickerGroup.categoryId)) {
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }

        // Applied on each bind so reused views also take the parent's current height.
        matchHeight(convertView, vg);

        return convertView;
    }
    
    public void clearSelection(){
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    
    /**
     * Sets both the icon and the row to the parent's height, with the row only as wide as its
     * content. For a parent 120 px tall, each icon and row become 120 px high. The icon's parent
     * in the item layout must be a RelativeLayout for the cast to succeed.
     */
    private void matchHeight(View convertView, View vg) {
        int height = vg.getHeight();

        ImageView stickerImage = (ImageView) convertView.findViewById(R.id.sticker_image);
        RelativeLayout.LayoutParams stickerLP = (RelativeLayout.LayoutParams)stickerImage.getLayoutParams();
        stickerLP.height = height;
        stickerImage.setLayoutParams(stickerLP);

        AbsListView.LayoutParams mWrapParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        convertView.setLayoutParams(mWrapParams);
    }
}
