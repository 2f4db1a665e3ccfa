/*
 * List adapter for a user's posted topics, with one praise-count row at position 0 followed by one
 * row per topic. BottleListPresenter feeds it pages through addItems, and TopicChangeListener
 * patches it through removeItem and updateItem. Each topic row shows a date header only when its
 * formatted date differs from the row above. When the last topic row is bound, the adapter posts a
 * LastItemRunnable that asks the listener for the next page. Row clicks go through
 * ItemClickListener, and image load failures go through PhotoLoadListener. Both reach the same
 * listener field, so clearing it with setListener(null) silences them.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;

public class BottleListAdapter extends BaseAdapter 
{
	private static final String TAG = BottleListAdapter.class.getSimpleName();
	
	// 话题列表
	private ArrayList<TopicInfo> items = new ArrayList<>();
	
	/**
	 * Stored by the constructor; inflation and the Handler use AppContext instead.
	 */
	private Context context;
	
	// callback
	BottleItemListener listener;
	
	public static final int TYPE_PRAISE = 0;
    public static final int TYPE_BOTTLE = 1;
    public static final int TYPE_FOOTER = 2;
    
    /**
     * Starts hidden; LoadTopicCallback turns it on once the first page arrives.
     */
    private boolean showPraise = false;
    private int praiseCount;
	
	public BottleListAdapter(Context context)
	{
	    this.context = context;
	}
	
	/**
	 * Empties the list without notifying the view; call refresh afterwards if the list is still
	 * attached.
	 */
	public void clear()
	{
	    this.items.clear();
	}
	
	@Override
	public int getCount()
	{
	    // The extra 1 is the praise row at position 0, so 3 topics give a count of 4. Footers
	    // added to the ListView are not counted here.
	    int adjustValue = 1;
		return this.items.size() + adjustValue;
	}
	
	public TopicInfo getBottle(int position)
	{
        // Position 0 is the praise row, which holds no topic. getBottleView also relies on this
        // null when it asks for the row before the first topic.
        if (position == 0) {
            return null;
        }
        
        // Shifts by one for the praise row: positions 1..3 map to items 0..2, and anything out of
        // range gives null.
        if (position >= 1 && position <= items.size()) {
            return items.get(position - 1);
        }

		return null;
	}
	
	@Override
	public Object getItem(int position)
	{
		return getBottle(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the praise row; every later position is a topic row.
        if(position == 0){
            return TYPE_PRAISE;
        } else {
            return TYPE_BOTTLE;
        }
    }
	
	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
	    int type=getItemViewType(position);
        switch (type) {
        case TYPE_BOTTLE:
            view = getBottleView(position, view, parent);
            break;
        case TYPE_PRAISE:
            view = getPraiseView(position, view, parent);
            break;
        default:
            view = null;
            break;
        }
		return view;
	}

	public View getPraiseView(final int position, View convertView, ViewGroup parent)
	{
	    // Holders cache the findViewById lookups so recycled rows skip them. The view-type split
	    // keeps praise and topic rows from being recycled into each other's layout.
	    PraiseHolder holder = null;
	    
	    if (convertView == null) {
            holder = new PraiseHolder();
            
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_personal_bottle_list_praise, null);
            
            holder.praiseText = (TextView) convertView.findViewById(R.id.praise_cnt_text);

            convertView.setTag(holder);
        } else {
            holder = (PraiseHolder) convertView.getTag();
        }
	    
        holder.praiseText.setText(String.valueOf(praiseCount));
        // The row stays in the list even when hidden, so topic positions keep their offset of one.
        if(!showPraise){
            convertView.setVisibility(View.GONE);
        }else{
            convertView.setVisibility(View.VISIBLE);
        }
        
		return convertView;
	}
	
	public View getBottleView(final int position, View convertView, ViewGroup parent)
	{
	    BottleHolder holder = null;
	    
		if (convertView == null) {
			holder = new BottleHolder();
			
			convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_personal_bottle_list_bottle, null);
			
			holder.topLayout = (ViewGroup) convertView.findViewById(R.id.top_layout);
			holder.bottomLayout = (ViewGroup) convertView.findViewById(R.id.bottom_layout);
			holder.photoLayout = (ViewGroup) convertView.findViewById(R.id.photo_layout);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_image);
			holder.praiseText = (TextView) convertView.findViewById(R.id.praise_cnt_text);
			holder.contentText = (TextView) convertView.findViewById(R.id.content_text);

			convertView.setTag(holder);
		} else {
			holder = (BottleHolder) convertView.getTag();
		}

		// 判断显示时间
		TopicInfo topicInfo = getBottle(position);
		// For position 1 this is the praise row, so the lookup is null and the comparison below
		// uses formatDate(0). The first topic then gets a header unless its date formats the same
		// as time 0.
		TopicInfo previousInfoTopicInfo = getBottle(position - 1);
		String time = TimeUtils.formatDate(topicInfo.pubTime);
        String prevDateTime = TimeUtils.formatDate(previousInfoTopicInfo == null ? 0 : previousInfoTopicInfo.pubTime);
		// Compares the formatted date strings, not raw timestamps, so topics posted the same day
		// share one header.
		if (!time.equals(prevDateTime)) {
		    // 时间不同时显示
		    holder.topLayout.setVisibility(View.VISIBLE);
		    holder.timeText.setText(time);
		} else {
			holder.topLayout.setVisibility(View.GONE);
		}
		
		// 刷新瓶子基本信息
		loadPhoto(holder.photoImage, topicInfo);

        // A zero count hides the label rather than showing 0.
        if(topicInfo.praiseCount > 0){
            holder.praiseText.setVisibility(View.VISIBLE);
            holder.praiseText.setText(ShareImageUtils.formatLikes(topicInfo.praiseCount));
        }else{
            holder.praiseText.setVisibility(View.GONE);
        }
		
		if (!TextUtils.isEmpty(topicInfo.content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(topicInfo.content);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }

		// A new listener is bound on every bind, so a recycled row always reports its current
		// position and topic.
		holder.photoLayout.setOnClickListener(new ItemClickListener(this, position, topicInfo));
		
		// 最后一个item
		if (position == getCount() - 1)
		{
			// 最后一个继续预加载下一页数据
		    Handler handler = new Handler(AppContext.getContext().getMainLooper());
		    // getCount() - 1 is the index of the last topic row. Posting to the main looper runs
		    // the load request after getView returns, not while the list is laying out rows.
		    handler.post(new LastItemRunnable(this));
		}
		
		return convertView;
	}
	
	public void refresh() 
	{
		notifyDataSetChanged();
	}

	public void clearAndRefresh() 
	{
		items.clear();
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<TopicInfo> items)
	{
		// The caller's list itself becomes the adapter's list, so changes the caller makes later
		// show up here.
		this.items = items;
		notifyDataSetChanged();
	}
	
	public ArrayList<TopicInfo> getItems()
	{
		return this.items;
	}
	
	public void addItems(ArrayList<TopicInfo> items)
	{
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void removeItem(TopicInfo topicInfo) {
	    // Matches by topicId and removes the first match only. Breaking right after remove keeps
	    // the for-each iterator from advancing over the changed list.
	    for (TopicInfo tmpTopicInfo : items) {
	        if (tmpTopicInfo.topicId.equals(topicInfo.topicId)) {
	            items.remove(tmpTopicInfo);
	            break;
	        }
	    }
	    notifyDataSetChanged();
	}
	
	/**
	 * Replaces the first entry with the same topicId at the same index, so the row keeps its
	 * place. An unknown topicId leaves the list unchanged, but the view is still notified.
	 */
	public void updateItem(TopicInfo topicInfo) {
	    int count = 0;
	    for (TopicInfo tempInfo : items) {
	        if (tempInfo.topicId.equals(topicInfo.topicId)) 
	        {
	            items.remove(count);
	            items.add(count, topicInfo);
	            break;
	        }
            count++;
	    }
	    notifyDataSetChanged();
	}
	
	// ---------------------------------------------------------------------------------
	//
	//		Inner Class
	//
	// ---------------------------------------------------------------------------------

	public static class BottleHolder {
		public ViewGroup topLayout;
		public ViewGroup bottomLayout;
		public ViewGroup photoLayout;
		public TextView timeText;
		public ImageView photoImage;
		public TextView praiseText;
		public TextView contentText;
	}
	
	public static class PraiseHolder {
        public TextView praiseText;
    }
	
	public interface BottleItemListener {
		public void onItemClick(int position, TopicInfo topicInfo);
		
		public void onLastItemShow();
	}
	
	public void setListener(BottleItemListener listener) {
		this.listener = listener;
	}
	
	// --------------------------------------------------------------------
    //
    //      Photo Load
    //
    // --------------------------------------------------------------------
    
    private void loadPhoto(final ImageView imageView, final TopicInfo bottle) {
        // Loads the preview URL into the row's image; PhotoLoadListener marks the topic if its
        // file is gone.
        String smallPath = bottle.getPreviewUrl();
        ImageLoader.getInstance().displayImage(smallPath, imageView, new PhotoLoadListener(this, imageView, bottle));
    }
    
    public void setShowPraise(boolean showPraise){
        this.showPraise = showPraise;
        this.refresh();
    }
    
    public void setPraiseCount(int totalPraiseCount){
        // Shown as the praise row's text; the refresh rebinds that row.
        this.praiseCount = totalPraiseCount;
        this.refresh();
    }
}
