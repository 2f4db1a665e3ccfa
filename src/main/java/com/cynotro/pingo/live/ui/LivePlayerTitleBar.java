/*
 * Title bar of the live player. It shows the broadcaster's head image, visiting and visited
 * counts, a diamond count, a horizontal list of visitor heads and an embedded
 * LiveNotifyFollowLayout. The host feeds it through setters and passes click listeners that are
 * set straight on the child views. toggleTitleBar uses the expanded flag, which starts true, to
 * alternate between sliding the inner root layout up out of view and back. setContentHidden hides
 * or restores the count, diamond and visitor views.
 */
package com.cynotro.pingo.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.view.refreshview.JDHorizontalListView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.ExtraInfo;
import com.cynotro.pingo.bean.UserInfo;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.live.VisitorAdapter;
import com.cynotro.pingo.util.NumberFormatUtil;

import java.util.List;

public class LivePlayerTitleBar extends LinearLayout {


    // ==========================================================================================================
    // + Views
    // ==========================================================================================================

    private RelativeLayout rootLayout;

    private JDCommonHeadView headImage;

    private TextView visitingCountText;

    private TextView visitedCountText;

    RelativeLayout visitingLayout;

    private TextView diamondCountText;

    View diamondLayout;

    private JDHorizontalListView visitorList;


    // ==========================================================================================================
    // + Extra Views
    // ==========================================================================================================

    private LiveNotifyFollowLayout notifyFollowLayout;


    // ==========================================================================================================
    // + States
    // ==========================================================================================================

    private boolean expanded = true;


    // ==========================================================================================================
    // + Adapter
    // ==========================================================================================================

    private VisitorAdapter visitorAdapter;


    // ==========================================================================================================
    // + Datas
    // ==========================================================================================================

    private List<UserInfo> visitors;


    // ==========================================================================================================
    // + Constructors & inits
    // ==========================================================================================================

    public LivePlayerTitleBar(Context context) {
        super(context);
        initViews();
    }

    public LivePlayerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_player_title_bar, this);

        rootLayout = (RelativeLayout) findViewById(R.id.live_player_title_bar_root_layout);
        visitingLayout = (RelativeLayout) findViewById(R.id.live_visiting_cnt_layout);
        headImage = (JDCommonHeadView) findViewById(R.id.live_pushing_user_head_image);
        visitingCountText = (TextView) findViewById(R.id.live_visiting_cnt_text);
        visitedCountText = (TextView) findViewById(R.id.live_visited_cnt_text);
        diamondCountText = (TextView) findViewById(R.id.live_diamond_cnt_text);
        diamondLayout = findViewById(R.id.live_diamond_ly);
        visitorList = (JDHorizontalListView) findViewById(R.id.live_player_visiting_user_head_list);

        // notify follow
        notifyFollowLayout = (LiveNotifyFollowLayout) findViewById(R.id.live_player_notify_follow_tip);

        initVisitorList();
        initListeners();
    }

    public void setUser(UserInfo user) {
        // The same user also goes to the follow prompt, which may schedule itself to appear for
        // this user.
        headImage.setUser(user);
        notifyFollowLayout.bindUser(user);
        // Both callbacks are empty, so taps on the prompt only do what LiveNotifyFollowLayout does
        // by itself. Any listener set earlier is replaced on every call.
        notifyFollowLayout.setActionListener(new LiveNotifyFollowLayout.FollowActionListener() {
            @Override
            public void onFollowClicked() {
            }

            @Override
            public void onCloseClicked() {
            }
        });
    }


    private void initVisitorList() {
        // The adapter is created once here, later fed by setVisitors and refreshed by
        // refreshVisitors.
        visitorAdapter = new VisitorAdapter(true);
        visitorList.attachAdapter(visitorAdapter);
        visitorList.setFadingEdgeLength(0);
        // The divider width comes from a dimension resource in pixels, so the gap between visitor
        // heads scales with screen density.
        int gap = getResources().getDimensionPixelSize(R.dimen.live_visitor_gridview_horizontal_gap);
        visitorList.setDividerWidth(gap);
    }


    // ==========================================================================================================
    // + Animation controls
    // ==========================================================================================================

    public void slideOut() {
        // Only rootLayout moves, 250 px upward in 50 ms. Translation leaves the bar's own layout
        // bounds unchanged, so the space it vacates is still part of this view.
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(rootLayout, "translationY", -250f);
        outAnim.setDuration(50);
        outAnim.start();
    }

    public void slideIn() {
        // Animating translationY back to 0 over 200 ms returns rootLayout to its laid-out position
        // from wherever it currently sits.
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(rootLayout, "translationY", 0f);
        inAnim.setDuration(200);
        inAnim.start();
    }

    public void toggleTitleBar() {
        // expanded changes only through this method. Calling slideOut or slideIn directly leaves
        // it untouched, so the next toggle may repeat the current position.
        if (expanded) {
            expanded = false;
            slideOut();
        } else {
            expanded = true;
            slideIn();
        }
    }


    // ==========================================================================================================
    // + Inner apis
    // ==========================================================================================================

    private void initListeners() {

    }


    // ==========================================================================================================
    // + Public apis
    // ==========================================================================================================

    public void setHeadClickListener(View.OnClickListener clickListener) {
        headImage.setOnClickListener(clickListener);
    }

    public void setVisitorItemClickListener(AdapterView.OnItemClickListener visitorItemClicker) {
        visitorList.setOnItemClickListener(visitorItemClicker);
    }

    public void setDiamondClickListener(OnClickListener diamondClickListener) {
        diamondLayout.setOnClickListener(diamondClickListener);
    }

    public void setExtraInfo(ExtraInfo shareInfo) {
        // A null argument leaves the texts unchanged. Negative counts are clamped to 0 and written
        // back into the passed ExtraInfo, so the caller sees the changed values too.
        if (shareInfo != null) {
            if (shareInfo.visitingCount <= 0) {
                shareInfo.visitingCount = 0;
            }

            if (shareInfo.visitedCount <= 0) {
                shareInfo.visitedCount = 0;
            }

            // Both counts go through NumberFormatUtil.format with the same arguments. The visited
            // text also gets a 人 suffix, and the visiting text a 目前 prefix.
            visitedCountText.setText(NumberFormatUtil.format(shareInfo.visitedCount, 9999, 1) + "人");
            visitingCountText.setText("目前" + NumberFormatUtil.format(shareInfo.visitingCount, 9999, 1) + "人");
        }
    }

    public void setVisitors(List<UserInfo> infos) {
        // A null list is ignored. Otherwise the list reference itself is kept and handed to the
        // adapter; refreshVisitors later refreshes the adapter without passing a new list.
        if (infos != null) {
            this.visitors = infos;
            visitorAdapter.setUsers(visitors);
        }
    }

    public void setDiamondCount(int count) {
        // Negative counts show as 0; any other value is shown as a plain decimal with no
        // formatting.
        if (count < 0) {
            count = 0;
        }
        diamondCountText.setText(String.valueOf(count));
    }

    public void setContentHidden(boolean hidden) {
        if (hidden) {
            visitingLayout.setVisibility(INVISIBLE);
            diamondLayout.setVisibility(INVISIBLE);
            visitorList.setVisibility(INVISIBLE);
            // The follow prompt's own setVisibility acts only while a user is bound and unbinds
            // the user on any hide. After this the prompt stays hidden until setUser binds a user
            // again.
            notifyFollowLayout.setVisibility(INVISIBLE);
        } else {
            // Unhiding restores only the three content views; the follow prompt is not made
            // visible here.
            visitingLayout.setVisibility(VISIBLE);
            diamondLayout.setVisibility(VISIBLE);
            visitorList.setVisibility(VISIBLE);
        }

    }

    public void refreshVisitors() {
        visitorAdapter.refresh();
    }
}
