/*
 * Renders one row of the follow or fan list for a FanUser: avatar, nickname, sex and age badge,
 * constellation and a follow button. bind fills the views and keeps the item and position in
 * fields. Each row owns its own FavoriteManager, whose listener is a FollowCallback built on this
 * view. The button shows one of three states taken from favoriteFlag, or a loading image while
 * item.loading is set. It is hidden for robot users and for the signed-in user.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.json.RobotUser;
import com.cynotro.pingo.model.FanUser;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.remote.FavoriteManager;

/**
 * 加关注，关注列表中ListView Item项的View
 */
public class FavoUserItemView extends RelativeLayout {
    
    private View rootView;
    private JDCommonHeadView headView;
    private TextView nameText;
    private TextView sexAgeText;
    private TextView constellationText;
    TextView favoStatusText;
    ImageView loadingImage;
    Context context;

    /**
     * These hold what the last bind received. A null item passed to bind leaves them unchanged.
     */
    FanUser userItem;
    FavoriteManager favoPresenter;
    int position;
    
    public FavoUserItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    public FavoUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        // Because this view is passed as root, inflate attaches the layout's children here and
        // returns this view, so rootView is the same object as this.
        rootView = inflate(getContext(), R.layout.favo_user_list_item, this);
        headView = (JDCommonHeadView) rootView.findViewById(R.id.head_image);
        nameText = (TextView) rootView.findViewById(R.id.favo_user_name);
        sexAgeText = (TextView) rootView.findViewById(R.id.favo_user_sex);
        constellationText = (TextView) rootView.findViewById(R.id.favo_user_constellation);
        favoStatusText = (TextView) rootView.findViewById(R.id.favo_status);
        loadingImage = (ImageView) rootView.findViewById(R.id.user_favo_loading_image);

        // Set on rootView, so the listener covers the whole row.
        rootView.setOnClickListener(new FavoUserAvatarClickListener(this));

        initPresenter();
    }

    public void bind(FanUser item, int position) {
        // A null item leaves the row showing whatever was bound before.
        if (item == null) {
            return;
        }
        this.position = position;
        this.userItem = item;

        UserInfo user = item.user;
        // With no user, the avatar and texts are not updated and keep their earlier content.
        if (user != null) {
            headView.bind(user);
            nameText.setText(user.nickname);
            sexAgeText.setText(user.getAgeText());
            if (user.isMale()) {
                sexAgeText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
                sexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
            } else {
                sexAgeText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
                sexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0, 0, 0);
            }
            constellationText.setText(user.getConstellation());
        }

        // A missing user is treated like a robot, so the button is hidden instead of being offered
        // for nobody.
        boolean isRobot = user == null || RobotUser.isRobotUser(user.uid);
        // AccountManager must have a current user here, because its uid is read without a null
        // check.
        boolean isMe = user != null && AccountManager.getInstance().getCurrentUser().uid.equals(user.uid);
        if (isRobot || isMe) {
            // 机器人用户或者自己，不显示关注按钮
            favoStatusText.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
        } else {
            // 非机器人用户和自己，才可以显示和操作关注按钮
            if (!item.loading) {
                favoStatusText.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);

                // Flags 0 and 2 show the add button, 1 shows followed and 3 shows mutual. Any
                // other value keeps the text and icon the reused view last had.
                int relation = item.favoriteFlag;
                switch (relation) {
                    case 0:
                    case 2:
                        showAddButton();
                        break;

                    case 1:
                        showFavoedButton();
                        break;

                    case 3:
                        showEachOtherButton();
                        break;
                }

                // The listener is replaced on each bind so that it holds the item just bound, not
                // one from an earlier use of this view.
                favoStatusText.setOnClickListener(new FavoUserFollowClickListener(this, item));
            } else {
                // While item.loading is set, the button is swapped for the loading image.
                favoStatusText.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPresenter() {
        favoPresenter = new FavoriteManager();
        favoPresenter.setListener(new FollowCallback(this));
    }

    /**
     * 显示[+加关注]按钮
     */
    final void showAddButton() {
        favoStatusText.setText(ResourceUtils.getString(R.string.user_favo_add_text));
        // Unselected marks this state apart from the two followed states, which set selected to
        // true. The drawable padding is not reset, so padding set by those states stays after
        // switching back.
        favoStatusText.setSelected(false);
        favoStatusText.setTextColor(ResourceUtils.getColor(R.color.com_text_white));
        favoStatusText.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(R.drawable.ic_user_favo_add),
                null,
                null,
                null);
    }

    /**
     * 显示[√已关注]按钮
     */
    final void showFavoedButton() {
        favoStatusText.setText(ResourceUtils.getString(R.string.user_favo_ok_text));
        favoStatusText.setSelected(true);
        favoStatusText.setTextColor(ResourceUtils.getColor(R.color.com_text_black));
        favoStatusText.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(R.dimen.user_favo_ok_btn_drawable_padding));
        favoStatusText.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(R.drawable.ic_user_favo_favoed),
                null,
                null,
                null);
    }

    /**
     * 显示[√互相关注]按钮
     */
    final void showEachOtherButton() {
        // Uses the same text, selection and colors as showFavoedButton; only the icon differs.
        favoStatusText.setText(ResourceUtils.getString(R.string.user_favo_ok_text));
        favoStatusText.setSelected(true);
        favoStatusText.setTextColor(ResourceUtils.getColor(R.color.com_text_black));
        favoStatusText.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(R.dimen.user_favo_ok_btn_drawable_padding));
        favoStatusText.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(R.drawable.ic_user_favo_each_other),
                null,
                null,
                null);
    }
}
