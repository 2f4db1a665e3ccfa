/*
 * Gift banner that slides in from the left with a sender's avatar, name, a line naming the gift
 * and the gift icon. Repeatable gifts add an "X n" count, which pops on each increase and restarts
 * a 3 s hide timer. showGift either raises the count when the same sender's repeatable gift is
 * already showing, or rebinds the banner and slides it in again. tryCombo lets a caller raise the
 * count, but only after the previous count animation has ended. comboState moves from INITIAL to
 * SHOWING when a count pop ends, to COMBO on tryCombo, and back to SHOWING. slideOut, run by the
 * timer or by reset, hides the banner and returns it to INITIAL.
 */
package com.cynotro.pingo.live.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.JDStrokeTextView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.data.GiftInfo;
import com.cynotro.pingo.data.UserInfo;

/**
 * 小礼物显示视图.
 */
public class LiveLittleGiftShowView extends FrameLayout {
	
	
	public interface ComboCallback {
		void onComboCount(String senderKey, int count);

		void onSenderChanged(String senderKey);
	}

	public interface UserInfoClickListener {
		void onUserInfoClick(UserInfo user);
	}

	private static final int STATE_COMBO = 2;
	private static final int STATE_SHOWING = 3;
	private static final int INITIAL_STATE = 0;
	
	/**
	 * The view slides out 3 s after the last count update (or after the slide-in for a gift
	 * without a count); each update restarts the timer.
	 */
	private static final int HIDE_DELAY_MS = 3000;
	private static final int DEFAULT_MARGIN_ZERO = 0;
	
	private Context context;
	View rootView;
	
	private JDCommonHeadView headView;
	private EmojiTextView usernameText;
	private TextView descText;
	private ImageView giftIcon;
	private JDStrokeTextView countText;
	
	private ObjectAnimator slideAnimator;
	// 数量进入的组合动画
	private AnimatorSet countAnimator = null;	
	// 礼物icon摇摆的动画
	private ObjectAnimator iconAnimator = null;
	
	int comboCount = 0;
	/**
	 * These defaults are replaced in the constructor by 12 dp and 10 dp converted to pixels.
	 */
	int slideOffset = 24;
	int marginOffset = 20;
	
	int comboState = INITIAL_STATE;
	/**
	 * True from the moment showGift binds a sender until slideOut's animation ends; isShowing
	 * reports it.
	 */
	boolean shown = false;
	boolean hidden = false;
	
	GiftInfo gift;
	UserInfo userInfo;
	/**
	 * Compared case-insensitively to decide whether a new gift continues this banner's count.
	 */
	String senderKey;
	
	ComboCallback comboCallback;
	UserInfoClickListener clickListener;
	
	
	public LiveLittleGiftShowView(Context context) {
		this(context,null,0);
	}

	public LiveLittleGiftShowView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public LiveLittleGiftShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Both offsets are in pixels; at a density of 3 they come to 36 px and 30 px.
		slideOffset = DensityUtils.dpToPx(this.context,12.0f);
		marginOffset = DensityUtils.dpToPx(this.context,10.0f);
		initViews();
		buildAnimators();
		bindClicks();
	}

	private void initViews(){
		rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_live_gift_view,this,true);
		headView = (JDCommonHeadView)rootView.findViewById(R.id.live_gift_user_head);
		usernameText = (EmojiTextView)rootView.findViewById(R.id.live_gift_username);
		descText = (TextView)rootView.findViewById(R.id.live_gift_des);
		giftIcon = (ImageView)rootView.findViewById(R.id.live_gift_icon);
		countText = (JDStrokeTextView)rootView.findViewById(R.id.live_gift_count);
		countText.setStrokeColor(Color.WHITE);
		rootView.setVisibility(View.INVISIBLE);		
	}
	
	private void bindClicks(){
		
		headView.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				if(clickListener != null && userInfo != null){
					clickListener.onUserInfoClick(userInfo);
				}
			}
		});
		
		usernameText.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				if(clickListener != null && userInfo != null){
					clickListener.onUserInfoClick(userInfo);
				}
			}
		});
	}

	/**
	 * The animators are built once and reused. The slide start uses getWidth() at construction,
	 * which is 0 before layout, so the banner moves from -slideOffset to marginOffset +
	 * slideOffset, e.g. -36 to 66 px at density 3.
	 */
	private void buildAnimators() {
		// 构建从左向右平移的动画
		slideAnimator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X,
				-(getWidth() + slideOffset),
				marginOffset + slideOffset);
		slideAnimator.setDuration(400);
		

		// 数量文字的缩放动画
		countAnimator = new AnimatorSet();
		// The count pops 1 → 1.4 → 1 over 200 ms after a 100 ms delay. When it ends, the count
		// counts as settled (STATE_SHOWING) and is reported to comboCallback.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(countText, View.SCALE_X, 1,1.4f,1); 
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(countText, View.SCALE_Y, 1,1.4f,1);
		countAnimator.playTogether(scaleX,scaleY);
		countAnimator.setDuration(200);
		countAnimator.setStartDelay(100);
		countAnimator.setInterpolator(new AccelerateInterpolator());
		countAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				countText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				comboState = STATE_SHOWING;
				if (comboCallback != null) {
					comboCallback.onComboCount(senderKey, comboCount);
				}
			}
		});

		// The icon swings -5°, 0, 5°, 0 in 100 ms and plays four times (one run plus 3 repeats).
		iconAnimator = ObjectAnimator.ofFloat(giftIcon, View.ROTATION, -5,0,5,0);				
		iconAnimator.setDuration(100);
		iconAnimator.setRepeatCount(3);
	}
	
	

	public void showGift(final String senderKey, UserInfo userInfo,final GiftInfo giftInfo, final int count) {		
	
		// A repeatable gift (repeat == 1) from the sender already on display only bumps comboCount
		// and ignores count: a banner showing X2 becomes X3. Anything else rebinds the banner.
		if (this.isSameSender(senderKey) && giftInfo.repeat == 1) {
			if (this.shown) {
				// 已经显示过该聊主，说明本次数据为追加
				comboCount++;
				showCount(comboCount);
				
				return;
			}
		} 		
		// 当发送信息并非自己时则更新对象数据
		this.userInfo = userInfo;
		this.gift = giftInfo;
		this.senderKey = senderKey;
		this.shown = true;
		// The count starts from the value that came with the message.
		this.comboCount = count;		
		
		ImageLoader.getInstance().displayImage(giftInfo.iconUrl, giftIcon,
				R.drawable.ic_live_gift_default_little);
		headView.setUserInfo(userInfo);
		usernameText.setText(StringUtils.truncate(userInfo.nickname, 12,true));			
		descText.setText("送了" + giftInfo.giftName);
		// Listeners are cleared first because the animator is shared; without this, the end
		// handlers of earlier gifts would fire too.
		slideAnimator.removeAllListeners();
		slideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// After sliding in, a repeatable gift shows its count, which also schedules the
				// hide; any other gift just schedules the 3 s hide.
				if(giftInfo.repeat == 1){
					showCount(count);
				} else {
					handler.removeMessages(0);
					handler.sendEmptyMessageDelayed(0, HIDE_DELAY_MS);
				}
			}
		});
		rootView.setVisibility(View.VISIBLE);
		slideAnimator.start();
	}

	private boolean isSameSender(String senderKey) {
		// An empty stored key never matches, so the first gift a banner gets always rebinds it.
		if(TextUtils.isEmpty(this.senderKey)){
			return false;
		}
		return senderKey.equalsIgnoreCase(this.senderKey);
	}

	private void showCount(int count) {
		countText.setText("X" + count);
		countText.setAlpha(1);
		countText.setVisibility(View.VISIBLE);
		countAnimator.start();
		
		// The icon swing is used only for counts above 1, so a first "X1" only pops the number.
		if(count > 1){
			iconAnimator.start();
		}
		// Only the newest delay stays pending, so each count update moves the slide-out to 3 s
		// after it.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, HIDE_DELAY_MS);
	}
	
	


	public boolean isShowing(){
		return shown;
	}
	
	/**
	 * Any message on the handler slides the banner out; only message 0, posted with HIDE_DELAY_MS,
	 * is sent here.
	 */
	private Handler.Callback callback = new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {		
			slideOut();
			return false;
		}
	}; 
	
	Handler handler = new SafeHandler(callback);	
	
	
    public String getSenderKey() {    	
        return senderKey;
    }

	public boolean tryCombo(String senderKey) {
		if (TextUtils.isEmpty(senderKey) || TextUtils.isEmpty(this.senderKey)) {
			return false;
		}

		if (!this.shown || this.hidden) {
			return false;
		}

		// Accepted only in STATE_SHOWING, that is after the previous count pop has ended. During a
		// pop (STATE_COMBO, or before the first pop) it returns false and the count does not
		// change.
		if (senderKey.equalsIgnoreCase(this.senderKey)
				&& this.comboState == STATE_SHOWING) {				
				this.comboState = STATE_COMBO;
				this.comboCount++;
				this.showCount(this.comboCount);
				return true;
		}
		return false;
	}

	public void setComboCallback(ComboCallback callback) {
		this.comboCallback = callback;
	}

	public void setClickListener(UserInfoClickListener listener) {
		this.clickListener = listener;
	}

	public void reset() {
		// Pending hides are cancelled first so the timer cannot start a second slide-out.
		this.handler.removeCallbacksAndMessages(null);
		this.comboCount = 0;

		// 正在显示时滑出
		if(this.shown){
			slideOut();
		}
	}
	
	/**
	 * Fades the count out in 100 ms and moves the banner from its current X to slideOffset. It
	 * then hides the banner and clears shown and comboState, so the banner is free for a new
	 * sender.
	 */
	final void slideOut(){	
		ObjectAnimator countOut = ObjectAnimator.ofFloat(countText,View.ALPHA,1f,0f);
		countOut.setDuration(100);
		countOut.start();				
		
		ObjectAnimator parentAnimator = ObjectAnimator.ofFloat(rootView, "translationX",slideOffset);
		parentAnimator.setDuration(100);		
		parentAnimator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				rootView.setVisibility(View.INVISIBLE);
				shown = false;
				comboState = INITIAL_STATE;	
			}
		});
		parentAnimator.start();		
	}

	

}
