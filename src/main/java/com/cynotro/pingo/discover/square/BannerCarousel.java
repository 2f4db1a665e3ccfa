/*
 * Drives the banner carousel at the top of the hot-user page. The constructor pads the indicator,
 * installs a BannerPagerAdapter, sizes the view from the screen width and starts the first fetch.
 * HotUserBannerRequest answers through BannerLoadCallback, which fills the adapter and resets the
 * loaded and canRequest flags kept here. BannerClickListener reads the same adapter list when a
 * banner is tapped.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.cyclicroll.CyclicRollView;
import com.cynotro.common.view.cyclicroll.RollAdapter;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.square.HotUserBannerRequest;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门用户页轮播图
 */
public class BannerCarousel {
    /**
     * Package-visible so BannerLoadCallback can push the fetched banners into it.
     */
    BannerPagerAdapter adapter;
    /**
     * Set true by BannerLoadCallback only after a successful response. Once it is true,
     * loadBannersIfNeeded does nothing.
     */
    boolean loaded = false;
    /**
     * Cleared while a request is in flight and set back by the callback on success or failure, so
     * at most one request runs at a time.
     */
    boolean canRequest = true;

    /**
     * Width divided by height. For example, a 1080 px wide screen gives (int) (1080 / 3.64) = 296
     * px of height.
     */
    private static final float ASPECT_RATIO = 3.64f;
    private CyclicRollView carousel;

    public BannerCarousel(CyclicRollView carousel) {
        super();

        this.carousel = carousel;
        this.carousel.getIndicator().setPadding(0, 0, 0, ResourceUtils.getDimension(R.dimen.com_space_unit));

        this.adapter = new BannerPagerAdapter();
        this.carousel.setAdapter(adapter);

        updateLayoutHeight();
        loadBannersIfNeeded();
    }

    /**
     * Changes the carousel's existing layout params in place, so the carousel must already have
     * them when the constructor runs.
     */
    private void updateLayoutHeight() {
        int width = ScreenUtils.getScreenWidth(carousel.getContext());
        int height = (int) (width / ASPECT_RATIO);
        ViewGroup.LayoutParams params = carousel.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        carousel.setLayoutParams(params);
    }

    /**
     * Can be called again after a failed load, because loaded stays false until a fetch succeeds.
     */
    public void loadBannersIfNeeded() {
        if (loaded) {
            return;
        }
        requestBanners();
    }

    private void requestBanners() {
        if (canRequest) {
            canRequest = false;
            new HotUserBannerRequest().sendRequest(new EmptyParam(), new BannerLoadCallback(this));
        }
    }

    /**
     * Keeps its own copy of the banners. getRealCount reports that list's size to the cyclic roll
     * view.
     */
    public class BannerPagerAdapter extends RollAdapter<View> {
        ArrayList<LoginInfo> banners = new ArrayList<>();

        /**
         * Copies the given list, so later changes to the caller's list do not reach the carousel
         * until setBanners is called again.
         */
        public void setBanners(List<LoginInfo> banners) {
            this.banners.clear();
            this.banners.addAll(banners);
            notifyDataSetChanged();
        }

        @Override
        public int getRealCount() {
            return this.banners.size();
        }

        @Override
        public View getView(int position, View convertView) {
            View view = null;

            // Only new views get a click listener. Reused views keep theirs, and the tag set below
            // tells the listener which banner the view now shows.
            if (convertView == null) {
                ImageView imageView = new ImageView(BaseActivity.getTopActivity());
                view = imageView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setOnClickListener(new BannerClickListener(this));
            } else {
                view = convertView;
            }

            ImageView imageView = (ImageView) view;
            // The position is stored as the tag so that BannerClickListener can look up the banner
            // when the view is tapped.
            imageView.setTag(Integer.valueOf(position));
            LoginInfo info = this.banners.get(position);
            ImageLoader.getInstance().displayImage(info.imageUrl, imageView, R.drawable.topic_default_bg);
            return view;
        }
    }
}
