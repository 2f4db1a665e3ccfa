/*
 * Shows the subjects of one category in a two-column grid that pages by cursor. start passes a
 * SubjectCategoryInfo as a serializable extra, and the page closes if it is missing. EventBus
 * SubjectChangeEvents patch matching grid items in place. loadSubjects sends a request, and
 * onSubjectsLoaded ends the indicator, stores the next cursor, adds items and sets the exception
 * state.
 */
package com.cynotro.pingo.discover.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.listview.JDPullToRefreshGridView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.event.SubjectChangeEvent;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SubjectCategoryInfo;
import com.cynotro.pingo.model.SubjectInfo;
import com.cynotro.pingo.net.base.ApiResult;
import com.cynotro.pingo.net.subject.SubjectListApi;

import java.util.List;

import de.greenrobot.event.EventBus;

public class SubjectCategoryDetailActivity extends BaseActivity
{
    /**
     * Intent extra key shared by start and readIntent.
     */
    private static final String EXTRA_CATEGORY_INFO = "SubjectCategoryInfo";

    private TitleBarMain titleBar;
    JDPullToRefreshGridView gridView;
    JDExceptionLayout exceptionLayout;

    private SubjectCategoryAdapter itemAdapter;
    private SubjectCategoryInfo categoryInfo;
    /**
     * Cursor from the last successful response, used for the next load-more; refreshes send "0".
     */
    private String lastCursor = "0";

    public static void start(Activity activity, SubjectCategoryInfo info)
    {
        Intent intent = new Intent(activity, SubjectCategoryDetailActivity.class);
        intent.putExtra(EXTRA_CATEGORY_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        readIntent();

        initViews();

        gridView.startRefresh();

        // Registration comes after initViews because the event handler reads itemAdapter. It is
        // balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus naming convention. Only the first item whose id
     * matches the event subject is updated.
     */
    public void onEventMainThread(SubjectChangeEvent event)
    {
        if (itemAdapter == null)
        {
            return;
        }

        List<SubjectInfo> subjectList = itemAdapter.getItems();
        for (SubjectInfo item : subjectList)
        {
            if (event.subject.id.equals(item.id))
            {
                switch (event.type)
                {
                    // Copies only the favorite flag and count into the existing item.
                    case FAVO_STATUS_CHANGE:
                    {
                        item.favorited = event.subject.favorited;
                        item.favoCount = event.subject.favoCount;

                        itemAdapter.notifyDataSetChanged();
                        break;
                    }
                    // Swaps in the event's subject object at the same index.
                    case MODIFY:
                    {
                        int pos = subjectList.indexOf(item);
                        subjectList.remove(item);
                        subjectList.add(pos, event.subject);

                        itemAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                // Leaving the loop here matters: MODIFY changed the list during the for-each, and
                // the next iteration would throw ConcurrentModificationException.
                break;
            }
        }
    }

    private void readIntent()
    {
        categoryInfo = (SubjectCategoryInfo) getIntent().getSerializableExtra(EXTRA_CATEGORY_INFO);
        if (categoryInfo == null)
        {
            // finish only schedules the close, so onCreate still runs initViews and starts a
            // refresh. That is why setTitle and loadSubjects check categoryInfo for null.
            closePage();
        }
    }

    private void initViews()
    {
        setContentView(R.layout.activity_subject_category_detail);

        titleBar = (TitleBarMain) findViewById(R.id.subject_category_detail_title);
        gridView = (JDPullToRefreshGridView) findViewById(R.id.subject_category_detail_refresh_gridview);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.subject_category_detail_exceptionlayout);

        titleBar.setOnBackClickListener(new SubjectCategoryBackListener(this));

        setTitle();

        // FOOTER mode allows pulling up for more pages; the first page comes from startRefresh in
        // onCreate.
        gridView.setRefreshMode(PullToRefreshView.RefreshMode.FOOTER);
        gridView.getGridView().setNumColumns(2);
        gridView.getGridView().setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // 8 dp gaps between columns and rows, converted to pixels for this screen's density.
        gridView.getGridView().setHorizontalSpacing(DensityUtils.dip2px(this, 8.0f));
        gridView.getGridView().setVerticalSpacing(DensityUtils.dip2px(this, 8.0f));
        gridView.getGridView().setScrollBarSize(0);

        // A blank footer one space unit tall adds spacing under the last row.
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimen(R.dimen.com_space_unit)));
        gridView.getGridView().addFooterView(footer);

        gridView.setHeaderRefreshListener(new SubjectCategoryRefreshListener(this));
        gridView.setRefreshListener(new SubjectCategoryLoadMoreListener(this));
        itemAdapter = new SubjectCategoryAdapter(BaseActivity.getTopActivity());
        gridView.setAdapter(itemAdapter);

        exceptionLayout.setState(JDExceptionLayout.State.Normal);
        exceptionLayout.setOnRetryListener(new SubjectCategoryRetryListener(this));
    }

    private void setTitle()
    {
        if (categoryInfo == null)
        {
            return;
        }

        titleBar.setTitleText(categoryInfo.title);
    }

    /**
     * Does nothing without a category. A refresh requests cursor "0" and a load-more requests
     * lastCursor.
     */
    final void loadSubjects(final boolean refresh)
    {
        if (categoryInfo == null)
        {
            return;
        }

        SubjectListApi.SubjectListRequest param = new SubjectListApi.SubjectListRequest();
        param.categoryId = categoryInfo.id;
        if (refresh)
        {
            param.cursor = "0";
        }
        else
        {
            param.cursor = lastCursor;
        }
        new SubjectListApi().request(param, new SubjectCategoryListCallback(this, refresh));
    }

    /**
     * The indicator matching the request is closed first. On success the cursor is saved and the
     * refresh flag is passed to addItems. A failed load-more keeps the old cursor, so a retry asks
     * for the same page.
     */
    final void onSubjectsLoaded(boolean refresh, boolean success,
            ApiResult.ApiPayload<SubjectListApi.SubjectListResponse> data)
    {
        if (refresh)
        {
            gridView.onRefreshComplete();
        }
        else
        {
            gridView.onLoadMoreComplete(success);
        }

        if (success)
        {
            lastCursor = data.data.cursor;
            itemAdapter.addItems(data.data.subjects, refresh);
            // Only hasMore == 1 means more pages. For example, 0 calls setNoMoreData(true) and
            // stops further load-more.
            gridView.setNoMoreData(data.data.hasMore != 1);
        }

        // Empty shows only after a successful load with no items. Error shows only when nothing is
        // listed, so a failure keeps existing rows visible.
        if (success)
        {
            if (itemAdapter.getCount() == 0)
            {
                exceptionLayout.setState(JDExceptionLayout.State.Empty_Black);
            }
        }
        else
        {
            if (itemAdapter.getCount() == 0)
            {
                exceptionLayout.setState(JDExceptionLayout.State.Error_Black);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        closePage();
    }

    final void closePage()
    {
        finish();
    }
}
