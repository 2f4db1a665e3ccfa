/*
 * Displays one bottle topic as a RelativeLayout inflated from read_bottle_topic_view, showing a
 * photo with text, plain text or a video depending on the topic type, plus the author's head
 * image, two reply buttons and a heat counter. A host binds data with setTopic, receives reply and
 * praise callbacks through setListener, drives playback with setVideoVisible as the view is shown
 * or hidden, and calls release when finished. A praise click is sent only if PraiseCache does not
 * already mark the topic as praised by the current user; it then raises the heat locally and
 * reports it to HeatManager. A listener registered with HeatManager during construction keeps the
 * heat text in step with changes announced for the same topic id.
 */
package com.cynotro.pingo.bottle.read.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import android.view.animation.TranslateAnimation;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.video.VideoPlayer;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.bottle.read.request.PraiseRequest;
import com.cynotro.pingo.bottle.read.request.PraiseRequest.PraiseParams;
import com.cynotro.pingo.cache.praise.PraiseCache;
import com.cynotro.pingo.model.Reply;
import com.cynotro.pingo.model.Topic;
import com.cynotro.pingo.commonview.CircleHeadImageView;
import com.cynotro.pingo.heat.HeatManager;
import com.cynotro.pingo.heat.HeatManager.HeatListener;
import com.cynotro.pingo.request.RequestHelper;
import com.cynotro.pingo.image.ImageDisplayer;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileActivity.ProfileMode;

/**
 * 这个控件主要是用于浏览Bottle的Topic
 *
 */

public class ReadBottleTopicView extends RelativeLayout
{
    /**
     * Log tag used by doPraise when a praise is skipped.
     */
    static final String TAG = ReadBottleTopicView.class.getSimpleName();

    /**
     * Callbacks to the host: the two reply methods fire on the reply button clicks, and onPraise
     * fires only after a new praise has been sent.
     */
    public interface TopicActionListener
    {
        void onReplyPhoto(Topic topic);
        void onReplyText(Topic topic);
        void onPraise(Topic topic);
    }

    private RelativeLayout contentLayout;

    private ImageView photoImage;

    private TextureView videoView;

    // 文字Bottle的背景
    private EmojiTextView contentText;

    private CircleHeadImageView headImage;

    // 续照片按钮
    private ImageView replyPhotoImage;

    // 回文字按钮
    private ImageView replyTextImage;

    // 热度
    ImageView praiseImage;

    TextView heatText;

    // 热度增加的TextView
    TextView increaseHeatText;

    private VideoPlayer videoPlayer;

    private HeatListener heatListener;

    private TopicActionListener listener;

    /**
     * Starts as an empty Topic so that click handlers and getHeatText have an object before
     * setTopic is first called.
     */
    Topic topic = new Topic();

    // 记录当前是否初始化
    private boolean videoCreated = false;

    // 记录当前Topic是否可见
    private boolean videoVisible = false;

    public ReadBottleTopicView(Context context)
    {
        super(context);
        initViews();
    }

    public ReadBottleTopicView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        initViews();
    }

    public ReadBottleTopicView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the findViewById lookups below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.read_bottle_topic_view, this);

        contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
        photoImage = (ImageView)findViewById(R.id.photo_image);
        videoView = (TextureView)findViewById(R.id.video_view);
        contentText = (EmojiTextView)findViewById(R.id.content_text);
        headImage = (CircleHeadImageView)findViewById(R.id.head_image);
        replyPhotoImage = (ImageView)findViewById(R.id.reply_photo_image);
        replyTextImage = (ImageView)findViewById(R.id.reply_text_image);
        praiseImage = (ImageView)findViewById(R.id.praise_image);
        heatText = (TextView)findViewById(R.id.heat_text);
        increaseHeatText = (TextView)findViewById(R.id.increase_heat_text);

        replyPhotoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplyPhotoClicked();
            }
        });

        replyTextImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplyTextClicked();
            }
        });

        praiseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onPraiseClicked();
            }
        });

        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfile();
            }
        });

        // Registered on the HeatManager singleton at construction, so the owner must call release
        // to unregister it.
        registerHeatListener();
    }

    /**
     * 点击回复图片按钮的响应函数
     */
    final void onReplyPhotoClicked()
    {
        if (listener != null)
        {
            listener.onReplyPhoto(topic);
        }
    }

    /**
     * 点击回复文字按钮的响应函数
     */
    final void onReplyTextClicked()
    {
        if (listener != null)
        {
            listener.onReplyText(topic);
        }
    }

    /**
     * 点击Praise按钮的响应函数
     */
    final void onPraiseClicked()
    {
        // The button is marked selected before doPraise runs, so it also shows as selected when
        // the topic was already praised.
        praiseImage.setSelected(true);

        doPraise();
    }

    /**
     * 上报Praise
     */
    private void doPraise()
    {
        String topicId = topic.topicId;
        // Assumes a user is logged in; the praise record is keyed by this user id together with
        // the topic id.
        String userId = AccountManager.getInstance().getCurrentUser().userId;

        if (PraiseCache.hasPraised(AppContext.getContext(), userId, topicId))
        {
            Logger.debug(TAG, "skip doPraise as hasPraise is true!");
        }
        else
        {
            PraiseParams params = new PraiseParams();
            params.topicId = topicId;

            // The server response is ignored; local state below is updated right after sending,
            // without waiting for it.
            PraiseRequest.PraiseListener praiseListener = new PraiseRequest.PraiseListener() {

                @Override
                public void onPraiseReplySuccess(Reply reply) {
                    // do nothing
                }

                @Override
                public void onPraiseTopicSuccess(Topic topic) {
                    // do nothing
                }
            };

            PraiseRequest praiseRequest = new PraiseRequest();
            praiseRequest.send(params, praiseListener);

            // Recording the praise straight away makes a second click on this topic take the skip
            // branch above.
            PraiseCache.setPraised(AppContext.getContext(), userId, topicId, true);

            // 发出增加热度的广播
            topic.heat ++;
            // Heat is raised by one locally, then the change is reported to HeatManager and the
            // topic is passed to RequestHelper.updateTopic.
            HeatManager.getInstance().changeTopicHeat(0, topic, true);

            RequestHelper.updateTopic(topic);

            if (listener != null)
            {
                listener.onPraise(topic);
            }
        }
    }

    /**
     * 显示热度增加的动画
     */
    final void showIncreaseHeatAnimation()
    {
        // Hides the heat text once the move ends, so it is GONE after the animation.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                increaseHeatText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(listener);

        float fromX = 0;
        // Moves 100dp to the right, converted to pixels.
        float toX = DensityUtils.dipToPx(AppContext.getContext(), 100.0F);
        float fromY = 0;
        // Moves up so the text's top ends 100 pixels below the parent's top; for example a top of
        // 400 gives toY = -300.
        float toY = 0 - increaseHeatText.getTop() + 100;
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setStartOffset(100);
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setStartOffset(0);
        animationSet.addAnimation(translateAnimation);

        increaseHeatText.startAnimation(animationSet);
    }

    public void setTopic(Topic topic)
    {
        // Stops any player left from the previous topic so a reused view does not keep playing the
        // old video.
        if (videoCreated)
        {
            videoPlayer.stop();
            videoCreated = false;
        }

        this.topic = topic;

        if (this.topic.user != null)
        {
            ImageDisplayer.displayImage(this.topic.user.headUrl, headImage, R.drawable.ic_default_head);
        }

        // Type 1 loads its photo now; type 3 does nothing here because video starts only through
        // setVideoVisible.
        if (this.topic.type == 1)
        {
            showPhoto();
        }
        else if (this.topic.type == 3)
        {
        }

        // Only types 0 and 1 get their content text; other types keep whatever text was set
        // before.
        if ((this.topic.type == 0) || (this.topic.type == 1))
        {
            contentText.setText(this.topic.content);
        }

        heatText.setText(getHeatText());

        String topicId = this.topic.topicId;
        String userId = AccountManager.getInstance().getCurrentUser().userId;
        // Restores the praise button state from the cache, since a reused view may still be
        // selected from an earlier topic.
        boolean praised = PraiseCache.hasPraised(AppContext.getContext(), userId, topicId);
        praiseImage.setSelected(praised);
    }

    public void setListener(TopicActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置视频是否可见，可见时播放，否则暂停
     */
    public void setVideoVisible(boolean visible)
    {
        videoVisible = visible;

        // Only video topics (type 3) react; for any other type the flag is stored and nothing else
        // happens.
        if (topic.type == 3)
        {
            if (videoVisible)
            {
                playVideo();
            }
            else
            {
                pauseVideo();
            }
        }
    }

    public void release()
    {
        // For video topics this calls resumeVideo, which stops the player if one was created.
        if (topic.type == 3)
        {
            resumeVideo();
        }

        // After this the heat text no longer follows HeatManager changes.
        HeatManager.getInstance().unregister(heatListener);
    }

    /**
     * 展示图片
     */
    private void showPhoto()
    {
        photoImage.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        // A topic without media keeps the photo view visible with no new image set.
        if (topic.hasMedia())
        {
            if (topic.isMediaDownloaded())
            {
                loadPhoto(topic.getMediaPath());
            }
            else
            {
                // Decodes the file once ImageLoader reports a non-empty local path; on failure the
                // photo view keeps its current content.
                ImageLoader.ImageLoadListener listener = new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onImageLoadSuccess(String localPath, Object tag) {
                        if (localPath != null && !localPath.isEmpty()) {
                            ReadBottleTopicView.this.loadPhoto(localPath);
                        }
                    }

                    @Override
                    public void onImageLoadFail(String localPath, Object tag) {
                        // do nothing
                    }
                };

                ImageLoader.getInstance().loadImage(topic.mediaUrl, listener);
            }
        }
    }

    /**
     * 加载图片
     * @param path 图片的本地路径
     */
    private void loadPhoto(String path)
    {
        Bitmap bitmap = BitmapUtils.decodeFile(path);
        // If decoding fails the previous bitmap stays in the view.
        if (bitmap != null)
        {
            photoImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 播放视频
     */
    private void playVideo()
    {
        photoImage.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        // Without downloaded media only the views are switched and nothing plays.
        if (topic.hasMedia() && topic.isMediaDownloaded())
        {
            // A paused player continues from where it stopped; in any other case the old player is
            // stopped and a new one built from the media path.
            if (videoCreated && videoPlayer.isPaused())
            {
                videoPlayer.resume();
            }
            else
            {
                String path = topic.getMediaPath();

                if (videoCreated)
                {
                    videoPlayer.stop();
                }

                videoPlayer = new VideoPlayer(videoView, path);
                videoPlayer.start();
                videoCreated = true;
            }
        }
    }

    /**
     * Stops the player rather than resuming it; release relies on this.
     */
    private void resumeVideo()
    {
        if (videoCreated)
        {
            videoPlayer.stop();
        }
    }

    /**
     * 暂停视频
     */
    private void pauseVideo()
    {
        if (videoCreated)
        {
            videoPlayer.pause();
        }
    }

    /**
     * 隐藏内容
     */
    public void hideContent()
    {
        // 隐藏各种按钮
        contentText.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps each view's space in the layout; the photo and video views are left as
        // they are.
        headImage.setVisibility(View.INVISIBLE);
        replyPhotoImage.setVisibility(View.INVISIBLE);
        replyTextImage.setVisibility(View.INVISIBLE);
        heatText.setVisibility(View.INVISIBLE);
        praiseImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 打开Profile页面
     */
    final void openProfile()
    {
        if (topic != null && topic.user != null)
        {
            // Opens the author's profile over the current top activity, passing the whole topic
            // along.
            ProfileActivity.start(BaseActivity.getTopActivity(), topic.user.userId, topic, ProfileMode.BROWSER_BOTTLE_TOPIC);
        }
    }

    /**
     * 注册热度增加的监听
     */
    private void registerHeatListener()
    {
        heatListener = new HeatListener() {
            @Override
            public void onTopicHeatChanged(String bottleId, String topicId, int heatDelta) {
                // Only changes for this view's topic id are applied; others are ignored.
                if (topic != null && topic.topicId.equals(topicId))
                {
                    if (heatDelta > 0)
                    {
                        topic.heat += heatDelta;
                    }
                    else
                    {
                        // Negative changes are clamped at zero; for example heat 2 with delta -5
                        // becomes 0.
                        if (topic.heat + heatDelta < 0)
                        {
                            topic.heat = 0;
                        }
                        else
                        {
                            topic.heat += heatDelta;
                        }
                    }

                    heatText.setText(getHeatText());
                }
            }

            @Override
            public void onReplyHeatChanged(String bottleId, String topicId, String replyId, int heatDelta, boolean increase) {
                // do nothing
            }
        };

        HeatManager.getInstance().register(heatListener);
    }

    /**
     * 获取热度的显示文字
     */
    final String getHeatText()
    {
        // Returns empty text for a null topic or a heat of zero or less, so a zero heat shows as
        // blank rather than 0.
        if (topic == null)
        {
            return "";
        }

        if (topic.heat > 0)
        {
            return String.valueOf(topic.heat);
        }
        else
        {
            return "";
        }
    }
}
