/*
 * Renders one row of the hot user ranking: rank badge, avatar, nickname, like count, three topic
 * previews and a follow button. initViews inflates the layout once, wires click listeners that
 * receive this view, sizes the image strip and creates the FavoriteManager, whose results come
 * back through HotUserFavoriteCallback. bind stores the rank, data and rank type and then
 * refreshes the child views. When the hosting context is FindHotUserActivity, the rank badge is
 * hidden, the avatar loses its left margin, and topic clicks and source tags use the find
 * variants.
 */
package com.cynotro.pingo.discover.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.json.RobotUser;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.TopicPage;
import com.cynotro.pingo.profile.remote.FavoriteManager;

public class HotUserItemView extends RelativeLayout {

    private TextView sortText;
    private JDCommonHeadView avatarView;
    private TextView nicknameText;
    private TextView praiseText;
    private LinearLayout imageContainer;
    private ImageView topicImage1;
    private ImageView topicImage2;
    private ImageView topicImage3;

    TextView favoText;
    ImageView loadingImage;

    /**
     * Zero-based position in the list. Ranks 0 to 2 get medal backgrounds, and higher values show
     * rank + 1 as text, so rank 3 displays 4.
     */
    private int rank;

    TopicPage hotUserData;

    FavoriteManager followHelper;

    HotUserRankType rankType;

    public HotUserItemView(Context context) {
        super(context);
        initViews();
    }

    public HotUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Overwrites all three fields before redrawing, so a view that is bound twice shows only the
     * latest record.
     */
    public void bind(int rank, TopicPage data, HotUserRankType rankType) {
        this.rank = rank;
        this.hotUserData = data;
        this.rankType = rankType;
        bindData();
    }

    private void initViews() {
        inflate(getContext(), R.layout.famous_item_view, this);

        sortText = (TextView) findViewById(R.id.famous_item_sort_text);
        avatarView = (JDCommonHeadView) findViewById(R.id.famous_item_user_image);
        nicknameText = (TextView) findViewById(R.id.famous_item_nickname_text);
        praiseText = (TextView) findViewById(R.id.famous_item_praise_text);
        favoText = (TextView) findViewById(R.id.famous_item_favo_text);
        loadingImage = (ImageView) findViewById(R.id.famous_item_loading_image);
        imageContainer = (LinearLayout) findViewById(R.id.famous_item_image_ll);
        topicImage1 = (ImageView) findViewById(R.id.famous_item_topic_image1);
        topicImage2 = (ImageView) findViewById(R.id.famous_item_topic_image2);
        topicImage3 = (ImageView) findViewById(R.id.famous_item_topic_image3);
        topicImage1.setOnClickListener(new HotUserPhotoClick0Listener(this));
        topicImage2.setOnClickListener(new HotUserPhotoClick1Listener(this));
        topicImage3.setOnClickListener(new HotUserPhotoClick2Listener(this));

        setOnClickListener(new HotUserAvatarClickListener(this));

        // The check is on the context itself, so this layout is used only when the view was
        // inflated with that activity directly as its context.
        if(getContext() instanceof FindHotUserActivity) {
            sortText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParams.leftMargin = 0;
            avatarView.setLayoutParams(layoutParams);
        } else {
            sortText.setVisibility(View.VISIBLE);
        }
        adjustImageHeight();
        initFollowHelper();
    }


    /**
     * A null topic does nothing. Otherwise the detail screen is started from the top activity and
     * one click event is reported, passing 0 for the TOP ranking and 1 for any other rank type.
     */
    void openTopic(TopicInfo topic) {
        if (topic != null) {
            TopicDetailActivity.start(BaseActivity.getTopActivity(), topic);
            if(getContext() instanceof FindHotUserActivity) {
                EventReporter.reportFindUserTopicClick();
            } else {
                EventReporter.onEventSquareHotUserTopicClick(rankType == HotUserRankType.TOP ? 0 : 1);
            }
        }
    }

    private void adjustImageHeight() {
        // The strip is the screen width minus the com_space_unit5 spacing, and its height is a
        // third of that width. For example, a 1080 pixel screen with 60 pixel spacing gives a
        // height of 340, and integer division drops any remainder.
        int totalWidth = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.getDimen(R.dimen.com_space_unit5);
        int height = totalWidth / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        imageContainer.setLayoutParams(layoutParams);
    }

    private void bindData() {
        // A null record leaves every child view showing whatever it showed before.
        if (hotUserData != null) {
            if (rank > 2) {
                sortText.setText(String.valueOf(rank + 1));
                sortText.setBackgroundResource(R.drawable.ic_famous_other);
            } else {
                sortText.setText("");
                if (rank == 0) {
                    sortText.setBackgroundResource(R.drawable.ic_famous_first);
                } else if (rank == 1) {
                    sortText.setBackgroundResource(R.drawable.ic_famous_second);
                } else {
                    sortText.setBackgroundResource(R.drawable.ic_famous_third);
                }
            }

            avatarView.bind(hotUserData.owner.user);
            nicknameText.setText(hotUserData.owner.user.nickname);
            // The weekly ranking shows the record's total, while any other rank type shows the
            // user's overall praise count.
            if (rankType == HotUserRankType.WEEK) {
                praiseText.setText(ShareImageUtils.formatLikes(hotUserData.total));
            } else {

                praiseText.setText(ShareImageUtils.formatLikes(hotUserData.owner.user.praiseCount));
            }

            // Reads the first three topics, so each record needs at least three entries in topics.
            ImageLoader.getInstance().displayImage(hotUserData.topics.get(0).getPreviewUrl(), topicImage1, R.drawable.topic_default_bg);
            ImageLoader.getInstance().displayImage(hotUserData.topics.get(1).getPreviewUrl(), topicImage2, R.drawable.topic_default_bg);
            ImageLoader.getInstance().displayImage(hotUserData.topics.get(2).getPreviewUrl(), topicImage3, R.drawable.topic_default_bg);

            // No follow button is offered for robot accounts or for the signed-in user. The
            // current user must be present, because its userId is compared directly.
            boolean isRobot = RobotUser.isRobotUser(hotUserData.owner.user.userId);
            boolean isSelf = AccountManager.getInstance().getCurrentUser().userId.equals(hotUserData.owner.user.userId);
            if (isRobot || isSelf) {
                favoText.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
            } else {
                // While a follow request is marked as loading, the spinner replaces the button, so
                // the button cannot be tapped again.
                if (!hotUserData.owner.loading) {
                    favoText.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);

                    // 关注关系：0、2 未关注，1 已关注，3 互相关注
                    switch (hotUserData.owner.favoriteFlag) {
                        case 0:
                        case 2:
                            showAddState();
                            break;
                        case 1:
                            showFavoedState();
                            break;
                        case 3:
                            showMutualState();
                            break;
                    }
                    // A new listener is attached on each bind while the button is visible.
                    favoText.setOnClickListener(new HotUserFollowClickListener(this));
                } else {
                    favoText.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initFollowHelper() {
        followHelper = new FavoriteManager();
        followHelper.setListener(new HotUserFavoriteCallback(this));
    }

    /**
     * Not-followed look: white text, unselected, with the add icon.
     */
    final void showAddState() {
        favoText.setText(ResourceUtils.getString(R.string.user_favo_add_text));
        favoText.setSelected(false);
        favoText.setTextColor(ResourceUtils.getColor(R.color.com_text_white));
        favoText.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(R.drawable.ic_user_favo_add),
                null,
                null,
                null
        );
    }

    /**
     * Followed look; it differs from showMutualState only in its icon drawable.
     */
    final void showFavoedState() {
        favoText.setText(ResourceUtils.getString(R.string.user_favo_ok_text));
        favoText.setSelected(true);
        favoText.setTextColor(ResourceUtils.getColor(R.color.com_text_black));
        favoText.setCompoundDrawablePadding(ResourceUtils.getDimen(R.dimen.user_favo_ok_btn_drawable_padding));
        favoText.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(R.drawable.ic_user_favo_favoed),
                null,
                null,
                null
        );
    }

    final void showMutualState() {
        favoText.setText(ResourceUtils.getString(R.string.user_favo_ok_text));
        favoText.setSelected(true);
        favoText.setTextColor(ResourceUtils.getColor(R.color.com_text_black));
        favoText.setCompoundDrawablePadding(ResourceUtils.getDimen(R.dimen.user_favo_ok_btn_drawable_padding));
        favoText.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(R.drawable.ic_user_favo_each_other),
                null,
                null,
                null
        );
    }

    /**
     * Rows hosted in FindHotUserActivity report hot_user_find whatever the rank type. Elsewhere,
     * WEEK maps to hot_user_week, and TOP and any other constant map to hot_user_top.
     */
    String getSourceTag(HotUserRankType rankType) {
        String sourceTag;
        if(getContext() != null && getContext() instanceof FindHotUserActivity) {
            sourceTag = "hot_user_find";
        } else {
            switch (rankType) {
                case WEEK:
                    sourceTag = "hot_user_week";
                    break;
                case TOP:
                    sourceTag = "hot_user_top";
                    break;
                default:
                    sourceTag = "hot_user_top";
                    break;
            }
        }
        return sourceTag;
    }
}
