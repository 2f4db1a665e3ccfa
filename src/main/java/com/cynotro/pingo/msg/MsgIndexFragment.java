/*
 * Builds the message home screen: a two-page pager for chat and notifications, with a tab
 * indicator and an underline indicator whose tabs show red dots driven by NotifyManager states.
 * MsgTabAdapter creates each page lazily together with its controller, MessageIndexView or
 * MsgNotifyView. It also caches tab views by position so MsgMessageListener can re-bind a single
 * tab when a state changes. MsgPageChangeListener and setUserVisible reset the notify-tab visible
 * state while that page is shown. The listener is registered in onCreateView and removed, along
 * with both controllers, in onDestroyView.
 */
package com.cynotro.pingo.msg;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDViewPager;
import com.cynotro.pingo.discover.square.FadePageTransformer;
import com.cynotro.pingo.discover.square.ScrollerWithDuration;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;
import com.cynotro.pingo.subject.ui.CustomPageIndicator;
import com.cynotro.pingo.subject.ui.IndicatorAdapter;
import com.cynotro.pingo.subject.ui.UnderlinePageIndicator;

/**
 * 消息首页
 */
public class MsgIndexFragment extends BaseFragment {

    /**
     * Pager positions, also used as keys for tabViews and as the position switch in the adapter
     * methods.
     */
    public static final int TAB_CHAT = 0;
    public static final int TAB_NOTIFY = 1;
    public static final int TAB_EXTRA = 2;

    private View rootView;
    CustomPageIndicator pageIndicator;
    private UnderlinePageIndicator underlineIndicator;
    JDViewPager viewPager;
    MsgTabAdapter adapter;

    private FrameLayout chatContainer;
    private LinearLayout notifyContainer;

    private MessageIndexView chatController;
    private MsgNotifyView notifyController;

    /**
     * Indicator tab views keyed by position, filled by bindTabView so a later bindTabView(null,
     * position) can redraw that tab's red dot.
     */
    private SparseArray<View> tabViews = new SparseArray<>();

    /**
     * Written by setUserVisible and read by MsgMessageListener; the notify tab only counts as seen
     * while this is true.
     */
    boolean userVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_index, null);
        pageIndicator = (CustomPageIndicator) rootView.findViewById(R.id.msg_index_indicator);
        underlineIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.msg_index_underline_indicator);
        viewPager = (JDViewPager) rootView.findViewById(R.id.msg_index_viewpager);
        // Looked up before the adapter is set, because instantiateItem passes this view to the
        // chat controller as its clear button.
        clearText = (TextView) rootView.findViewById(R.id.msg_chat_clear_text);
        adapter = new MsgTabAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new FadePageTransformer());
        // Swiping is turned off, and page switches animate over 300 ms through the fade
        // transformer.
        viewPager.setSwipeEnabled(false);
        ScrollerWithDuration.setViewPagerScrollDuration(viewPager, 300);
        pageIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setSelectedColor(getResources().getColor(R.color.com_bg_white));
        underlineIndicator.setRoundCorner(true, ResourceUtils.getDimensionPixelSize(R.dimen.com_space_unit_half) / 4);
        // Half the screen width minus the 34dp underline width and one spacing unit, used as both
        // side paddings. For example, at 1080px width and density 3 (34dp = 102px) with a 45px
        // unit, each side gets 540 - 102 - 45 = 393px.
        int space = ScreenUtils.getScreenWidth(getActivity()) / 2
                - DensityUtils.dip2px(AppContext.getContext(), 34.0f)
                - ResourceUtils.getDimensionPixelSize(R.dimen.com_space_unit5);
        underlineIndicator.setPadding(space, 0, space, 0);
        underlineIndicator.setUnderlineWidth(DensityUtils.dip2px(AppContext.getContext(), 34.0f));
        // The page-change listener is set on the underline indicator; it forwards each selection
        // to pageIndicator and toggles clearText.
        underlineIndicator.setOnPageChangeListener(new MsgPageChangeListener(this));
        registerMessageListener();

        return rootView;
    }

    TextView clearText;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The listener goes first so state changes stop calling bindTabView while the views are
        // being torn down.
        unregisterMessageListener();
        if (chatController != null) {
            chatController.onDestroy();
        }

        if (notifyController != null) {
            notifyController.release();
        }

        // Nulling the containers makes instantiateItem build fresh pages and controllers when the
        // view is recreated; tabViews drops tab views of the old hierarchy.
        chatController = null;
        notifyController = null;
        chatContainer = null;
        notifyContainer = null;
        tabViews.clear();

        super.onDestroyView();
    }

    /**
     * Acts only on the chat page, and only once its controller has been created by
     * instantiateItem.
     */
    public void onTabReselected() {
        if (viewPager.getCurrentItem() == TAB_CHAT && chatController != null) {
            chatController.scrollToNextUnread();
        }
    }

    /**
     * Becoming visible while the notify page is current counts as seeing it, so its visible state
     * is reset to NONE.
     */
    public void setUserVisible(boolean visible) {
        userVisible = visible;

        if (userVisible && viewPager.getCurrentItem() == TAB_NOTIFY) {
            // 小红点消失
            NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_TAB_NOTIFY_VISIBLE, NotifyState.NONE);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // TabAdapter
    class MsgTabAdapter extends PagerAdapter implements IndicatorAdapter {

        /**
         * Reuses the given view or inflates a new one, then binds it, which also stores it in
         * tabViews.
         */
        @Override
        public View getIndicatorView(View contentView, int position) {
            if (contentView == null) {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.msg_tab_indicator_item, null);
            }
            bindTabView(contentView, position);
            return contentView;
        }

        /**
         * A null view means redraw the cached view for the position; a non-null view is cached
         * first. If nothing is cached, nothing happens. The red dot is shown only when the tab's
         * state is NEW, and is otherwise INVISIBLE.
         */
        public void bindTabView(View contentView, int position) {
            if (contentView == null) {
                contentView = tabViews.get(position);
            } else {
                tabViews.put(position, contentView);
            }

            if (contentView != null) {
                TextView titleText = (TextView) contentView.findViewById(R.id.title);
                ImageView redDot = (ImageView) contentView.findViewById(R.id.red_dot);
                switch (position) {
                    case TAB_CHAT:
                        titleText.setText(R.string.msg_index_tab_chat);
                        ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(11);
                        if (NotifyManager.getInstance().getState(NotifyType.TYPE_MSG_TAB_CHAT) == NotifyState.NEW) {
                            redDot.setVisibility(View.VISIBLE);
                        } else {
                            redDot.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case TAB_NOTIFY:
                        titleText.setText(R.string.msg_index_tab_notify);
                        ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(9);
                        if (NotifyManager.getInstance().getState(NotifyType.TYPE_MSG_TAB_NOTIFY) == NotifyState.NEW) {
                            redDot.setVisibility(View.VISIBLE);
                        } else {
                            redDot.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        }

        /**
         * Identity check works because instantiateItem returns the page view itself as the key
         * object.
         */
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        public int getCount() {
            return 2;
        }

        /**
         * Only detaches the page; the container and its controller stay referenced, so
         * instantiateItem re-adds the same instance.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = null;
            switch (position) {
                case TAB_CHAT:
                    view = chatContainer;
                    break;

                case TAB_NOTIFY:
                    view = notifyContainer;
                    break;
            }

            if (view != null) {
                container.removeView(view);
            }
        }

        /**
         * Each page and its controller are created once per view lifetime and reused afterwards. A
         * position other than the two tabs adds nothing and returns null.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case TAB_CHAT: {
                    if (chatContainer == null) {
                        chatContainer = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.msg_chat_index_view, null);
                        chatController = new MessageIndexView(chatContainer);
                        chatController.setClearButton(clearText);
                    }

                    view = chatContainer;
                    break;
                }

                case TAB_NOTIFY: {
                    if (notifyContainer == null) {
                        notifyContainer = new LinearLayout(getActivity());
                        notifyController = new MsgNotifyView(notifyContainer);
                    }

                    view = notifyContainer;
                    break;
                }
            }

            if (view != null) {
                container.addView(view);
            }

            return view;
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Listener
    private NotifyManager.NotifyListener messageListener;

    private void registerMessageListener() {
        // The same listener instance is reused if one already exists.
        if (messageListener == null) {
            messageListener = new MsgMessageListener(this);
        }
        NotifyManager.getInstance().addListener(messageListener);
    }

    private void unregisterMessageListener() {
        if (messageListener != null) {
            NotifyManager.getInstance().removeListener(messageListener);
            // Nulling the field makes the next register call create a new listener.
            messageListener = null;
        }
    }
}
