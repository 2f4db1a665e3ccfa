/*
 * Renders one bottom tab as an icon picked by the tab index plus a red dot whose visibility
 * follows the NotifyManager state for that tab. The constructors inflate the layout and register a
 * HomepageTabRefresher with the NotifyManager singleton. After that, setSelectedTab and
 * setHighlighted call refreshRedDot, which redraws the icon, the dot and the selected state
 * together. The owner must call release to remove the listener from NotifyManager.
 */
package com.cynotro.pingo.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.pingo.R;
import com.cynotro.pingo.notify2.NotifyManager;

public class HomepageTabView extends RelativeLayout
{
	// tab类型
	int selectedTab = -1;

	// 是否选中
	private boolean selected = false;

	private NotifyManager.NotifyListener tabListener;

	// UI相关
	private ImageView tabIcon;
	private ImageView redDot;


	public HomepageTabView(Context context)
	{
		super(context);

		setup();
	}

	public HomepageTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setup();
	}

	private void setup()
	{
		inflateViews();

		registerListener();
	}

	/**
	 *  加载View
	 */
	private void inflateViews()
	{
		inflate(getContext(), R.layout.homepage_tab_view, this);

		tabIcon = (ImageView) findViewById(R.id.homepage_tab_view_icon);
		redDot = (ImageView) findViewById(R.id.homepage_tab_view_red_dot);
	}

	public void setSelectedTab(int tab)
	{
		if (selectedTab != tab)
		{
			selectedTab = tab;

			refreshRedDot();
		}
	}

	public void setHighlighted(boolean clicked)
	{
		// Acts only on a change, so repeated calls with the same value neither touch NotifyManager
		// nor redraw.
		if (selected != clicked)
		{
			selected = clicked;

			// 当打开个人界面时，先清除小红点，再更新ui
			if (selected && selectedTab == 3)
			{
				NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MENU_USER,
				    NotifyManager.NotifyState.NONE);
			}

			refreshRedDot();
		}
	}

	public void refreshRedDot()
	{
		// 小红点是否显示
		boolean showRedDot = false;

		// Only tabs 0, 2 and 3 can show a dot, and only when their notify state is NEW; tabs 1 and
		// 4 always hide it.
		switch (selectedTab)
		{
		case 0:
			tabIcon.setImageResource(R.drawable.tab_home_selector);
			showRedDot = NotifyManager.getInstance().getState(NotifyManager.NotifyListener.NotifyType.TYPE_TAB_HOME) == NotifyManager.NotifyState.NEW;
			break;
		case 1:
			tabIcon.setImageResource(R.drawable.tab_discover_selector);
			break;
		case 2:
			tabIcon.setImageResource(R.drawable.tab_msg_selector);
			showRedDot = NotifyManager.getInstance().getState(NotifyManager.NotifyListener.NotifyType.TYPE_TAB_MSG) == NotifyManager.NotifyState.NEW;
			break;
		case 3:
			tabIcon.setImageResource(R.drawable.tab_profile_selector);
			showRedDot = NotifyManager.getInstance().getState(NotifyManager.NotifyListener.NotifyType.TYPE_MENU_USER) == NotifyManager.NotifyState.NEW;
			break;
		case 4:
			tabIcon.setImageResource(R.drawable.ic_tab_camera);
			break;
		}

		if (showRedDot)
		{
			redDot.setVisibility(VISIBLE);
		}
		else
		{
			redDot.setVisibility(GONE);
		}

		// Selection is set on the icon so its selector drawable switches to the highlighted image.
		tabIcon.setSelected(selected);
	}

	/**
	 * 注册通知监听，相机tab不需要
	 */
	private void registerListener()
	{
		if (selectedTab != 4 && tabListener == null)
		{
			tabListener = new HomepageTabRefresher(this);
			NotifyManager.getInstance().addListener(tabListener);
		}
	}

	private void unregisterListener()
	{
		if (tabListener != null)
		{
			NotifyManager.getInstance().removeListener(tabListener);
			tabListener = null;
		}
	}

	public void release()
	{
		unregisterListener();
	}
}
