/*
 * Renders one Topic as a list item: a cover or background image with text, the heat value with an
 * optional animated increase, the publish time and up to six avatars of users who acted on the
 * topic. bindTopic stores the topic and redraws everything in updateContent; setShowHeatIncrease
 * only affects the next bindTopic. The running heat AnimatorSet is kept as the tag of
 * increaseHeatText so that a later rebind can cancel it, and each avatar frame's tag holds the
 * user it shows. All click listeners are handed this view.
 */
package com.cynotro.pingo.historybottle.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.Topic;
import com.cynotro.pingo.model.TopicAction;
import com.cynotro.pingo.commonview.CircleHeadImageView;
import com.cynotro.pingo.display.ImageDisplayer;

public class HistoryBottleItemView extends RelativeLayout {
    /**
     * Number of avatar slots; the three id arrays and the three view arrays each hold this many
     * entries.
     */
    private static final int MAX_USERS = 6;

    protected static final String TAG = HistoryBottleItemView.class.getSimpleName();

    /**
     * Static, so the dimension is resolved once when the class loads.
     */
    private static int HEAD_ICON_SIZE = ResourceUtils.getDimen(R.dimen.history_bottle_item_user_icon_size);

    Topic topic;

    FrameLayout topicContent;
    ImageView topicImage;
    TextView topicContentText;

    TextView heatText;
    TextView increaseHeatText;

    private TextView publicTimeText;

    private View actionUserLayout;

    private FrameLayout[] actionUserFrames = new FrameLayout[MAX_USERS];
    private CircleHeadImageView[] actionHeadImages = new CircleHeadImageView[MAX_USERS];
    private ImageView[] actionTypeImages = new ImageView[MAX_USERS];

    /**
     * Entry i of each of the three id arrays belongs to the same avatar slot.
     */
    private int[] userFrameIds = {R.id.user_image_fl_1,R.id.user_image_fl_2,
            R.id.user_image_fl_3, R.id.user_image_fl_4,R.id.user_image_fl_5,R.id.user_image_fl_6};
    private int[] headIconIds = {R.id.head_icon_image_1,R.id.head_icon_image_2,
            R.id.head_icon_image_3, R.id.head_icon_image_4,R.id.head_icon_image_5,R.id.head_icon_image_6};
    private int[] actionTypeIds = {R.id.user_action_type_image_1,R.id.user_action_type_image_2,
            R.id.user_action_type_image_3, R.id.user_action_type_image_4,R.id.user_action_type_image_5,R.id.user_action_type_image_6};

    private boolean showHeatIncrease;

    public HistoryBottleItemView(Context context) {
        super(context);

        initViews();
    }

    public HistoryBottleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.history_bottle_item_view, this);

        topicContent = (FrameLayout) rootView.findViewById(R.id.topic_content_fl);
        topicImage = (ImageView) rootView.findViewById(R.id.topic_image);
        topicContentText = (TextView) rootView.findViewById(R.id.topic_content_text);

        heatText = (TextView) rootView.findViewById(R.id.topic_heat_text);
        increaseHeatText = (TextView) rootView.findViewById(R.id.topic_incream_heat_text);

        publicTimeText = (TextView) rootView.findViewById(R.id.topic_public_time_text);
        actionUserLayout = rootView.findViewById(R.id.topic_action_user_ll);

        rootView.setOnClickListener(new ItemClickListener(this));
        topicContent.setOnClickListener(new TopicClickListener(this));
        for (int i = 0; i < MAX_USERS; i ++) {
            actionUserFrames[i] = (FrameLayout) rootView.findViewById(userFrameIds[i]);
            actionHeadImages[i] = (CircleHeadImageView) rootView.findViewById(headIconIds[i]);
            actionTypeImages[i] = (ImageView) rootView.findViewById(actionTypeIds[i]);

            // The frame's tag, set in updateContent, carries the user behind this slot.
            actionUserFrames[i].setOnClickListener(new ActionUserClickListener(this));
        }
    }

    public void bindTopic(Topic topic) {
        this.topic = topic;

        updateContent();
    }

    /**
     * Read only by updateContent, so set it before bindTopic.
     */
    public void setShowHeatIncrease (boolean showHeatIncrease) {
        this.showHeatIncrease = showHeatIncrease;
    }

    private void updateContent() {
        // A null topic leaves the views showing whatever was bound before.
        if (topic == null) {
            return;
        }

        // content
        if (!topic.contentMissing) {
            // Type 1 loads a cover through loadCover, type 3 shows the background url, and any
            // other type is logged and keeps the previous image.
            topicImage.setBackgroundResource(R.drawable.ic_history_botle_default_bg);
            topicImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            topicContent.setClickable(true);
            if (topic.type == 1) {
                loadCover(topicImage, topic);
            } else if (topic.type == 3) {
                ImageDisplayer.display(topic.getBackgroundUrl(), topicImage, 0, 0, null);
            } else {
                Logger.error(TAG, "unhandle type");
            }

            topicContentText.setText(topic.content);
        } else {
            topicImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Clears the url tag that loadCover may have set on this image.
            topicImage.setTag(null);
            topicImage.setImageResource(R.drawable.ic_load_topic_error_tips_file_no_exist);
            LayoutParamsUtils.setBackground(topicImage, (Drawable) null);
            topicContent.setClickable(false);

            topicContentText.setText("");
        }

        // heat
        AnimatorSet animator = (AnimatorSet) increaseHeatText.getTag();
        if (null != animator) {
            animator.cancel();
            increaseHeatText.setTag(null);
        }

        // Shows the final heat when the increase was already played or the feature is off;
        // otherwise starts from lastHeat and animates the gain.
        if (topic.heatIncreaseShown || !showHeatIncrease) {
            heatText.setText(String.format(
                    ResourceUtils.getString(R.string.history_bottle_heat_pre),
                           topic.heat));
        } else {
            heatText.setText(String.format(
                    ResourceUtils.getString(R.string.history_bottle_heat_pre),
                    topic.lastHeat));
            int increase = topic.getHeatIncrease();
            if (increase > 0) {
                increaseHeatText.setVisibility(View.VISIBLE);

                increaseHeatText.setText(String.format(
                        ResourceUtils.getString(R.string.history_bottle_heat_add),
                        increase));

                animateHeatIncrease();

                // Marks the topic so a later rebind, such as a recycled row, shows the final heat
                // without replaying the animation.
                topic.heatIncreaseShown = true;
            } else {
                // A zero or negative increase hides the label but keeps its space.
                increaseHeatText.setVisibility(View.INVISIBLE);
            }


        }

        // time
        publicTimeText.setText(TimeUtils.formatTime(topic.publishTime));

        // action user
        int actionCount = 0;
        // Null actions count as none.
        if (null != topic.actions) {
            actionCount = topic.actions.size();
        }

        if (actionCount > 0) {
            actionUserLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < MAX_USERS; i ++) {
                ImageView headIamge = actionHeadImages[i];
                ImageView actionImage = actionTypeImages[i];
                FrameLayout userFrame = actionUserFrames[i];

                // Unused slots are INVISIBLE, not GONE, so the used avatars keep their positions.
                if (i >= actionCount) {
                    userFrame.setVisibility(View.INVISIBLE);
                } else {
                    userFrame.setVisibility(View.VISIBLE);

                    // The first five slots always show a user; the sixth shows one only when there
                    // are exactly six actions and otherwise shows a "more" icon. Example: 8
                    // actions give users in slots 0–4 and the more icon in slot 5; 3 actions give
                    // users in slots 0–2 and hide slots 3–5.
                    if (i < actionCount && (i < MAX_USERS - 1 || actionCount == MAX_USERS)) {
                        TopicAction action = topic.actions.get(i);

                        // The user goes into the tag so ActionUserClickListener can find it; the
                        // more slot gets null.
                        userFrame.setTag(action.user);

                        ImageDisplayer.display(
                                action.user.headUrl, headIamge,
                                HEAD_ICON_SIZE, HEAD_ICON_SIZE,
                                R.drawable.ic_default_head);

                        // action type
                        switch (action.type) {
                            // Types 2 and 3 share the video icon; an unknown type is logged and
                            // the slot keeps the icon from its previous bind.
                            case 0:
                                actionImage.setImageResource(R.drawable.ic_action_text);
                                break;
                            case 1:
                                actionImage.setImageResource(R.drawable.ic_action_image);
                                break;
                            case 2:
                            case 3:
                                actionImage.setImageResource(R.drawable.ic_action_video);
                                break;
                            case 4:
                                actionImage.setImageResource(R.drawable.ic_action_praise);
                                break;
                            default:
                                Logger.error(TAG, "unhandle type");
                                break;
                        }
                    } else {
                        headIamge.setImageResource(R.drawable.history_bottle_more_action);
                        actionImage.setImageBitmap(null);

                        userFrame.setTag(null);
                    }
                }
            }
        } else {
            // GONE collapses the whole avatar row.
            actionUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the increase label from full to 10% opacity over 3 s; AlphaEndListener receives this
     * view when it ends.
     */
    private void fadeOutHeat() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(3000);

        increaseHeatText.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new AlphaEndListener(this));
    }

    /**
     * The increase label fades over 3 s, then the count runs 9 steps in 300 ms; step is the heat
     * added per step, e.g. an increase of 18 gives 2.0. The float multiply keeps small increases
     * from dropping to 0, e.g. 5 gives about 0.56.
     */
    private void animateHeatIncrease() {
        ValueAnimator heatFadeOutAnim = ValueAnimator.ofFloat(1.0f, 0.1f);
        heatFadeOutAnim.setDuration(3000);
        heatFadeOutAnim.addUpdateListener(new HeatFadeUpdateListener(this));
        heatFadeOutAnim.addListener(new HeatFadeEndListener(this));

        float step = topic.getHeatIncrease() * 1.0f / 9.0f;
        ValueAnimator heatCountAnim = ValueAnimator.ofInt(0, 9);
        heatCountAnim.setDuration(300L);
        // Static setting that applies to every ValueAnimator, not only this one.
        ValueAnimator.setFrameDelay(33L);
        heatCountAnim.addUpdateListener(new HeatCountUpdateListener(this, step));
        heatCountAnim.addListener(new HeatCountEndListener(this));

        AnimatorSet heatAnimator = new AnimatorSet();
        heatAnimator.play(heatFadeOutAnim).before(heatCountAnim);
        heatAnimator.start();

        // Stored so the next updateContent can cancel it.
        increaseHeatText.setTag(heatAnimator);
    }

    private void loadCover(final ImageView imageView, final Topic topic) {
        if (topic.hasLocalCover()) {
            String imageUrl = "file://" + topic.getLocalCoverPath();
            ImageDisplayer.display(imageUrl, imageView, 0, 0, null);
        } else {
            // The old bitmap is cleared and the url kept as tag; an empty url leaves the image
            // blank.
            imageView.setImageBitmap(null);

            String url = topic.coverUrl;
            imageView.setTag(url);
            if (!TextUtils.isEmpty(url)) {
                // The callback holds this view and the target image until loading finishes.
                CoverLoadCallback callback = new CoverLoadCallback(this, imageView);
                ImageLoader.getInstance().loadImage(url, callback);
            }
        }
    }
}
