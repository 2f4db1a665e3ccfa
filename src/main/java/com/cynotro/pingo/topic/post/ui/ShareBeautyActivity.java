/*
 * Offers to share a newly posted topic with a positive beauty value, showing its local image with
 * share buttons and a "don't notify again" link. start filters the topic and schedules a
 * BeautyShareBroadcastRunnable two seconds later. TopicBroadcastReceiver turns an
 * ACTION_BEAUTY_SHARE intent into a launch of this activity over the top activity. On creation the
 * activity reads the topic from its intent, sizes and loads the image, and binds the click
 * listeners. The enter animation plays on the first resume only, and any activity result starts
 * the fade-out exit.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.ShareBeautyCache;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.share.ShareActivity;

public class ShareBeautyActivity extends ShareActivity {

    public static final String ACTION_BEAUTY_SHARE = "android.intent.action.pingo.BEAUTY_SHARE";
    /**
     * Extra key for the Serializable TopicInfo. readIntent expects it on every intent that opens
     * this activity, including one redirected by the receiver.
     */
    private static final String TOPIC_INFO_KEY = "key_topic_info";

    TopicInfo topicInfo;

    private ImageView groupImage;
    private ImageView weixinImage;
    private ImageView sinaImage;
    private TextView notNotifyAgainText;
    private ImageView topicImage;

    private View shareLayout;
    private View rootLayout;

    private boolean firstResume = true;

    /**
     * Does nothing for a null topic, when ShareBeautyCache says not to notify again, or when
     * beauty is zero or less. The no-argument Handler binds to the calling thread's Looper, so
     * this must be called from a thread that has one, such as the main thread.
     */
    public static void start(final TopicInfo topicInfo) {
        if (topicInfo == null || !ShareBeautyCache.shouldNotifyAgain()
                || !(topicInfo.beauty > 0)) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new BeautyShareBroadcastRunnable(topicInfo), 2000);
    }

    /**
     * Puts the topic under TOPIC_INFO_KEY and starts this activity from the current top activity.
     */
    private static void launch(TopicInfo topicInfo) {
        Intent intent = new Intent(BaseActivity.getTopActivity(), ShareBeautyActivity.class);
        intent.putExtra(TOPIC_INFO_KEY, topicInfo);
        BaseActivity.getTopActivity().startActivity(intent);
    }

    public static class TopicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The received intent itself is retargeted and started, so its extras, including the
            // topic, pass straight to the activity. overridePendingTransition(0, 0) suppresses the
            // switch animation.
            if (intent != null
                    && ShareBeautyActivity.ACTION_BEAUTY_SHARE.equals(intent.getAction())) {
                intent.setClass(BaseActivity.getTopActivity(), ShareBeautyActivity.class);
                BaseActivity.getTopActivity().startActivity(intent);
                BaseActivity.getTopActivity().overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntent must run before loadTopicImage, which dereferences topicInfo.localFilePath.
        readIntent();
        initViews();
        loadTopicImage();
        bindClicks();
    }

    private void readIntent() {
        topicInfo = (TopicInfo) getIntent().getSerializableExtra(TOPIC_INFO_KEY);
    }

    private void initViews() {
        setContentView(R.layout.activity_share_beauty);

        groupImage = (ImageView) this
                .findViewById(R.id.share_beauty_group_image);
        weixinImage = (ImageView) this
                .findViewById(R.id.share_beauty_weixin_image);
        sinaImage = (ImageView) this
                .findViewById(R.id.share_beauty_sina_image);
        notNotifyAgainText = (TextView) this
                .findViewById(R.id.not_notify_again_text);
        topicImage = (ImageView) this.findViewById(R.id.share_topic_image);
        shareLayout = this.findViewById(R.id.share_layout);
        rootLayout = this.findViewById(R.id.root_layout);

        topicImage.setVisibility(View.VISIBLE);

        adjustImageSize();
    }

    /**
     * Makes the image a square as wide as the screen minus 32 dp: a 1080 px screen at density 3
     * gives 1080 - 96 = 984 px per side. The cast requires topicImage's parent to be a
     * LinearLayout.
     */
    private void adjustImageSize() {
        int imgSize = ScreenUtils.getScreenWidth(AppContext
                .getContext()) - DensityUtils.dipToPx(AppContext
                .getContext(), 32.0F);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topicImage
                .getLayoutParams();
        lp.width = imgSize;
        lp.height = imgSize;
        topicImage.setLayoutParams(lp);

        topicImage.setVisibility(View.VISIBLE);
    }

    private void loadTopicImage() {
        String imageUrl = "file://" + topicInfo.localFilePath;

        ImageLoader.getInstance().displayImage(imageUrl, topicImage);

        SpannableStringBuilder notNotifyInfo = new SpannableStringBuilder(
                ResourceUtils.getString(R.string.not_notify_again));
        // Underlines the first four characters, so the string resource must be at least four
        // characters long or setSpan throws.
        notNotifyInfo.setSpan(new UnderlineSpan(), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notNotifyAgainText.setText(notNotifyInfo);
    }

    private void bindClicks() {
        groupImage.setOnClickListener(new ShareBeautyMomentClickListener(
                this));
        weixinImage.setOnClickListener(new ShareBeautyWeixinClickListener(
                this));
        sinaImage
                .setOnClickListener(new ShareBeautyWeiboClickListener(this));
        notNotifyAgainText
                .setOnClickListener(new ShareBeautyClearCacheClickListener(
                        this));
        shareLayout.setOnClickListener(new ShareBeautyCloseClickListener(
                this));
        rootLayout.setOnClickListener(new ShareBeautyBackClickListener(
                this));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Every result, whatever its request or result code, starts the exit animation.
        super.onActivityResult(requestCode, resultCode, data);
        playExitAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // firstResume stops the drop-in animation from replaying each time the activity resumes
        // again later.
        if (this.firstResume) {
            playEnterAnimation();
            this.firstResume = false;
        }
    }

    private void playEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.share_beauty_down_in);
        shareLayout.startAnimation(animation);
    }

    /**
     * The fade-out runs on the root layout; what happens when it ends is left to
     * ShareBeautyExitAnimationListener.
     */
    final void playExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.share_beauty_alpha_out);
        animation.setAnimationListener(new ShareBeautyExitAnimationListener(
                this));
        rootLayout.startAnimation(animation);
    }
}
