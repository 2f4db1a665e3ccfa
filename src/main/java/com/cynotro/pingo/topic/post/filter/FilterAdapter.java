/*
 * List adapter that shows each FilterItem as a preview image with its name and highlights one
 * position. selectedIndex starts at 0 and decides which row gets a selected name and a visible
 * layer view. setSelected changes it, tells the listener and refreshes the list, while
 * clearSelection resets it to 0. Every row is resized to the parent's current height.
 */
package com.cynotro.pingo.topic.post.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;

public class FilterAdapter extends ArrayAdapter<FilterItem> {

    private final static String TAG = FilterAdapter.class.getSimpleName();

    public class ViewHolder {
        public ImageView effectImage;
        public TextView nameText;
        public View layerView;
    }

    public interface OnFilterSelectedListener {
        void onItemSelected(int position, FilterItem filterItem);
    }

    /**
     * This is a list position, not FilterItem.index. After clearSelection, getSelectedItem returns
     * the first item.
     */
    private int selectedIndex = 0;
    private OnFilterSelectedListener listener;

    public FilterAdapter(Context context, FilterItem[] filterItems) {
        super(context, R.layout.item_listview_filter, filterItems);
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // The row is inflated without a parent. matchImageHeight sets its layout params
            // afterwards.
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_listview_filter, null);
            vh = new ViewHolder();
            vh.effectImage = (ImageView) convertView.findViewById(R.id.effect_image);
            vh.nameText = (TextView) convertView.findViewById(R.id.name_text);
            vh.layerView = convertView.findViewById(R.id.layer_view);
            convertView.setTag(vh);
        } else {
            // A recycled row carries the holder that was stored in its tag when it was first
            // inflated.
            vh = (ViewHolder) convertView.getTag();
        }
        FilterItem filterItem = getItem(position);
        vh.effectImage.setImageResource(filterItem.imageRes);
        vh.nameText.setText(filterItem.name);
        // Selection state is set on every bind, both on and off. Otherwise a recycled row would
        // keep the highlight of the position it showed before.
        vh.nameText.setSelected(position == selectedIndex);
        if (position == selectedIndex) {
            vh.layerView.setVisibility(View.VISIBLE);
        } else {
            vh.layerView.setVisibility(View.GONE);
        }
        matchImageHeight(convertView, parent);
        return convertView;
    }

    public void clearSelection() {
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    public FilterItem getSelectedItem() {
        return getItem(selectedIndex);
    }

    /**
     * setListener must be called before this method, because the listener is invoked without a
     * null check.
     */
    public void setSelected(int position) {
        selectedIndex = position;
        listener.onItemSelected(position, getItem(position));
        notifyDataSetChanged();
    }

    /**
     * Makes the preview image and the whole row as tall as the parent, with the row width wrapping
     * its content. For example, a parent of 120 px gives an image 120 px high and a row 120 px
     * high. The image's layout params must be RelativeLayout params for the cast to work.
     */
    private void matchImageHeight(View convertView, View parent) {
        int parentHeight = parent.getHeight();
        ImageView imageView = (ImageView) convertView.findViewById(R.id.effect_image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = parentHeight;
        imageView.setLayoutParams(params);
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, parentHeight));
    }
}
