/*
 * Supplies the banner carousel's pages from a list of Banner records. setBanners swaps the list
 * and notifies the roll view. getView binds one page by loading the banner image and attaching a
 * BannerClickListener, which uses the stored activity to open the banner's target.
 */
package com.cynotro.pingo.discover;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.common.view.cyclicroll.RollAdapter;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.Banner;

import java.util.ArrayList;

public class BannerAdapter extends RollAdapter<View> {
    private ArrayList<Banner> banners;

    /**
     * Package-visible so BannerClickListener can start activities from it.
     */
    Activity activity;

    public BannerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero pages, so the carousel can be bound before any banners
        // arrive.
        return this.banners == null ? 0 : this.banners.size();
    }

    public Banner getBanner(int index) {
        // Out-of-range indexes give null instead of throwing, and getView then skips binding.
        return (index >= 0 && index < getRealCount()) ? this.banners.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView) {
        if (convertView == null) {
            // Inflated with no parent, so the layout's own root params are not resolved against a
            // container.
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.subject_banner_item_view, null);
        }

        ImageView imgView = (ImageView) ViewHolderUtils.get(convertView, R.id.banner_photo);

        Banner banner = getBanner(position);
        if (banner != null) {
            ImageLoader.getInstance().displayImage(banner.imageUrl, imgView, R.drawable.topic_default_bg);

            // A new listener on each bind ties the click to the banner now shown at this position.
            imgView.setOnClickListener(new BannerClickListener(this, banner));
        }

        return convertView;
    }
}
