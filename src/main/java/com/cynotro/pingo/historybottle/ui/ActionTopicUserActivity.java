/*
 * Shows a paged list of users for one topic, whose id arrives in the start intent. onCreate reads
 * the id, inflates the views, attaches a TopicUserAdapter and asks for page 0, then wires the
 * adapter's load-more event and the back and title clicks to listener objects that are handed this
 * activity. loadUsers sends one UserListLoader request at a time, guarded by the loading and
 * status fields, and passes the requested page number on to TopicUserLoadCallback.
 */
package com.cynotro.pingo.historybottle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.historybottle.data.UserListLoader;

public class ActionTopicUserActivity extends BaseActivity {
    public interface Callback {
        void onDone();
    }

    /**
     * Key that start writes the topic id under and readIntent reads it back from.
     */
    public static final String EXTRA_TOPIC_ID = "extra_key_topic_id";

    /**
     * Number of users asked for per request, sent as params.count.
     */
    public static final int PAGE_SIZE = 20;

    private String topicId;

    private ImageView backImage;
    private TextView titleText;

    private ListView userList;

    TopicUserAdapter adapter;

    View errorView;

    /**
     * A status of 1 blocks loadUsers entirely; loading is set once a request is dispatched and
     * also blocks it while true.
     */
    protected int status;
    protected int page;
    protected boolean loading;

    /**
     * Launches the list from another activity; the topic id may be null, in which case it is sent
     * as-is in params.topicId.
     */
    public static void start(Activity activity, String topicId) {
        Intent intent = new Intent(activity, ActionTopicUserActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();
        initViews();

        // Must come after initViews, which finds userList, and before bindListeners, which
        // dereferences adapter.
        setupAdapter();

        bindListeners();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without an intent topicId stays null.
        if (null != intent) {
            topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_action_topic_user);

        backImage = (ImageView) findViewById(R.id.back_image);
        titleText = (TextView) findViewById(R.id.title_text);

        userList = (ListView) findViewById(R.id.action_user_list);
        errorView = findViewById(R.id.error_view);
    }

    private void setupAdapter() {
        adapter = new TopicUserAdapter();
        userList.setAdapter(adapter);

        // Pages are counted from 0.
        loadUsers(0);
    }

    /**
     * The page parameter shadows the page field; the field is not updated here.
     */
    final void loadUsers(int page) {
        // no new request while one is running or while status is 1
        if (!loading && status != 1) {
            UserListLoader loader = new UserListLoader();
            UserListLoader.UserListParams params = new UserListLoader.UserListParams();
            params.count = PAGE_SIZE;
            params.type = 1;
            params.page = page;
            params.topicId = topicId;

            // The callback gets this activity and the page it asked for, so the response can be
            // tied to its page.
            loader.load(new TopicUserLoadCallback(this, page), params);

            // Set after the request is handed off; any further call returns without loading until
            // the flag is cleared elsewhere.
            loading = true;
        }
    }

    private void bindListeners() {
        adapter.setOnLoadMoreListener(new TopicUserLoadMoreListener(this));

        backImage.setOnClickListener(new TopicUserBackClickListener(this));

        titleText.setOnClickListener(new TopicUserTitleClickListener(this));
    }

    final void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closePage();
    }
}
