/*
 * Shows a profile card for one user in a live room, sliding it up from the bottom and back down
 * with a translationY animation. show() records the room and user, works out whether the viewer
 * owns the room, sends a RoomUserInfoRequest and switches the card into its loading state. The
 * listener objects created here are given this layout. setState chooses which of the spinner,
 * failure text and profile panel is visible, and the loaded state copies profileInfo into the
 * views. Follow and ban actions send FavoHelper, UserStateRequest and BanStateRequest calls that
 * read profileInfo, so it must be loaded before they run.
 */
package com.cynotro.pingo.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.LiveProfileInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.net.request.BanStateRequest;
import com.cynotro.pingo.net.request.RoomUserInfoRequest;
import com.cynotro.pingo.net.request.UserStateRequest;
import com.cynotro.pingo.profile.logic.FavoHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveUserProfileLayout extends RelativeLayout {

    /**
     * Load states passed to setState; failures are negative and the loaded state is 10.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_RELOADING = 2;
    private static final int STATE_PENDING = 3;
    private static final int STATE_LOADED = 10;
    private static final int STATE_LOAD_FAILED = -1;
    private static final int STATE_REQUEST_FAILED = -2;

    public interface DismissListener {
        void onDismiss();
    }

    private View profilePanel;
    private TextView homeButton;
    private TextView reportButton;
    private TextView banButton;
    private JDCommonHeadView headView;
    private TextView usernameText;
    private TextView signText;
    TextView fansCountText;
    private TextView sexText;
    private TextView levelText;

    private Context context;
    private View rootView;

    private View favoLayout;

    ImageView favoImage;
    ImageView favoLoadingImage;
    private ImageView loadingImage;

    private TextView cancelText;
    private TextView failText;

    /**
     * Tracks the slide animation rather than view visibility; isShown reports this flag.
     */
    private boolean shown = false;

    DismissListener dismissListener;

    /**
     * Loaded profile data; bindProfile, setBanned and the request methods all read it.
     */
    LiveProfileInfo profileInfo;

    private String roomId;
    String userId;

    public LiveUserProfileLayout(Context context) {
        this(context, null);
    }

    public LiveUserProfileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because bindClickListeners attaches listeners to the views it
     * finds; the card starts invisible and not shown.
     */
    public LiveUserProfileLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
        bindClickListeners();
        setVisibility(INVISIBLE);
        shown = false;

        currentState = STATE_INIT;
    }

    private boolean unusedFlag = false;
    private boolean viewerIsOwner = false;
    private boolean profileIsOwner = false;

    int currentState = STATE_INIT;

    /**
     * INIT, LOADING, PENDING and RELOADING all show only the spinner; the failure states show the
     * retry text but do not change the profile panel's visibility.
     */
    private void setState(int state) {
        Logger.debug("state="+state);
        currentState = state;

        switch (state) {
            case STATE_INIT:
            case STATE_LOADING:
            case STATE_PENDING:
                profilePanel.setVisibility(INVISIBLE);
                failText.setVisibility(View.GONE);
                loadingImage.setVisibility(VISIBLE);

                break;
            case STATE_RELOADING:
                loadingImage.setVisibility(VISIBLE);
                failText.setVisibility(View.GONE);
                profilePanel.setVisibility(INVISIBLE);
                break;
            case STATE_LOADED:
                profilePanel.setVisibility(VISIBLE);
                failText.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);

                // The panel is made visible before binding, so it is filled in the same step.
                bindProfile();

                break;
            case STATE_LOAD_FAILED:
            case STATE_REQUEST_FAILED:
                failText.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * Does nothing unless both profileInfo and its user are present; passing -1 as the action
     * keeps favoType as stored.
     */
    private void bindProfile() {
        if (profileInfo != null && profileInfo.user != null) {
            UserInfo info = profileInfo.user;
            usernameText.setText(info.nickname);

            if (TextUtils.isEmpty(info.signature)) {
                signText.setVisibility(GONE);
            } else {
                signText.setVisibility(VISIBLE);
                signText.setText(info.signature);
            }

            fansCountText.setText(String.valueOf(profileInfo.fansCount));

            headView.setUser(info);

            levelText.setText("LV" + info.level);

            updateFavoIcon(profileInfo.favoType, -1);

            // Only a banState of 1 counts as banned; any other value shows the ban action.
            setBanned(profileInfo.banState == 1);

            sexText.setText(info.getSexAgeText());

            if (info.isMale()) {
                sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
                sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
            } else {
                sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
                sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0, 0, 0);
            }

            // show action buttons.
            boolean isSelf = AccountManager.getInstance().getUserId().equalsIgnoreCase(info.userId);
            // Room owner viewing someone else sees ban and follow; owner viewing self sees none;
            // other viewers see home, report and follow for others and nothing on their own card.
            if (viewerIsOwner) {
                // Owner viewing
                homeButton.setVisibility(GONE);
                reportButton.setVisibility(GONE);

                if (isSelf) {
                    banButton.setVisibility(GONE);
                    favoLayout.setVisibility(GONE);
                } else {
                    banButton.setVisibility(VISIBLE);
                    favoLayout.setVisibility(VISIBLE);
                }
            } else {
                banButton.setVisibility(GONE);

                if (isSelf) {
                    homeButton.setVisibility(GONE);
                    reportButton.setVisibility(GONE);
                    favoLayout.setVisibility(GONE);
                } else {
                    homeButton.setVisibility(VISIBLE);
                    reportButton.setVisibility(VISIBLE);
                    favoLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_profile, this, true);
        profilePanel = rootView.findViewById(R.id.live_profile_ly);
        homeButton = (TextView) rootView.findViewById(R.id.live_profile_home);
        headView = (JDCommonHeadView) rootView.findViewById(R.id.live_profile_head);
        reportButton = (TextView) rootView.findViewById(R.id.live_profile_report);
        banButton = (TextView) rootView.findViewById(R.id.live_profile_ban);
        usernameText = (TextView) rootView.findViewById(R.id.live_profile_username);
        signText = (TextView) rootView.findViewById(R.id.live_profile_sign);
        fansCountText = (TextView) rootView.findViewById(R.id.live_profile_fans_count);
        sexText = (TextView) rootView.findViewById(R.id.user_sex_text);
        levelText = (TextView) rootView.findViewById(R.id.user_level_text);

        // favo for other user
        favoLayout = rootView.findViewById(R.id.live_profile_ly_favo);
        favoImage = (ImageView) rootView.findViewById(R.id.live_profile_favo);
        favoLoadingImage = (ImageView) rootView.findViewById(R.id.user_favo_loading_image);

        loadingImage = (ImageView) rootView.findViewById(R.id.live_profile_loading_image);

        cancelText = (TextView) rootView.findViewById(R.id.live_profile_cancel);
        failText = (TextView) rootView.findViewById(R.id.live_profile_fail_text);
    }

    private void bindClickListeners() {
        rootView.setOnClickListener(new RootViewClickListener(this));
        profilePanel.setOnClickListener(new ProfilePanelClickListener(this));

        homeButton.setOnClickListener(new HomeClickListener(this));
        reportButton.setOnClickListener(new ReportClickListener(this));
        banButton.setOnClickListener(new BanClickListener(this));
        favoImage.setOnClickListener(new FavoClickListener(this));

        cancelText.setOnClickListener(new CancelClickListener(this));
        failText.setOnClickListener(new FailTextClickListener(this));
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * When the card is showing, a call hides it and returns without loading, so a second tap works
     * as a toggle; a null or empty userId is ignored, and ownerId must be non-null because it is
     * dereferenced.
     */
    public void show(String roomId, String userId, String ownerId) {
        if (isShown()) {
            hide();
            return;
        }

        if (TextUtils.isEmpty(userId)){
            return;
        }

        if (userId.equals(this.userId) && shown) {
            return;
        }

        // roomId is stored before loadUserInfo because the request reads the field, not a
        // parameter.
        this.roomId = roomId;
        this.userId = userId;

        profileIsOwner = userId.equalsIgnoreCase(ownerId);
        viewerIsOwner = ownerId.equalsIgnoreCase(AccountManager.getInstance().getUserId());

        loadUserInfo(userId);

        if (!shown) {
            setState(STATE_LOADING);
            slideIn();
        } else {
            setState(STATE_RELOADING);
        }
    }

    /**
     * Asks for a one-element user list; the listener is given userId so the response can be tied
     * to the user it was sent for.
     */
    private void loadUserInfo(final String userId) {
        List<String> ids = new ArrayList<String>();
        ids.add(userId);

        RoomUserInfoRequest request = new RoomUserInfoRequest();
        RoomUserInfoRequest.Params params = new RoomUserInfoRequest.Params();
        params.roomId = roomId;
        params.userIds = ids;

        request.send(params, new ProfileLoadListener(this, userId));
    }

    private void requestFavo(boolean favo) {
        FavoHelper favoRequest = new FavoHelper();

        favoRequest.setListener(new FavoResultListener(this, favo));

        // Follow is sent as action 1 and unfollow as 0; profileInfo.user must be loaded.
        int action = (favo) ? 1 : 0;
        favoRequest.changeFavo(profileInfo.user, action, "live");
    }

    final void requestFavoState(boolean enable) {
        UserStateRequest favoRequest = new UserStateRequest();

        UserStateRequest.Params params = new UserStateRequest.Params();
        params.roomId = this.roomId;
        params.userId = profileInfo.user.userId;
        // Enable maps to operate 10 and disable to 11.
        params.operate = (enable) ? 10 : 11;

        favoRequest.send(params, new FavoStateListener(this, enable));
    }

    final void requestBanState() {
        BanStateRequest request = new BanStateRequest();

        BanStateRequest.Params params = new BanStateRequest.Params();
        params.roomId = roomId;
        // Uses the userId field from show(), not profileInfo, so it works with what the last
        // show() call recorded.
        params.userId = userId;
        params.type = 10;

        request.send(params, new BanStateListener(this));
    }

    /**
     * Writes the state back into profileInfo so later reads match the button; profileInfo must not
     * be null.
     */
    final void setBanned(boolean disabled) {
        profileInfo.banState = (disabled) ? 1 : 0;

        if (disabled) {
            banButton.setText(ResourceUtils.getString(R.string.live_unban));
            banButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_live_profile_ban_cancel, 0, 0, 0);
        } else {
            banButton.setText(ResourceUtils.getString(R.string.live_ban));
            banButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_live_profile_ban, 0, 0, 0);
        }
    }

    /**
     * An action of 1 moves type 0 to 1 and 2 to 3, an action of 0 moves 1 to 0 and 3 to 2, and any
     * other action leaves the type alone. For example, type 2 with action 1 becomes 3 and shows
     * the "eachother" icon.
     */
    final void updateFavoIcon(int favoType, int action) {
        favoImage.setVisibility(VISIBLE);

        if(action == 1) {
            if(favoType == 0) {
                favoType = 1;
            }
            if(favoType == 2)
                favoType = 3;
        } else
        if(action == 0) {
            if(favoType == 1) {
                favoType = 0;
            }
            if(favoType == 3) {
                favoType = 2;
            }
        }

        // Types 0 and 2 share the unfollowed icon; a type outside 0 to 3 keeps whatever image was
        // set before.
        if(favoType == 0
                || favoType == 2) {
            favoImage.setImageResource(R.drawable.live_favo_unfavoed);
            return;
        }

        if(favoType == 3) {
            favoImage.setImageResource(R.drawable.live_favo_eachother);
            return;
        }

        if(favoType == 1) {
            favoImage.setImageResource(R.drawable.live_favo_favoed);
        }
    }

    /**
     * The card slides down by its own height over 300 ms after a 50 ms delay; shown turns false at
     * once, so isShown is false while the animation is still running.
     */
    public void hide() {
        if (!shown) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight());
        animator.setDuration(300).setStartDelay(50);
        animator.start();

        shown = false;
    }

    /**
     * Overrides View.isShown so it reports the slide flag, not whether the view tree is visible.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    private void slideIn() {
        // Animates from one card height below its place up to 0; shown is set before the animation
        // ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight(), 0);
        animator.setDuration(300).setStartDelay(50);
        animator.addListener(new SlideInAnimatorListener(this));
        animator.start();

        shown = true;
    }

    /**
     * Returns true only when it started a hide, so the caller knows the call was consumed.
     */
    public boolean hideIfShown() {
        if (shown) {
            hide();
            return true;
        }

        return false;
    }
}
