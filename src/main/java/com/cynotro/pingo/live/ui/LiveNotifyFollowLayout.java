/*
 * Follow prompt for one bound user. bindUser stores the user and, when UserCache does not list
 * them as followed, schedules the prompt to fade in after 10 s and hide again 5 s later. Tapping
 * the panel blocks further taps, shows a loading image and sends a follow request; the
 * FollowManager callback then swaps the button image. The close button hides the panel and
 * notifies the FollowActionListener. setVisibility is overridden so it acts only while a user is
 * bound and unbinds the user on any hide. Both pending runnables are removed on detach.
 */
package com.cynotro.pingo.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.UserInfo;
import com.cynotro.pingo.cache.user.UserCache;
import com.cynotro.pingo.profile.manager.FollowManager;

public class LiveNotifyFollowLayout extends LinearLayout {


    // ==========================================================================================================
    // + State
    // ==========================================================================================================

    boolean enabled = true;


    // ==========================================================================================================
    // + Views
    // ==========================================================================================================

    private View rootView;
    /**
     * 取消按钮
     */
    private View closeButton;
    /**
     * 加关注按钮
     */
    View followButton;
    /** 加载动画 */
    ImageView loadingImage;


    // ==========================================================================================================
    // + Vars
    // ==========================================================================================================

    UserInfo user;


    // ==========================================================================================================
    // + Constructors
    // ==========================================================================================================

    public LiveNotifyFollowLayout(Context context) {
        this(context, null, 0);
    }

    public LiveNotifyFollowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNotifyFollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a root and attachToRoot true, inflate returns that root. So rootView is this layout
        // itself, and the click listener set on it below covers the whole panel.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_notify_follow, this, true);

        loadingImage = (ImageView) rootView.findViewById(R.id.user_favo_loading_image);
        closeButton = rootView.findViewById(R.id.btn_live_follow_close);
        followButton = rootView.findViewById(R.id.btn_follow);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Through the overridden setVisibility this also clears the bound user, so the
                // prompt cannot become visible again until bindUser runs.
                setVisibility(GONE);
                if(listener != null) {
                    listener.onCloseClicked();
                }
            }
        });

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off clickability blocks a second request while one is pending; only
                // show() turns it back on.
                rootView.setClickable(false);
                followButton.setVisibility(INVISIBLE);
                loadingImage.setVisibility(VISIBLE);
                follow();
                if(listener != null) {
                    listener.onFollowClicked();
                }
            }
        });


        // super is called directly because the overridden setVisibility ignores calls while no
        // user is bound, which is always the case here.
        super.setVisibility(GONE);
    }


    // ==========================================================================================================
    // + Private apis
    // ==========================================================================================================

    final void follow() {
        // A new FollowManager is made for each request. Its callbacks restore the button and pick
        // the followed or add image through updateFollowState.
        FollowManager fm = new FollowManager();
        fm.setListener(new FollowManager.OnFollowListener() {
            @Override
            public void onSuccess() {
                updateFollowState(true);
            }

            @Override
            public void onFailure() {
                updateFollowState(false);
            }
        });
        fm.follow(user, 1, "live");
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };


    private void hideDelayed(long delayed) {
        // Removing the pending hide first means repeated calls restart the delay rather than stack
        // several hides.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, delayed);
    }

    final void show() {
        // Resets the button to the add image and re-enables taps, since an earlier follow left the
        // button showing its result with taps disabled.
        followButton.setBackgroundResource(R.drawable.ic_live_follow_tips_add);
        rootView.setClickable(true);
        setVisibility(VISIBLE);
        // Alpha is set to 0 right after the view becomes visible, so the 300 ms animator fades the
        // panel in from transparent to opaque.
        setAlpha(.0f);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f);
        translateY.setDuration(300);
        translateY.start();
    }


    // ==========================================================================================================
    // + Public apis
    // ==========================================================================================================

    public void bindUser(UserInfo user) {
        if(user != null) {
            // Any show pending for a previously bound user is cancelled first, so only the latest
            // user's 10 s timer runs. A null user is ignored, and an already followed user is
            // stored without scheduling a show.
            removeCallbacks(autoDismissRunnable);
            this.user = user;
            if(!UserCache.FollowStore.isFollowed(user.id)) {
                postDelayed(autoDismissRunnable, 10000);
            }
        }
    }

    private void updateFollowState(boolean success) {
        followButton.setVisibility(VISIBLE);
        // The button is made non-clickable on both outcomes and the panel is still non-clickable,
        // so no new request can start until show() runs again.
        followButton.setClickable(false);
        loadingImage.setVisibility(INVISIBLE);

        if (success) {
            followButton.setBackgroundResource(R.drawable.ic_live_follow_tips_favoed);
        } else {
            followButton.setBackgroundResource(R.drawable.ic_live_follow_tips_add);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Example: with a user bound, setVisibility(INVISIBLE) hides the panel and sets user to
        // null. A later setVisibility(VISIBLE) is then ignored until bindUser supplies a user.
        if(user != null) {
            super.setVisibility(visibility);
            if(visibility != VISIBLE) {
                this.user = null;
            }
        }
    }


    private Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades the prompt in and schedules hideRunnable, so the prompt stays on screen for 5
            // s, tapped or not, unless it is closed earlier.
            show();
            hideDelayed(5000);
        }
    };


    // ==========================================================================================================
    // + Action listener
    // ==========================================================================================================

    FollowActionListener listener;

    public void setActionListener(FollowActionListener listener) {
        this.listener = listener;
    }

    public interface FollowActionListener {
        void onFollowClicked();
        void onCloseClicked() ;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Both runnables are posted to this view, so they are removed here to keep them from
        // running after the view leaves the window.
        removeCallbacks(hideRunnable);
        removeCallbacks(autoDismissRunnable);
        super.onDetachedFromWindow();
    }
}
