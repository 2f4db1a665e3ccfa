/*
 * Menu dialog that stacks one full-width text row under a title for each addItem call. Each row
 * carries its own text as its view tag, so MenuItemClickListener can dismiss the dialog and pass
 * the chosen text to the MenuItemListener given to setItemListener. Row size, colour and padding
 * come from resources through ResourceUtils.
 */
package com.cynotro.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

public class OperaMenuDialog extends BaseDialog{
	
	/**
	 * Receives the text of the tapped row, exactly as it was passed to addItem.
	 */
	public interface MenuItemListener{
		public void onItemClick(String item);
	}
	
    private LinearLayout menuLayout;
    private TextView     titleView;
    
    /**
     * Cleared on the first addItem call before the margin check below, so every row, including the
     * first, gets the 1-pixel top margin.
     */
    private boolean firstItem = true;
    /**
     * Package-private so MenuItemClickListener can read it; it may stay null, and the click
     * handler checks for that.
     */
    MenuItemListener itemListener;
    
    public OperaMenuDialog(Context context) {
        super(context, R.style.jd_dialog);
        initViews();
    }
    
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.jd_dialog_opera_menu, null);
        setContentView(v);
        
        menuLayout  = (LinearLayout)v.findViewById(R.id.jd_opera_dlg_msg_layout);
        titleView   = (TextView)v.findViewById(R.id.jd_opera_dlg_title);
    }
    
    /**
     * Writes to the layout's own title view, not the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
    
    @Override
    public void setTitle(int titleId) {
        // The id is resolved through ResourceUtils rather than this dialog's context.
        titleView.setText(ResourceUtils.getString(titleId));
    }
    
    /**
     * Resolves the string resource and delegates, so the row's tag holds the resolved text.
     */
    public void addItem(int resId){
    	addItem(ResourceUtils.getString(resId));
    }
    
    public void addItem(String item){
    	if (firstItem) {
			firstItem = false;
		}
    	TextView itemView = new TextView(getContext());
    	itemView.setBackgroundResource(R.drawable.com_item_bg_selector);
    	itemView.setGravity(Gravity.CENTER_VERTICAL);
    	itemView.setMaxLines(1);
    	itemView.setTextColor(ResourceUtils.getColor(R.color.com_text_black));
    	// Text size is 16 density-independent units; the row height and left padding come from
    	// dimension resources.
    	itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    	itemView.setPadding(ResourceUtils.getDimension(R.dimen.com_menu_dialog_item_margin_left), 
    			0, 0, 0);
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			ResourceUtils.getDimension(R.dimen.com_menu_dialog_item_height));
    	if (!firstItem) {
			// The margin is in raw pixels, not dp.
			params.topMargin = 1;
		}
    	itemView.setLayoutParams(params);
    	itemView.setText(item);
    	// The tag is what MenuItemClickListener reports, so the listener receives the display text
    	// itself.
    	itemView.setTag(item);
    	itemView.setOnClickListener(new MenuItemClickListener(this));
    	menuLayout.addView(itemView);
    }
    
    public void setItemListener(MenuItemListener listener){
    	this.itemListener = listener;
    }
}
