/*
 * Screen that lists users who are online now, with pull-down refresh, paged load-more, a short
 * broadcast box and a filter overlay. onCreate builds the views and reads the saved sex filter and
 * location level from FilterCache as enum ordinals. It then wires listener objects that receive
 * this activity, starts the refresh animation and sends an alive-state request. The
 * package-private final methods are what those listeners and callbacks call into: loadAliveList
 * sends a page request built from the cursor and the two ordinals, and onListLoaded or
 * onListLoadError apply the answer to the adapter, the list and the exception layout. The ordinals
 * are written back to FilterCache in onDestroy.
 */
package com.cynotro.pingo.alive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.listview.JDPullToRefreshListView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.filter.FilterCache;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.commonview.sexfilter.SexFilter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.AliveState;
import com.cynotro.pingo.model.AliveUser;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.UserState;
import com.cynotro.pingo.net.alive.AliveListRequest;
import com.cynotro.pingo.net.alive.BroadcastRequest;
import com.cynotro.pingo.net.core.ApiResult;
import com.cynotro.pingo.net.user.AliveStateRequest;
import com.cynotro.pingo.stat.Analytics;

public class AliveUserActivity extends BaseActivity{
    private TitleBarMain titleBar;
    JDPullToRefreshListView aliveList;
    EditText broadcastEdit;
    TextView sendText;

    private String initialCursor;

    /**
     * Paging position sent with each list request and replaced by the cursor of each successful
     * response, so the next load-more continues after the last page received.
     */
    private String cursor;
    /**
     * Ordinals of SexFilter and FilterCache.LocationLevel. They go into requests as plain ints and
     * are turned back into enums with values()[index], so they must stay within each enum's range.
     */
    int sexFilterIndex;
    int locationLevelIndex;
    AliveUserAdapter adapter;

    AliveSelectLayout selectLayout;

    private JDExceptionLayout exceptionLayout;

    static public void start( Activity activity ) {
        Intent intent = new Intent( activity, AliveUserActivity.class );
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initState();
        bindListeners();

        // Shows the refreshing state before any data arrives. The request below asks for the
        // user's alive state with the broadcast flag off, and its callback receives this activity.
        aliveList.showRefreshing();

        requestOnlineUsers(false);
    }

    public void initViews(){
        setContentView(R.layout.activity_alive);
        titleBar = (TitleBarMain)findViewById(R.id.title_bar);
        aliveList = (JDPullToRefreshListView) findViewById(R.id.alive_list);
        broadcastEdit = (EditText)findViewById(R.id.broadcast_edit);
        sendText = (TextView)findViewById(R.id.send_text);
        exceptionLayout = (JDExceptionLayout)findViewById(R.id.alive_exception);

        titleBar.setTitle(ResourceUtils.getString(R.string.alive_title));
        titleBar.setRightText(R.string.more);
        aliveList.setListStyle(0);
        broadcastEdit.clearFocus();
    }

    public void initState(){
        adapter = new AliveUserAdapter();
        aliveList.setAdapter(adapter);
        aliveList.setRefreshMode(PullToRefreshView.RefreshMode.BOTH);

        sexFilterIndex = FilterCache.getSexFilter(FilterCache.FilterScope.ALIVE).ordinal();
        locationLevelIndex = FilterCache.getLocationLevel().ordinal();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard of the broadcast box whenever the screen pauses.
        KeyboardUtil.hideSoftInput(this.getApplicationContext(), broadcastEdit);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The filters are saved only here, so a process that ends without reaching onDestroy keeps
        // the values saved earlier.
        FilterCache.setSexFilter(FilterCache.FilterScope.ALIVE, SexFilter.values()[sexFilterIndex]);
        FilterCache.setLocationLevel(FilterCache.LocationLevel.values()[locationLevelIndex]);
        super.onDestroy();
    }

    public void bindListeners(){
        titleBar.setOnLeftClickListener(new BackClickListener(this));
        titleBar.setOnRightClickListener(new MoreClickListener(this));

        titleBar.setOnClickListener(new TitleBarClickListener(this));

        aliveList.setHeaderRefreshListener(new AliveRefreshListener(this));
        aliveList.setRefreshListener( new AliveLoadMoreListener(this));

        aliveList.getListView().setOnScrollListener(new AliveScrollListener(this));

        sendText.setOnClickListener(new SendClickListener(this));

        broadcastEdit.addTextChangedListener(new BroadcastTextWatcher(this));

        exceptionLayout.setOnRetryListener( new RetryClickListener(this));
    }

    final void loadAliveList( boolean isLoadMore ){
        AliveListRequest api = new AliveListRequest();
        AliveListRequest.Params param = new AliveListRequest.Params();
        // A refresh restarts paging from initialCursor, while a load-more keeps the cursor stored
        // by the previous onListLoaded.
        if ( !isLoadMore ) {
            this.cursor = initialCursor;
        }

        param.cursor = this.cursor;
        // page size
        param.count = 50;
        param.sex = sexFilterIndex;
        param.locationLevel = locationLevelIndex;

        param.location = LocationInfo.getCurrent();

        api.send( param, new AliveListCallback( this, isLoadMore));

        // Logged as soon as the request is sent, whether or not it later succeeds.
        Analytics.onAliveListRequest(locationLevelIndex, sexFilterIndex);
    }

    final void onListLoaded( ApiResult.Body<AliveListRequest.Response> response, boolean isLoadMore ){
        // Set from the response before the adapter changes; updateFooterState below then redraws
        // the footer with it.
        aliveList.setNoMoreData(!response.data.hasMore());

        if (isLoadMore){
            this.adapter.addData( response.data.users );
            aliveList.onLoadMoreComplete(true);
        } else {
            this.adapter.setData( response.data.users );
            aliveList.onRefreshComplete();
        }

        this.cursor = response.data.cursor;
        aliveList.updateFooterState();

        // The empty state is judged by the adapter total after merging, so an empty load-more page
        // on a list that already has rows still shows Normal.
        if (adapter.getCount() == 0) {
            this.exceptionLayout.setState( JDExceptionLayout.State.Empty_Black );
        } else {
            this.exceptionLayout.setState( JDExceptionLayout.State.Normal );
        }
    }

    final void onListLoadError( boolean isLoadMore ){
        // A failed load-more keeps the rows already shown and only ends the footer loading. A
        // failed refresh also switches the exception layout to its error state.
        if (isLoadMore) {
            aliveList.onLoadMoreComplete( false );
        } else {
            aliveList.onRefreshComplete();
            exceptionLayout.setState( JDExceptionLayout.State.Error_Black );
        }
    }

    /**
     * With broadcast true a loading dialog is shown and the flag is 1; otherwise there is no
     * dialog and the flag is 0. The callback receives the same boolean.
     */
    final void requestOnlineUsers( final boolean broadcast ) {
        if (broadcast) {
            LoadingDialog.show(AliveUserActivity.this);
        }

        final AliveStateRequest.Params request = new AliveStateRequest.Params();
        request.state = new UserState();
        request.state.aliveState = new AliveState();

        request.state.aliveState.flag = broadcast ? 1 : 0;

        AliveStateRequest api = new AliveStateRequest();
        api.send( request, new AliveStateCallback(this, broadcast));
    }

    /**
     * The overlay is built once and added over the content at full size, and only then are its
     * marks seeded from the current ordinals and the listener set. Later calls just make it
     * visible again, so it shows whatever marks it held when it was hidden.
     */
    final void showSelectLayout() {
        KeyboardUtil.hideSoftInput(this.getApplicationContext(), broadcastEdit);
        if ( selectLayout == null ) {
            selectLayout = new AliveSelectLayout(this.getApplicationContext());
            addContentView(selectLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            selectLayout.showSexFilter( SexFilter.values()[sexFilterIndex] );
            selectLayout.showLocationLevel( FilterCache.LocationLevel.values()[locationLevelIndex]);
            selectLayout.setSelectListener(selectListener);
        }
        selectLayout.setVisibility( View.VISIBLE );
    }

    final void closeActivity() {
        KeyboardUtil.hideSoftInput(this.getApplicationContext(), broadcastEdit);
        finish();
    }

    // Strips leading and trailing spaces and line breaks; null for empty input.
    private String trimText( String src ) {
        // For "  hi \n" this returns "hi"; null or "" returns null, which sendBroadcast treats as
        // empty.
        if ( TextUtils.isEmpty( src ) ) {
            return null;
        }

        String result = src.trim();

        while ( result.length() > 0 ) {
            char c = result.charAt(0);
            if ( c == ' ' || c == '\r' || c == '\n') {
                result = result.substring( 1 );
            } else {
                break;
            }
        }

        while ( result.length() > 0 ) {
            int len = result.length();
            char c = result.charAt(len - 1);
            if ( c == ' ' || c == '\r' || c == '\n') {
                result = result.substring( 0, len - 1 );
            } else {
                break;
            }
        }

        return result;
    }

    final void sendBroadcast( String message ) {
        final String content = trimText( message );
        if ( TextUtils.isEmpty( content ) ) {
            ToastUtils.show( R.string.comment_chat_empty);
            return;
        } else if ( content.length() > 15 ) {
            ToastUtils.show( R.string.alive_broadcast_length);
            return;
        }

        // A local copy of the broadcast, stamped with the current time, the current city and the
        // current user, is handed to the callback along with the request.
        final AliveUser chat = new AliveUser();
        chat.time = System.currentTimeMillis();
        chat.content = content;
        chat.location = LocationInfo.getCurrent().city;
        chat.user = AccountManager.getInstance().getCurrentUser();

        BroadcastRequest api = new BroadcastRequest();
        BroadcastRequest.Params request = new BroadcastRequest.Params();
        request.content = content;
        api.send( request, new BroadcastCallback(this, chat));

        Analytics.onAliveBroadcast();

        // The box is cleared and the keyboard hidden right after sending and before any response,
        // so a failed send does not bring the text back.
        broadcastEdit.setText("");
        broadcastEdit.clearFocus();
        KeyboardUtil.hideSoftInput(this.getApplicationContext(), broadcastEdit);
    }

    final void scrollToTop() {
        if ( aliveList != null ) {
            // A list scrolled far down jumps to row 10 first, so the smooth scroll only animates
            // the last ten rows. From row 200 the list jumps to 10 and then glides to 0; from row
            // 5 it glides there directly.
            if (aliveList.getListView().getFirstVisiblePosition() > 10) {
                aliveList.getListView().setSelection(10);
            }
            aliveList.getListView().smoothScrollToPosition(0);
        }
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when
     * showSelectLayout passes it to the overlay.
     */
    AliveSelectLayout.SelectListener selectListener = new FilterSelectListener(this);
}
