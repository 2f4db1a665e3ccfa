/*
 * On a follow button tap, asks the row's favoPresenter to change the follow state of the row's
 * user, tagging the request with an entry name chosen by the item's position, and then marks the
 * row as loading.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.model.FanUser;

class FavoUserFollowClickListener implements View.OnClickListener {
    final FavoUserItemView itemView;
    private final FanUser favoUser;

    FavoUserFollowClickListener(FavoUserItemView itemView, FanUser favoUser) {
        this.itemView = itemView;
        this.favoUser = favoUser;
    }

    @Override
    public void onClick(View arg0) {
        int state = favoUser.favoriteFlag;

        String entry = null;
        if (itemView.position == 0) {
            entry = "profile_favo_user";
        } else {
            entry = "profile_fans_user";
        }

        int type;
        // A flag of 0 or 2 sends type 1, and any other flag sends type 0; for example, a flag of 3
        // sends 0.
        if (state == 0 || state == 2) {
            type = 1;
        } else {
            type = 0;
        }

        itemView.favoPresenter.favorite(itemView.userItem.user, type, entry);

        // The flag stays true until FollowCallback clears it on a result.
        itemView.userItem.loading = true;
    }
}
