/*
 * Builds the subject tab: a grid of hot subjects whose header holds the banner carousel and search
 * box and whose footer is a loading view. refresh checks the network and either shows the
 * exception view or loads the banner and the first page. loadingBanner and loadingSubjects let
 * only one request of each kind run at a time, and the callbacks clear them. Reaching the end
 * calls loadSubjects(true) through SubjectLoadMoreListener, which continues from cursor;
 * loadIfReady refreshes only when the callbacks have marked both banner and list empty.
 */
package com.cynotro.pingo.discover;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.NetworkUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.common.view.cyclicroll.CyclicRollView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.subject2.HotSubjectRequest;
import com.cynotro.pingo.subject2.SubjectBannerRequest;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.discover.ui.GridViewWithHeaderAndFooter;
import com.cynotro.pingo.frame.BaseFragment;

public class SubjectFragment extends BaseFragment {
    /**
     * Number of subjects requested per page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Banner height as a fraction of screen width, applied in adjustBannerHeight.
     */
    private static final float BANNER_RATIO = 0.475f;

    private RelativeLayout rootView;

    private TextView searchView;

    private JDExceptionLayout exceptionView;

    /**
     * The package-visible fields are read and written by the listener and callback classes in this
     * package.
     */
    GridViewWithHeaderAndFooter subjectGrid;

    private LinearLayout headerView;

    CyclicRollView banner;

    private CyclicRollView.OnRollListener bannerListener;

    BannerAdapter bannerAdapter;

    SubjectAdapter subjectAdapter;

    JDLoadingView loadingView;

    /**
     * True while a subject request is out; loadSubjects ignores calls until
     * SubjectListLoadCallback clears it.
     */
    boolean loadingSubjects;

    /**
     * The same guard for banner requests, cleared by BannerLoadCallback.
     */
    boolean loadingBanner;

    /**
     * Sort value of the last page received, sent as baseSortValue; starts at "0".
     */
    String cursor = "0";

    /**
     * Set to false by markBannerEmpty and read only by loadIfReady.
     */
    private boolean bannerHasMore = true;

    private boolean listHasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);

        bindListeners();

        // 加载数据
        refresh();

        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        this.rootView = (RelativeLayout) inflater.inflate(R.layout.discover_tab_subject, null);

        this.headerView = (LinearLayout) inflater.inflate(R.layout.discover_tab_subject_header, null);
        this.banner = (CyclicRollView) this.headerView.findViewById(R.id.banner);
        ((ViewGroup.MarginLayoutParams) this.banner.getIndicator().getLayoutParams()).setMargins(0, 0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.subject_banner_dot_margin));

        this.searchView = (TextView) headerView.findViewById(R.id.subject_search);

        this.exceptionView = (JDExceptionLayout) this.rootView.findViewById(R.id.exception_view);

        this.bannerAdapter = new BannerAdapter(getActivity());
        this.banner.setAdapter(this.bannerAdapter);

        this.subjectGrid = (GridViewWithHeaderAndFooter) this.rootView.findViewById(R.id.hot_subjects);
        this.subjectGrid.addHeaderView(this.headerView);

        this.loadingView = new JDLoadingView(getActivity());
        this.subjectGrid.addFooterView(this.loadingView);
        // The footer stays hidden until a load-more request shows it.
        this.loadingView.setVisibility(View.GONE);

        this.subjectAdapter = new SubjectAdapter(getActivity());
        this.subjectGrid.setAdapter(this.subjectAdapter);

        this.subjectGrid.setFocusable(false);

        // Needs the banner's layout params, so it runs after the views are found.
        adjustBannerHeight();
    }

    public void refresh() {
        // When offline, the grid is swapped for the error-styled exception view, whose click goes
        // to SubjectRetryListener.
        if (NetworkUtils.isConnected(getActivity())) {
            this.exceptionView.setVisibility(View.GONE);
            this.subjectGrid.setVisibility(View.VISIBLE);

            loadBanner();
            // The first page replaces the list instead of appending to it.
            loadSubjects(false);
        } else {
            this.subjectGrid.setVisibility(View.GONE);
            this.exceptionView.setVisibility(View.VISIBLE);
            this.exceptionView.setType(JDExceptionLayout.ExceptionType.Error_Black);
        }
    }

    private void adjustBannerHeight() {
        int width = ScreenUtils.getScreenWidth(AppContext.getContext());
        // For a 1080px-wide screen this gives 1080 * 0.475 = 513px.
        int height = (int) (width * BANNER_RATIO);

        // The cast expects the banner's parent to supply LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.banner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this.banner.setLayoutParams(layoutParams);
    }

    private void bindListeners() {
        this.bannerListener = new CarouselTouchListener(this);
        this.banner.setOnRollListener(this.bannerListener);

        this.searchView.setOnClickListener(new SearchClickListener(this));

        this.subjectAdapter.setLoadMoreListener(new SubjectLoadMoreListener(this));

        this.exceptionView.setExceptionClickListener(new SubjectRetryListener(this));
    }

    public void loadBanner() {
        // A second call while a banner request is out does nothing.
        if (!loadingBanner) {
            loadingBanner = true;

            SubjectBannerRequest request = new SubjectBannerRequest();
            EmptyParam param = new EmptyParam();
            request.sendRequest(param, new BannerLoadCallback(this));
        }
    }

    final void markBannerEmpty() {
        this.bannerHasMore = false;
    }

    public void loadSubjects(boolean loadMore) {
        if (!loadingSubjects) {
            loadingSubjects = true;

            // Only load-more shows the footer spinner, and the callback hides it again for the
            // same case.
            if (loadMore) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showLoading();
            }

            HotSubjectRequest request = new HotSubjectRequest();
            HotSubjectRequest.HotSubjectParams params = new HotSubjectRequest.HotSubjectParams();
            params.baseSortValue = cursor;
            params.dataType = 0;
            params.requestCnt = PAGE_SIZE;
            request.sendRequest(params, new SubjectListLoadCallback(this, loadMore));
        }
    }

    public void loadIfReady() {
        // Refreshes only when both the banner and the list have been marked empty or failed.
        if (!bannerHasMore && !listHasMore) {
            refresh();
        }
    }

    final void markListEmpty() {
        this.listHasMore = false;
    }

    private void releaseBanner() {
        // Detaches the roll listener so banner touches no longer reach this fragment's grid after
        // destruction.
        this.banner.setOnRollListener((CyclicRollView.OnRollListener) null);
    }

    @Override
    public void onDestroy() {
        releaseBanner();
        super.onDestroy();
    }
}
