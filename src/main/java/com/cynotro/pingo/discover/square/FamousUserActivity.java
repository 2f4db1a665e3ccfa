/*
 * Shows a pull-to-refresh list of users filtered by a selected category, with a banner carousel as
 * the list header. onCreate builds the views and starts a refresh. The listener and callback
 * objects created in initViews are given this activity. A header refresh is made of two separate
 * requests, banners and users, tracked by bannerLoading and usersLoading. Whichever request
 * finishes second closes the refresh indicator. The selected category is read lazily from
 * UserCategoryCache and feeds both the title-bar filter text and every user request.
 */
package com.cynotro.pingo.discover.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.cyclicroll.CyclicRollView;
import com.cynotro.common.view.listview.JDPullToRefreshListView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.pref.UserCategoryCache;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.discover.FamousUserBannerAdapter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserCategory;
import com.cynotro.pingo.net.square.BannerApi;
import com.cynotro.pingo.net.square.CategoryApi;
import com.cynotro.pingo.net.square.UserListApi;
import com.cynotro.pingo.stat.Analytics;

import java.util.ArrayList;

public class FamousUserActivity extends BaseActivity
{
    /**
     * Number of users requested per page, sent as the request count.
     */
    private static final int PAGE_SIZE = 20;

    private TitleBarMain titleBar;
    JDPullToRefreshListView userList;
    JDExceptionLayout exceptionLayout;

    private CyclicRollView carousel;

    FamousUserBannerAdapter bannerAdapter;
    FamousUserListAdapter listAdapter;
    /**
     * Cursor sent when loading the next page; a refresh ignores it and always sends "0".
     */
    String nextCursor = "0";

    /**
     * Together with categoriesLoaded, makes loadCategories return early while a category request
     * is pending or once categories are marked loaded.
     */
    boolean categoriesLoading;
    boolean categoriesLoaded;

    private UserCategory selectedCategory;

    /**
     * Set while the banner request is pending; cleared by finishRefresh.
     */
    private boolean bannerLoading;
    /**
     * Set while a user-list request is pending; cleared by onUsersLoaded; loadUsers sends nothing
     * while it is true.
     */
    private boolean usersLoading;

    boolean needsReload;

    /**
     * Launches the screen with no extras; all state comes from caches and network requests.
     */
    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, FamousUserActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();
        // Runs after initViews, so the list, adapters and refresh listeners exist before the first
        // refresh starts.
        userList.startRefresh();
    }

    @Override
    protected void onDestroy()
    {
        // The null check covers destruction before initViews assigned the adapter.
        if (listAdapter != null)
        {
            listAdapter.release();
        }

        super.onDestroy();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_famous_user);

        titleBar = (TitleBarMain) findViewById(R.id.famous_user_title);
        userList = (JDPullToRefreshListView) findViewById(R.id.famous_user_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.famous_user_exception_layout);

        // 顶部轮播
        carousel = new CyclicRollView(this);
        // The carousel height is 0.275 of the screen width, e.g. a 1080 px wide screen gives a 297
        // px tall banner.
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        // AbsListView.LayoutParams is used because the carousel is placed inside the ListView as a
        // header.
        AbsListView.LayoutParams carouselLayoutParam =
                new AbsListView.LayoutParams(screenWidth, (int) (screenWidth * 0.275f));
        carousel.setLayoutParams(carouselLayoutParam);
        carousel.setPadding(0, 0, 0, ResourceUtils.getDimen(R.dimen.com_space_unit));
        bannerAdapter = new FamousUserBannerAdapter(this);
        carousel.setAdapter(bannerAdapter);
        // The header is added before setAdapter below; older Android versions reject addHeaderView
        // after an adapter is set.
        userList.getListView().addHeaderView(carousel);

        // titlebar
        titleBar.setTitleRes(R.string.famous_user_title);
        titleBar.setOnBackClickListener(new FamousUserBackListener(this));
        titleBar.setOnRightClickListener(new FamousUserFilterListener(this));
        titleBar.setOnClickListener(new FamousUserTitleClickListener(this));

        // listview
        userList.getListView().setHeaderDividersEnabled(false);
        userList.getListView().setFooterDividersEnabled(false);
        userList.getListView().setDivider(ResourceUtils.getDrawable(R.color.com_bg1));
        userList.getListView().setDividerHeight(ResourceUtils.getDimen(R.dimen.com_space_unit));
        // Image loading pauses while the list scrolls; the null argument means no other scroll
        // listener is chained.
        userList.getListView().setOnScrollListener(
                ImageLoader.getInstance().getPauseOnScrollListener((AbsListView.OnScrollListener) null));
        // BOTH enables pull-down refresh and pull-up load-more.
        userList.setRefreshMode(PullToRefreshView.RefreshMode.BOTH);
        userList.setHeaderRefreshListener(new FamousUserRefreshListener(this));
        userList.setRefreshListener(new FamousUserLoadMoreListener(this));
        listAdapter = new FamousUserListAdapter(this, UserListType.FAMOUS_USER);
        userList.setAdapter(listAdapter);

        // 其它
        exceptionLayout.setOnRetryListener(new FamousUserRetryListener(this));
    }

    /**
     * Shows the selected category name on the right button and disables that button while the list
     * reports loading. Returns early if called before initViews has assigned the views.
     */
    final void refreshTitle()
    {
        if (titleBar == null || userList == null)
        {
            return;
        }

        UserCategory category = getSelectedCategory();
        String str = String.format(ResourceUtils.getString(R.string.famous_user_filter_text), category.name);
        titleBar.setRightText(str);

        if (userList.isLoading())
        {
            titleBar.setRightEnabled(false);
        }
        else
        {
            titleBar.setRightEnabled(true);
        }
    }

    // 加载轮播数据
    final void loadBanners()
    {
        // Once any banners are present, later refreshes skip the banner request, and a second
        // request is never sent while one is pending.
        if (bannerAdapter.getRealCount() > 0 || bannerLoading)
        {
            return;
        }

        bannerLoading = true;
        BannerApi.BannerRequest param = new BannerApi.BannerRequest();
        param.type = BannerApi.BannerRequest.TYPE_FAMOUS_USER;
        new BannerApi().request(param, new FamousUserBannerCallback(this));
    }

    // 轮播数据加载完成
    // 如果两个数据都刷新完成，则关闭Loading
    final void finishRefresh()
    {
        bannerLoading = false;

        // Mirrors the check in onUsersLoaded. If users are still loading, onUsersLoaded closes the
        // indicator instead.
        if (!usersLoading && userList.isLoading())
        {
            userList.onRefreshComplete();

            refreshTitle();
        }
    }

    /**
     * Sends one user-list request at a time. A refresh starts from cursor "0" and a load-more
     * continues from nextCursor, both filtered by the selected category id. An analytics browse
     * event is recorded for each request actually sent.
     */
    private void loadUsers(final boolean refresh)
    {
        if (!usersLoading)
        {
            usersLoading = true;

            UserListApi.UserListRequest param = new UserListApi.UserListRequest();
            if (refresh)
            {
                param.cursor = "0";
            }
            else
            {
                param.cursor = nextCursor;
            }
            param.count = PAGE_SIZE;
            param.categoryId = getSelectedCategory().id;
            new UserListApi().request(param, new FamousUserListCallback(this, refresh));

            Analytics.onEventSquareFamousUserBrowse(getSelectedCategory().id);
        }
    }

    /**
     * Clears the user flag and closes whichever indicator the request belonged to. The exception
     * layout shows an error only when nothing is listed.
     */
    final void onUsersLoaded(boolean refresh, boolean success)
    {
        usersLoading = false;

        if (refresh)
        {
            // A refresh waits for the banner request too. A load-more does not involve banners and
            // passes success through so the footer can show the outcome.
            if (!bannerLoading && userList.isLoading())
            {
                userList.onRefreshComplete();

                refreshTitle();
            }
        }
        else
        {
            if (userList.isLoading())
            {
                userList.onLoadMoreComplete(success);

                refreshTitle();
            }
        }

        // A failure with rows already shown leaves them visible. A success only hides the
        // exception layout when there is something to show.
        if (!success)
        {
            if (listAdapter.getCount() == 0)
            {
                exceptionLayout.setState(JDExceptionLayout.State.Error_Black);
            }
        }
        else
        {
            if (listAdapter.getCount() > 0)
            {
                exceptionLayout.setState(JDExceptionLayout.State.Normal);
            }
        }
    }

    /**
     * 加载分类
     */
    final void loadCategories()
    {
        // Sends the category request at most once at a time and not again after categoriesLoaded
        // is set.
        if (categoriesLoaded || categoriesLoading)
        {
            return;
        }

        categoriesLoading = true;
        CategoryApi.CategoryRequest param = new CategoryApi.CategoryRequest();
        new CategoryApi().request(param, new FamousUserCategoryCallback(this));
    }

    /**
     * Builds a new list on each call, either from the cached category JSON or from a single
     * fallback entry.
     */
    final ArrayList<UserCategory> getCachedCategories()
    {
        ArrayList<UserCategory> list = new ArrayList<UserCategory>();

        String jsonStr = UserCategoryCache.getCachedCategoryJson();
        if (TextUtils.isEmpty(jsonStr))
        {
            // With no cached JSON, the list holds only an "all" entry whose id is "0".
            UserCategory category = new UserCategory();
            category.id = "0";
            category.name = "全部";
            list.add(category);
        }
        else
        {
            // The cached JSON is parsed with the same CategoryApi parser used for network
            // responses.
            CategoryApi.CategoryResponse data = new CategoryApi().parse(jsonStr).data;

            list.addAll(data.categories);
        }

        return list;
    }

    /**
     * A null category is ignored. Otherwise the field and the persisted selection are updated
     * together.
     */
    private void saveCategory(UserCategory category)
    {
        if (category != null)
        {
            selectedCategory = category;
            UserCategoryCache.saveSelectedCategory(category);
        }
    }

    /**
     * The first call loads the persisted selection. Later calls reuse the field until saveCategory
     * replaces it.
     */
    final UserCategory getSelectedCategory()
    {
        if (selectedCategory == null)
        {
            selectedCategory = UserCategoryCache.getSelectedCategory();
        }

        return selectedCategory;
    }

    final void closePage()
    {
        finish();
    }

    /**
     * Back presses go through closePage like the title-bar back button path.
     */
    @Override
    public void onBackPressed()
    {
        closePage();
    }
}
