/*
 * Shows a full-screen translucent sheet of share targets and actions whose panel slides in on show
 * and slides out on dismiss. initViews builds the layout in the constructor and wires each entry
 * to a small click listener class; each calls dismiss first, and all but Cancel then call the
 * matching ShareDialogListener callback when one is set. The shown flag ties show and dismiss
 * together: dismiss only animates and schedules the real close while shown is true, and clears it,
 * so a second dismiss during the exit animation does nothing. The Save, Report and Delete entries
 * can be hidden at any time after construction.
 */
package com.cynotro.pingo.share;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.cynotro.common.share.ShareEvents;
import com.cynotro.common.view.BaseDialog;
import com.cynotro.pingo.R;

public class ShareDialog extends BaseDialog 
{
    public static final String TAG = ShareDialog.class.getSimpleName();
    
    /**
     * Callbacks from the dialog; it also inherits ShareEvents.ShareCallback, whose onShareFail is
     * sent on a back press or a background tap.
     */
    public static interface ShareDialogListener extends ShareEvents.ShareCallback
    {
        /**
         * Each share click listener passes one of these constants to onClickShare to say which
         * target was picked.
         */
        enum ShareChannel
        {
            WEIXIN_FRIEND,
            WEIXIN_GROUP,
            WEIBO_SINA,
            SMS
        };
        
        void onClickShare(ShareChannel channel);
        
        void onClickSave();
        
        void onClickReport();
        
        void onClickDel();
    }
    
    /**
     * Package-private so the click listener classes in this package can read it; while it is null,
     * clicks only close the dialog.
     */
    ShareDialogListener listener;
    
    private Activity activity;
    
    private View contentLayout;
    
    // separate views
    private View wxFriendsView; // weixin
    private View wxGroupView;
    private View sinaView; // sina weibo
    private View savePicView; // save picture
    private View reportDividerView;
    private View reportView; // report
    private View cancelView;
    private View delDividerView;
    private View delView;
    
    /**
     * Starts true, so dismiss animates even if show was never called; show sets it back to true
     * after a close.
     */
    private boolean shown = true;
    
    public ShareDialog(Activity activity) {
        // The translucent no-title theme lets the inflated root cover the whole window, so taps
        // outside the panel land on the root view.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        // Views are built here, so the visibility setters work right after construction.
        initViews();
    }
    
    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }
    
    private void initViews() {
        // Inflated with a null parent; the MATCH_PARENT layout params are supplied when the view
        // is set as content below.
        View rootView = LayoutInflater.from(this.activity).inflate(R.layout.share_topic_dialog, null);
        // contentLayout is the panel that show and dismiss animate, separate from the full-screen
        // root.
        this.contentLayout = rootView.findViewById(R.id.content_ll);
        
        // share
        this.wxFriendsView = rootView.findViewById(R.id.share_wx_friends);
        this.wxGroupView = rootView.findViewById(R.id.share_wx_group);
        this.sinaView = rootView.findViewById(R.id.share_sina);
        // other
        this.savePicView = rootView.findViewById(R.id.share_pic_save);
        this.reportDividerView = rootView.findViewById(R.id.share_report_divider_view);
        this.reportView = rootView.findViewById(R.id.share_report_text);
        this.cancelView = rootView.findViewById(R.id.share_cancel_text);
        this.delDividerView = rootView.findViewById(R.id.share_del_divider_view);
        this.delView = rootView.findViewById(R.id.share_del_text);
        
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // click on background
        rootView.setOnClickListener(new CloseClickListener(this));
        
        this.wxFriendsView.setOnClickListener(new WeixinFriendClickListener(this));

        this.wxGroupView.setOnClickListener(new WeixinGroupClickListener(this));

        this.sinaView.setOnClickListener(new SinaClickListener(this));

        this.savePicView.setOnClickListener(new SaveClickListener(this));

        this.reportView.setOnClickListener(new ReportClickListener(this));
        
        this.delView.setOnClickListener(new DeleteClickListener(this));

        // Cancel closes without any callback, unlike a background tap, which also reports
        // onShareFail.
        this.cancelView.setOnClickListener(new CancelClickListener(this));
        
    }
    
    /**
     * 设置可见
     */
    public void setSavePicVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden row takes no space in the sheet.
        if (visible) {
            this.savePicView.setVisibility(View.VISIBLE);
        } else {
            this.savePicView.setVisibility(View.GONE);
        }
    }
    
    public void setReportVisible(boolean visible) {
        // The divider is toggled together with the entry so no stray separator is left when the
        // report row is hidden.
        if (visible) {
            this.reportDividerView.setVisibility(View.VISIBLE);
            this.reportView.setVisibility(View.VISIBLE);
        } else {
            this.reportDividerView.setVisibility(View.GONE);
            this.reportView.setVisibility(View.GONE);
        }
    }
    
    public void setDelVisible(boolean visible) {
        // Same pairing of divider and entry as in setReportVisible.
        if (visible) {
            this.delDividerView.setVisibility(View.VISIBLE);
            this.delView.setVisibility(View.VISIBLE);
        } else {
            this.delDividerView.setVisibility(View.GONE);
            this.delView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the ACTION_DOWN of the back key is handled here; returning true keeps that event
        // from reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // back
            this.dismiss();
            if (this.listener != null) {
                // A back press counts as an abandoned share, the same as tapping the background.
                listener.onShareFail();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void show() {
        super.show();
        // Re-arms dismiss so the next close animates again.
        shown = true;
        // 播放进入动画
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // Moves the panel from one full panel height below its place (Y from 1.0 to 0.0 of its own
        // height) up to rest over 300 ms, slowing as it lands.
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        // fillAfter keeps the panel at its end position once the animation finishes.
        anim.setFillAfter(true);
        this.contentLayout.startAnimation(anim);
    }
    
    @Override
    public void dismiss() 
    {
        // 退出时的动画
        if (shown) {
            
            // Cleared before animating, so repeated dismiss calls, for example from a click
            // listener and the back key, start only one exit animation and one delayed close.
            shown = false;

            TranslateAnimation anim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            // Slides the panel down by its own height in 200 ms; fillAfter keeps it off-screen
            // until the window is gone.
            anim.setDuration(200);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillAfter(true);
            this.contentLayout.startAnimation(anim);

            // The 200 ms delay matches the exit animation's duration; change both together, or the
            // window closes before the slide ends or lingers after it.
            this.contentLayout.postDelayed(new DismissRunnable(this, this), 200);
        }
    }
    
    /**
     * Calls the base dismiss directly, skipping the animated override; DismissRunnable uses it
     * after the delay.
     */
    protected void dismissWithoutAnimation() {
        super.dismiss();
    }

    
}
