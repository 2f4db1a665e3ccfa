/*
 * Title bar that inflates a fixed layout into itself. It exposes setters for left and right text
 * buttons, a title and two dot images. Every constructor calls initViews, so the child views are
 * looked up before any setter or getter runs. The setters only pass values on to those children.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class TitleBarMain extends FrameLayout
{	
	/**
	 * Children of the inflated layout, found once by id in initViews.
	 */
	private RelativeLayout rootLayout;
	private TextView leftText;
	private TextView rightText;
	private TextView titleText;
	private ImageView leftDotImage;
	private ImageView rightDotImage;
	
	/**
	 * Gives callers the right button's TextView for changes not covered by the setters here.
	 */
	public TextView getRightText()
	{
		return rightText;
	}

	public TextView getLeftText()
	{
		return leftText;
	}

	public TitleBarMain(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TitleBarMain(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public TitleBarMain(Context context)
	{
		super(context);
		initViews(context);
	}

	private void initViews(Context context)
	{
		// Attaching to this FrameLayout makes the inflated views children of it, so findViewById
		// below searches them.
		LayoutInflater.from(getContext()).inflate(R.layout.title_bar_main, this);
		rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
		leftText = (TextView) findViewById(R.id.left_text);
		rightText = (TextView) findViewById(R.id.right_text);
		titleText = (TextView) findViewById(R.id.title_text);
		leftDotImage = (ImageView) findViewById(R.id.left_dot_image);
		rightDotImage = (ImageView) findViewById(R.id.right_dot_image);
	}
	
	// 对外接口，设置左按钮点击处理，包括文字显示
	public void setLeftClickListener(View.OnClickListener listener)
	{ 
		// The whole left TextView is the click target, so its text and icon share this listener.
		leftText.setOnClickListener(listener);
	}
	
	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE; the other visibility setters work the same
	 * way.
	 */
	public void setLeftVisibility(int visibility)
	{
		leftText.setVisibility(visibility);
	}
	
	public void setLeftIcon(int resId)
	{
		// Places the drawable left of the text at its intrinsic size; resId 0 removes it.
		leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setLeftText(int resId)
	{
		leftText.setText(resId);	
	}
	
	// 对外接口，设置右按钮点击处理，包括文字和可用状态
	public void setRightClickListener(View.OnClickListener listener)
	{
		rightText.setOnClickListener(listener);
	}
	
	public void setRightVisibility(int visibility)
	{
		rightText.setVisibility(visibility);
	}
	
	public void setRightIcon(int resId)
	{
		// The icon also goes on the left side of the right button's text.
		rightText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	public void setRightEnabled(boolean enabled)
	{
		// A disabled TextView does not deliver clicks to its listener.
		rightText.setEnabled(enabled);
	}
	
	public void setRightText(int resId)
	{
		rightText.setText(resId);	
	}
	
	public void setRightText(String text)
	{
		rightText.setText(text);	
	}

	// 设置根布局的点击事件
	public void setRootClickListener(View.OnClickListener listener)
	{
		// Clicks on the bar's root layout, outside the child views that handle their own clicks.
		rootLayout.setOnClickListener(listener);
	}

	// 可以在类内部设置和对外提供接口设置标题
	public void setTitleText(String title)
	{
		titleText.setText(title);
	}
	
	public void setTitleText(int resId)
	{
		titleText.setText(resId);
	}
	
	public void setTitleVisibility(int visibility)
	{
		titleText.setVisibility(visibility);
	}
	
	public void setTitleIcon(int resId)
	{
		titleText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	public void setLeftDotVisibility(int visibity)
	{
		leftDotImage.setVisibility(visibity);
	}
	
	public void setLeftDotImage(int resId)
	{
		leftDotImage.setImageResource(resId);
	}
	
	public void setRightDotVisibility(int visibility)
	{
		rightDotImage.setVisibility(visibility);
	}
}
