/*
 * Visitor list page. start() passes a UserDetail extra, and onCreate reads it, builds the title
 * bar, summary, pull-to-load list and error view, then asks for the first page. Pages are fetched
 * by cursor, 50 at a time, and canRequest acts as a one-at-a-time lock that onVisitorsLoaded and
 * onLoadFailed both release. Loaded items are appended to the visitors list without duplicates,
 * and the adapter reads that list directly. As a result, the summary, the empty page and the
 * footer mode all follow the list's size and the server's end flag.
 */
package com.cynotro.pingo.profile.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.listview.JDPullToRefreshListView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.UserDetail;
import com.cynotro.pingo.model.VisitorInfo;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.net.api.VisitorApi;
import com.cynotro.pingo.net.response.ApiResult;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;

/**
 * 访客列表页面
 */
public class VisitorActivity extends BaseActivity {
    private static final String EXTRA_USER_DETAIL_INFO = "user_detail_info";

    /**
     * Resolved once at class load; updateSummary uses their lengths as the start of the colored
     * number.
     */
    static final String TOTAL_VISIT_LABEL = ResourceUtils.getString(R.string.visitor_summary_total);
    static final String TODAY_VISIT_LABEL = ResourceUtils.getString(R.string.visitor_summary_today);

    private TitleBarMain titleBar; // 标题
    private LinearLayout summaryLayout; // 摘要，包含总访问量和今日访问量
    private TextView totalVisitText; // 总访问量
    private TextView todayVisitText; // 今日访问量
    private JDPullToRefreshListView listView; // 列表
    JDExceptionLayout exceptionLayout; // 异常页面

    private UserDetail userDetail; // 用户个人信息，用于展示总访问量和今日访问量信息
    VisitorAdapter adapter; // 展示访客列表的适配器
    private int currentPage; // 服务器返回的结束标识，1表示没有更多数据
    private ArrayList<VisitorInfo> visitors = new ArrayList<VisitorInfo>(); // 访客列表
    /**
     * Cleared when a request starts and set back only by the load and failure handlers.
     */
    private boolean canRequest = true; // 是否允许新的网络请求
    /**
     * Starts at "0" for the first page and is replaced by each response's cursor.
     */
    private String lastCursor = "0"; // 拉取列表的游标

    /**
     * UserDetail goes in as a Serializable extra, matching the getSerializableExtra call in
     * onCreate.
     */
    public static void start(Activity activity, UserDetail detail) {
        Intent intent = new Intent(activity, VisitorActivity.class);
        intent.putExtra(EXTRA_USER_DETAIL_INFO, detail);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the intent carries no detail; updateSummary then keeps the summary hidden.
        userDetail = (UserDetail) getIntent().getSerializableExtra(EXTRA_USER_DETAIL_INFO); // 接收个人信息
        initViews();
        // Runs before any data has loaded, so the summary starts hidden while visitors is empty.
        updateSummary();
        requestVisitors();
    }

    private void initViews() {
        setContentView(R.layout.activity_visitor);
        titleBar = (TitleBarMain) findViewById(R.id.visitor_titlebar);
        summaryLayout = (LinearLayout) findViewById(R.id.visitor_summary_ll);
        totalVisitText = (TextView) findViewById(R.id.visitory_summary_total_visit_text);
        todayVisitText = (TextView) findViewById(R.id.visitory_summary_today_visit_text);
        listView = (JDPullToRefreshListView) findViewById(R.id.visitor_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.visitor_exception_view);

        // titlebar
        titleBar.setOnBackListener(new TitleBarListener(this));
        titleBar.setTitleText(R.string.profile_center_visit_title);

        // pull list view
        listView.setRefreshMode(PullToRefreshView.RefreshMode.FOOTER); // 初始的时候，只设置一个pulltorefresh操作 -- 拉取下一页
        listView.getListView().setDividerHeight(0);
        listView.setRefreshListener(new RefreshListener(this));

        adapter = new VisitorAdapter();
        listView.setAdapter(adapter);

        exceptionLayout.setOnRetryListener(new RetryListener(this));
    }

    final void requestVisitors() {
        // Drops calls while a request is in flight, so footer pulls and retries can't stack
        // requests.
        if (!canRequest) {
            return;
        }

        canRequest = false;

        VisitorApi.VisitorRequest request = new VisitorApi.VisitorRequest();
        request.cursor = lastCursor;
        // Page size of 50; the cursor saved from the last response tells the server where to
        // resume.
        request.count = 50;

        // 开始网络请求
        new VisitorApi().request(request, new VisitorCallback(this));
    }

    /**
     * 拉取访客列表回调
     */
    final void onVisitorsLoaded(ApiResult.ApiPayload<VisitorApi.VisitorResponse> payload) {
        // payload.data must be non-null here. The saved cursor is what the next requestVisitors
        // call sends.
        lastCursor = payload.data.cursor;
        currentPage = payload.data.isEnd;

        // 更新列表
        listView.onLoadMoreComplete(true);
        listView.setNoMoreData(currentPage == 1); // 是否已没有更多数据
        // Once the end flag is 1 the pull footer is turned off entirely; otherwise footer pulls
        // stay on for the next page.
        if (currentPage == 1) {
            listView.setRefreshMode(PullToRefreshView.RefreshMode.INVALID);
        } else {
            listView.setRefreshMode(PullToRefreshView.RefreshMode.FOOTER);
        }

        // 更新访客列表数据
        if (payload.data.list != null) {
            for (VisitorInfo item : payload.data.list) {
                // 避免重复添加相同的数据
                if (!visitors.contains(item)) {
                    visitors.add(item);
                }
            }
        }

        // adapter.getCount() is visitors.size() after the merge, so the empty page shows only when
        // the last page has arrived and nothing was ever loaded.
        if (currentPage == 1 && adapter.getCount() == 0) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.show(JDExceptionLayout.Type.Empty_Black);
        }

        updateSummary();
        adapter.notifyDataSetChanged();

        // 释放锁，可再次请求
        canRequest = true;
    }

    /**
     * With nothing loaded, the whole area becomes the error page, whose retry listener is set in
     * initViews; with items already shown, only the footer's loading state is ended.
     */
    final void onLoadFailed() {
        listView.setNoMoreData(currentPage == 1);

        if (visitors.isEmpty()) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.show(JDExceptionLayout.Type.Error_Black);
        } else {
            // 释放footer加载动画
            listView.onLoadMoreComplete(false);
        }

        // 释放锁，可再次请求
        canRequest = true;
    }

    private void updateSummary() {
        // Hidden until there is both a user detail and at least one visitor.
        if (userDetail == null || visitors.isEmpty()) {
            summaryLayout.setVisibility(View.GONE);
            return;
        }

        summaryLayout.setVisibility(View.VISIBLE);

        // 总访问量
        SpannableStringBuilder totalBuilder = new SpannableStringBuilder(TOTAL_VISIT_LABEL)
                .append(NumberFormatter.format(userDetail.totalVisitCount));
        ForegroundColorSpan totalSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.com_text_to));
        // The span starts at the label length, so only the appended number is colored: a
        // 5-character label plus a 3-character number gives a span from 5 to 8.
        totalBuilder.setSpan(totalSpan, TOTAL_VISIT_LABEL.length(), totalBuilder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        totalVisitText.setText(totalBuilder);

        // 今日访问量
        SpannableStringBuilder todayBuilder = new SpannableStringBuilder(TODAY_VISIT_LABEL)
                .append(NumberFormatter.format(userDetail.todayVisitCount));
        ForegroundColorSpan todaySpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.com_bg_th));
        todayBuilder.setSpan(todaySpan, TODAY_VISIT_LABEL.length(), todayBuilder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        todayVisitText.setText(todayBuilder);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    final void finishPage() {
        finish();
    }

    public class VisitorAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getVisitor(position);
        }

        @Override
        public int getCount() {
            return visitors.size();
        }

        public VisitorInfo getVisitor(int position) {
            // Out-of-range positions return null, which getView uses to detect the first and last
            // rows.
            return (position >= 0 && position < visitors.size()) ? visitors.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is cast directly to VisitorItemView, since this adapter only ever
            // creates VisitorItemView rows.
            VisitorItemView itemView = (convertView == null) ? new VisitorItemView(VisitorActivity.this) : (VisitorItemView) convertView;
            VisitorInfo current = getVisitor(position);
            VisitorInfo prev = getVisitor(position - 1);
            VisitorInfo next = getVisitor(position + 1);
            // A date header shows on the first row, or when the previous visitor is on another
            // day. The divider shows on the last row, or when the next visitor is on the same day.
            // For visit days A, A, B: row 0 gets a date and a divider, row 1 gets neither, and row
            // 2 gets a date and a divider.
            boolean showDate = (prev == null) ? true : (TimeUtils.compareDay(new Date(prev.time), new Date(current.time)) != 0);
            boolean showDivider = (next == null) ? true : (TimeUtils.compareDay(new Date(current.time), new Date(next.time)) == 0);
            itemView.bind(current, showDate, showDivider);

            return itemView;
        }
    }
}
