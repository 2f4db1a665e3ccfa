/*
 * Backs a paged list of ArticleInfo comments. While hasMore is true, one extra footer row follows
 * the comments. Binding that footer shows a shared loading view and calls the load-more listener.
 * A page of fewer than 20 clears hasMore, which removes the footer. Each set, append, upsert or
 * clear ends in notifyEmptyState, which tells the empty-state listener whether getCount is zero
 * and refreshes the list. Topic previews come from a separate cache filled by cacheTopics. Each
 * bound row gets new click and long-press listener objects that hold that row's comment.
 */
package com.cynotro.pingo.msg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseAdapter{

    public interface LoadMoreListener{
        public void onLoadMore();
    }

    public interface EmptyStateListener{
        public void onEmptyStateChanged(boolean empty);
    }    
    
    public interface ItemActionListener {
        public void onItemAction(ArticleInfo item, int position);
    }
    
    /**
     * Starts true, so a footer row exists before any data arrives. Nothing in this class sets it
     * back to true once it is cleared.
     */
    private boolean hasMore = true;
    private LoadMoreListener loadMoreListener;
    private EmptyStateListener emptyListener;
    /**
     * Left package-private; CommentLongClickListener reads it directly on a long press.
     */
    ItemActionListener itemActionListener;

    private LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
    /**
     * One loading view, returned as the footer row on every footer bind.
     */
    private JDLoadingView loadingView = new JDLoadingView(AppContext.getContext());
    /**
     * Null until the first non-empty setComments or appendComments, or a non-null upsertComment,
     * creates it.
     */
    private List<ArticleInfo> comments;
    /**
     * Keyed by topicId and looked up by comment.topicId. It is created lazily and stays null until
     * cacheTopics runs.
     */
    private HashMap<String, TopicInfo> topicCache;
    
    public static class ViewHolder{
        public JDCommonHeadView headView;
        public TextView nameView;
        public TextView timeView;
        public ImageView topicView;
        public TextView contentView;
    }
    
    @Override
    public Object getItem(int position) {
        return getComment(position);
    }
    
    /**
     * Copies the given list only when none is held yet. When a list already exists, it is kept as
     * it is and only hasMore and the empty state are updated. A null or empty argument ends
     * paging.
     */
    public void setComments(List<ArticleInfo> comments){
        if(null != comments && !comments.isEmpty()){
            if(this.comments == null){
                this.comments = new ArrayList<ArticleInfo>();
                this.comments.addAll(comments);
            } 
            
            // fewer than a full page means there is nothing more to load
            int count = getCount();
            if(count < 20){
                hasMore = false;
            }
            notifyEmptyState();
        } else{
            hasMore = false;
            notifyEmptyState();
        }
    }
    
    /**
     * Adds a page at the end and judges hasMore by the page's own size, not the total. Example: 20
     * held and 7 appended gives 27 comments, hasMore false and no footer row.
     */
    public void appendComments(List<ArticleInfo> comments){
        if(null != comments && !comments.isEmpty()){
            
            if(this.comments == null){
                this.comments = new ArrayList<ArticleInfo>();
                this.comments.addAll(comments);
            } else{
                this.comments.addAll(comments);
            }
            
            int count = comments.size();
            if(count < 20){
                hasMore = false;
            }
            notifyEmptyState();
        } else{
            hasMore = false;
            notifyEmptyState();
        }
    }
    
    /**
     * Returns the createdTime of the last real comment, or -1 when there is none. It first takes
     * the footer out of getCount, then steps back one to reach an index. Example: 5 comments with
     * hasMore gives getCount 6, then 5, then index 4.
     */
    public long getLastCommentId(){
        long lastId = -1;
        int count = getCount();
        if(hasMore){
            count = count - 1;
        }
        count = count - 1;
        ArticleInfo comment = getComment(count);
        if(null != comment){
            lastId = comment.createdTime;
        }
        return lastId;
    }
    
    /**
     * Matches by id. A comment already present is replaced in its slot, and a new one is inserted
     * at the top. Example: with ids [a, b], upserting b gives [a, b] with b replaced, and
     * upserting c gives [c, a, b]. A null argument only refreshes.
     */
    public void upsertComment(ArticleInfo addComment) {
        if(addComment == null){
            notifyEmptyState();
            return;
        }
        
        boolean needAdd = true;
        
        if(comments == null){
            comments = new ArrayList<ArticleInfo>();
            comments.add(addComment);
        } else{
            if(comments.isEmpty()){
                comments.add(addComment);
            } else{
                int index = -1;
                int count = comments.size();
                String addId = addComment.id;
                String tmpId;
                for(int i = 0; i < count; i++){
                    tmpId = comments.get(i).id;
                    if(addId.equals(tmpId)){
                        index = i;
                        needAdd = false;
                        break;
                    }
                }
                if(needAdd){
                    comments.add(0, addComment);
                } else{
                    comments.set(index, addComment);
                }
            }
        }
        
        notifyEmptyState();
    }
    
    /**
     * Positions outside the list are ignored. This only refreshes the list; unlike the other
     * mutators, it does not call the empty-state listener.
     */
    public void removeComment(int position) {
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
        }

        notifyDataSetChanged();
    }

    /**
     * hasMore is left unchanged. If it is still true, the footer row stays, getCount returns 1 and
     * the listener is told the list is not empty.
     */
    public void clear(){
        if(this.comments != null){
            this.comments.clear();
        }
        
        notifyEmptyState();
    }
    
    private void notifyEmptyState(){
        if(null != emptyListener){
            emptyListener.onEmptyStateChanged(getCount() == 0);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Merges topics keyed by topicId; a topic whose id is already cached replaces the old entry. A
     * null list is ignored. The refresh lets visible rows pick up the newly cached previews.
     */
    public void cacheTopics(List<TopicInfo> infos) {
        if(infos == null){
            return;
        }
        if(topicCache == null){
            topicCache = new HashMap<String, TopicInfo>();
        }
        
        String key;
        for(TopicInfo topic : infos){
            key = topic.topicId;
            topicCache.put(key, topic);
        }

        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        int count = (this.comments == null) ? 0 : this.comments.size(); 
        // one extra row for the loading footer
        if(hasMore){
            return count + 1;
        } 
        return count;
    }

    /**
     * Returns null for the footer position and for anything out of range. Example: 3 comments with
     * hasMore gives getCount 4 and a limit of 3, so positions 0 to 2 return comments and position
     * 3 returns null.
     */
    public ArticleInfo getComment(int position){
        int count = getCount();
        if(this.hasMore){
            count = count - 1;
        }
        
        if (position >= 0 && position < count ) {
            return comments.get(position);
        }
        
        return null;        
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // While hasMore is true, the last position is the footer. Each bind of it calls onLoadMore
        // again, and CommentLoadMoreListener's pending-message check keeps the repeats from
        // queuing.
        if (hasMore && position == getCount() - 1){
            if(null != this.loadMoreListener){
                this.loadMoreListener.onLoadMore();
            }
            this.loadingView.showLoading();
            return this.loadingView;
        }
        
        ViewHolder holder = null;
        // A recycled view without a tag is not reused; a new row is inflated and its ViewHolder is
        // stored as the tag. A tagged view is cast to ViewHolder.
        if(convertView == null || convertView.getTag() == null){
            convertView = inflater.inflate(R.layout.item_msg_comment_view, null);
            
            holder = new ViewHolder();
            holder.headView = (JDCommonHeadView)convertView.findViewById(R.id.praise_head_image);
            holder.nameView = (TextView)convertView.findViewById(R.id.praise_name);
            holder.timeView = (TextView)convertView.findViewById(R.id.praise_time);
            holder.topicView = (ImageView)convertView.findViewById(R.id.praise_topic_image);
            holder.contentView = (TextView)convertView.findViewById(R.id.praise_content);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        ArticleInfo comment = getComment(position);
        if(comment != null){
            String nickname = comment.author.nickname;
            String time = TimeUtils.formatTime(comment.createdTime);
            
            String url = null;
            // The url stays null when the cache is missing or has no topic under this comment's
            // topicId.
            TopicInfo topic = topicCache != null ? topicCache.get(comment.topicId) : null;
            if(topic != null){
                url = topic.getPreviewUrl();
            }
             
            // replies addressed to someone else are prefixed with that user's name
            String content = comment.content;
            // comment.toUserId is compared with the current user's uid. It is left unprefixed when
            // it is empty or matches.
            if (!TextUtils.isEmpty(comment.toUserId)) {
                String myId = AccountManager.getInstance().getCurrentUser().uid;
                if (!myId.equals(comment.toUserId)) {
                    content = "回复" + comment.toUserNickname + "：" + comment.content;
                }
            }
            
            holder.contentView.setText(content);
            holder.nameView.setText(nickname);
            holder.timeView.setText(time);
            holder.headView.setVisibility(View.VISIBLE);
            holder.headView.bind(comment.author);
            
            ImageLoader.getInstance().displayImage(url, holder.topicView);
            
            // New listeners on each bind capture this row's comment (and, for the long press, its
            // position), so a recycled view acts on the comment it now shows.
            holder.headView.setOnClickListener(new CommentProfileClickListener(this, comment));
            convertView.setOnClickListener(new CommentTopicClickListener(this, comment));
            convertView.setOnLongClickListener(new CommentLongClickListener(this, comment, position));
         }
        return convertView;
    }
    
    
    public void setLoadMoreListener(LoadMoreListener listener){
        this.loadMoreListener = listener;
    }
    
    public void setEmptyListener(EmptyStateListener listener){
        this.emptyListener = listener;
    }
    
    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }
}
