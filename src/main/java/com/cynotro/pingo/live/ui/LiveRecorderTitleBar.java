/*
 * Shows the live recorder's title bar: a horizontal row of visitor avatars, viewer counts, a
 * diamond count, a network-error label and an elapsed-time clock. The clock runs on a SafeHandler
 * whose callback recomputes elapsed time from startTime, so setStartTime must be called before the
 * timer is started or resumed. MSG_TICK reschedules itself to land on the next whole second, while
 * MSG_DELAYED_TICK only refreshes once. resumeTimer records a pause mark that the next tick folds
 * into startTime, and stopTimer cancels both message kinds and returns the last elapsed value.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.refreshview.JDHorizontalListView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.live.VisitorHeadAdapter;
import com.cynotro.pingo.model.ExtraInfo;
import com.cynotro.pingo.model.UserInfo;

import java.util.List;

public class LiveRecorderTitleBar extends LinearLayout {

    private static final int MSG_DELAYED_TICK = 1;
    private static final int MSG_TICK = 2;

    private JDHorizontalListView visitorList;
    private TextView visitCountText;
    private TextView netErrorText;
    private TextView recordTimeText;
    private TextView diamondsText;

    private View diamondLayout;

    private ImageView exitImage;

    private VisitorHeadAdapter visitorAdapter;

    /**
     * Epoch millis the clock counts from; accumulatePause may move it forward so paused time is
     * not counted.
     */
    private long startTime;
    /**
     * Zero means no pause is waiting to be folded into startTime.
     */
    private long pauseStartTime = 0L;
    /**
     * Last value shown on the clock, returned by stopTimer.
     */
    private long elapsedTime;
    boolean recording = false;

    public LiveRecorderTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public LiveRecorderTitleBar(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_recorder_title_bar, this);

        recordTimeText = (TextView) findViewById(R.id.live_record_time_text);
        diamondsText = (TextView) findViewById(R.id.live_anchor_diamonds);
        diamondLayout = findViewById(R.id.live_recorder_diamond_layout);
        visitCountText = (TextView) findViewById(R.id.live_visit_cnt_text);
        exitImage = (ImageView) findViewById(R.id.live_record_exit_image);
        visitorList = (JDHorizontalListView) findViewById(R.id.live_recorder_visiting_user_head_list);
        netErrorText = (TextView) findViewById(R.id.live_net_error_text);

        visitorList.setFadingEdgeLength(0);
        visitorAdapter = new VisitorHeadAdapter(true);
        visitorList.bindAdapter(visitorAdapter);

        // Shows the zero duration until the first tick arrives.
        recordTimeText.setText(TimeUtils.formatDuration(0L));

        int dimen = getResources().getDimensionPixelSize(R.dimen.live_visitor_gridview_horizontal_gap);

        visitorList.setItemGap(dimen);
    }

    private List<UserInfo> visitors;

    /**
     * A null list is ignored and the previous visitors stay; an empty list is passed to the
     * adapter and hides the row.
     */
    public void setVisitors(List<UserInfo> visitors) {
        if (visitors != null) {
            this.visitors = visitors;

            visitorAdapter.setUsers(this.visitors);

            if (visitors != null && !visitors.isEmpty()) {
                visitorList.setVisibility(View.VISIBLE);
            } else {
                visitorList.setVisibility(View.GONE);
            }
        }
    }

    public void setDiamonds(int number) {
        diamondsText.setText(String.valueOf(number));
    }

    /**
     * INVISIBLE rather than GONE keeps the diamond area's space, so the error label can take its
     * place without shifting the bar; any value other than VISIBLE brings the diamonds back.
     */
    public void setNetErrorVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            diamondLayout.setVisibility(View.INVISIBLE);
        } else {
            diamondLayout.setVisibility(View.VISIBLE);
        }

        netErrorText.setVisibility(visibility);
    }

    /**
     * Negative counts are clamped to 0 on the passed object itself, so the caller's ExtraInfo is
     * changed too; for example total 120 and online 35 render as "120人  / 目前35人".
     */
    public void setExtraInfo(ExtraInfo info) {
        if (info != null) {
            if (info.onlineViewers <= 0) {
                info.onlineViewers = 0;
            }

            if (info.totalViewers <= 0) {
                info.totalViewers = 0;
            }

            visitCountText.setText(info.totalViewers + "人  / 目前" + info.onlineViewers + "人");
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void startTimer() {
        // Cancels a running self-repeating tick; the delayed tick does not reschedule, so it gives
        // one refresh a second later.
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessageDelayed(MSG_DELAYED_TICK, 1000);
    }

    public void resumeTimer() {
        pauseStartTime = System.currentTimeMillis();
        recording = true;
        handler.sendEmptyMessage(MSG_TICK);
    }

    /**
     * Returns the wait until the next whole second; for example, an elapse of 3250 ms gives 1000 -
     * 250 = 750 ms, so the next tick lands at 4000 ms.
     */
    final long updateTime() {
        long now = System.currentTimeMillis();
        accumulatePause(now);

        long elapse = now - startTime;
        elapsedTime = elapse;

        recordTimeText.setText(TimeUtils.formatDuration(elapse));

        long delay = 1000 - (elapse % 1000);  // Tick delay

        return delay;
    }

    private void accumulatePause(long now) {
        if (recording && pauseStartTime != 0L) {
            // Shifts startTime by the length of the pause, so an elapse computed from it leaves
            // the paused interval out.
            startTime = startTime + now - pauseStartTime;
            pauseStartTime = 0L;
        }
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TICK || msg.what == MSG_DELAYED_TICK) {
                long delay = updateTime();

                if (msg.what == MSG_TICK) {
                    // A copy is queued because the message being dispatched cannot be queued again
                    // itself.
                    handler.sendMessageDelayed(Message.obtain(msg), delay);
                }
            }

            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    };

    /**
     * Declared after callback, so the field initializer sees a non-null callback.
     */
    Handler handler = new SafeHandler(callback);

    public void setExitListener(View.OnClickListener listener) {
        // A null listener is ignored and any earlier listener stays attached.
        if (listener != null) {
            exitImage.setOnClickListener(listener);
        }
    }

    public long stopTimer() {
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_DELAYED_TICK);
        return elapsedTime;
    }

    public void setVisitorClickListener(AdapterView.OnItemClickListener listener) {
        visitorList.setOnItemClickListener(listener);
    }

    public void setDiamondListener(View.OnClickListener listener) {
        diamondLayout.setOnClickListener(listener);
    }
}
