/*
 * Runs a two-lane bullet display, with a top lane and a bottom lane, fed from a queue. enqueue()
 * adds a Bullet to a PriorityQueue, so bullets come out in Bullet's natural order, and sends an
 * add message for each lane that is free. showOnTop and showOnBottom mark their lane busy, take a
 * LiveBulletView from a small pool, add it to the lane hidden, and send a recycle message carrying
 * that view. animateOut slides a view across the screen in 6 seconds. pause() only drops the
 * queued messages, while reset() also empties the queue and both lanes and marks both lanes free.
 */
package com.cynotro.pingo.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.Bullet;

import java.util.PriorityQueue;

public class LiveBulletWrapperView extends LinearLayout {
    private View rootView;

    private ViewGroup topLayout;
    private ViewGroup bottomLayout;

    Pools.SynchronizedPool<LiveBulletView> viewPool;
    /**
     * Created lazily by enqueue, so it is null until the first bullet arrives.
     */
    PriorityQueue<Bullet> pendingBullets;

    private LiveBulletView.OnBulletClickListener listener;

    /**
     * These flags decide whether enqueue asks for a lane. They are set false in showOnTop and
     * showOnBottom, and set back to true in reset.
     */
    boolean topFree = true;
    boolean bottomFree = true;

    private Handler.Callback handlerCallback = new BulletWrapperHandlerCallback(this);
    Handler handler = new SafeHandler(handlerCallback);
    private final static int MSG_ADD_TOP = 0;
    private final static int MSG_ADD_BOTTOM = 1;
    private final static int MSG_RECYCLE_TOP = 2;
    private final static int MSG_RECYCLE_BOTTOM = 3;

    private final static int BULLET_DURATION_MS = 6000;

    public LiveBulletWrapperView(Context context) {
        super(context);
        init(context);
    }

    public LiveBulletWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveBulletWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_bullet_wrapper, this, true);
        setOrientation(LinearLayout.VERTICAL);

        topLayout = (ViewGroup) rootView.findViewById(R.id.live_bullet_layout1);
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.live_bullet_layout2);
    }

    public void enqueue(Bullet bullet) {
        if (pendingBullets == null) {
            pendingBullets = new PriorityQueue<>();
        }
        pendingBullets.add(bullet);
        if (topFree) {
            handler.sendEmptyMessage(MSG_ADD_TOP);
        }
        if (bottomFree) {
            handler.sendEmptyMessage(MSG_ADD_BOTTOM);
        }
    }

    final void showOnTop(Bullet bullet) {
        topFree = false;
        LiveBulletView bulletView = obtainBulletView(bullet);
        topLayout.addView(bulletView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The view travels inside the message as its obj, so the handler callback receives the
        // exact view that was shown.
        handler.obtainMessage(MSG_RECYCLE_TOP, bulletView).sendToTarget();
    }

    final void showOnBottom(Bullet bullet) {
        bottomFree = false;
        LiveBulletView bulletView = obtainBulletView(bullet);
        bottomLayout.addView(bulletView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        handler.obtainMessage(MSG_RECYCLE_BOTTOM, bulletView).sendToTarget();
    }

    private LiveBulletView obtainBulletView(Bullet bullet) {
        if (viewPool == null) {
            // The pool holds at most 4 idle views, and acquire returns null when it is empty.
            viewPool = new Pools.SynchronizedPool<>(4);
        }

        LiveBulletView bulletView = viewPool.acquire();
        if (bulletView == null) {
            bulletView = new LiveBulletView(getContext());
            // Only newly built views get the listener, so pooled views keep whichever listener
            // they were created with.
            bulletView.setListener(listener);
        }
        bulletView.bind(bullet);
        // The view starts hidden, and any old parent is removed so that addView does not fail on a
        // view that already has a parent.
        bulletView.setVisibility(View.INVISIBLE);
        if (bulletView.getParent() != null) {
            ((ViewGroup) bulletView.getParent()).removeView(bulletView);
        }
        return bulletView;
    }

    public void setListener(LiveBulletView.OnBulletClickListener listener) {
        this.listener = listener;
    }

    private int computeDuration(int bulletWidth) {
        int appearDest = DensityUtils.dpToPx(getContext(), 100.0F);
        // This is the share of the 6000 ms run needed to move the bullet's own width plus 100dp.
        // With a 1080px screen, a 300px bullet and 100dp = 300px, the share is 600/1380 ≈ 0.435,
        // which gives 2608 ms.
        float appearPercent = ((float) bulletWidth + appearDest) /
                (ScreenUtils.getScreenWidth(getContext()) + bulletWidth);
        return (int) (appearPercent * BULLET_DURATION_MS);
    }

    private void animateOut(LiveBulletView bulletView) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        // The view starts just off the right edge and ends fully off the left edge, one view-width
        // past 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bulletView,
                View.TRANSLATION_X,
                screenWidth,
                bulletView.getWidth() * -1);
        animator.setDuration(BULLET_DURATION_MS);
        animator.addListener(new BulletExitListener(this, bulletView));
        animator.start();
    }

    public void pause() {
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        if (pendingBullets != null) {
            pendingBullets.clear();
        }
        topLayout.removeAllViews();
        bottomLayout.removeAllViews();
        topFree = true;
        bottomFree = true;
        handler.removeCallbacksAndMessages(null);
    }
}
