/*
 * Vertical container that inflates two small gift banner views and binds both to one GiftPanel,
 * which receives incoming gift messages and drives the banners. Messages without gift info are
 * dropped before they reach the panel. Detaching from the window stops the panel. release resets
 * the panel and both banners, which slides out any banner that is showing.
 */
package com.cynotro.pingo.live.ui.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynotro.pingo.R;
import com.cynotro.pingo.data.GiftMessage;
import com.cynotro.pingo.live.manager.GiftPanel;

/**
 * 动画效果的包装结构.
 */
public class LiveGiftWrapperlView extends LinearLayout {
	
	
	private View rootView;
	private LiveLittleGiftShowView viewOne;	
	private LiveLittleGiftShowView viewTwo;
	/**
	 * Created along with the view, so getController, attachTo and setCallback all reach the same
	 * panel that initView binds.
	 */
	private GiftPanel giftPanel = new GiftPanel();
	
	public LiveGiftWrapperlView(Context context) {
		this(context, null);
	}

	public LiveGiftWrapperlView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public LiveGiftWrapperlView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		setOrientation(VERTICAL);
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_gift_wrapper,this,true);
		viewOne = (LiveLittleGiftShowView) rootView.findViewById(R.id.live_gift_view_one);		
		viewTwo = (LiveLittleGiftShowView) rootView.findViewById(R.id.live_gift_view_two);
		giftPanel.bindViews(viewOne, viewTwo);
	}
	



	public GiftPanel getController(){
		return giftPanel;
	}

	public void showGift(GiftMessage msg){		
		if (msg != null && msg.giftInfo != null) {
			giftPanel.showGift(msg);		
		}
	}
	
	public void attachTo(ViewGroup container){
		this.giftPanel.attachTo(container);
	}
	
	
	public void setCallback(LiveLittleGiftShowView.UserInfoClickListener callback){
		this.giftPanel.setCallback(callback);
	}

    @Override
    protected void onDetachedFromWindow() {
        giftPanel.stop();
        super.onDetachedFromWindow();
    }

    public void release(){
        giftPanel.reset();

        viewOne.reset();
        viewTwo.reset();
    }
	
}
