package com.cynotro.pingo.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

/**
 * Unlike the other item listeners, it forwards every click directly to ChatAdapter.playAudio,
 * passing this item's AnimationDrawable and message.
 */
class AnimationClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final AnimationDrawable animation;
    private final TopicInfo message;

    AnimationClickListener(ChatAdapter adapter, AnimationDrawable animation, TopicInfo message) {
        this.adapter = adapter;
        this.animation = animation;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        this.adapter.playAudio(this.animation, this.message);
    }
}
