/*
 * Shows one chat bullet as a row holding an avatar, a nickname and the message text, inflated from
 * a layout into this LinearLayout. bind() copies a Bullet into the three child views and keeps it,
 * so that the release of a touch can hand that same Bullet to the click listener. The view
 * consumes every touch it receives and fires the listener only on ACTION_UP.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.StringUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.Bullet;
import com.cynotro.pingo.commonview.JDCommonHeadView;

public class LiveBulletView extends LinearLayout {

    private View rootView;
    private Bullet bullet;

    private JDCommonHeadView headView;
    private TextView nameView;
    private TextView contentView;
    private OnBulletClickListener listener;

    public LiveBulletView(Context context) {
        super(context);

        bindViews(context);
    }

    public LiveBulletView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindViews(context);
    }

    public LiveBulletView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bindViews(context);
    }

    private void bindViews(Context context) {
        // Passing this as the root with attach set to true adds the inflated children directly
        // under this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_bullet, this, true);

        headView = (JDCommonHeadView) rootView.findViewById(R.id.live_bullet_user_head);
        nameView = (TextView) rootView.findViewById(R.id.live_bullet_username);
        contentView = (TextView) rootView.findViewById(R.id.live_bullet_content);
    }

    public void bind(Bullet bullet) {
        this.bullet = bullet;
        headView.setUser(bullet.user);
        // Nicknames are cut to 12 units by StringUtils.truncate before display.
        nameView.setText(StringUtils.truncate(bullet.user.nickname, 12, true));
        contentView.setText(bullet.content);
    }

    public void setListener(OnBulletClickListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view returns true for ACTION_DOWN too, which is what makes it receive the later
        // ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A click is reported on every ACTION_UP, even when the finger has moved off the view.
            if (listener != null) {
                listener.onBulletClick(bullet);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
   }

    public interface OnBulletClickListener {
        void onBulletClick(Bullet bullet);
    }

}
