/*
 * Homepage container that holds a selection page and a favorites page under a shared title bar.
 * initFragments reuses child fragments found by tag or creates them, and starts on the selection
 * page. The favorites page is added to the container only on its first switchFragment call.
 * Title-bar listeners call switchFragment, and HomepageModeListener toggles the right-side red dot
 * from the TYPE_HOME_FAVO notify state. showSentTopic hands a newly sent topic to the favorites
 * page after a delay.
 */
package com.cynotro.pingo.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.near.ui.TitleBarNear;
import com.cynotro.pingo.notify2.NotifyManager;

/**
 * 首页，包含精选和收藏两个页面
 */
public class HomepageFragment extends BaseFragment {

    private View rootView;

    // 标题栏
    TitleBarNear titleBar;

    // 片段
    HomepageFragment2 selectionFragment;
    FavoTopicFragment favoFragment;
    /**
     * Tracks the visible child; it lets switchFragment skip redundant switches and lets
     * refreshCurrent choose its action.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    /**
     * The tags let initFragments find the child fragments that the FragmentManager already holds,
     * instead of creating duplicates.
     */
    private static final String TAG_SELECTION = "selection";
    private static final String TAG_FAVO = "favo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_homepage, null);

        // 绑定基础控件
        bindViews();

        // 绑定事件监听器
        bindListeners();

        // 初始化两个片段，并切换到精选页面
        initFragments();

        return rootView;
    }

    @Override
    public void onDestroy() {
        NotifyManager.getInstance().removeListener(modeListener);

        super.onDestroy();
    }

    private void bindViews() {
        titleBar = (TitleBarNear) rootView.findViewById(R.id.title_bar);
        // 标题栏样式修改
        titleBar.setLeftVisibility(View.GONE);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightIcon(R.drawable.ic_homepage_search);
        titleBar.setRightText("");

        titleBar.setTitleLeftText(R.string.homepage_selection);
        titleBar.setTitleRightText(R.string.homepage_favo);
    }

    private void bindListeners() {
        titleBar.setLeftSideListener(new HomepageSelectionClickListener(this));
        titleBar.setRightSideListener(new HomepageFavoClickListener(this));
        titleBar.setRightClickListener(new HomepageSearchClickListener(this));

        // modeListener is removed again in onDestroy.
        NotifyManager.getInstance().addListener(modeListener);
    }

    private void initFragments() {
        fragmentManager = getChildFragmentManager();

        selectionFragment = (HomepageFragment2) fragmentManager.findFragmentByTag(TAG_SELECTION);
        favoFragment = (FavoTopicFragment) fragmentManager.findFragmentByTag(TAG_FAVO);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A selection fragment found by tag is shown again; otherwise a new one is added to the
        // container.
        if (selectionFragment == null) {
            selectionFragment = new HomepageFragment2();
            transaction.add(R.id.homepage_container, selectionFragment, TAG_SELECTION);
        } else {
            transaction.show(selectionFragment);
        }
        // A new favorites fragment is only created here, not added; switchFragment adds it on the
        // first switch. An existing one is hidden so that the page starts on selection.
        if (favoFragment == null) {
            favoFragment = new FavoTopicFragment();
        } else {
            transaction.hide(favoFragment);
        }
        transaction.commit();

        // Starts on selection in both branches above, which the early return in switchFragment
        // relies on.
        currentFragment = selectionFragment;

        // 判断 tab 栏右侧是否显示小红点
        if (NotifyManager.getInstance().getState(NotifyManager.NotifyListener.NotifyType.TYPE_HOME_FAVO)
                == NotifyManager.NotifyState.NEW) {
            titleBar.setRightRedDotVisibility(View.VISIBLE);
        } else {
            titleBar.setRightRedDotVisibility(View.GONE);
        }
    }

    final void switchFragment(Fragment from, Fragment to) {
        // This also covers HomepageSelectionClickListener passing a favoFragment not yet added as
        // from: currentFragment is still selectionFragment then, so the method returns here.
        if (currentFragment == to)
            return ;

        currentFragment = to;

        FragmentTransaction ft = fragmentManager.beginTransaction().setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out);

        if (!to.isAdded()) {
            // The first switch adds the target with its tag so that a later initFragments can find
            // it. commitAllowingStateLoss lets the switch run even after the state has been saved.
            ft.hide(from).add(R.id.homepage_container, to,
                    to == favoFragment ? TAG_FAVO : TAG_SELECTION).commitAllowingStateLoss();
        } else {
            ft.hide(from).show(to).commitAllowingStateLoss();
        }
    }

    /*
     * 在主页显示插入后的纸条
     */
    public void showSentTopic(final TopicInfo topicInfo) {
        // Selects the favorites side of the title bar and sets the flag that
        // FavoTopicFragment.onResume reads.
        titleBar.setSide(TitleBarNear.TitleBarSide.Right);
        favoFragment.markPendingRefresh();

        // 延迟 500ms 后交给收藏页面显示
        Handler handler = new Handler();
        // After 500 ms, HomepageShowTopicTask passes the topic to favoFragment.showSentTopic,
        // which adds it and scrolls to the top.
        handler.postDelayed(new HomepageShowTopicTask(this, topicInfo), 500);
    }

    /**
     * 精选页面刷新，收藏页面回到顶部
     */
    public void refreshCurrent() {
        // On selection this reloads; on favorites it only scrolls the list to the top.
        if (currentFragment == selectionFragment) {
            selectionFragment.refresh();
        } else if (currentFragment == favoFragment) {
            favoFragment.finishTopicLoad();
        }
    }

    /**
     * 标题tab切换
     * @param index
     *          0 精选
     *          1 收藏
     */
    public void onTitleTabSelected(int index) {
        // Only indexes 0 and 1 change the title bar; any other index is ignored.
        switch (index) {
            case 0:
                titleBar.setSide(TitleBarNear.TitleBarSide.Left);
                break;
            case 1:
                titleBar.setSide(TitleBarNear.TitleBarSide.Right);
                break;
            default:
                break;
        }
    }

    /**
     * Held in a field so that the same instance is added in bindListeners and removed in
     * onDestroy.
     */
    NotifyManager.NotifyListener modeListener = new HomepageModeListener(this);

}
