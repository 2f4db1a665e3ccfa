/*
 * Lets the user pick at most one share platform from five icons and keeps the choice in the public
 * shareTarget field. Each icon gets its own click listener object that holds a reference to this
 * layout. onShareItemClick toggles the tapped icon, clears the other four and flips shareTarget
 * between that platform and null. refresh() preselects the platform whose name LastShareCache
 * returns, matching it against fixed enum-name strings.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.pref.LastShareCache;
import com.cynotro.pingo.share.platform.ShareManager.Platform;

public class LiveShareLayout extends RelativeLayout {

    private ImageView weixinGroupImage;
    private ImageView weixinImage;
    private ImageView weiboImage;
    private ImageView qqImage;
    private ImageView qzoneImage;

    /**
     * Null means no platform is chosen; callers read this field directly.
     */
    public Platform shareTarget = null;
    public LiveShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public LiveShareLayout(Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_share_layout, this);

        weixinGroupImage = (ImageView) findViewById(R.id.live_share_weixin_group_image);
        weixinImage = (ImageView) findViewById(R.id.live_share_weixin_image);
        weiboImage = (ImageView) findViewById(R.id.live_share_weibo_image);
        qqImage = (ImageView) findViewById(R.id.live_share_qq_image);
        qzoneImage = (ImageView) findViewById(R.id.live_share_qzone_image);

        bindClickListeners();
    }

    /**
     * Reapplies the cached choice; call it each time the panel is about to be shown again.
     */
    public void refresh() {
        restoreSelection();
    }

    private void bindClickListeners() {
        weixinGroupImage.setOnClickListener(new WeixinGroupClickListener(this));
        weixinImage.setOnClickListener(new WeixinClickListener(this));
        weiboImage.setOnClickListener(new WeiboClickListener(this));
        qqImage.setOnClickListener(new QqClickListener(this));
        qzoneImage.setOnClickListener(new QzoneClickListener(this));
    }

    private void restoreSelection() {
        // The cache value is compared with exact, case-sensitive strings such as "QQ_ZONE"; an
        // empty, null or unknown value leaves shareTarget and the icons as they were.
        String savedShare = LastShareCache.get();

        if (!TextUtils.isEmpty(savedShare)) {
            if (savedShare.equals("WEIXIN_FRIEND")) {
                shareTarget = Platform.WEIXIN_FRIEND;
                // Icons are only selected here, never cleared, so earlier selections on other
                // icons stay in place.
                weixinImage.setSelected(true);
            }

            if (savedShare.equals("WEIXIN_GROUP")) {
                shareTarget = Platform.WEIXIN_GROUP;
                weixinGroupImage.setSelected(true);
            }

            if (savedShare.equals("WEIBO_SINA")) {
                shareTarget = Platform.WEIBO_SINA;
                weiboImage.setSelected(true);
            }

            if (savedShare.equals("QQ_FRIEND")) {
                shareTarget = Platform.QQ_FRIEND;
                qqImage.setSelected(true);
            }

            if (savedShare.equals("QQ_ZONE")) {
                shareTarget = Platform.QQ_ZONE;
                qzoneImage.setSelected(true);
            }
        }
    }

    /**
     * Expects one of the five icon view ids; any other id changes nothing.
     */
    final void onShareItemClick(int id) {
        switch (id) {
            case R.id.live_share_weixin_group_image:
                // The tapped icon's selected flag is toggled on its own, separately from
                // shareTarget, and the other four are then cleared.
                weixinGroupImage.setSelected(!weixinGroupImage.isSelected());

                weixinImage.setSelected(false);
                weiboImage.setSelected(false);
                qqImage.setSelected(false);
                qzoneImage.setSelected(false);

                // Tapping the current platform again sets shareTarget to null; for example, with
                // WEIXIN_GROUP chosen, a second tap deselects it, while a tap on the QQ icon
                // switches it to QQ_FRIEND.
                if (shareTarget == Platform.WEIXIN_GROUP) {
                    shareTarget = null;
                } else {
                    shareTarget = Platform.WEIXIN_GROUP;
                }
                break;
            case R.id.live_share_weixin_image:
                weixinImage.setSelected(!weixinImage.isSelected());

                weixinGroupImage.setSelected(false);
                weiboImage.setSelected(false);
                qqImage.setSelected(false);
                qzoneImage.setSelected(false);

                if (shareTarget == Platform.WEIXIN_FRIEND) {
                    shareTarget = null;
                } else {
                    shareTarget = Platform.WEIXIN_FRIEND;
                }
                break;
            case R.id.live_share_weibo_image:
                weiboImage.setSelected(!weiboImage.isSelected());

                weixinImage.setSelected(false);
                weixinGroupImage.setSelected(false);
                qqImage.setSelected(false);
                qzoneImage.setSelected(false);

                if (shareTarget == Platform.WEIBO_SINA) {
                    shareTarget = null;
                } else {
                    shareTarget = Platform.WEIBO_SINA;
                }
                break;
            case R.id.live_share_qq_image:
                qqImage.setSelected(!qqImage.isSelected());

                weixinImage.setSelected(false);
                weixinGroupImage.setSelected(false);
                weiboImage.setSelected(false);
                qzoneImage.setSelected(false);

                if (shareTarget == Platform.QQ_FRIEND) {
                    shareTarget = null;
                } else {
                    shareTarget = Platform.QQ_FRIEND;
                }
                break;
            case R.id.live_share_qzone_image:
                qzoneImage.setSelected(!qzoneImage.isSelected());

                weixinImage.setSelected(false);
                weixinGroupImage.setSelected(false);
                weiboImage.setSelected(false);
                qqImage.setSelected(false);

                if (shareTarget == Platform.QQ_ZONE) {
                    shareTarget = null;
                } else {
                    shareTarget = Platform.QQ_ZONE;
                }
                break;
            default:
                break;
        }
    }
}
