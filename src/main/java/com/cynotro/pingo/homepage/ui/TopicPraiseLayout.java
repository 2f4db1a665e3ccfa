/*
 * Shows a topic's praise strip from two sources: setData stores the topic id and count, refresh
 * rebuilds the heads from the PostListCache entry at once, and fetchList is then handed this
 * layout's cache listener. Both listener fields are registered with their singletons only while
 * the view is attached to a window. updateView writes the count text and hides the whole strip
 * when it has nothing to show. A tap opens the praisers screen through the activity currently on
 * top.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicPraiseActivity;
import com.cynotro.pingo.homepage.feed.PostListCache;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.notify.UserChangeNotifier;

import java.util.ArrayList;

/*
 * File Name    ：TopicPraiseLayout.java
 * Praise strip of the topic detail: the latest praisers' heads and the praise count; a tap opens
 * the topic's list of praisers from its first page.
 */
public class TopicPraiseLayout extends LinearLayout {

    // 最多显示的头像个数
    private static final int MAX_HEADS = 6;

    /**
     * Set only by setData; refresh and the tap read topicId, and updateView reads praiseCount.
     */
    String topicId;
    int praiseCount;

    private LinearLayout headsLayout;
    private TextView countText;

    /**
     * Each listener instance is created once per layout, so the same object is added on attach,
     * removed on detach and passed to fetchList.
     */
    private PostListCache.CacheListener cacheListener = new TopicPraiseRemoveListener(this);
    private UserChangeNotifier.UserChangeListener praiseListener = new TopicPraiseUpdateListener(this);

    public TopicPraiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicPraiseLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        headsLayout = new LinearLayout(getContext());
        headsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 gives the heads row all leftover width, keeping the count text
        // at its own size on the right.
        addView(headsLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        countText = new TextView(getContext());
        addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTopActivity returns null when no activity is alive; "0" and false are passed
                // as they stand.
                TopicPraiseActivity.start(BaseActivity.getTopActivity(), topicId, "0", false);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so the singletons hold this view only while it is on
        // screen.
        PostListCache.getInstance().addListener(cacheListener);
        UserChangeNotifier.getInstance().addListener(praiseListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        PostListCache.getInstance().removeListener(cacheListener);
        UserChangeNotifier.getInstance().removeListener(praiseListener);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the cached praisers at once and fetches the latest list of the topic.
     */
    public void setData(String topicId, int praiseCount) {
        this.topicId = topicId;
        this.praiseCount = praiseCount;
        refresh();
        // Runs after refresh, so the cached heads are already shown before the fetch is asked for.
        PostListCache.getInstance().fetchList(topicId, cacheListener);
    }

    /**
     * Rebuilds the heads from the cached praise list of the topic.
     */
    public void refresh() {
        // Cleared first, so calling refresh again never stacks a second set of heads.
        headsLayout.removeAllViews();
        ArrayList<SocialNotice> list = PostListCache.getInstance().getList(topicId);
        // No cached list means no heads; only the count decides visibility.
        if (list != null) {
            int margin = DensityUtils.dip2px(getContext(), 4);
            // At most MAX_HEADS entries are examined, and a null sender skips its slot without a
            // replacement: 8 entries with the second sender null give 5 heads.
            for (int i = 0; i < list.size() && i < MAX_HEADS; i++) {
                SocialNotice notice = list.get(i);
                if (notice.sender != null) {
                    JDCommonHeadView head = new JDCommonHeadView(getContext(), notice.sender, JDCommonHeadView.SIZE_XS);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.rightMargin = margin;
                    headsLayout.addView(head, params);
                }
            }
        }
        updateView();
    }

    public void updateView() {
        countText.setText(ShareImageUtils.formatLikesWithLabel(praiseCount));
        // Example: count 0 with one cached sender stays visible; count 0 and no heads gives GONE.
        setVisibility(praiseCount > 0 || headsLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
