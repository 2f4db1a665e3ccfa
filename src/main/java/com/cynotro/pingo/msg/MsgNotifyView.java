/*
 * Inflates the notifications page into the given container and wires four rows (praise, fans,
 * system, comment) to their click listeners. Each row's red dot shows the pending count from
 * NotifyManager. The dots are drawn once at construction, then a NotifyManager listener is
 * registered; release must be called to unregister it.
 */
package com.cynotro.pingo.msg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

public class MsgNotifyView {

    private ViewGroup container;

    private View praiseRow;
    private View fansRow;
    private View systemRow;

    private TextView praiseDot;
    private TextView fansDot;
    private TextView systemDot;

    private View commentRow;
    private TextView commentDot;

    public MsgNotifyView(ViewGroup container) {
        this.container = container;
        // Inflates straight into the container, so the findViewById lookups below search its new
        // children.
        LayoutInflater.from(this.container.getContext()).inflate(R.layout.msg_notify_view, this.container);

        praiseRow = this.container.findViewById(R.id.msg_notify_praise_rl);
        praiseDot = (TextView) this.container.findViewById(R.id.msg_notify_praise_red_dot);

        fansRow = this.container.findViewById(R.id.msg_notify_fans_rl);
        fansDot = (TextView) this.container.findViewById(R.id.msg_notify_fans_red_dot);

        systemRow = this.container.findViewById(R.id.msg_notify_sysytem_rl);
        systemDot = (TextView) this.container.findViewById(R.id.msg_notify_sysytem_red_dot);

        commentRow = this.container.findViewById(R.id.msg_notify_comment_rl);
        commentDot = (TextView) this.container.findViewById(R.id.msg_notify_comment_red_dot);

        // listener
        praiseRow.setOnClickListener(new PraiseEntryClickListener(this));
        fansRow.setOnClickListener(new NewFansEntryClickListener(this));
        systemRow.setOnClickListener(new NoticeEntryClickListener(this));
        commentRow.setOnClickListener(new CommentEntryClickListener(this));

        // Dots are drawn before the listener is registered, so the page starts correct even if no
        // change event arrives.
        refreshRedDots();
        registerListener();
    }

    private NotifyManager.NotifyListener listener;

    /**
     * The listener is reused if present; release nulls it.
     */
    private void registerListener() {
        if (listener == null) {
            listener = new MsgEventListener(this);
        }

        NotifyManager.getInstance().addListener(listener);
    }

    private void unregisterListener() {
        if (listener != null) {
            NotifyManager.getInstance().removeListener(listener);
            listener = null;
        }
    }

    /**
     * Each of the four types is checked in turn. A NEW state shows the dot with the count as text,
     * e.g. 3 praises shows "3". Any other state hides the dot as INVISIBLE, which keeps its layout
     * space.
     */
    final void refreshRedDots() {
        if (NotifyManager.getInstance().getState(NotifyType.TYPE_MSG_PRAISE) == NotifyState.NEW) {
            praiseDot.setVisibility(View.VISIBLE);
            praiseDot.setText(String.valueOf(NotifyManager.getInstance().getCount(NotifyType.TYPE_MSG_PRAISE)));
        } else {
            praiseDot.setVisibility(View.INVISIBLE);
        }

        if (NotifyManager.getInstance().getState(NotifyType.TYPE_MSG_NEW_FANS) == NotifyState.NEW) {
            fansDot.setText(String.valueOf(NotifyManager.getInstance().getCount(NotifyType.TYPE_MSG_NEW_FANS)));
            fansDot.setVisibility(View.VISIBLE);
        } else {
            fansDot.setVisibility(View.INVISIBLE);
        }

        if (NotifyManager.getInstance().getState(NotifyType.TYPE_MSG_SYSTEM_NOTIFY) == NotifyState.NEW) {
            systemDot.setText(String.valueOf(NotifyManager.getInstance().getCount(NotifyType.TYPE_MSG_SYSTEM_NOTIFY)));
            systemDot.setVisibility(View.VISIBLE);
        } else {
            systemDot.setVisibility(View.INVISIBLE);
        }

        if (NotifyManager.getInstance().getState(NotifyType.TYPE_MSG_COMMENT) == NotifyState.NEW) {
            commentDot.setVisibility(View.VISIBLE);
            commentDot.setText(String.valueOf(NotifyManager.getInstance().getCount(NotifyType.TYPE_MSG_COMMENT)));
        } else {
            commentDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from the fragment's onDestroyView; without it NotifyManager keeps a reference to this
     * view's listener.
     */
    public void release() {
        unregisterListener();
    }
}
