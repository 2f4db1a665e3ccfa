/*
 * Shows a share prompt for a topic that has a positive beauty score, opened on top of whichever
 * activity is currently at the top. scheduleShare checks the topic, the share setting and the
 * score, then waits 2000 ms before calling launch. TopicBroadcastReceiver can also open it by
 * forwarding an ACTION_BEAUTY_SHARE intent with no transition. onCreate reads the topic from the
 * intent, builds a square image from the local file, underlines the opt-out text and wires each
 * view to its own listener class. The entry animation slides in shareLayout on the first resume
 * only, and the exit animation fades rootLayout after any activity result.
 */
package com.cynotro.pingo.share;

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
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.TopicInfo;
import com.cynotro.pingo.cache.setting.ShareSetting;
import com.cynotro.pingo.frame.BaseActivity;

public class ShareBeautyActivity extends ShareActivity {

    private static final String KEY_TOPIC_INFO = "key_topic_info";

    public static final String ACTION_BEAUTY_SHARE = "android.intent.action.pingo.BEAUTY_SHARE";

    /**
     * Returns without doing anything if the topic is null, if ShareSetting has beauty sharing
     * turned off, or if beautyScore is zero or negative.
     */
    public static void scheduleShare(final TopicInfo topicInfo) {

        if (topicInfo == null) {
            return;
        }

        if (!ShareSetting.isBeautyShareEnabled()) {
            return;
        }

        if (topicInfo.beautyScore > 0) {

            final int shareTipDelay = 2000;

            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The top activity is looked up when the delay ends, not when the share was
                    // scheduled.
                    ShareBeautyActivity.launch(topicInfo);
                }
            }, shareTipDelay);
        }
    }

    private static void launch(TopicInfo topicInfo) {
        Intent launchIntent = new Intent(BaseActivity.getTopActivity(), ShareBeautyActivity.class);
        // loadTopicInfo reads this back with getSerializableExtra under the same key.
        launchIntent.putExtra(KEY_TOPIC_INFO, topicInfo);
        BaseActivity.getTopActivity().startActivity(launchIntent);
    }

    /**
     * Ignores a null intent and any action other than ACTION_BEAUTY_SHARE.
     */
    public static class TopicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (ACTION_BEAUTY_SHARE.equals(action)) {
                // Retargets the received intent itself, so all of its extras reach the activity
                // unchanged.
                intent.setClass(BaseActivity.getTopActivity(), ShareBeautyActivity.class);
                BaseActivity.getTopActivity().startActivity(intent);

                // no transition animation
                BaseActivity.getTopActivity().overridePendingTransition(0, 0);
            }
        }
    }

    // data
    TopicInfo topicInfo;

    // ui
    private ImageView groupImage;

    private ImageView weixinImage;

    private ImageView sinaImage;

    private TextView notNotifyAgainText;

    private View shareLayout;

    private ImageView topicImage;

    private View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the topic must be loaded and the views found before bindContent and
        // setClickListeners use those fields.
        loadTopicInfo();
        initViews();
        bindContent();
        setClickListeners();
    }

    private void loadTopicInfo() {
        Intent intent = getIntent();
        // This is null when the extra is missing, and bindContent then skips loading the image.
        topicInfo = (TopicInfo) intent.getSerializableExtra(KEY_TOPIC_INFO);
    }

    private void initViews() {
        setContentView(R.layout.activity_share_beauty);

        groupImage = (ImageView)findViewById(R.id.share_beauty_group_image);
        weixinImage = (ImageView)findViewById(R.id.share_beauty_weixin_image);
        sinaImage = (ImageView)findViewById(R.id.share_beauty_sina_image);

        notNotifyAgainText = (TextView)findViewById(R.id.not_notify_again_text);

        topicImage = (ImageView)findViewById(R.id.share_topic_image);

        shareLayout = findViewById(R.id.share_layout);

        rootLayout = findViewById(R.id.root_layout);

        topicImage.setVisibility(View.VISIBLE);

        adjustTopicImageSize();
    }

    /**
     * Makes the image a square of the screen width minus 32 dp, which is 16 dp on each side. For
     * example, a 1080 px screen at density 3 loses 96 px and gives a 984 by 984 image. The cast
     * requires the image's parent to be a LinearLayout.
     */
    private void adjustTopicImageSize() {

        //设置分享图片大小
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        //左右边距16
        int imageWidth = screenWidth - DensityUtils.dip2px(AppContext.getContext(), 32.0F);

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams)topicImage.getLayoutParams();

        imageLayoutParams.width = imageWidth;
        imageLayoutParams.height = imageWidth;

        topicImage.setLayoutParams(imageLayoutParams);
        topicImage.setVisibility(View.VISIBLE);
    }

    private void bindContent() {

        if (topicInfo != null) {
            String image = "file://" + topicInfo.localImagePath;
            ImageLoader.getInstance().displayImage(image, topicImage);
        }

        SpannableStringBuilder beautyString = new SpannableStringBuilder(ResourceUtils.getString(R.string.not_notify_again));
        // Underlines the first four characters of the string, so the string must be at least four
        // characters long or setSpan throws.
        beautyString.setSpan(new UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notNotifyAgainText.setText(beautyString);
    }

    private void setClickListeners() {
        groupImage.setOnClickListener(new GroupClickListener(this));
        weixinImage.setOnClickListener(new WeixinClickListener(this));
        sinaImage.setOnClickListener(new SinaClickListener(this));
        notNotifyAgainText.setOnClickListener(new NotNotifyClickListener(this));
        shareLayout.setOnClickListener(new ShareLayoutClickListener(this));
        rootLayout.setOnClickListener(new RootLayoutClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plays the exit animation for every result, whatever the request and result codes are.
        super.onActivityResult(requestCode, resultCode, data);

        this.playExitAnimation();
    }

    /**
     * Set to true so that the entry animation plays once; later resumes, such as returning from a
     * share target, skip it.
     */
    private boolean entryAnimPending = true;

    @Override
    protected void onResume() {
        super.onResume();
        // play the entry animation only on the first resume
        if (entryAnimPending) {
            this.playEnterAnimation();
            entryAnimPending = false;
        }
    }

    private void playEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.share_beauty_down_in);
        shareLayout.startAnimation(animation);
    }

    /**
     * This is package-visible so that other classes in this package can call it. It attaches an
     * ExitAnimationListener that holds this activity.
     */
    final void playExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.share_beauty_alpha_out);
        animation.setAnimationListener(new ExitAnimationListener(this));
        rootLayout.startAnimation(animation);
    }
}
