/*
 * Reports a click on a profile favorite item to analytics, labelled "book", "movie" or "music" by
 * the item's runtime type. The click has no other effect.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.model.FavoriteBook;
import com.cynotro.pingo.model.FavoriteMovie;
import com.cynotro.pingo.model.FavoriteMusic;
import com.cynotro.pingo.model.MediaItem;

class FavoItemClickListener implements View.OnClickListener {

    private final MediaItem favoItem;

    final ProfileUserInfoLayout.FavoAdapter owner;

    FavoItemClickListener(ProfileUserInfoLayout.FavoAdapter fa, MediaItem item) {
        this.owner = fa;
        this.favoItem = item;
    }

    @Override
    public void onClick(View view) {
        // A null item, or a MediaItem that is none of the three favorite types, reports nothing,
        // because type stays null and the guard below skips the event.
        if (favoItem != null) {
            String type = null;
            if (favoItem instanceof FavoriteBook) {
                type = "book";
            } else if (favoItem instanceof FavoriteMovie) {
                type = "movie";
            } else if (favoItem instanceof FavoriteMusic) {
                type = "music";
            }
            if (type != null) {
                EventReporter.onEventProfileFavoItemClick(type);
            }
        }
    }
}
