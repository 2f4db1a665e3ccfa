/*
 * Shows a titled list of plain strings in a dialog that closes when the user touches outside it.
 * setItems installs a fresh adapter that builds an unstyled TextView for every row and passes row
 * clicks straight to the caller's AdapterView listener. Nothing in this class dismisses the dialog
 * when a row is clicked.
 */
package com.cynotro.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class JDListDialog extends BaseDialog {
	
	public final static String TAG = "JDListDialog";
    
    private Context context;

    private TextView titleView;
    private ListView listView;
    
    public JDListDialog(Context context) {
    	super(context, R.style.bt_dialog);
        this.context = context;
        initViews();
    }
    
    /**
     * A null title falls back to the dialog_comment_title string resource.
     */
    public void setTitleText(String title){
    	if (title != null) {
    		titleView.setText(title);
		}else {
			titleView.setText(R.string.dialog_comment_title);
		}
    }
    
    /**
     * Each call replaces the adapter; a null array gives an empty list because getCount returns 0.
     */
    public void setItems(String[] items, AdapterView.OnItemClickListener listener){
    	listView.setOnItemClickListener(listener);
    	ItemAdapter adapter = new ItemAdapter(context, items);
    	listView.setAdapter(adapter);
    }
    
    private static class ItemAdapter extends BaseAdapter{

    	private String[] items;
    	private Context context;
    	
		public ItemAdapter(Context context, String[] items) {
			super();
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		public String getItemText(int position) {
			// Positions outside 0 to length-1 return null instead of throwing, so getItem and
			// getView get null for them.
			return (position >= 0 && position < getCount()) ? 
					items[position]: null;
		}
		
		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused; each call inflates nothing and creates a new TextView
			// with default text style.
			TextView textView = new TextView(context);
			textView.setText(getItemText(position));
			return textView;
		}
    	
    }
    
    private void initViews(){
    	LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.jd_dialog_list, null);
        
        titleView = (TextView)v.findViewById(R.id.jd_dialog_list_title);
        listView = (ListView)v.findViewById(R.id.jd_dialog_list);
        
    	ListDismissClickListener dismissClickListener = new ListDismissClickListener(this);
    	
        setContentView(v);
        setCanceledOnTouchOutside(true);    
    }
}
