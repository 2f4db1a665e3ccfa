/*
 * Screen that shows subjects in a grid, fetched in a single request. onCreate inflates the views,
 * attaches listeners and then loads with the loading dialog shown. Pulling the header posts a
 * delayed reload, and tapping the tips text refreshes as well. Only header refresh is enabled, so
 * there is no footer paging. When a screen started from here returns result code 1, the favourite
 * status it carries is pushed into the adapter.
 */
package com.cynotro.pingo.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.subject2.SubjectListRequest;

public class SubjectActivity extends BaseActivity implements PullToRefreshView.RefreshListener, PullToRefreshView.HeaderRefreshListener {

    private TitleBarMain titleBar;
    private GridView gridView;
    PullToRefreshView refreshView;
    SubjectAdapter adapter;
    boolean isLoading;
    TextView tipsView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SubjectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // Must follow initViews, because the listeners attach to titleBar and tipsView, which it
        // looks up.
        bindListeners();

        loadData();
    }

    private void initViews() {
        setContentView(R.layout.activity_subjects);

        titleBar = (TitleBarMain)findViewById(R.id.subject_title_bar);
        titleBar.setTitleText(getString(R.string.subject_title));
        titleBar.setRightVisibility(View.GONE);
        titleBar.setLeftVisibility(View.VISIBLE);

        refreshView = (PullToRefreshView)findViewById(R.id.pullRefreshView);
        refreshView.setHeaderRefreshListener((PullToRefreshView.HeaderRefreshListener) this);
        refreshView.setRefreshMode(PullToRefreshView.RefreshMode.HEADER);
        refreshView.setLastUpdated(TimeUtils.getCurrentTime());

        gridView = (GridView)findViewById(R.id.subjects_gridview);

        adapter = new SubjectAdapter(this);
        gridView.setAdapter(adapter);
        tipsView = (TextView)findViewById(R.id.tips);
    }

    private void loadData() {
        requestSubjects(true);
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new FinishClickListener(this));
        tipsView.setOnClickListener(new RefreshClickListener(this));
    }

    public void requestSubjects(boolean showLoadingDialog) {
        isLoading = true;

        if (showLoadingDialog) {
            LoadingDialog.show(this);
        }

        SubjectListRequest request = new SubjectListRequest();
        SubjectListRequest.SubjectListParams params = new SubjectListRequest.SubjectListParams();
        params.baseSortValue = "0";
        // One request for up to 200 subjects from sort value "0". No later page is asked for,
        // since onFooterRefresh does nothing.
        params.requestCnt = 200;
        request.sendRequest(params, new SubjectListCallback(this));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Delays the reload by 1000 ms instead of loading at once. RefreshRunnable holds this
        // activity so it can run the reload.
        refreshView.postDelayed(new RefreshRunnable(this), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries the subject id and the new favourite status. Any other result,
        // including a cancelled return, leaves the adapter unchanged.
        if (resultCode == 1) {
            String subjectId = data.getStringExtra("key_change_favo_subjectid");
            int status = data.getIntExtra("key_change_favo_status", 0);
            adapter.updateSubjectStatus(subjectId, status);
        }
    }
}
