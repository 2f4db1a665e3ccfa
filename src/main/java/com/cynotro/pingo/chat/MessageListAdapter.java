/*
 * Backs the chat session list. It keeps a list of sessions, builds a ChatIndexView for each row,
 * and edits the list in place through set, add, remove, update and read-marking calls. Every edit
 * except clearMessages ends in notifyDataChanged, which first tells optional listeners whether the
 * list is empty and whether any session is unread, and then refreshes the views. addMessage
 * replaces the first session of the same user, puts the new one at the front and re-sorts by time,
 * newest first. A null list means no data and counts as empty everywhere.
 */
package com.cynotro.pingo.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.chat.ui.ChatIndexView;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageListAdapter extends BaseAdapter 
{ 
	/**
	 * Null until the first non-empty set or add, and null again after clearMessages.
	 */
	private List<ChatSession> messages;
    private LayoutInflater inflater;
    
    /**
     * Optional listeners, each told its state on every notifyDataChanged.
     */
    private EmptyStateListener emptyListener;
    private UnreadStateListener unreadListener;
    
    public MessageListAdapter() 
    {        
    	inflater = LayoutInflater.from(AppContext.getContext());
    }
    
    @Override
    public Object getItem(int position) 
    {
    	return getItemAt(position);
    }
    
    public void setMessages(List<ChatSession> entries) 
    { 
    	// A null or empty argument keeps the current list unchanged and only notifies. Otherwise
    	// the entries are copied into the adapter's own list, so later changes to the argument
    	// list do not reach it.
    	if (null == entries || entries.isEmpty()) {
            notifyDataChanged();
            return;
        }
    	
    	if (messages == null) 
    	{
    		messages = new ArrayList<ChatSession>();
            messages.addAll(entries);
        } 
    	else  
    	{
    		messages.clear();
    		messages.addAll(entries);
        }
    	
    	notifyDataChanged();
    }
    
    public void clearMessages() 
    {        
    	messages = null;
    	// This uses the base notification directly, so the empty and unread listeners are not told
    	// about this change.
    	this.notifyDataSetChanged();
    }
    
    public void removeMessage(UserInfo info)
    {
    	if (info == null || messages == null) 
    	{
            notifyDataChanged();
            return;
        }
    	
    	 int nSize = messages.size(); 
    	 for(int i = 0; i < nSize; i++)
    	 {   
    		 ChatSession ItemStatus = messages.get(i); 
    		 // Sessions are matched by comparing the user's uid with the session userId. Only
    		 // the first match is removed.
    		 if(info.uid.equals(ItemStatus.userId))
    		 {
    			 messages.remove(i);
 	             break;   
    		 }
    	 }
    	 notifyDataChanged(); 
    } 
    
    public void updateMessage(UserInfo user)
    {
    	if (user == null || messages == null) 
    	{
            notifyDataChanged();
            return;
        }
   	 	
    	int nSize = messages.size(); 
   	 	for(int i = 0; i < nSize; i++)
   	 	{   
   	 		ChatSession ItemStatus = messages.get(i); 
   	 		// Only the user object on the first session whose userId matches the uid is replaced;
   	 		// other fields stay as they are.
   	 		if(user.uid.equals(ItemStatus.userId))
   	 		{
   	 			ItemStatus.user = user;
	            break;   
   	 		}
   	 	}
   	 	notifyDataChanged(); 
    }
    
    public void updateMessageStatus(UserInfo user,TopicInfo topic)
    {
    	if (user == null || messages == null || topic == null) 
    	{
            notifyDataChanged();
            return;
        }
   	 	
    	int nSize = messages.size(); 
   	 	for(int i = 0; i < nSize; i++)
   	 	{   
   	 		ChatSession ItemStatus = messages.get(i); 
   	 		// Both the user and the session's last topic must match. The user is then replaced and
   	 		// that last topic is marked read, while unreadCount is left unchanged.
   	 		if(user.uid.equals(ItemStatus.userId) && topic.topicId.equals(ItemStatus.lastTopic.topicId))
   	 		{
   	 			ItemStatus.user = user;
   	 			ItemStatus.lastTopic.hasRead = TopicInfo.HAS_READ_YES;
	            break;   
   	 		}
   	 	}
   	 	notifyDataChanged(); 
    }
    
    public void addMessage(ChatSession message) 
    {
    	if (message == null) 
    	{
            notifyDataChanged();
            return;
        }
    	
    	if (messages == null) 
    	{
    		messages = new ArrayList<ChatSession>();
        	messages.add(message);
        }
    	else if(!messages.isEmpty())
    	{
    		 // In a non-empty list, the first session of the same user is removed, and the new
    		 // session goes to index 0 in either case.
    		 int n = -1 ;
             int nSize = messages.size(); 
             for(int i = 0; i < nSize; i++)
             {   
            	 ChatSession ItemStatus = messages.get(i);  
                 if( ItemStatus != null && message.userId.equals(ItemStatus.userId))
                 {
                	 n = i ;
                	 break;
                 }      
             } 
             if(n == -1)
             {
            	 messages.add(0, message);
             }
             else
             {
            	 messages.remove(n);
            	 messages.add(0, message);
             }
             
    	}
    	else
    	{
    		messages.add(message);
    	}
    	
    	// Collections.sort is stable, so the new session stays ahead of others with the same time.
    	// Example: adding B with time 12 to [A time 10, B time 5] removes the old B and gives [B,
    	// A], which sorting keeps.
    	sortMessages(messages);
        notifyDataChanged();
    }
	// 排序
    private void sortMessages(List<ChatSession> list) 
	{        
		Collections.sort(list, new MessageComparator(this));
	}
    
    public boolean hasUnread()
    {
    	boolean bUnread = false;
    	if(messages != null)
    	{
    		for(ChatSession tp:messages)
    		{
    			if(tp.unreadCount > 0)
	    		{
    				bUnread = true;
	    			break;
	    		}
    		}
    	}
    	return bUnread;
    }
    
    public void markAllRead()
    {
    	// A count above zero also guarantees that messages is not null before the loop.
    	if(this.getCount() > 0)
    	{
    		for(ChatSession cs:messages)
    		{
    			cs.unreadCount = 0;
    		}
    	}
    	
    	notifyDataChanged();	
    }
    
    public void markRead(UserInfo userInfo)
    {
    	if (userInfo == null) 
    	{
            notifyDataChanged();
            return;
        }
    	
    	if(messages != null)
    	{
    		int nIndex = -1 ;
            int nSize = messages.size(); 
            // Matching is by uid against the session userId. An unmatched user changes
            // nothing but still notifies.
            String userId = userInfo.uid ;
            for(int i = 0; i < nSize; i++)
            {    
                ChatSession ItemStatus = messages.get(i);   
                if(userId.equals(ItemStatus.userId))
                {
               	 	nIndex = i ;
               	 	break;
                }    
            } 
            
            if(nIndex != -1)
            {
            	ChatSession cs = messages.get(nIndex);
            	cs.unreadCount = 0;	
            }
    	}
    	notifyDataChanged();
    }
    
    private void notifyDataChanged()
    {
    	if(emptyListener != null)
    	{
    		// Emptiness is judged by getCount, so a null list reports empty. Both listeners run
    		// before notifyDataSetChanged, so the views refresh last.
    		emptyListener.onEmptyChanged(this.getCount() == 0);
    	}
    	if(unreadListener != null)
    	{
    		boolean bUnread = false;
        	if(messages != null)
        	{
        		for(ChatSession tp:messages)
        		{
        			// Null sessions are skipped when deciding the unread state.
        			if(tp != null && tp.unreadCount > 0)
        			{
        	    		bUnread = true;
        	    		break;
        			}
        		}
        	}

        	unreadListener.onUnreadChanged(bUnread);
    	}   	
    	
    	notifyDataSetChanged();
    }

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}
	
	public ChatSession getItemAt(int position) 
	{
		// Out-of-range positions return null instead of throwing.
		if (position >= 0 && position < getCount()) 
		{
			return messages.get(position);
		}

		return null;
	}
 
	@Override
	public int getCount()
	{
		return messages == null ? 0 : messages.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChatIndexView view = null;
		// Rows are reused when the list supplies a convertView, which must then be a
		// ChatIndexView.
		if (convertView == null)
		{
			view = new ChatIndexView(AppContext.getContext());
		}
		else
		{
			view = (ChatIndexView) convertView;
		}
		
		ChatSession session = getItemAt(position);
		// With no session at this position, the view is returned without being rebound.
		if (session != null) 
		{
			view.setSession(session);	
			view.setListeners();
		} 
		return view;
	}
    
	public void setEmptyListener(EmptyStateListener listener) {
		emptyListener = listener;
	}
	
	public void setUnreadListener(UnreadStateListener listener){
		unreadListener = listener;
	}
    
	public interface EmptyStateListener 
	{  
        public void onEmptyChanged(boolean isEmpty);  
    }
	
	public interface UnreadStateListener{
		
		public void onUnreadChanged(boolean hasUnread);
	}
}
