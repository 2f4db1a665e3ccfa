/*
 * Handles taps on carousel images. It reads the position stored in the view's tag and looks up
 * that banner in the adapter's list. It opens a web page for jumpType 1 and reports a click event
 * with the banner id.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.LoginInfo;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

/**
 * 点击轮播图
 */
class BannerClickListener implements View.OnClickListener {

    final BannerCarousel.BannerPagerAdapter bannerAdapter;

    BannerClickListener(BannerCarousel.BannerPagerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag();
        // Ignores a tag past the end of the list, which can happen after setBanners replaces the
        // list with fewer banners.
        if (index < bannerAdapter.banners.size()) {
            LoginInfo info = bannerAdapter.banners.get(index);
            // Only jumpType 1 opens a web page, at the banner's jumpUrl.
            if (info.jumpType == 1) {
                SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(),
                                                    ResourceUtils.getString(R.string.famous_title),
                                                    info.jumpUrl);
            }
            // Reported for every banner that is in range, whatever its jumpType.
            EventReporter.onEventSquareHotUserBannerClick(info.bannerId);
        }
    }
}
