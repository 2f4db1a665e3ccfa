/*
 * Backs a comment list with one row per ArticleInfo, followed by a single footer row. The footer
 * shows loading, an empty message, nothing, or an error with retry. initLoadingView must run
 * first, because it creates the list and inflates the footer views that updateFooterState,
 * showLoadError, updatePlaceholder and getView use. Rendering the footer asks the listener to load
 * more. bindComment attaches click, long-click, avatar and reply-name handlers to each cell, and
 * these forward to the CommentActionListener set through setListener. updatePlaceholder sizes a
 * spacer inside the footer from the rows that getView last laid out in the list parent.
 */
package com.cynotro.pingo.homepage.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter{

    /**
     * Holds a cell's child views; getView stores it as the cell's tag and uses that tag to tell
     * comment cells apart from the footer.
     */
    public static class ViewHolder {
        public JDCommonHeadView avatar;
        public TextView timeText;
        public TextView nameText;
        public TextView contentText;
    }

    /**
     * The click helper classes read this through the package-visible listener field; onLoadMore
     * fires every time the footer row is rendered.
     */
    public interface CommentActionListener {
        public void onCommentClick(ArticleInfo comment, int position);
        public void onCommentLongClick(ArticleInfo comment, int position);
        public void onLoadMore();
        public void onRetry();
    }

    /**
     * Backing rows. getCount adds one row for the footer, so a null list still gives a count of 1.
     */
    private ArrayList<ArticleInfo> comments;

    private View placeholderView;
    private View loadingView;
    /**
     * The parent from the latest getView call, which updatePlaceholder reads later to measure the
     * laid-out rows.
     */
    private ViewGroup listParent;
    private TextView loadingText;
    private ProgressBar progressBar;
    private View footerLayout;
    private int screenHeight;
    /**
     * Screen height minus 104dp; for example, a 1920px screen at density 3 gives 1920 - 312 =
     * 1608px.
     */
    private int placeholderHeight;

    CommentActionListener listener;

    public CommentAdapter() {

    }

    /**
     * Also replaces comments with a new empty list, so calling this again drops any loaded rows;
     * the footer views are inflated only on the first call.
     */
    public void initLoadingView() {
        comments = new ArrayList<ArticleInfo>();

        screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
        placeholderHeight = screenHeight - DensityUtils.dip2px(AppContext.getContext(), 104.0F);

        if (loadingView == null) {
            loadingView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_comment_loding_view, null);
            placeholderView = loadingView.findViewById(R.id.load_placeholder_view);
            loadingText = (TextView)loadingView.findViewById(R.id.comment_load_text);
            progressBar = (ProgressBar)loadingView.findViewById(R.id.comment_progressbar);
            footerLayout = loadingView.findViewById(R.id.comment_layout);
        }
    }

    /**
     * A null list leaves the rows unchanged but still refreshes the view.
     */
    public void appendComments(List<ArticleInfo> list) {
        if (comments == null) {
            comments = new ArrayList<ArticleInfo>();
        }

        if (list != null) {
            comments.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 so that a new comment appears above the others.
     */
    public void prependComment(ArticleInfo comment) {
        if (comments == null) {
            comments = new ArrayList<ArticleInfo>();
        }

        if (comment != null) {
            comments.add(0, comment);
        }

        notifyDataSetChanged();
    }

    public void removeComment(int position) {
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
        }

        // Once the last row is removed, the footer switches to its empty-list message.
        if (comments.size() == 0) {
            this.updateFooterState(1);
        }

        notifyDataSetChanged();
    }

    /**
     * params stage
     * 0 -> loading
     * 1 -> loading is done
     * */
    public void updateFooterState(int stage) {

        // Any stage other than 0 counts as finished.
        boolean loadingFinished = true;
        if (stage == 0) {
            loadingFinished = false;
        }

        // Clears the retry handler that showLoadError installs, so the footer can be tapped only
        // while it is in the error state.
        footerLayout.setOnClickListener(null);
        loadingText.setOnClickListener(null);

        footerLayout.setEnabled(false);
        if (!loadingFinished) {
            footerLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.comment_load_more);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            // When finished with no rows, the empty message is shown; when finished with rows, the
            // whole footer is hidden.
            if (comments == null || comments.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                loadingText.setText(R.string.comment_not_any);
                loadingText.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                loadingText.setText(R.string.comment_not_more);
                loadingText.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            }

        }

        this.notifyDataSetChanged();
    }

    /**
     * Leaves the footer visible and clickable. A tap reaches LoadMoreClickListener, which puts the
     * footer back into its loading state and calls onRetry.
     */
    public void showLoadError() {

        String errorText = ResourceUtils.getString(R.string.comment_load_error);
        int orgColor = ResourceUtils.getColor(R.color.com_text_lk);

        footerLayout.setEnabled(true);
        footerLayout.setOnClickListener(new LoadMoreClickListener(this));
        // The span below colors characters 7 and 8 (end index 9 is exclusive), so the string
        // resource must be at least 9 characters long or setSpan throws.
        SpannableStringBuilder style = new SpannableStringBuilder(errorText);
        //设置文字颜色
        style.setSpan(new ForegroundColorSpan(orgColor)
                , 7, 9
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        loadingText.setText(style);
        loadingText.setLinkTextColor(ResourceUtils.getColor(R.color.com_text_lk));
        loadingText.setMovementMethod(LinkMovementMethod.getInstance());

        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        if (comments == null) {
            return 1;
        } else {
            return comments.size() + 1;
        }
    }

    /**
     * Valid positions run from 0 to getCount() - 2. The footer position and anything outside that
     * range return null. A null list is covered too, since getCount() - 1 is then 0.
     */
    public ArticleInfo getComment(int position) {
        if (position >= 0 && position < ((getCount() - 1))) {
            return comments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int item) {
        return getComment(item);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    /**
     * When visible is true and there are no rows, the spacer takes the full placeholderHeight;
     * when there are rows, it fills only the space the rows leave. If the list parent is not yet
     * known and rows exist, nothing changes.
     */
    public void updatePlaceholder(boolean visible) {
        if (!visible) {
            placeholderView.setVisibility(View.GONE);
            return;
        }

        ViewGroup parent = listParent;
        if (comments == null || comments.isEmpty()) {
            placeholderView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) placeholderView.getLayoutParams();
            params.height = placeholderHeight;
            placeholderView.setLayoutParams(params);
        } else {
            if (parent != null) {
                int childCount = parent.getChildCount();
                // Needs more than two children. The distance from the second child's top to the
                // second-to-last child's bottom is taken as the height of the rows.
                if (childCount > 2) {
                    int firstCellTop = parent.getChildAt(1).getTop();
                    int lastCellBottom = parent.getChildAt(childCount - 2).getBottom();
                    if (lastCellBottom - firstCellTop > placeholderHeight) {
                        placeholderView.setVisibility(View.GONE);
                    } else {
                        placeholderView.setVisibility(View.VISIBLE);
                        // For example, with placeholderHeight 1608, a first top of 100 and a last
                        // bottom of 700, delta is 600 and the spacer becomes 1008px.
                        int delta = lastCellBottom - firstCellTop;
                        int newHeight = placeholderHeight - delta;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) placeholderView.getLayoutParams();
                        params.height = newHeight;
                        placeholderView.setLayoutParams(params);
                    }
                } else {
                    placeholderView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) placeholderView.getLayoutParams();
                    params.height = placeholderHeight;
                    placeholderView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        listParent = parent;

        View renderView = null;
        // The last position is the footer. It is requested each time it scrolls into view, so
        // onLoadMore can fire repeatedly and the listener must tolerate repeat calls.
        if (position == getCount() - 1) {
            if (listener != null) {
                listener.onLoadMore();
            }
            renderView = loadingView;
        } else {

            View listCellView;
            ViewHolder viewHolder;
            // Only views tagged with a ViewHolder are reused, so a recycled footer view is never
            // bound as a comment cell.
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
                listCellView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                listCellView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_comment_view, null);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (JDCommonHeadView)listCellView.findViewById(R.id.comment_head_image);
                viewHolder.nameText = (TextView)listCellView.findViewById(R.id.comment_name_text);
                viewHolder.timeText = (TextView)listCellView.findViewById(R.id.comment_time_text);
                viewHolder.contentText = (TextView)listCellView.findViewById(R.id.comment_content_text);

                listCellView.setTag(viewHolder);
            }
            ArticleInfo commentInfo = getComment(position);
            if (commentInfo != null) {
                bindComment(listCellView, viewHolder, commentInfo, position);
            }
            renderView = listCellView;
        }
        return renderView;
    }

    /**
     * Maps each full-width form to its ASCII character one for one; for example, '！' (65281)
     * becomes '!' (33) and U+3000 becomes a space. The string length never changes, and str must
     * not be null.
     */
    public String toHalfWidth(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {//全角空格为12288
                chars[i] = (char) 32;
            } else if (chars[i] > 65280 && chars[i] < 65375) {//全角字符（FF01-FF5E）与ASC-II码有对应关系
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);    //返回半角字符串
    }

    private void bindComment(View view, ViewHolder holder, final ArticleInfo comment, final int position) {

        if (comment == null) {
            return;
        }

        // The reply form needs both toUserId and toUserNickname. The prefix "回复" is 2 chars, so
        // the span from 2 to 2 + toUserNickname.length covers exactly toUserNickname.
        if (!TextUtils.isEmpty(comment.toUserId) && !TextUtils.isEmpty(comment.toUserNickname)) {
            ReplyUserSpan clickSpan = new ReplyUserSpan(this, comment);

            String preText = "回复" + comment.toUserNickname + "：";
            String content = preText + comment.content;
            // Because the conversion keeps the length, the span offsets computed from the nickname
            // still line up.
            content = toHalfWidth(content);

            SpannableStringBuilder style = new SpannableStringBuilder(content);
            style.setSpan(clickSpan, 2, 2
                    + comment.toUserNickname.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.contentText.setText(style);
            holder.contentText.setLinkTextColor(ResourceUtils.getColor(R.color.com_text_lk));
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.contentText.setText(comment.content);
        }

        holder.timeText.setText(TimeUtils.formatTime(comment.createdTime));
        holder.nameText.setText(comment.author.nickname);
        holder.avatar.bind(comment.author);
        holder.avatar.setVisibility(View.VISIBLE);

        UserInfo author = comment.author;

        // Handlers are recreated on every bind, so a recycled cell reports its current comment and
        // position rather than those of an earlier row.
        holder.avatar.setOnClickListener(new UserProfileClickListener(this, author));
        view.setOnClickListener(new CommentClickListener(this, comment, position));
        view.setOnLongClickListener(new CommentLongClickListener(this, comment, position));
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }
}
