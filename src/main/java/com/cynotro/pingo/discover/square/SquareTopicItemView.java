/*
 * One cell of the topic waterfall: it shows the author's head image and nickname, the topic's
 * preview image and text, and a praise button. setData stores the topic and its SquareTopicType,
 * then refreshViews fills the views. The type picks the one extra label shown: praise count for
 * HOT, sex and age for NEW and SUBJECT, and distance for NEAR. The three click areas hand off to
 * listener classes that read the package-visible topic, topicType, praiseImage and praiseText
 * fields.
 */
package com.cynotro.pingo.discover.square;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.TopicPraiseCache;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.model.TopicInfo;

/**
 * 话题item，按类型展示点赞数、性别年龄或距离
 */
public class SquareTopicItemView extends RelativeLayout {
    private JDCommonHeadView headView;
    private TextView nicknameText;
    private TextView locationText;
    private TextView sexAgeText;
    private ImageView topicImage;
    private TextView contentText;
    private RelativeLayout userLayout;
    private RelativeLayout topicLayout;
    /**
     * Package-visible so TopicItemPraiseListener can mark it selected and animate it after a
     * praise.
     */
    ImageView praiseImage;
    private ImageView praiseBgImage;
    TextView praiseText;
    /**
     * Current topic and its list type, read by the click listeners; both are null until setData
     * runs.
     */
    TopicInfo topic;
    SquareTopicType topicType;


    public SquareTopicItemView(Context context) {
        super(context);
        initViews();
    }

    public SquareTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.square_topic_item_view, this);
        headView = findViewById(R.id.square_user_image);
        nicknameText = findViewById(R.id.square_user_nickname_text);
        locationText = findViewById(R.id.square_loc_text);
        praiseText = findViewById(R.id.square_praise_text);
        sexAgeText = findViewById(R.id.square_sex_age_text);
        topicImage = findViewById(R.id.square_topic_image);
        praiseImage = findViewById(R.id.square_topic_praise_image);
        praiseBgImage = findViewById(R.id.square_topic_praise_bg_image);
        contentText = findViewById(R.id.square_topic_content_text);
        userLayout = findViewById(R.id.square_user_rl);
        topicLayout = findViewById(R.id.square_topic_rl);
        this.setBackgroundResource(R.color.com_bg2);

        //点赞
        praiseBgImage.setOnClickListener(new TopicItemPraiseListener(this));

        //用户点击
        userLayout.setOnClickListener(new TopicItemUserClickListener(this));

        //话题点击
        topicLayout.setOnClickListener(new TopicItemTopicClickListener(this));

        // Nothing is bound here because topic is still null; the call only takes effect once
        // setData has run.
        refreshViews();
    }

    public void setData(SquareTopicType type, TopicInfo topic) {
        this.topicType = type;
        this.topic = topic;
        refreshViews();
    }

    /**
     * Rebinds every view from topic and does nothing while topic is null; the switch below needs
     * topicType to be set, as setData does.
     */
    public void refreshViews() {
        if (topic != null) {
            headView.bind(topic.userInfo);
            nicknameText.setText(topic.userInfo.nickname);

            //点赞状态
            boolean isLiked = TopicPraiseCache.isTopicPraised(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().userId, topic.topicId);
            praiseImage.setSelected(isLiked);

            //设置评语
            if (!TextUtils.isEmpty(topic.content)) {
                contentText.setText(topic.content);
                contentText.setVisibility(VISIBLE);
            } else {
                contentText.setVisibility(GONE);
            }

            //设置图片
            ImageLoader.getInstance().displayImage(topic.getPreviewUrl(), topicImage, R.drawable.topic_default_bg);

            //特殊部分数据 按照类型区分展示
            switch (topicType) {
                case HOT: {
                    praiseText.setVisibility(VISIBLE);
                    locationText.setVisibility(GONE);
                    sexAgeText.setVisibility(GONE);
                    praiseText.setText(ShareImageUtils.formatLikes(topic.praiseCount));
                }
                break;

                case SUBJECT:
                case NEW: {
                    praiseText.setVisibility(GONE);
                    locationText.setVisibility(GONE);
                    sexAgeText.setVisibility(VISIBLE);

                    // Any user not reported as male gets the female style.
                    if (topic.userInfo.isMale()) {
                        sexAgeText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
                        sexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
                    } else {
                        sexAgeText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
                        sexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0, 0, 0);
                    }
                    sexAgeText.setText(topic.userInfo.getAgeText());
                }
                    break;

                case NEAR: {
                    praiseText.setVisibility(GONE);
                    locationText.setVisibility(VISIBLE);
                    sexAgeText.setVisibility(GONE);

                    String locText = topic.location;
                    // Authors viewing their own topic see a fixed "0.0km"; an empty location falls
                    // back to a resource string.
                    if (AccountManager.getInstance().getCurrentUser().userId.equals(topic.userInfo.userId)) {
                        locationText.setText("0.0km");
                    } else if (TextUtils.isEmpty(locText)) {
                        locationText.setText(ResourceUtils.getString(R.string.profile_location_from));
                    } else {
                        locationText.setText(locText);
                    }
                }
                break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's height but relaxes the mode to AT_MOST, so the cell wraps its content
        // up to that limit; for example, EXACTLY 600 px becomes AT_MOST 600 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
