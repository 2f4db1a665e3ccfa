/*
 * Opens the third topic, at index 2, which is the last one the fragment's three-topic filter
 * guarantees.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

class HotUserPhotoClick2Listener implements View.OnClickListener {

    final HotUserItemView itemView;

    HotUserPhotoClick2Listener(HotUserItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.openTopic(itemView.hotUserData.topics.get(2));
    }
}
