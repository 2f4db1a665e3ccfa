/*
 * Grid adapter that shows the stickers of one group. Each image is loaded through the shared image
 * loader, and a corner tag marks new or activity stickers. Cells reuse views through a holder
 * stored in the view tag. A selection index, -1 for none, is reset whenever the list changes and
 * reported to the listener set with setOnItemSelectListener when a position is selected.
 */
package com.cynotro.pingo.topic.post.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.R;

import java.util.ArrayList;
import java.util.List;

public class StickerGridAdapter extends BaseAdapter {

    private static final String tag = StickerGridAdapter.class.getSimpleName();

    /**
     * May be set to null through setStickers; getCount then reports zero.
     */
    public List<Sticker> stickers;
    
    public interface OnItemSelectListener{
        void onStickerSelected(int position, Sticker sticker);
    }
    
    private OnItemSelectListener listener;
    /**
     * Index into stickers of the chosen item, or -1 when nothing is selected.
     */
    private int selectedPosition;
    
    public StickerGridAdapter(Context context) {
        stickers = new ArrayList<>();
        selectedPosition = -1;
    }

    /**
     * The list is held by reference, not copied. The selection is cleared because an old index may
     * no longer point at the same sticker.
     */
    public void setStickers(List<Sticker> stickerList) {
        stickers = stickerList;
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener){
        listener = onItemSelectListener;
    }

    @Override
    public int getCount() {
        return stickers != null ? stickers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return stickers != null ? stickers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vg) {

        GridViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the item layout's root are
            // not applied. The holder saves repeated findViewById calls on reuse.
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_gridview_sticker, null);
            holder = new GridViewHolder();
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.sticker_image);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.tag_image);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        Sticker sticker = (Sticker) getItem(position);

        ImageLoader.getInstance().displayImage(sticker.imageUrl, holder.stickerImage, 0);

        // tag image
        if (sticker.tagType == Sticker.TYPE_NEW) {
            holder.tagImage.setImageResource(R.drawable.ic_sticker_tag_new);
        } else if (sticker.tagType == Sticker.TYPE_ACTIVITY) {
            holder.tagImage.setImageResource(R.drawable.ic_sticker_tag_activity);
        } else {
            // Clearing is needed because a recycled view may still show the tag of the sticker it
            // displayed before.
            holder.tagImage.setImageBitmap(null);
        }

        return convertView;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns null while the index is -1.
     */
    public Sticker getSelectedSticker(){
        if (selectedPosition >=0){
            return (Sticker)getItem(selectedPosition);
        }
        return null;
    }

    /**
     * Requires a listener set through setOnItemSelectListener. The listener is called before the
     * grid is asked to redraw.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        listener.onStickerSelected(position, (Sticker)getItem(position));
        notifyDataSetChanged();
    }

    public class GridViewHolder {
        public View rootView;
        public ImageView stickerImage;
        public ImageView tagImage;
    }
}
