/*
 * Adapter for a cyclic photo roll that binds each position to a reused album item view and loads
 * the photo URL into it. setPhotoUrls replaces the whole URL list and refreshes the roll.
 * getRealCount reports the list's size, or zero while no list is set. Each bind starts a load with
 * a fresh AlbumImageLoadListener tied to that URL and holder, which shows and hides the cell's
 * cover overlays.
 */
package com.cynotro.pingo.profile.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.view.cyclicroll.RollAdapter;
import com.cynotro.pingo.R;

import java.util.ArrayList;

public class UserAlbumAdapter extends RollAdapter<View> {

    private ArrayList<String> photoUrls;

    public static class AlbumViewHolder {
        public ImageView photoView;
        public ImageView coverUpView;
        public ImageView coverDownView;
    }

    public void setPhotoUrls(ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return this.photoUrls == null ? 0 : this.photoUrls.size();
    }

    /**
     * Returns null instead of throwing for any position outside 0 to count minus one.
     */
    public String getPhotoUrl(int position) {
        if (position >= 0 && position < getRealCount()) {
            return this.photoUrls.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView) {

        AlbumViewHolder holder = null;
        // A new item view stores its holder as its tag, and a recycled view gets the holder back
        // from the tag, so findViewById runs only once per view.
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.user_album_item_view, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.album_photo);
            holder.coverUpView = (ImageView) convertView.findViewById(R.id.album_photo_cover_up);
            holder.coverDownView = (ImageView) convertView.findViewById(R.id.album_photo_cover_down);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        String url = this.photoUrls.get(position);
        if (url != null) {
            loadPhoto(holder, url);
        }

        return convertView;
    }

    private void loadPhoto(AlbumViewHolder holder, String url) {

        ImageLoadListener listener = new AlbumImageLoadListener(this, url, holder);

        ImageLoader.getInstance().displayImage(url, holder.photoView, 0, listener);
    }
}
