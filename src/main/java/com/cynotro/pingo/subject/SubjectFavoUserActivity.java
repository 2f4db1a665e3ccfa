/*
 * Lists the users who favourited one subject, whose id arrives as an Intent extra, and loads them
 * page by page. The inner adapter adds one footer row after the users. Each time that row is bound
 * while more pages may exist, it shows a spinner and asks for the next page using a cursor, and a
 * loading flag blocks overlapping requests. Each user is drawn with the praise-list row view,
 * wrapped as a SocialNotice.
 */
package com.cynotro.pingo.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.ui.TopicPraiseItemView;
import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.subject2.SubjectUserRequest;

import java.util.ArrayList;
import java.util.List;

public class SubjectFavoUserActivity extends BaseActivity {
    public static final String TAG = SubjectFavoUserActivity.class.getSimpleName();

    private TitleBarMain titleBar;

    private ListView listView;

    public static final String KEY_FAVO_SUBJECT_ID = "key_favo_subject_id";

    private FavoUserAdapter adapter;

    public static void start(Activity activity, String subjectId) {
        Intent intent = new Intent(activity, SubjectFavoUserActivity.class);
        intent.putExtra(KEY_FAVO_SUBJECT_ID, subjectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because it creates the adapter that initViews hands to the
        // ListView.
        initData();
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.activity_topic_praise);

        titleBar = (TitleBarMain)findViewById(R.id.topic_praise_title);
        listView = (ListView)findViewById(R.id.topic_praise_list);

        listView.setAdapter(adapter);

        titleBar.setLeftClickListener(new ReloadClickListener(this));
        titleBar.setTitleText(ResourceUtils.getString(R.string.subject_favo_user));
    }

    private void initData() {
        adapter  = new FavoUserAdapter();

        Intent intent = getIntent();

        String subjectId = intent.getStringExtra(KEY_FAVO_SUBJECT_ID);

        adapter.setSubjectId(subjectId);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    final void closeActivity() {
        finish();
    }

    public class FavoUserAdapter extends BaseAdapter {

        private ArrayList<UserInfo> items = new ArrayList<UserInfo>();

        JDLoadingView loadingView;

        private String subjectId;
        /**
         * Paging cursor sent as baseSortValue. The empty starting value requests the first page.
         */
        String nextCursor = "";
        /**
         * True while a request is in flight. requestPage sets it and hideLoading clears it.
         */
        boolean loading = false;
        private boolean hasMore = true;

        private JDLoadingView.LoadingListener loadingListener;

        public FavoUserAdapter() {
        }

        void appendItems(List<UserInfo> page) {
            // A null or empty page adds no users, but the list is still refreshed.
            if (page != null && !page.isEmpty()) {
                items.addAll(page);
            }
            hasMore = !loading;
            notifyDataSetChanged();
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        @Override
        public int getCount() {
            // One extra slot holds the footer loading row. For example, 3 users give a count of 4,
            // with position 3 as the footer.
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return getUserAt(position);
        }

        public UserInfo getUserAt(int position) {
            UserInfo info = null;
            // Positions at or past the user count, such as the footer, return null.
            if (position < items.size()) {
                info = items.get(position);
            }
            return info;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (position != getCount() - 1) {
                UserInfo item = getUserAt(position);
                // A recycled view may be the footer's JDLoadingView, so it is reused only when it
                // is already a row view. hideExtras runs only on newly built rows.
                if (convertView == null || !(convertView instanceof TopicPraiseItemView)) {
                    view = new TopicPraiseItemView(SubjectFavoUserActivity.this);
                    ((TopicPraiseItemView) view).hideExtras();
                } else {
                    view = convertView;
                }
                ((TopicPraiseItemView) view).setItem(toPraiseItem(item));
            } else {
                // The footer view and its retry listener are built once and reused every time the
                // last row is bound.
                if (loadingView == null) {
                    loadingView = new JDLoadingView(SubjectFavoUserActivity.this);
                    loadingListener = new LoadingRetryListener(this);
                    loadingView.setLoadingListener(loadingListener);
                }
                view = loadingView;
                if (hasMore) {
                    loadingView.showLoading();
                    // Binding the footer is what triggers paging. Repeated binds during a load are
                    // dropped by the guard in requestPage.
                    requestPage();
                } else {
                    loadingView.showNoMore();
                }
            }
            return view;
        }

        final void requestPage() {
            // Skips while a page is loading or when no further pages are expected.
            if (loading || !hasMore) {
                return;
            }

            SubjectUserRequest.SubjectUserParams params = new SubjectUserRequest.SubjectUserParams();
            params.baseSortValue = nextCursor;
            params.subjectId = subjectId;

            loading = true;
            SubjectUserRequest request = new SubjectUserRequest();
            request.sendRequest(params, new FavoUserCallback(this));
        }

        /**
         * Needs loadingView, which getView creates before it first calls requestPage.
         */
        final void hideLoading() {
            loading = false;
            loadingView.stopLoading();
        }
    }

    // 把用户包装成点赞列表项
    private SocialNotice toPraiseItem(UserInfo userInfo) {
        SocialNotice item = new SocialNotice();
        item.sender = userInfo;
        // The item only exists to reuse the praise row view, so it has no location.
        item.location = "";
        return item;
    }
}
