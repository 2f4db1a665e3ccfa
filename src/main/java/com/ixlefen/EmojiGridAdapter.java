/*
 * Feeds one page of emoji cells to a grid: each cell inflates a layout holding one label, which
 * shows the emoji's text, or, for the list's final item, that item's icon as background with no
 * text, which is how the delete key is drawn.
 */
package com.ixlefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlefen.model.EmojiItem;
import com.cynotro.pingo.R;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {  
	
    private final List<EmojiItem> emojis;  
    private final Context context;
    private LinearLayout.LayoutParams itemLayoutParams;
    
    @Override  
    public Object getItem(int position) {  
        return getEmoji(position);  
    }  
    
    /**
     * Holds the label lookup on a cell through its tag, so a recycled cell skips findViewById.
     */
    class ViewHolder {  
        TextView label;  
    }  
    
    public EmojiGridAdapter(List<EmojiItem> data, Context context) {  
        emojis = data;  
        this.context = context;  
    }   
    
    public void setItemSize(int width, int height) {
    	itemLayoutParams = new LinearLayout.LayoutParams(width, height);
    }
    
    @Override  
    public int getCount() {  
        return emojis.size();  
    }  
    
    public EmojiItem getEmoji(int pos) {  
        return emojis.get(pos);  
    }  
    
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        // A fresh holder is kept only for a newly inflated cell; a recycled cell brings its own
        // from the tag.
        ViewHolder viewHolder = new ViewHolder();  
        if (convertView == null) {  
            convertView = LayoutInflater.from(context).inflate(R.layout.emoji_expression_item, null);  
            viewHolder.label = (TextView) convertView.findViewById(R.id.emojicon_icon);  
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }  
        
        // Both branches reset text and background, so a recycled cell that last showed the delete
        // icon loses it when it shows an emoji, and the other way round.
        if (position == getCount() - 1) {  
            // 如果是最后一个，则显示删除button  
            viewHolder.label.setText("");  
            viewHolder.label.setBackgroundResource(getEmoji(position).getIconResId());  
        } else {  
            viewHolder.label.setText(getEmoji(position).getEmoji());  
            viewHolder.label.setBackgroundDrawable(null);  
        }  
        
        return convertView;  
    }  
}
