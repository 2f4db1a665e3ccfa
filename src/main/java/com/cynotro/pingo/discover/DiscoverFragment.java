/*
 * Discover tab that holds two child pages, subject and square, in one container, switched by the
 * title bar's left and right sides. onCreateView inflates the layout, wires the title bar sides to
 * the tab click listeners, then sets up the pages through the child fragment manager, reusing
 * pages found by tag after recreation. switchFragment hides the current page and shows the target,
 * or adds it the first time. currentFragment tracks the visible page so that a repeat tap does
 * nothing.
 */
package com.cynotro.pingo.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.near.ui.TitleBarNear;

/**
 * 发现，包含主题和广场两个页面
 */
public class DiscoverFragment extends BaseFragment {

    private View rootView;

    // 标题栏
    TitleBarNear titleBar;

    // 片段
    SubjectFragment subjectFragment;
    SquareFragment squareFragment;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    private static final String TAG_SUBJECT = "subject";
    private static final String TAG_SQUARE = "square";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout params from the XML are not applied
        // against a parent.
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.home_tab_discover, null);

        bindViews();

        bindListeners();

        // 初始化两个片段，并切换到主题页面
        initFragments();

        return rootView;
    }

    private void bindViews() {
        titleBar = (TitleBarNear) rootView.findViewById(R.id.title_bar);
        titleBar.setLeftVisibility(View.GONE);
        titleBar.setRightVisibility(View.GONE);

        titleBar.setTitleLeftText(R.string.home_tab_subject);
        titleBar.setTitleRightText(R.string.home_tab_square);
    }

    private void bindListeners() {
        titleBar.setLeftSideListener(new SubjectTabClickListener(this));
        titleBar.setRightSideListener(new SquareTabClickListener(this));
    }

    /**
     * Only the subject page is added here; the square page is added on its first switch.
     */
    private void initFragments() {
        fragmentManager = getChildFragmentManager();

        // After recreation the child manager already holds the pages under these tags, so they are
        // reused rather than added twice.
        subjectFragment = (SubjectFragment) fragmentManager.findFragmentByTag(TAG_SUBJECT);
        squareFragment = (SquareFragment) fragmentManager.findFragmentByTag(TAG_SQUARE);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (subjectFragment == null) {
            subjectFragment = new SubjectFragment();
            transaction.add(R.id.find_content, subjectFragment, TAG_SUBJECT);
        } else {
            transaction.show(subjectFragment);
        }
        if (squareFragment == null) {
            squareFragment = new SquareFragment();
        } else {
            // A restored square page is hidden so that the subject page is the one shown, which
            // matches currentFragment below.
            transaction.hide(squareFragment);
        }
        transaction.commit();

        currentFragment = subjectFragment;
    }

    final void switchFragment(Fragment from, Fragment to) {
        // Reference check: tapping the tab that is already showing returns before any transaction
        // starts.
        if (currentFragment == to)
            return ;

        currentFragment = to;

        FragmentTransaction ft = fragmentManager.beginTransaction().setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out);

        // commitAllowingStateLoss lets a tap after the state has been saved still switch pages,
        // though that switch is not kept if the fragment is recreated.
        if (!to.isAdded()) {
            // The tag is picked by identity so that initFragments finds a page added here after
            // recreation.
            ft.hide(from).add(R.id.find_content, to,
                    to == squareFragment ? TAG_SQUARE : TAG_SUBJECT).commitAllowingStateLoss();
        } else {
            ft.hide(from).show(to).commitAllowingStateLoss();
        }
    }

    /**
     * 标题tab切换
     * @param index
     *          0 主题
     *          1 广场
     */
    public void showTab(int index) {
        // The title bar calls the side listeners, which switch the fragments.
        switch (index) {
            case 0:
                titleBar.setSide(TitleBarNear.TitleBarSide.Left);
                break;
            case 1:
                titleBar.setSide(TitleBarNear.TitleBarSide.Right);
                break;
            // Any other index is ignored and the current tab stays.
            default:
                break;
        }
    }

    /**
     * Called when the main pager shows this page: the subject page reloads if both of its loads
     * had failed.
     */
    public void onShown() {
        // While the square page is showing, nothing is reloaded.
        if (currentFragment == subjectFragment) {
            subjectFragment.loadIfReady();
        }
    }
}
