/*
 * Splash screen. On each resume it posts MSG_SHOW_FLASH after 300 ms to the handler whose callback
 * is LoadingHandlerCallback. showFlashAd may fade in a cached boot-flash image, then posts
 * MSG_ENTER_MAIN 500 ms later. onCreate routes any push intent, builds the views and starts
 * startup work. onStop removes both pending messages, so leaving early cancels them and the next
 * onResume restarts the timing.
 */
package com.cynotro.pingo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.cache.flags.BootFlashPrefs;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.TimeRangeKey;
import com.cynotro.pingo.notify.PushIntentRouter;
import com.cynotro.pingo.topic.post.beauty.UserInfoUploader;
import com.cynotro.pingo.util.StartupHelper;

public class LoadingActivity extends BaseActivity {

    private static final int MSG_ENTER_MAIN = 0;
    private static final int MSG_SHOW_FLASH = 1;
    private static final long ENTER_DELAY_MS = 500;
    private static final long SHOW_DELAY_MS = 300;

    private static final boolean FLASH_AD_ENABLED = false;

    private ImageView flashChannelImage;
    private ImageView flashAdImage;

    /**
     * Both fields are set at construction, so the handler is bound to the constructing thread's
     * looper and always has this callback.
     */
    private Handler.Callback messageCallback = new LoadingHandlerCallback(this);
    private Handler mHandler = new Handler(messageCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        PushIntentRouter.getInstance().handleIntent(getIntent());

        // 显示UI
        initViews();


        StartupHelper.init();
        // boot-flash config for the next start; the image is cached once it arrives
        com.cynotro.pingo.StartupHelper.fetchConfig();

        UserInfoUploader.upload();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume, so returning to the screen repeats the flash step.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLASH, SHOW_DELAY_MS);
    }

    @Override
    protected void onStop() {
        // Removing pending messages keeps the callback from acting after the screen stops.
        mHandler.removeMessages(MSG_ENTER_MAIN);
        mHandler.removeMessages(MSG_SHOW_FLASH);
        super.onStop();
    }

    private void initViews() {
        setContentView(R.layout.activity_loading);

        flashChannelImage = (ImageView) findViewById(R.id.flash_page_channel_image);
        flashAdImage = (ImageView) findViewById(R.id.flash_ad);

        // Starts hidden.
        flashChannelImage.setVisibility(View.INVISIBLE);
    }

    /**
     * The image shows only when imageUrl is non-empty, the image is cached, now lies within
     * [startMs, endMs] inclusive, and the view is not already visible. Enter-main is scheduled in
     * every case.
     */
    final void showFlashAd() {
        // The time window is inclusive at both ends. For example, with startMs 1000 and endMs
        // 2000, a current time of 2000 shows the image but 2001 does not.
        TimeRangeKey bootFlashData = BootFlashPrefs.getBootFlash(AppContext.getContext());
        if (bootFlashData != null && !TextUtils.isEmpty(bootFlashData.imageUrl)) {
            long curTime = System.currentTimeMillis();
            boolean isImageCached = ImageLoader.getInstance().isCached(bootFlashData.imageUrl);
            boolean shouldShow = curTime <= bootFlashData.endMs
                    && curTime >= bootFlashData.startMs;

            // The visibility check keeps a second call from restarting the fade on an image
            // already shown.
            if (isImageCached && shouldShow && flashAdImage.getVisibility() != View.VISIBLE) {
                flashAdImage.setVisibility(View.VISIBLE);
                flashAdImage.setImageBitmap(ImageLoader.getInstance().getBitmap(bootFlashData.imageUrl));
                Animation bootFlashAnim = AnimationUtils.loadAnimation(AppContext.getContext(),
                        R.anim.alpha_bootflash);
                flashAdImage.startAnimation(bootFlashAnim);
            }
        }

        scheduleEnterMain();
    }

    private void scheduleEnterMain() {
        // Removing first leaves at most one pending enter-main message, so repeated calls restart
        // the 500 ms wait instead of stacking.
        mHandler.removeMessages(MSG_ENTER_MAIN);
        mHandler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, ENTER_DELAY_MS);
    }
}
