/*
 * Click listener that casts the clicked view to ImageView and passes its current drawable to the
 * adapter's audioPlayListener, doing nothing while that listener is null.
 */
package com.cynotro.pingo.chat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    ImageClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.audioPlayListener != null) {
            ImageView imageView = (ImageView)v;
            Drawable drawable = imageView.getDrawable();
            this.adapter.audioPlayListener.onAudioPlay(drawable);
        }
    }
}
