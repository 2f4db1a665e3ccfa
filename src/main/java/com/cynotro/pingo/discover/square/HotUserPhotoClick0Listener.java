/*
 * Opens the first topic of the row's current owner. HotUserFragment keeps only owners with at
 * least three topics, so index 0 exists.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

/**
 * 点击照片项
 */
class HotUserPhotoClick0Listener implements View.OnClickListener {

    final HotUserItemView itemView;

    HotUserPhotoClick0Listener(HotUserItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.openTopic(itemView.hotUserData.topics.get(0));
    }
}
