/*
 * Runs the two-tab hot user ranking screen: a banner carousel above a sticky tab strip and a
 * ViewPager whose pages are HotUserFragment lists, one per rank type. The gender filter is stored
 * in SexFilterCache under the RED_USER page and is read both for the title bar's right text and
 * when each page fragment is first built. The pager adapter creates fragments lazily, keeps them
 * in the fragments array and gives all of them one shared pagerListener. Title, indicator, filter
 * and sticky-layout events go to separate listener classes that receive this activity.
 */
package com.cynotro.pingo.discover.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.cyclicroll.CyclicRollView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.SexFilterCache;
import com.cynotro.pingo.commonview.JDViewPager;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.commonview.sexfilter.SelectionLayout;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.frame.FragmentCallback;
import com.cynotro.pingo.subject.ui.CustomPageIndicator;
import com.cynotro.pingo.subject.ui.IndicatorAdapter;
import com.cynotro.pingo.subject.ui.StickyLayout;
import com.cynotro.pingo.subject.ui.UnderlinePageIndicator;

public class HotUserActivity extends BaseActivity {

    TitleBarMain titleBar;
    StickyLayout stickyLayout;
    private CyclicRollView carouselFigure;
    CustomPageIndicator pageIndicator;
    private UnderlinePageIndicator underlineIndicator;
    JDViewPager viewPager;
    SelectionLayout sexSelection;
    HotUserPagerAdapter pagerAdapter;

    private BannerCarousel carouselController;
    // fragments
    HotUserFragment[] fragments = new HotUserFragment[HotUserRankType.TYPE_SIZE.ordinal()];
    int selectedPosition = 0;
    private FragmentCallback pagerListener;

    /**
     * getPageTitle indexes this array by position, so it needs at least as many entries as
     * getCount returns.
     */
    private String[] tabTitles = {"周榜", "总榜"};

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HotUserActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_hot_user);
        titleBar = (TitleBarMain) findViewById(R.id.famous_title);
        stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        carouselFigure = (CyclicRollView) findViewById(R.id.famous_carousel_figure);
        pageIndicator = (CustomPageIndicator) findViewById(R.id.indicator);
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
        viewPager = (JDViewPager) findViewById(R.id.viewpager);
        sexSelection = (SelectionLayout) findViewById(R.id.famous_sex_select);

        titleBar.setTitleText(R.string.famous_title);
        titleBar.setLeftClickListener(new HotUserBackListener(this));
        updateSexFilterTitle();

        titleBar.setRightClickListener(new HotUserFilterToggleListener(this));

        // The filter button starts disabled, and nothing in this method enables it.
        titleBar.setRightEnabled(false);

        carouselController = new BannerCarousel(carouselFigure);

        pagerAdapter = new HotUserPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With the two pages that tabTitles allows, a limit of 2 keeps both pages attached once
        // they are created.
        viewPager.setOffscreenPageLimit(2);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setIndicatorListener(new HotUserPageIndicatorListener(this));

        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setLineHeight(ResourceUtils.getDimen(R.dimen.com_space_unit4));
        underlineIndicator.setSelectedColor(ResourceUtils.getColor(R.color.com_bg_th));
        underlineIndicator.setOnPageChangeListener(new HotUserPageChangeListener(this));

        sexSelection.setTexts(R.string.famous_sex_female, R.string.famous_sex_male, 0);
        sexSelection.setOnSelectListener(new HotUserSexFilterListener(this));
        stickyLayout.setContentTopChecker(new HotUserStickyInterceptor(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the carousel controller is asked each time
        // the screen comes back.
        carouselController.loadBannersIfNeeded();
    }


    /**
     * Maps the cached filter to a label. Male and Female get their own strings and any other value
     * falls back to the all label; the label is then put into the sex_filter_format pattern and
     * shown as the right title text.
     */
    final void updateSexFilterTitle() {
        int genderStrId = R.string.sex_filter_all;

        Gender filter = SexFilterCache.getSexFilter(SexFilterCache.FilterPage.RED_USER);
        switch (filter) {
            case Male:
                genderStrId = R.string.sex_filter_male;
                break;
            case Female:
                genderStrId = R.string.sex_filter_female;
                break;
        }

        String filterFormat = ResourceUtils.getString(R.string.sex_filter_format);
        String genderText = String.format(filterFormat, ResourceUtils.getString(genderStrId));
        titleBar.setRightText(genderText);
    }


    public class HotUserPagerAdapter extends FragmentPagerAdapter implements IndicatorAdapter {

        final HotUserActivity activity = HotUserActivity.this;

        public HotUserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public View getIndicatorView(View itemView, int position) {
            // Reuses the given item view and inflates a new one only when it is null.
            if (itemView == null) {
                LayoutInflater inflater = getLayoutInflater();
                itemView = inflater.inflate(R.layout.indicator_item, null);
            }

            bindTabView(itemView, position);
            return itemView;
        }

        public void bindTabView(View itemView, int position) {
            TextView titleText = (TextView) itemView.findViewById(R.id.title);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(getPageTitle(position));

            View divider = itemView.findViewById(R.id.divider);
            // Every tab except the last shows a divider. With two tabs, position 0 shows it and
            // position 1 hides it while keeping its space.
            if (position < getCount() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


        @Override
        public Fragment getItem(int position) {
            // The array caches each fragment, so repeated getItem calls for a position return the
            // same instance with its settings intact.
            HotUserFragment fragment = fragments[position];
            if (fragment == null) {
                fragment = new HotUserFragment();
                // Only the position equal to TOP's ordinal gets TOP; every other position is given
                // WEEK.
                HotUserRankType rankType = position == HotUserRankType.TOP.ordinal() ?
                        HotUserRankType.TOP : HotUserRankType.WEEK;
                fragment.setRankType(rankType);
                // The filter is read only when the fragment is first made; later changes to the
                // cache are not passed on here.
                Gender sexFilter = SexFilterCache.getSexFilter(SexFilterCache.FilterPage.RED_USER);
                fragment.setSexFilter(sexFilter);
                fragments[position] = fragment;

                // Built on first need and then reused, so every page fragment reports to one
                // listener built with this adapter.
                if (pagerListener == null) {
                    pagerListener = new HotUserPageCountListener(this);
                }
                fragment.setCallback(pagerListener);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return HotUserRankType.TYPE_SIZE.ordinal();
        }
    }
}
