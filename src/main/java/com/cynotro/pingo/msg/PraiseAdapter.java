/*
 * Backs a paged list of SocialNotice praise entries. While hasMore is true, an extra footer row
 * follows the notices. Binding it shows a shared loading view and calls the load-more listener,
 * and a page of fewer than 20 clears hasMore so the footer goes away. Sets, appends, upserts and
 * clears report emptiness through notifyEmptyState and refresh the list. Each notice row shows the
 * sender's avatar, name and formatted time plus the preview of the notice's own topic, with
 * per-row click listeners for the profile and the topic.
 */
package com.cynotro.pingo.msg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.SocialNotice;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter{
    
    public interface LoadMoreListener{
        public void onLoadMore();
    }

    public interface EmptyStateListener{
        public void onEmptyStateChanged(boolean empty);
    }    
    
    /**
     * Starts true, so the footer exists before the first page. Nothing in this class sets it back
     * to true.
     */
    private boolean hasMore = true;
    private LoadMoreListener loadMoreListener;
    private EmptyStateListener emptyListener;
    
    private LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
    private JDLoadingView loadingView = new JDLoadingView(AppContext.getContext());
    /**
     * Null until the first non-empty setItems or appendItems, or a non-null upsertItem, creates
     * it.
     */
    private List<SocialNotice> items;
    
    public static class ViewHolder{
        public JDCommonHeadView headView;
        public TextView nameView;
        public TextView timeView;
        public ImageView topicView;
    }
    

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    /**
     * Copies notices only when no list is held; a later call keeps the existing list and only
     * rechecks hasMore against its size. Example: a first page of 12 gives 12 rows, hasMore false
     * and no footer.
     */
    public void setItems(List<SocialNotice> notices){
        if(null != notices && !notices.isEmpty()){
            if(this.items == null){
                this.items = new ArrayList<SocialNotice>();
                this.items.addAll(notices);
            }
            
            // fewer than a full page means there is nothing more to load
            int count = this.items.size();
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
     * hasMore is judged on the appended page alone. Example: 20 held plus 20 appended keeps the
     * footer, and a further page of 3 removes it.
     */
    public void appendItems(List<SocialNotice> notices) {
        if (null != notices && !notices.isEmpty()) {
            if (items == null) {
                this.items = new ArrayList<SocialNotice>();
                this.items.addAll(notices);
            } else {
                this.items.addAll(notices);
            }

            if (notices.size() < 20) {
                hasMore = false;
            }
            notifyEmptyState();
        } else {
            hasMore = false;
            notifyEmptyState();
        }
    }
    
    /**
     * Returns the createdTime of the last notice, or -1 when none is held. It takes the footer out
     * of getCount and steps back to the last index. Example: 20 notices with hasMore gives 21,
     * then 20, then index 19.
     */
    public long getLastItemId(){
        long lastId = -1;
        int count = getCount();
        if(hasMore){
            count = count - 1;
        }
        count = count - 1;
        SocialNotice notice = getItemAt(count);
        if(null != notice){
            lastId = notice.createdTime;
        }
        return lastId;
    }
    
    /**
     * Matches on praiseId. A held notice with the same id is replaced in place; otherwise the new
     * one is put at the top. A null argument only refreshes.
     */
    public void upsertItem(SocialNotice addUser) {
        if(addUser == null){
            notifyEmptyState();
            return;
        }
        
        boolean needAdd = true;
        
        if(items == null){
            items = new ArrayList<SocialNotice>();
            items.add(addUser);
        } else{
            if(items.isEmpty()){
                items.add(addUser);
            } else{
                int index = -1;
                int count = items.size();
                String addId = addUser.praiseId;
                String tmpId;
                for(int i = 0; i < count; i++){
                    tmpId = items.get(i).praiseId;
                    if(addId.equals(tmpId)){
                        index = i;
                        needAdd = false;
                        break;
                    }
                }
                if(needAdd){
                    items.add(0, addUser);
                } else{
                    items.set(index, addUser);
                }
            }
        }
        
        notifyEmptyState();
    }
    
    /**
     * hasMore is untouched, so if it is still true the footer remains and the listener is told the
     * list is not empty.
     */
    public void clear(){
        if(this.items != null){
            this.items.clear();
        }
        
        notifyEmptyState();
    }
    
    private void notifyEmptyState(){
        if(null != emptyListener){
            emptyListener.onEmptyStateChanged(getCount() == 0);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        int count = (this.items == null) ? 0 : this.items.size(); 
        // one extra row for the loading footer
        if(hasMore){
            return count + 1;
        } 
        return count;
    }

    /**
     * Maps a list position to a notice. The footer position and out-of-range positions give null.
     */
    public SocialNotice getItemAt(int position){
        int count = getCount();
        if(this.hasMore){
            count = count - 1;
        }
        
        if (position >= 0 && position < count ) {
            return items.get(position);
        }
        
        return null;        
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each bind of the footer calls onLoadMore again, as long as hasMore stays true.
        if (hasMore && position == getCount() - 1){
            if(null != this.loadMoreListener){
                this.loadMoreListener.onLoadMore();
            }
            this.loadingView.showLoading();
            return this.loadingView;
        }
        
        ViewHolder holder = null;
        // Views without a ViewHolder tag are not reused; a new row is inflated and tagged.
        if(convertView == null || convertView.getTag() == null){
            convertView = inflater.inflate(R.layout.item_praise_view, null);
            
            holder = new ViewHolder();
            holder.headView = (JDCommonHeadView)convertView.findViewById(R.id.praise_head_image);
            holder.nameView = (TextView)convertView.findViewById(R.id.praise_name);
            holder.timeView = (TextView)convertView.findViewById(R.id.praise_time);
            holder.topicView = (ImageView)convertView.findViewById(R.id.praise_topic_image);
            
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        SocialNotice notice = getItemAt(position);
        if(notice != null){
            String nickname = notice.sender.nickname;
            String time = TimeUtils.formatTime(notice.createdTime);
            
            String url = null;
            // A notice without a topic binds with a null url, and the image is still requested
            // with the fallback drawable argument.
            if (null != notice.topic) {
                url = notice.topic.getPreviewUrl();
            }

            holder.nameView.setText(nickname);
            holder.timeView.setText(time);
            holder.headView.bind(notice.sender);
            
            ResourceUtils.getDimension(R.dimen.head_icon_size_64); 
            ImageLoader.getInstance().displayImage(url, holder.topicView, R.drawable.profile_modify_grid_item_default_icon);
            
            // Listeners are rebuilt on each bind, so a recycled row acts on the notice it now
            // shows.
            holder.headView.setOnClickListener(new PraiseProfileClickListener(this, notice));
            convertView.setOnClickListener(new PraiseTopicClickListener(this, notice));
        }
        
        return convertView;
    }
    
    
    public void setLoadMoreListener(LoadMoreListener listener){
        this.loadMoreListener = listener;
    }
    
    public void setEmptyListener(EmptyStateListener listener){
        this.emptyListener = listener;
    }
}
