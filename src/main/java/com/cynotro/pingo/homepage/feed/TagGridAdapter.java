/*
 * Feeds a RecyclerView with topic cards, each one screen wide, with a cover sized from the screen
 * and container widths. The topic list and the needShow flag are its shared state. List mutators
 * change topics and call notifyDataSetChanged. Touch listeners and notifyOver go through
 * postNotify to NeedShowHandler, which flips needShow and rebinds. bindHolder reads needShow to
 * fade heads and subjects in or hide them, and installs fresh listeners that call back into the
 * adapter. ViewHolder reads the width only when constructed, so setContainerWidth must come before
 * holders are created.
 */
package com.cynotro.pingo.homepage.feed;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.TopicPraiseCache;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.homepage.ui.CalendarLayout;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends RecyclerView.Adapter {

    /**
     * Static so that the static nested ViewHolder can read it. It is shared by every adapter
     * instance.
     */
    private static int containerWidth;

    /**
     * Held by reference: setTopics, and addTopics on an empty adapter, adopt the caller's list
     * itself.
     */
    private List<TopicInfo> topics;

    /**
     * Read by ProfileClickListener at click time to choose the profile entry source.
     */
    boolean selectionMode;
    /**
     * True means heads and subjects are visible. NeedShowHandler flips it and revealItem applies
     * it on every bind.
     */
    boolean needShow = true;
    private final int TYPE_NORMAL = 0;
    private final int TYPE_BLANK = 1;
    protected boolean idle;
    /**
     * Each adapter gets its own handler, so show and hide messages from different feeds never
     * cancel each other.
     */
    Handler handler;

    public TagGridAdapter() {
        super();
        handler = new NeedShowHandler(this);
    }

    public void setTopics(List<TopicInfo> topics, boolean selectionMode) {
        this.topics = topics;
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TagGridAdapter.ViewHolder) holder, position);
    }

    /**
     * Posts the immediate show request, message 1.
     */
    public void notifyOver(boolean isOver) {
        Logger.debug("nofity: ", "notifyIsOver: " + isOver);
        postNotify(true);
    }

    /**
     * Called by both touch listeners on finger down. It posts the hide request, message 0, delayed
     * by 100 ms.
     */
    public void notifyTouch(boolean isTouch) {
        Logger.debug("nofity: ", "notifyIsTouch: " + isTouch);
        postNotify(false);
    }

    // Message 1 shows the heads and subjects again at once, message 0 hides them after a short delay.
    private void postNotify(boolean over) {
        int type = over ? 1 : 0;
        // Clearing both pending messages lets only the latest request win. A touch followed within
        // 100 ms by notifyOver cancels the hide, and repeated touches keep pushing the hide back.
        handler.removeMessages(1);
        handler.removeMessages(0);
        if (over) {
            handler.sendEmptyMessageDelayed(type, 0);
        } else {
            handler.sendEmptyMessageDelayed(type, 100);
        }
    }

    /**
     * Rebinding alone does not resize existing holders, because the width is only applied in the
     * ViewHolder constructor.
     */
    public void setContainerWidth(int width) {
        containerWidth = width;
        notifyDataSetChanged();
    }

    /**
     * New topics go to the front. Duplicates are detected with List.contains, meaning
     * TopicInfo.equals, and are not added again, but the view is refreshed either way.
     */
    public void addTopic(TopicInfo topic) {
        if (topic != null) {
            if (topics == null) {
                topics = new ArrayList<TopicInfo>();
            }
            if (!topics.contains(topic)) {
                topics.add(0, topic);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end. When no list exists yet, the given list becomes the backing list, so
     * later edits the caller makes to it appear in the feed.
     */
    public void addTopics(List<TopicInfo> topicslist) {
        if (topicslist != null) {
            if (topics == null) {
                topics = topicslist;
            } else {
                topics.addAll(topicslist);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the first entry with the same topicId that is a different object. An entry that is
     * already this very object is skipped, since swapping it for itself changes nothing. Only a
     * real replacement triggers a refresh.
     */
    public void updateTopic(TopicInfo topic) {
        if (topics != null && topic != null) {
            int size = topics.size();
            for (int i = 0; i < size; ++i) {
                if (topic == topics.get(i))
                    continue;
                if (topic.topicId.equals(topics.get(i).topicId)) {
                    topics.set(i, topic);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Refresh only, for topics edited in place where there is nothing to swap in.
     */
    public void onTopicChanged(TopicInfo topic) {
        if (topics != null && topic != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes at most the first entry with a matching topicId. Breaking right after the remove
     * keeps the loop from reading past the shortened list. The refresh happens even when nothing
     * matched.
     */
    public void removeTopic(TopicInfo topic) {
        if (topics != null && topic != null) {
            int size = topics.size();
            for (int i = 0; i < size; ++i) {
                if (topic.topicId.equals(topics.get(i).topicId)) {
                    topics.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    /**
     * Returns null instead of throwing for indexes such as -1 or getItemCount().
     */
    public TopicInfo getTopic(int index) {
        if (index >= 0 && index < getItemCount()) {
            return topics.get(index);
        }
        return null;
    }

    /**
     * viewType is not consulted, so every card uses the same layout.
     */
    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_homepage, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills a recycled holder from the topic at this position and replaces all of its listeners
     * with ones capturing this topic and position.
     */
    public void bindHolder(ViewHolder holder, int position) {
        final TopicInfo topic = topics.get(position);
        if (topic != null) {
            UserInfo user = topic.userInfo;
            holder.contentText.setText(topic.content);
            holder.praiseText.setText(ShareImageUtils.formatLikes(topic.praiseCount));
            // Praise state comes from a local cache keyed by the current user's id and the topic
            // id, not from the topic itself.
            String selfId = AccountManager.getInstance().getCurrentUser().userId;
            String topicId = topic.topicId;
            boolean isPraised = TopicPraiseCache.isTopicPraised(AppContext.getContext(), selfId, topicId);
            holder.praiseImage.setSelected(isPraised);
            holder.calendar.setDate(topic.pubTime);
            holder.calendar.setVisibility(View.VISIBLE);
            holder.commentText.setText(ShareImageUtils.formatComments(topic.commentCount));

            String subject = null;
            if (topic.simpleSubjects == null || topic.simpleSubjects.isEmpty()) {
                subject = null;
            } else {
                subject = topic.simpleSubjects.get(0).title;
            }
            // The literal text "null" counts as no subject, so the label is hidden instead of
            // showing "#null".
            if (!TextUtils.isEmpty(subject) && !"null".equals(subject)) {
                holder.subjectText.setVisibility(View.VISIBLE);
                holder.subjectText.setText("#" + subject);
            } else {
                holder.subjectText.setVisibility(View.GONE);
                holder.subjectText.setText("");
            }
            // Clearing the old bitmap first stops a recycled card from showing the previous
            // topic's cover while the new one loads.
            holder.coverImage.setImageBitmap(null);
            ShareImageUtils.loadImage(holder.coverImage, holder.imageProgress, topic);
            holder.headImage.setVisibility(View.VISIBLE);
            holder.headImage.bind(user);
            // Both the whole card and the cover start the hide on finger down.
            holder.itemView.setOnTouchListener(new ImageTouchListener(this, holder, position));
            holder.coverImage.setOnClickListener(new TopicClickListener2(this, topic));
            holder.coverImage.setOnTouchListener(new HeadTouchListener(this, holder, position));
            // This runs on every bind, so each needShow flip, which rebinds everything,
            // re-animates all bound middle cards.
            revealItem(holder.headImage, holder.subjectText, needShow, position);
            Logger.debug("tag", "RecyclerView mNeedShow" + needShow);
            holder.headImage.setOnClickListener(new ProfileClickListener(this, user));
            holder.chatText.setOnClickListener(new ChatClickListener(this, topic, user));
            holder.commentText.setOnClickListener(new TopicClickListener(this, topic));
            holder.praiseText.setOnClickListener(new PraiseClickListener(this, topic, holder));
            holder.praiseImage.setOnClickListener(
                    new CommentPraiseClickListener(this, topic, holder));
            holder.subjectText.setOnClickListener(new SubjectClickListener(this, topic));
        }
    }

    /**
     * The first and last positions are never faded. On show they jump to full alpha, and on hide
     * they keep whatever alpha they had. Middle cards fade the head in over 500 ms and the subject
     * over 700 ms. The subject's 0, 0, 0.5, 1 keyframes keep it invisible for the first third of
     * its progress, so it appears after the head.
     */
    private void revealItem(JDCommonHeadView head, TextView subject, boolean needShow, int position) {
        if (position != 0 && position != (getItemCount() - 1)) {
            if (needShow) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(head, "alpha", 0f, 1f);
                animator.setDuration(500);
                animator.start();
                ObjectAnimator animator2 = ObjectAnimator
                        .ofFloat(subject, "alpha", 0f, 0f, 0.5f, 1f);
                animator2.setDuration(700);
                animator2.start();
            } else {
                head.setAlpha(0);
                subject.setAlpha(0);
            }
        } else if (needShow) {
            head.setAlpha(1);
            subject.setAlpha(1);
        }
    }

    /**
     * Fades the head and subject of a middle card from 1 to 0 over 300 ms. The alpha it reaches
     * stays until the next bind, when revealItem sets it again from needShow.
     */
    final void fadeOutItem(JDCommonHeadView head, TextView subject, int position) {
        if (position != 0 && position != (getItemCount() - 1)) {
            ObjectAnimator animator=ObjectAnimator.ofFloat(head, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
            ObjectAnimator animator2=ObjectAnimator.ofFloat(subject, "alpha", 1f, 0);
            animator2.setDuration(300);
            animator2.start();
        }
    }

    /**
     * A topic cannot be opened if it is null, has an empty id, has "local_" anywhere in its id, or
     * has a send status other than SEND_SUCCESS.
     */
    boolean isUnavailable(TopicInfo topic) {
        return topic == null
                || TextUtils.isEmpty(topic.topicId)
                || topic.topicId.indexOf("local_") != -1
                || topic.sendStatus != TopicInfo.SEND_SUCCESS;
    }

    /**
     * Looks up the card's child views once and sizes them at construction. Being static, it holds
     * no reference to an adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private TextView contentText;

        private ImageView coverImage;

        TextView subjectText;

        private TextView chatText;

        private TextView commentText;

        TextView praiseText;

        ImageView praiseImage;

        private RelativeLayout topicLayout;

        private CalendarLayout calendar;

        private ProgressBar imageProgress;

        JDCommonHeadView headImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            contentText = (TextView) itemView.findViewById(R.id.topic_content_text);
            coverImage = (ImageView) itemView.findViewById(R.id.topic_image);
            subjectText = (TextView) itemView.findViewById(R.id.topic_subject_text);
            chatText = (TextView) itemView.findViewById(R.id.topic_chat_text);
            commentText = (TextView) itemView.findViewById(R.id.topic_comment_text);
            praiseText = (TextView) itemView.findViewById(R.id.topic_praise_text);
            praiseImage = (ImageView) itemView.findViewById(R.id.topic_praise_image);
            topicLayout = (RelativeLayout) itemView.findViewById(R.id.topic_layout);
            calendar = (CalendarLayout) itemView.findViewById(R.id.topic_calendar);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.topic_image_progressbar);
            headImage = (JDCommonHeadView) itemView.findViewById(R.id.topic_head_image);
            adjustLayout();
        }

        /**
         * The card is one screen wide. The content block is the screen width minus 16dp on each
         * side, and the cover is square unless the container height budget is too small.
         */
        public void adjustLayout() {
            int width = ScreenUtils.getScreenWidth(AppContext.getContext());
            ScreenUtils.getScreenHeight(AppContext.getContext());
            int squareWidth = ScreenUtils.getScreenWidth(AppContext.getContext())
                    - DensityUtils.dip2px(AppContext.getContext(), 32);
            int margin = DensityUtils.dip2px(AppContext.getContext(), 16);
            // eH is a 48dp band counted below the cover in the height budget.
            int W = containerWidth;
            int eH = DensityUtils.dip2px(AppContext.getContext(), 48);
            FrameLayout.LayoutParams itemParams =
                    new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(itemParams);
            LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(squareWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lyParams.leftMargin = margin;
            lyParams.rightMargin = lyParams.leftMargin;
            topicLayout.setLayoutParams(lyParams);
            // Shrink the image when the container leaves less than 60dp below a square image.
            int imageHeight = squareWidth;
            // Example at density 1 with a 360 px screen: squareWidth is 328 and the margin is 16.
            // For W = 600, 600-32-48-328 = 192, which is at least 60, so the cover stays 328
            // square. For W = 400, the result is -8, so imageHeight becomes 400-32-48-60 = 260.
            if ((W - margin * 2 - eH - squareWidth) < DensityUtils
                    .dip2px(AppContext.getContext(), 60)) {
                imageHeight = W - margin * 2 - eH - DensityUtils.dip2px(AppContext.getContext(), 60);
            }
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(squareWidth,
                    imageHeight);
            coverImage.setLayoutParams(coverParams);
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) imageProgress
                    .getLayoutParams();
            // Centers the 24dp spinner on the cover. For a 328 px square cover, both margins are
            // (328-24)/2 = 152 px.
            progressParams.leftMargin = (squareWidth - DensityUtils.dip2px(AppContext.getContext(), 24)) / 2;
            progressParams.topMargin = (imageHeight - DensityUtils.dip2px(AppContext.getContext(), 24)) / 2;
            imageProgress.setLayoutParams(progressParams);
        }
    }
}
