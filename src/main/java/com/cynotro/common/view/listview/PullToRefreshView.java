/*
 * Slides a header down above the content as the content is pulled. The header starts hidden by a
 * top margin of minus its height; onInterceptTouchEvent takes a gesture once the finger passes the
 * touch slop while the content cannot scroll further that way, and onTouchEvent then sets the
 * margin and the header state. Lifting in RELEASE calls startRefresh, which lasts until
 * onRefreshComplete or onHeaderRefreshComplete. Pull-ups never move the header; they call onPullUp
 * and the RefreshListener.
 */
package com.cynotro.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;

/**
 * Vertical layout with a pull-down header above its content (the child added after the header).
 * Pulling the content down past the header height refreshes (HeaderRefreshListener); pulling it up
 * at its end loads more (RefreshListener). RefreshMode says which of the two are allowed.
 */
public class PullToRefreshView extends LinearLayout {

    public enum RefreshMode {
        HEADER, FOOTER, BOTH, INVALID
    }

    /**
     * Pull-up at the end of the content: load the next page.
     */
    public interface RefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Pull-down at the top of the content: reload from the first page.
     */
    public interface HeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * PULL while dragged less than the header height, RELEASE once dragged past it (lifting then
     * refreshes), REFRESHING until onRefreshComplete; IDLE means hidden.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private View headerView;
    private TextView headerText;
    private TextView headerTimeText;
    private View headerProgress;
    /**
     * Height in pixels from resources; it is also the hidden margin and the pull distance that
     * arms a refresh.
     */
    private int headerHeight;
    private int headerState = STATE_IDLE;

    private RefreshMode refreshMode = RefreshMode.BOTH;
    private RefreshListener refreshListener;
    private HeaderRefreshListener headerRefreshListener;

    /**
     * Smallest move that counts as a drag; a pull-up must travel twice this before lifting to ask
     * for more.
     */
    private int touchSlop;
    /**
     * Raw screen Y of the down event; both pull distances are measured from it, not from the last
     * move.
     */
    private float downY;
    private float lastY;
    private boolean pullingDown;
    private boolean pullingUp;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Inflated without attaching so it can be added at index 0, which makes the content child
        // 1.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header_pingo, this, false);
        headerText = (TextView) headerView.findViewById(R.id.xlistview_header_textview);
        headerTimeText = (TextView) headerView.findViewById(R.id.xlistview_header_time_textview);
        headerProgress = headerView.findViewById(R.id.xlistview_header_progressbar);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A top margin of minus the height puts the header just above the visible area.
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
    }

    public void setRefreshMode(RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
    }

    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setHeaderRefreshListener(HeaderRefreshListener listener) {
        this.headerRefreshListener = listener;
    }

    /**
     * The text shown under the header hint, e.g. the time of the last refresh.
     */
    public void setLastUpdated(String lastUpdated) {
        headerTimeText.setText(lastUpdated);
        headerTimeText.setVisibility(lastUpdated == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the header refreshing and tells the HeaderRefreshListener, as a pull-down does.
     */
    public void startRefresh() {
        // A second call during a refresh neither resets the header nor tells the listener again.
        if (headerState == STATE_REFRESHING) {
            return;
        }
        setHeaderState(STATE_REFRESHING);
        // Margin 0 shows the header at its full height and snaps back a header pulled further than
        // that.
        setHeaderMargin(0);
        onPullDown();
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * Hides the header again once the refresh is done.
     */
    public void onRefreshComplete() {
        setHeaderState(STATE_IDLE);
        setHeaderMargin(-headerHeight);
    }

    public void onHeaderRefreshComplete(String lastUpdated) {
        setLastUpdated(lastUpdated);
        onRefreshComplete();
    }

    public boolean isRefreshing() {
        return headerState == STATE_REFRESHING;
    }

    /**
     * Called when a pull-down starts a refresh, before the listener; subclasses may react.
     */
    public void onPullDown() {
    }

    /**
     * Called when a pull-up asks for more, before the listener; subclasses may react.
     */
    public void onPullUp() {
    }

    /**
     * Whether a pull-up may ask for more now; subclasses that track their loads say no while one
     * runs.
     */
    protected boolean canPullUp() {
        return true;
    }

    private boolean headerEnabled() {
        return refreshMode == RefreshMode.HEADER || refreshMode == RefreshMode.BOTH;
    }

    private boolean footerEnabled() {
        return refreshMode == RefreshMode.FOOTER || refreshMode == RefreshMode.BOTH;
    }

    private View getContentView() {
        // Child 0 is the header added in init, so the first child added after it is the content.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        // With no content, or a refresh already running, gestures go to the children untouched.
        if (content == null || headerState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                pullingDown = false;
                pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Down past the slop while the content is at its top (it cannot scroll up): the
                // pull is taken from the child.
                if (dy > touchSlop && headerEnabled() && !content.canScrollVertically(-1)) {
                    pullingDown = true;
                    return true;
                }
                // Up past the slop at the content's end, and only when canPullUp allows another
                // load.
                if (dy < -touchSlop && footerEnabled() && canPullUp() && !content.canScrollVertically(1)) {
                    pullingUp = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches here only if no child took it; it is kept only when a pull is
                // already flagged.
                return pullingDown || pullingUp;
            case MotionEvent.ACTION_MOVE:
                if (pullingDown) {
                    // the header follows the finger at half speed
                    int distance = (int) ((event.getRawY() - downY) / 2);
                    // Example with a 60 px header: a finger 80 px below downY gives distance 40
                    // and margin -20 (PULL); at 140 px, distance 70 and margin 10 (RELEASE). Above
                    // downY the margin stays clamped at -60.
                    setHeaderMargin(Math.max(-headerHeight, distance - headerHeight));
                    setHeaderState(distance >= headerHeight ? STATE_RELEASE : STATE_PULL);
                }
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullingDown) {
                    pullingDown = false;
                    // The state at the moment the gesture ends decides, so a cancel in RELEASE
                    // also refreshes.
                    if (headerState == STATE_RELEASE) {
                        startRefresh();
                    } else {
                        onRefreshComplete();
                    }
                } else if (pullingUp) {
                    pullingUp = false;
                    // With an 8 px slop the finger must end more than 16 px above downY; shorter
                    // pulls do nothing.
                    if (downY - event.getRawY() > touchSlop * 2) {
                        onPullUp();
                        if (refreshListener != null) {
                            refreshListener.onFooterRefresh(this);
                        }
                    }
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * setLayoutParams requests a new layout, which moves the header and the content below it.
     */
    private void setHeaderMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    private void setHeaderState(int state) {
        headerState = state;
        // The spinner shows only while refreshing; every other state shows just the hint text.
        headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_RELEASE:
                headerText.setText(R.string.pull_to_refresh_release_label);
                break;
            case STATE_REFRESHING:
                headerText.setText(R.string.pull_to_refresh_refreshing_label);
                break;
            default:
                headerText.setText(R.string.pull_to_refresh_pull_label);
                break;
        }
    }
}
