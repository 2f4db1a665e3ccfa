/*
 * A page for one subject listing its creator, up to three managers, and a cursor-paged list of
 * users who favorited it. The subject comes from an intent extra, and without it the page closes
 * before any views are built. EventBus favorite-change events add or remove the current user's row
 * locally and update the count title without a reload. loadFavorites and onFavoritesLoaded handle
 * paging.
 */
package com.cynotro.pingo.discover.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.listview.JDPullToRefreshListView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.event.SubjectChangeEvent;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.FavoriteRecord;
import com.cynotro.pingo.model.SubjectInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.net.base.ApiResult;
import com.cynotro.pingo.net.subject.FavoriteListApi;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SubjectMemberActivity extends BaseActivity
{
    private static final String EXTRA_SUBJECT_INFO = "subjectInfo";

    /**
     * The subject passed in through the intent; the event handler updates its favorite fields in
     * place.
     */
    SubjectInfo subject;

    private TitleBarMain titleBar;
    private SubjectManagerView creatorView;
    private View managerDivider;
    /**
     * Exactly three manager slots, matching the three views in the layout.
     */
    private SubjectManagerView[] managerViews = new SubjectManagerView[3];
    private FrameLayout applyManagerView;
    private TextView favoTitle;
    JDPullToRefreshListView listView;
    JDExceptionLayout exceptionLayout;

    /**
     * Holds the favorite rows; the event handler also edits its list directly.
     */
    private FavoriteAdapter favoAdapter;
    /**
     * Cursor from the last successful favorite response, used for the next page.
     */
    private String lastCursor = "0";

    public static void start(Activity activity, SubjectInfo subject)
    {
        Intent intent = new Intent(activity, SubjectMemberActivity.class);
        intent.putExtra(EXTRA_SUBJECT_INFO, subject);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!readSubjectExtra())
        {
            closePage();
            // The return matters because finish does not stop onCreate; without it initViews would
            // read the null subject.
            return;
        }

        initViews();
        listView.startRefresh();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Events for other subjects are ignored; only FAVO_STATUS_CHANGE is handled.
     */
    public void onEventMainThread(SubjectChangeEvent event)
    {
        if (!event.subject.id.equals(subject.id))
        {
            return;
        }

        switch (event.type)
        {
            case FAVO_STATUS_CHANGE:
            {
                subject.favorited = event.subject.favorited;
                subject.favoCount = event.subject.favoCount;

                UserInfo me = AccountManager.getInstance().getCurrentUser();
                // With no signed-in user the rows stay unchanged, but the count title below is
                // still updated.
                if (me != null && favoAdapter != null)
                {
                    // A favorite prepends a row for the current user stamped with the current
                    // time. Any other value removes the first row whose user id matches.
                    if (event.subject.favorited == 1)
                    {
                        FavoriteRecord myFavor = new FavoriteRecord();
                        myFavor.user = me;
                        myFavor.time = System.currentTimeMillis();

                        favoAdapter.getItems().add(0, myFavor);
                    }
                    else
                    {
                        ArrayList<FavoriteRecord> list = favoAdapter.getItems();
                        for (FavoriteRecord item : list)
                        {
                            if (item.user.id.equals(me.id))
                            {
                                // Removing inside the for-each is only safe because the loop
                                // breaks right after.
                                list.remove(item);
                                break;
                            }
                        }
                    }

                    favoAdapter.notifyDataSetChanged();
                }

                favoTitle.setText(String.format(
                        ResourceUtils.getString(R.string.subject_member_favo_title), String.valueOf(subject.favoCount)));

                // While a load is running the exception state is left for onFavoritesLoaded to
                // set.
                if (!listView.isLoading())
                {
                    if (favoAdapter.getCount() == 0)
                    {
                        exceptionLayout.setState(JDExceptionLayout.State.Empty_Black);
                    }
                    else
                    {
                        exceptionLayout.setState(JDExceptionLayout.State.Normal);
                    }
                }

                break;
            }
        }
    }

    /**
     * Returns false, after closing the page, when the extra is missing.
     */
    private boolean readSubjectExtra()
    {
        subject = (SubjectInfo) getIntent().getSerializableExtra(EXTRA_SUBJECT_INFO);
        if (subject == null)
        {
            closePage();
            return false;
        }

        return true;
    }

    private void initViews()
    {
        setContentView(R.layout.activity_subject_member);

        titleBar = (TitleBarMain) findViewById(R.id.subject_member_title);
        creatorView = (SubjectManagerView) findViewById(R.id.subject_member_creater);
        managerDivider = findViewById(R.id.subject_member_manager_divider);
        managerViews[0] = (SubjectManagerView) findViewById(R.id.subject_member_manager_user1);
        managerViews[1] = (SubjectManagerView) findViewById(R.id.subject_member_manager_user2);
        managerViews[2] = (SubjectManagerView) findViewById(R.id.subject_member_manager_user3);
        applyManagerView = (FrameLayout) findViewById(R.id.subject_member_apply_manager_text);
        favoTitle = (TextView) findViewById(R.id.subject_member_favo_title);
        listView = (JDPullToRefreshListView) findViewById(R.id.subject_member_favo_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.subject_member_favo_exceptionlayout);

        titleBar.setTitleRes(R.string.subject_member_title);
        titleBar.setOnBackClickListener(new SubjectMemberBackListener(this));

        // 创建者和管理者
        if (subject.creator != null)
        {
            creatorView.setVisibility(View.VISIBLE);
            managerDivider.setVisibility(View.VISIBLE);
            creatorView.setData(SubjectManagerView.SubjectRole.CREATER, subject.creator);
        }
        else
        {
            creatorView.setVisibility(View.GONE);
            managerDivider.setVisibility(View.GONE);
        }
        for (int i = 0; i < managerViews.length; i++)
        {
            // Slot i is shown only when the manager list has more than i entries. For example, two
            // managers show slots 0 and 1 and hide slot 2.
            if (subject.managers != null && subject.managers.size() > i) // 有数据才显示在上面
            {
                managerViews[i].setVisibility(View.VISIBLE);
                managerViews[i].setData(SubjectManagerView.SubjectRole.MANAGER, subject.managers.get(i));
            }
            else
            {
                managerViews[i].setVisibility(View.GONE);
            }
        }
        // The apply-for-manager entry is shown while fewer than three managers exist, including a
        // null list.
        if (subject.managers == null || subject.managers.size() < 3)
        {
            applyManagerView.setVisibility(View.VISIBLE);
        }
        else
        {
            applyManagerView.setVisibility(View.GONE);
        }
        applyManagerView.setOnClickListener(new ApplyManagerClickListener(this));

        // 点赞的人
        favoTitle.setText(String.format(
                ResourceUtils.getString(R.string.subject_member_favo_title), String.valueOf(subject.favoCount)));
        listView.setRefreshMode(PullToRefreshView.RefreshMode.FOOTER);
        favoAdapter = new FavoriteAdapter(BaseActivity.getTopActivity());
        listView.setAdapter(favoAdapter);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setHeaderDividersEnabled(false);
        listView.getListView().setFooterDividersEnabled(false);
        listView.setHeaderRefreshListener(new SubjectMemberRefreshListener(this));
        listView.setRefreshListener(new SubjectMemberLoadMoreListener(this));

        // 异常控件
        exceptionLayout.setState(JDExceptionLayout.State.Normal);
        exceptionLayout.setOnRetryListener(new SubjectMemberRetryListener(this));
    }

    /**
     * A refresh requests cursor "0" and a load-more requests lastCursor.
     */
    final void loadFavorites(final boolean refresh)
    {
        FavoriteListApi.FavoriteListRequest param = new FavoriteListApi.FavoriteListRequest();
        param.subjectId = subject.id;
        param.cursor = refresh ? "0" : lastCursor;
        new FavoriteListApi().request(param, new SubjectMemberFavoCallback(this, refresh));
    }

    /**
     * Rows are cleared only after a successful refresh, so a failed refresh keeps the old rows.
     * Empty shows after a successful load with no rows, and Error only when nothing is listed. The
     * indicator is closed after the data is applied.
     */
    final void onFavoritesLoaded(boolean refresh, boolean success,
            ApiResult.ApiPayload<FavoriteListApi.FavoriteListResponse> data)
    {
        if (success)
        {
            if (refresh)
            {
                favoAdapter.clear();
            }

            lastCursor = data.data.cursor;
            // Only hasMore == 1 allows further pages.
            listView.setNoMoreData(data.data.hasMore != 1);
            favoAdapter.addItems(data.data.records);

            if (favoAdapter.getCount() == 0)
            {
                exceptionLayout.setState(JDExceptionLayout.State.Empty_Black);
            }
        }
        else
        {
            if (favoAdapter.getCount() == 0)
            {
                exceptionLayout.setState(JDExceptionLayout.State.Error_Black);
            }
        }

        if (refresh)
        {
            listView.onRefreshComplete();
        }
        else
        {
            listView.onLoadMoreComplete(success);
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

    /**
     * An inner, non-static adapter holding favorite records in arrival order.
     */
    public class FavoriteAdapter extends BaseAdapter
    {
        private ArrayList<FavoriteRecord> items = new ArrayList<>();

        private Activity activity;

        public FavoriteAdapter(Activity activity)
        {
            this.activity = activity;
        }

        /**
         * Appends to the existing rows; a refresh relies on clear being called first.
         */
        public void addItems(List<FavoriteRecord> item)
        {
            items.addAll(item);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list. Callers that edit it must call notifyDataSetChanged themselves,
         * as the event handler does.
         */
        public ArrayList<FavoriteRecord> getItems()
        {
            return items;
        }

        public void clear()
        {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int i)
        {
            return getItemAt(i);
        }

        public FavoriteRecord getItemAt(int i)
        {
            return items.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The position doubles as the id, so ids shift when rows are inserted or removed.
            return i;
        }

        @Override
        public View getView(int i, View contentView, ViewGroup view)
        {
            // A recycled view is reused; the cast holds because this adapter only creates
            // FavoSubjectItemView rows.
            FavoSubjectItemView favoItemView = (FavoSubjectItemView) contentView;
            if (favoItemView == null)
            {
                favoItemView = new FavoSubjectItemView(activity);
            }

            FavoriteRecord m = getItemAt(i);
            favoItemView.bind(m);

            return favoItemView;
        }
    }
}
