/*
 * Shows an error or empty state image with an optional refresh text, or a frame animation while
 * refreshing. setType chooses the image and whether the text is visible for each ExceptionType.
 * Taps on the text go to an ExceptionLayoutClickListener built with this layout, and
 * setExceptionClickListener stores an outside listener in the package-visible clickListener field.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;

public class JDExceptionLayout extends LinearLayout{

	/**
	 * Black and White are variants of the error and empty images; only the error types show the
	 * refresh text.
	 */
	public enum ExceptionType {
		Error_Black, Error_White, Empty_White, Empty_Black,
		Refresh // 刷新中
	}

    public enum PageOrigin{//页面发起初始选择来源
        Home,//首页
        Other//其他
    }

	private ImageView imageView;
	private TextView refreshText;
	private ExceptionType type;
	
	public JDExceptionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public JDExceptionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JDExceptionLayout(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		initViews();
	}
	
	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.layout_exception, this);
		imageView = (ImageView) findViewById(R.id.exception_image);
		refreshText = (TextView) findViewById(R.id.exception_refresh_text);
		
		//计算距头部偏移量
		int topOffset = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.38200003f);
		int beforeDeltaHeight = DensityUtils.dipToPx(getContext(), 44.0f);
		
		LayoutParams param = (LayoutParams) imageView.getLayoutParams();
		// The image sits at about 0.382 of the screen height, less 137 px and 44 dp. On a 1920 px
		// screen at density 3 that is 733 - 137 - 132 = 464.
		param.topMargin = topOffset - 137 - beforeDeltaHeight;
		
		imageView.setLayoutParams(param);

        bindRefreshClick();
	}
	
	private void bindRefreshClick() {
		refreshText.setOnClickListener(new ExceptionLayoutClickListener(this));
	}
	
	public void setType(ExceptionType type) {
		this.type = type;
		
		// type must not be null, because a switch on a null enum throws NullPointerException.
		switch (type) {
		case Error_Black: {
			imageView.setImageResource(R.drawable.ic_error_404);
			refreshText.setVisibility(View.VISIBLE);
			break;
		}
		case Error_White: {
			imageView.setImageResource(R.drawable.ic_error_white_404);
			refreshText.setVisibility(View.VISIBLE);
			break;
		}
		case Empty_White: {
			imageView.setImageResource(R.drawable.ic_empty_white);
			refreshText.setVisibility(View.GONE);
			break;
		}
		case Empty_Black: {
			imageView.setImageResource(R.drawable.ic_empty_black);
			refreshText.setVisibility(View.GONE);
			break;
		}
		case Refresh: {
			showRefreshAnimation();
			break;
		}

		}
	}
	
	private void showRefreshAnimation() {
		refreshText.setVisibility(View.GONE);
		imageView.setImageResource(R.drawable.home_fresh_frame_animation_drawable);
		// The cast holds only while home_fresh_frame_animation_drawable is an animation-list, and
		// the animation must be started explicitly.
		AnimationDrawable frameAnim = (AnimationDrawable) imageView.getDrawable();
		frameAnim.start();
	}
	
	public ExceptionType getType() {
		return this.type;
	}
	
	// 刷新按钮点击时回调的外部监听
	OnClickListener clickListener;
	public void setExceptionClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

}
