/*
 * Renders the header of a topic detail screen: a square topic image with a loading bar, the
 * author's head, name and time, the text, subject tags, praise state and the comment count.
 * Construction inflates the layout, finds the views and sizes the image once. bindPost then fills
 * everything from one TopicInfo and keeps it in post. The comment count is also held in its own
 * field so increaseCommentCount and decreaseCommentCount can adjust the label without a new topic,
 * and while registered with UserChangeNotifier, any user event rebinds the stored topic.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.tag.JDTagViewGroup;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.TopicPraiseCache;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.model.SubjectBrief;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

import java.util.List;

/*
 * File Name    ：TopicDetailHeadLayout.java
 */
public class TopicDetailHeadLayout extends LinearLayout {

    private TextView commentCountText;
    ImageView praiseImage;
    private ImageView topicImage;
    private TextView contentText;
    private TextView timeText;
    private TextView userNameText;
    private JDTagViewGroup tagGroup;
    TopicPraiseLayout praiseLayout;
    private JDCommonHeadView headView;
    private TextView arrowText;

    // 晒图的进度条
    private ProgressBar progressBar;

    /**
     * Holds the topic last passed to bindPost. It is null until then, and it guards the count
     * methods and the change listener.
     */
    TopicInfo post;
    /**
     * A local copy of post.commentCount that the increase and decrease methods change. The post
     * itself is not updated, so any later bindPost, including the one from dataListener, shows
     * post.commentCount again.
     */
    private int commentCount;

    private RelativeLayout commentLayout;

    // 监听用户或详情的更新
    UserChangeNotifier.UserChangeListener dataListener = new UserChangeNotifier.UserChangeListener() {
        @Override
        public void onUserEvent(int eventType, TopicInfo changedUser, boolean isContact) {
            // A full rebind re-runs bindClicks, reloads the image and reinflates every tag; the
            // praise icon is read again from the cache.
            if (post != null) {
                bindPost(post);
            }
        }
    };

    public TopicDetailHeadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TopicDetailHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicDetailHeadLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.topic_detail_head_layout, this);
        this.setBackgroundColor(Color.WHITE);
        topicImage = (ImageView) findViewById(R.id.topic_image);
        userNameText = (TextView) findViewById(R.id.topic_user_name_text);
        timeText = (TextView) findViewById(R.id.topic_time_text);
        praiseImage = (ImageView) findViewById(R.id.topic_praise_image);
        contentText = (TextView) findViewById(R.id.topic_content_text);
        tagGroup = (JDTagViewGroup) findViewById(R.id.topic_subject_tg);
        commentCountText = (TextView) findViewById(R.id.topic_comment_num_text);
        progressBar = (ProgressBar) findViewById(R.id.topic_image_progressbar);
        arrowText = (TextView) findViewById(R.id.topic_detail_arrow);
        praiseLayout = (TopicPraiseLayout) findViewById(R.id.topic_praise_list_ly);
        headView = (JDCommonHeadView) findViewById(R.id.topic_user_head_image);
        commentLayout = (RelativeLayout) findViewById(R.id.topic_comment_rly);

        // Sizing happens once here, from the screen width, so the image stays square even before a
        // topic is bound.
        layoutImage();
    }

    private void bindClicks() {
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        praiseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Pair with unregisterListener so the same listener object is added and later removed.
     */
    public void registerListener() {
        UserChangeNotifier.getInstance().addListener(dataListener);
    }

    public void unregisterListener() {
        UserChangeNotifier.getInstance().removeListener(dataListener);
    }

    private void layoutImage() {
        // The image becomes a screen-wide square, and the progress bar is offset by half of (width
        // − 24 dp) on both axes, which places a 24 dp box at the square's centre. For 1080 px at 3
        // px per dp, that is (1080 − 72) / 2 = 504 px from the left and from the top.
        int width = ScreenUtils.getScreenWidth(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        topicImage.setLayoutParams(params);

        RelativeLayout.LayoutParams pgParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
        pgParams.leftMargin = (width - DensityUtils.dip2px(AppContext.getContext(), 24)) / 2;
        pgParams.topMargin = (width - DensityUtils.dip2px(AppContext.getContext(), 24)) / 2;
        progressBar.setLayoutParams(pgParams);
    }

    public void bindPost(TopicInfo topic) {
        this.post = topic;
        // A null topic clears post but leaves every view showing the previous topic.
        if (topic != null) {
            // Setting the listeners again replaces the earlier ones, so repeated binds do not
            // stack handlers.
            bindClicks();

            ShareImageUtils.loadImage(topicImage, progressBar, topic);
            headView.bind(topic.userInfo);
            headView.setVisibility(View.VISIBLE);
            userNameText.setText(topic.userInfo.nickname);
            timeText.setText(TimeUtils.formatTime(topic.pubTime));

            // The arrow shows and hides together with the text, so empty or null content hides
            // both.
            if (TextUtils.isEmpty(topic.content)) {
                this.arrowText.setVisibility(GONE);
                this.contentText.setVisibility(GONE);
            } else {
                this.arrowText.setVisibility(VISIBLE);
                this.contentText.setVisibility(VISIBLE);
            }
            contentText.setText(topic.content);
            showTags(topic.simpleSubjects);
            bindPraise(topic);

            // The label here comes from ShareImageUtils.formatCommentsWithLabel, while the
            // increase and decrease methods write their own text.
            commentCount = post.commentCount;
            commentCountText.setText(ShareImageUtils.formatCommentsWithLabel(commentCount));

            this.requestLayout();
            this.invalidate();
            this.forceLayout();
        }
    }

    private void bindPraise(TopicInfo topic) {
        // Needs a signed-in user, since getCurrentUser() is dereferenced directly. The praise
        // icon's selected state mirrors TopicPraiseCache for that user and topic.
        String userId = AccountManager.getInstance().getCurrentUser().userId;
        String topicId = post.topicId;
        boolean isPraised = TopicPraiseCache.isTopicPraised(AppContext.getContext(), userId, topicId);
        praiseImage.setSelected(isPraised);
        praiseLayout.setData(topic.topicId, topic.praiseCount);
    }

    public void increaseCommentCount() {
        if (post != null) {
            // From a bound count of 3, one call shows "4条评论".
            commentCount++;
            commentCountText.setText(commentCount + "条评论");
        }
    }

    public void decreaseCommentCount() {
        if (post != null) {
            commentCount--;
            // Zero and below both show the bare label "评论". The count is clamped after the text is
            // set, so from 0 a call shows "评论" and the count stays 0 rather than going to −1.
            if (commentCount <= 0) {
                commentCountText.setText("评论");
            } else {
                commentCountText.setText(commentCount + "条评论");
            }
            if (commentCount < 0) {
                commentCount = 0;
            }
        }
    }

    private void showTags(List<SubjectBrief> subjects) {
        // A null list leaves the previous tags in place; a non-null list, even an empty one,
        // clears them first.
        if (subjects != null) {

            tagGroup.removeAllViews();

            String subjectTitle;
            for (final SubjectBrief subject : subjects) {
                if (subject != null) {
                    subjectTitle = subject.title;
                    // Inflated with no parent, so the item's layout params come from the
                    // RelativeLayout params passed to addView below.
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.profile_tag_item_view, null);
                    textView.setText("#" + subjectTitle);
                    textView.setBackgroundResource(R.drawable.bg_subject_item_finish);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(0xFFFFAF40);
                    textView.setTextSize(12f);

                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    int paddingV = DensityUtils.dip2px(AppContext.getContext(), 6);
                    int paddingH = DensityUtils.dip2px(AppContext.getContext(), 8);
                    textView.setPadding(paddingH, paddingV, paddingH, paddingV);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The 6 dp vertical padding doubles as the right and bottom gap between tags.
                    params.setMargins(0, 0, paddingV, paddingV);
                    tagGroup.addView(textView, params);
                }
            }
        }
    }

    /**
     * Returns the comment row's offset from the top of its direct parent, which is 0 until the
     * first layout pass.
     */
    public int getCommentLayoutTop() {
        return commentLayout.getTop();
    }
}
