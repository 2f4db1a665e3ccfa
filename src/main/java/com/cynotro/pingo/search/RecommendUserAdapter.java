/*
 * Shows recommended or searched users as rows with a head image, a nickname with the search
 * keyword highlighted, and like and fan counts. The list can be replaced with setUsers or extended
 * with appendUsers. Binding the last row calls the load-more listener, so a listener that appends
 * users lets the list grow as it is scrolled. Rows reuse views through a ViewHolder stored as the
 * view tag.
 */
package com.cynotro.pingo.search;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.model.UserRank;

import java.util.List;

public class RecommendUserAdapter extends BaseAdapter {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static class ViewHolder {
        public JDCommonHeadView headView;
        public TextView nameView;
        public TextView fansView;
    }

    /**
     * Null until users are set, and getCount treats null as zero rows.
     */
    private List<UserRank> users;

    private OnLoadMoreListener loadMoreListener; // 加载更多的回调
    private String keyword;

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    /**
     * Stores the caller's list itself, so later appends add into that same list object.
     */
    public void setUsers(List<UserRank> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. With no list yet, the given list is adopted as it is; otherwise
     * its users are added to the end of the current list.
     */
    public void appendUsers(List<UserRank> users) {
        if(null != users) {
            if(null == this.users) {
                this.users = users;
            } else {
                this.users.addAll(users);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (this.users == null) ? 0 : this.users.size();
    }

    public UserRank getUserAt(int position) {
        // Positions are checked against getCount, so a negative or too-large position, or a null
        // list, returns null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return this.users.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_recommend_user_view, null);

            holder = new ViewHolder();
            holder.headView = (JDCommonHeadView) view.findViewById(R.id.recommend_user_head_image);
            holder.fansView = (TextView) view.findViewById(R.id.recommend_user_fans_text);
            holder.nameView = (TextView) view.findViewById(R.id.recommend_user_name_text);

            view.setTag(holder);
        } else {
            view = convertView;

            holder = (ViewHolder)view.getTag();
        }

        UserRank user = getUserAt(position);
        if (null != user) {
            int fans = user.fansCount;
            int likes = user.user.praiseCount;
            SpannableString name = this.highlightKeyword(user.user.nickname);
            // Likes come from the nested user and fans from the rank entry; both are formatted
            // with ShareImageUtils.formatCount before being put into the label.
            String count = String.format("赞：%s   粉丝：%s", ShareImageUtils.formatCount(likes), ShareImageUtils.formatCount(fans));

            holder.headView.bind(user.user);
            holder.headView.setVisibility(View.VISIBLE);
            holder.nameView.setText(name);
            holder.fansView.setText(count);
        }

        // Load-more fires each time the last row is bound, so the listener may be called several
        // times before new users arrive.
        if (position == getCount() - 1) {
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }

        return view;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 高亮显示用户名的关键字
     * @param username 用户名
     */
    private SpannableString highlightKeyword(String username) {
        SpannableString keywordSS;
        if(TextUtils.isEmpty(username)) {
            keywordSS = new SpannableString("");
        } else {
            keywordSS = new SpannableString(username);
            if(!TextUtils.isEmpty(this.keyword)) {
                // Only the first case-sensitive match is styled: for nickname "abcab" and keyword
                // "ab", start is 0, end is 2, and only the first "ab" is made black and bold.
                int start = username.indexOf(this.keyword);
                if(start < 0) {
                    keywordSS = new SpannableString(username);
                } else {
                    int end = start + this.keyword.length();

                    // 关键字标黑
                    keywordSS.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    keywordSS.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }


        return keywordSS;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
