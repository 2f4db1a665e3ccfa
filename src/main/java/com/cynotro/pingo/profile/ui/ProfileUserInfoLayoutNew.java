/*
 * Profile header view that inflates its layout into itself, caches its child views and forwards
 * taps to a UserInfoCallback. Callers push data in with setUser or setUserDetail, which rebind the
 * text fields. addRecvUsers appends to a growing list shown in four rank head slots. The head,
 * counts and rank areas start disabled and are enabled once setUser runs after an AccountInfo has
 * been stored. setTab only toggles the selected state of the two tab labels; switching the content
 * is left to the callback.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.AccountInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.data.TabType;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料
 */
public class ProfileUserInfoLayoutNew extends RelativeLayout {

    private View rootView;

    JDCommonHeadView headView;
    private TextView fansNumText;
    private TextView favoNumText;
    private View fansLayout;
    private View favoLayout;
    private TextView nicknameText;
    private TextView sexText;
    private TextView levelText;
    private TextView authText;
    private TextView signatureText;
    private TextView sendGoldText;

    private TextView liveTabText;
    private TextView photoTabText;
    private TextView uuidText;

    private LinearLayout diamondRankLayout;
    /**
     * Four slots to match rankHeadIds; the last slot always shows the "more" icon, so at most
     * three received users are displayed.
     */
    private JDCommonHeadView[] rankHeadViews = new JDCommonHeadView[4];
    private int[] rankHeadIds = {
            R.id.profile_diamond_rank_user1,
            R.id.profile_diamond_rank_user2,
            R.id.profile_diamond_rank_user3,
            R.id.profile_diamond_rank_user4
    };

    private AccountInfo userDetail;
    /**
     * Grows with each addRecvUsers call and is not cleared in this class, so only its first three
     * entries are ever shown.
     */
    private List<UserInfo> recvUsers = new ArrayList<>();

    /**
     * Set by setUser; the head click and uuid long-press callbacks are suppressed while it is
     * null.
     */
    UserInfo user;

    /**
     * Starts at LIVE; initViews applies it once, so the live label is selected before any setTab
     * call.
     */
    private TabType tabType = TabType.LIVE;

    UserInfoCallback callback;

    public ProfileUserInfoLayoutNew(Context context) {
        super(context);

        initViews();
    }

    public ProfileUserInfoLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Repeat calls with the current tab do nothing, so the labels are only reselected when the tab
     * really changes.
     */
    public void setTab(TabType tabType) {
        if (tabType != this.tabType) {
            this.tabType = tabType;
            updateTab(this.tabType);
        }
    }

    private void initViews() {
        // With this view passed as root, the layout is attached here and inflate returns this
        // RelativeLayout, so rootView is this view itself.
        rootView = inflate(getContext(), R.layout.profile_info_layout, this);

        headView = (JDCommonHeadView) rootView.findViewById(R.id.profile_user_icon);
        fansNumText = (TextView) rootView.findViewById(R.id.profile_fans_num_text);
        favoNumText = (TextView) rootView.findViewById(R.id.profile_favo_num_text);
        fansLayout = rootView.findViewById(R.id.profile_fans_ll);
        favoLayout = rootView.findViewById(R.id.profile_favo_ll);
        nicknameText = (TextView) rootView.findViewById(R.id.profile_nickname_text);
        sexText = (TextView) rootView.findViewById(R.id.profile_user_sex_text);
        levelText = (TextView) rootView.findViewById(R.id.profile_user_level_text);
        authText = (TextView) rootView.findViewById(R.id.profile_auth_text);
        signatureText = (TextView) rootView.findViewById(R.id.profile_signature_text);
        sendGoldText = (TextView) rootView.findViewById(R.id.profile_send_gold_text);
        liveTabText = (TextView) rootView.findViewById(R.id.profile_tab_live_text);
        photoTabText = (TextView) rootView.findViewById(R.id.profile_tab_photo_text);
        uuidText = (TextView) rootView.findViewById(R.id.profile_uuid_text);

        diamondRankLayout = (LinearLayout) rootView.findViewById(R.id.profile_diamond_rank_user_ll);

        // Each id fills the same index in rankHeadViews; both arrays hold four entries.
        for (int i = 0; i < rankHeadIds.length; i++) {
            rankHeadViews[i] = (JDCommonHeadView) rootView.findViewById(rankHeadIds[i]);
        }

        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null && callback != null) {
                    // Hands the drawable the head view is currently showing to the caller; nothing
                    // happens before a user is set.
                    callback.onIconLoaded(headView.getDrawable());
                }
            }
        });

        fansLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFansClick();
                }
            }
        });

        favoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFavoClick();
                }
            }
        });

        liveTabText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLiveTabClick();
                }
            }
        });

        photoTabText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPhotoTabClick();
                }
            }
        });

        diamondRankLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The rank strip reuses the fans callback rather than having its own.
                    callback.onFansClick();
                }
            }
        });

        uuidText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (user != null && callback != null) {
                    callback.onUuidLongClick();
                }
                // Returning true consumes the long press even when no callback runs.
                return true;
            }
        });

        // Fills the rank slots with default icons before any data arrives, disables taps until
        // detailed data is set, and marks the initial tab.
        refreshRecvUsers();
        setViewsEnabled(false);
        updateTab(tabType);
    }

    /**
     * LIVE selects the live label and TOPIC selects the photo label; any other TabType leaves both
     * labels as they were.
     */
    final void updateTab(TabType tab) {
        switch (tab) {
            case LIVE:
                liveTabText.setSelected(true);
                photoTabText.setSelected(false);
                break;
            case TOPIC:
                liveTabText.setSelected(false);
                photoTabText.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Tab labels and the uuid text are not in this list and stay active at all times.
     */
    private void setViewsEnabled(boolean enabled) {
        headView.setEnabled(enabled);
        fansLayout.setEnabled(enabled);
        favoLayout.setEnabled(enabled);
        diamondRankLayout.setEnabled(enabled);
    }

    /**
     * Stores the detail first so that the setUser call sees it, fills the counts and enables taps;
     * userDetail must be non-null because its user field is read.
     */
    public void setUserDetail(AccountInfo userDetail) {
        this.userDetail = userDetail;
        setUser(userDetail.user);
    }

    /**
     * Can be called alone for the basic fields, in which case counts and clickability wait for
     * setUserDetail; a null user leaves the shown text unchanged.
     */
    public void setUser(UserInfo user) {
        this.user = user;

        refreshUserInfo();
        if (this.userDetail != null) {
            setViewsEnabled(true);
        }
    }

    public void addRecvUsers(List<UserInfo> users) {
        // Null or empty lists are ignored, so the slots are not rebound for nothing.
        if (users == null || users.isEmpty()) {
            return;
        }

        this.recvUsers.addAll(users);
        refreshRecvUsers();
    }

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    private void refreshUserInfo() {
        if (this.user != null) {
            headView.setUser(this.user);
            nicknameText.setText(this.user.nickname);
            SexViewHelper.bind(sexText, this.user.getSexFlag(), this.user.getAgeText());
            // The level is shown with an LV prefix, e.g. level 5 becomes "LV5".
            levelText.setText("LV" + this.user.level);
            uuidText.setText(ResourceUtils.getString(R.string.profile_uuid, this.user.uuid));

            // Optional lines are hidden with GONE when empty, so they take no space in the layout.
            if (!TextUtils.isEmpty(this.user.authInfo)) {
                authText.setText(String.format(ResourceUtils.getString(R.string.profile_auth_pre), this.user.authInfo));
                authText.setVisibility(View.VISIBLE);
            } else {
                authText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.user.signature)) {
                signatureText.setText(this.user.signature);
                signatureText.setVisibility(View.VISIBLE);
            } else {
                signatureText.setVisibility(View.GONE);
            }

            // Counts come from the stored AccountInfo, not the user, so they keep their previous
            // text until a detail is set.
            if (this.userDetail != null) {
                fansNumText.setText(String.valueOf(this.userDetail.fansCount));
                favoNumText.setText(String.valueOf(this.userDetail.favoCount));
                sendGoldText.setText(String.format(ResourceUtils.getString(R.string.profile_gold_send),this.userDetail.sendGoldCount));
            }
        }
    }

    private void refreshRecvUsers() {
        int userLen = recvUsers.size();

        // With two received users, slots 0 and 1 show those users, slot 2 the default icon and
        // slot 3 the more icon; with five users only the first three appear.
        for (int i = 0; i < rankHeadViews.length; i++) {
            // 最后一个位置固定显示“更多”图标
            if (i == rankHeadViews.length - 1) {
                rankHeadViews[i].setIconResource(R.drawable.ic_profile_diamond_recv_more);
            } else if (i < userLen) {
                rankHeadViews[i].setUser(recvUsers.get(i));
            } else {
                rankHeadViews[i].setIconResource(R.drawable.ic_profile_diamond_recv_default);
            }
        }
    }

    /**
     * Each method is called from this view's click listeners, and only when a callback has been
     * set.
     */
    public interface UserInfoCallback {
        void onIconLoaded(Drawable drawable);

        void onFansClick();

        void onFavoClick();

        void onLiveTabClick();

        void onPhotoTabClick();

        void onUuidLongClick();
    }
}
