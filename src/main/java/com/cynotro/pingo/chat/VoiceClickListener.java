/*
 * Plays a voice message on click and records it as heard. The adapter plays it with the given
 * animation, the message is marked read and saved to the chat table, the status view is hidden,
 * and the conversation cache marks it read.
 */
package com.cynotro.pingo.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.model.TopicInfo;

class VoiceClickListener implements View.OnClickListener 
{
	final ChatAdapter adapter;
	private final AnimationDrawable drawable;
    private final TopicInfo message;
    private final View statusView;
    
    VoiceClickListener(ChatAdapter adapter,AnimationDrawable animation, TopicInfo msg, View status)
    {
    	this.adapter = adapter;
        this.drawable = animation;
        this.message = msg;
        this.statusView = status;
    }
    
    @Override
    public void onClick(View view) 
    {
        adapter.playAudio(drawable,message);
        // The flag is set before saving, so the stored row carries the read state.
        message.hasRead = TopicInfo.HAS_READ_YES;
        ChatTable.getInstance().saveTopic(message);
        
        statusView.setVisibility(View.GONE);
        
        ConversationManager.getInstance().markRead(message.userInfo,message);
    }
}
