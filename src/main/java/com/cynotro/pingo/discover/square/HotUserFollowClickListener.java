/*
 * Sends a follow or unfollow for the row's owner through the item view's followHelper. It marks
 * the owner as loading until a callback clears the flag.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

/**
 * 关注用户按钮
 */
class HotUserFollowClickListener implements View.OnClickListener {

    final HotUserItemView itemView;

    HotUserFollowClickListener(HotUserItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        int favoState = itemView.hotUserData.owner.favoriteFlag;
        // Flag 0 or 2 sends type 1, which is follow. Flag 1, 3 or any other value sends 0, which
        // is unfollow.
        int type = (favoState == 0 || favoState == 2) ? 1 : 0;
        itemView.followHelper.favorite(itemView.hotUserData.owner.user, type, itemView.getSourceTag(itemView.rankType));
        itemView.hotUserData.owner.loading = true;
    }
}
