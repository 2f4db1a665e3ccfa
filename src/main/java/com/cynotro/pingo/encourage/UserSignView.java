/*
 * Full-screen, half-transparent overlay for the daily sign-in. It inflates a centered card, keeps
 * the card hidden, and posts a task one second after attach to bring it in. startSigning disables
 * the click image and arms a one-second timeout task. onSignResult cancels that timeout and
 * dismisses the loading dialog. On success it keeps the result and bounces the components image;
 * on failure it shows a toast and re-enables the click image. The Back key and fadeOut disable the
 * view and fade it to 0.1 alpha, and removeFromParent detaches it.
 */
package com.cynotro.pingo.encourage;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.user.LoginChecker;
import com.cynotro.pingo.model.SignResult;
import com.cynotro.pingo.service.ServiceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserSignView extends RelativeLayout {

    View contentView;

    ImageView componentsImage;
    ImageView engineImage; // 打气筒喷头
    RelativeLayout timeLayout; // 日期时间
    ImageView coinImage; // 金币
    ImageView animImage; // 签到动画
    private ImageView periodImage; // 日期标识图标，白天为太阳，夜晚为月亮
    private TextView dateText; // 日期
    private TextView timeText; // 时间
    ImageView clickImage; // 点我吧字样

    TextView alarmText; // 提醒文字
    TextView tipText; // 提示文字

    boolean isSigning; // 是否正在请求签到
    private boolean isAnimating; // 是否在动画期间

    SignListener signListener;
    /**
     * Set only while a sign request is pending; onSignResult uses its non-null value to know there
     * is a delayed callback to remove.
     */
    private Runnable timeoutTask; // 签到超时的任务
    /**
     * Assigned only when onSignResult reports success.
     */
    SignResult signResult; // 签到成功的结果

    /**
     * Callback a host registers through setSignListener; the view holds one listener at a time.
     */
    public interface SignListener {
        public void onFinished();
    }

    public UserSignView(Context context) {
        super(context);
        initViews();
    }

    public UserSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 延时执行
        final int ENTRY_DELAY = 1000;
        // The card is only shown by this delayed task, 1000 ms after the view is attached.
        contentView.postDelayed(new AttachedRunnable(this), ENTRY_DELAY);
    }

    /**
     * Replaces any earlier listener; null is stored as given.
     */
    public void setSignListener(SignListener listener) {
        signListener = listener;
    }

    private void initViews() {
        // ARGB with alpha 0x7F over a dark grey, so the screen behind stays visible through the
        // overlay.
        setBackgroundColor(0x7F111111); // 半透明背景

        contentView = View.inflate(getContext(), R.layout.user_sign_view, null);

        // The card spans the width minus one spacing unit on each side and is centered both ways
        // by CENTER_IN_PARENT.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.leftMargin = ResourceUtils.getDimension(R.dimen.com_space_unit2);
        params.rightMargin = params.leftMargin;
        addView(contentView, params);

        // 打气筒部分
        componentsImage = (ImageView) contentView.findViewById(R.id.user_sign_view_components_image);
        engineImage = (ImageView) contentView.findViewById(R.id.user_sign_view_engine_image);

        // 时间和提醒
        timeLayout = (RelativeLayout) contentView.findViewById(R.id.user_sign_view_time_rl);

        // 金币和动画
        coinImage = (ImageView) contentView.findViewById(R.id.user_sign_view_coin_image);
        animImage = (ImageView) contentView.findViewById(R.id.user_sign_view_anim_image);

        periodImage = (ImageView) contentView.findViewById(R.id.user_sign_view_period_image);
        dateText = (TextView) contentView.findViewById(R.id.user_sign_view_date_text);
        timeText = (TextView) contentView.findViewById(R.id.user_sign_view_time_text);
        clickImage = (ImageView) contentView.findViewById(R.id.user_sign_view_click_image);
        alarmText = (TextView) contentView.findViewById(R.id.user_sign_view_alarm_text);
        tipText = (TextView) contentView.findViewById(R.id.user_sign_view_tip_text);

        // One timestamp feeds the date, the time and the sun/moon choice, so they can't disagree
        // across a minute or hour boundary.
        long curTime = System.currentTimeMillis();
        dateText.setText(TimeUtils.formatDate(curTime));
        timeText.setText(TimeUtils.formatTime(curTime));

        // 设置白天和夜晚的图标
        Date date = new Date(curTime);
        int hour = date.getHours();
        // Hours 6 to 17 count as day: 17:59 shows the sun, while 18:00 and 05:59 show the moon.
        if (hour >= 6 && hour < 18) {
            periodImage.setImageResource(R.drawable.user_sign_view_icon_sun);
        } else {
            periodImage.setImageResource(R.drawable.user_sign_view_icon_moon);
        }

        // 触摸交互效果
        clickImage.setOnClickListener(new ClickImageClickListener(this));
        clickImage.setOnTouchListener(new ClickImageTouchListener(this));

        // 用于消耗掉contentView内部的触摸事件，避免触发外部点击事件
        contentView.setOnClickListener(new ContentClickListener(this));

        // 点击外部区域
        setOnClickListener(new OutsideClickListener(this));

        // Starts disabled, so taps on the dim area perform no click until the view is enabled
        // again.
        setEnabled(false);
        // INVISIBLE rather than GONE keeps the card in layout, so its height and child positions
        // are measured before the entry animation reads them.
        contentView.setVisibility(INVISIBLE); // 暂时隐藏
    }

    /**
     * Disables the click image so a second request can't start, then posts a one-second timeout
     * task; onSignResult removes that task when a result comes first.
     */
    final void startSigning() {
        clickImage.setEnabled(false);

        timeoutTask = new SignTimeoutRunnable(this);
        final long TIMEOUT = 1000; // 签到超时时间
        contentView.postDelayed(timeoutTask, TIMEOUT);
    }

    /**
     * Removes the pending timeout before anything else, so it won't fire after this result has
     * been handled.
     */
    public void onSignResult(boolean success, SignResult result) {
        if (timeoutTask != null) {
            contentView.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        LoadingDialog.dismiss();

        if (success) {
            signResult = result;

            // 播放动画
            playBounceAnimation();
        } else {
            // 签到失败！
            ToastUtils.show("签到失败，请稍后重试！");
            // Re-enabled so the user can tap again after the failure.
            clickImage.setEnabled(true);
        }
    }

    /**
     * Lifts componentsImage by 15 dp from its layout top over 250 ms with deceleration, while
     * animImage gets the sign animation drawable; what follows the lift is handled by
     * BounceAnimListener.
     */
    private void playBounceAnimation() {
        final int BOUNCE_HEIGHT = DensityUtils.dpToPx(getContext(), 15.0f); // 回弹距离
        final int BOUNCE_DURATION = 250; // 回弹动画持续时间

        animImage.setImageResource(R.drawable.anim_user_sign);

        // The "y" property is absolute within the parent. With a top of 100 px and 15 dp equal to
        // 45 px on a 3x screen, the image moves from 100 to 55.
        PropertyValuesHolder bounce = PropertyValuesHolder.ofFloat("y", componentsImage.getTop(),
                componentsImage.getTop() - BOUNCE_HEIGHT);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(componentsImage, bounce);
        anim.setDuration(BOUNCE_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new BounceAnimListener(this));
        anim.start();
    }

    /**
     * Disables the view first, so outside taps during the 250 ms fade perform no click. The alpha
     * ends at 0.1, not 0, and the end of the fade is handled by FadeOutAnimListener.
     */
    final void fadeOut() {
        setEnabled(false);

        final int duration = 250;
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.1f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(UserSignView.this, alpha);
        anim.setDuration(duration);
        anim.addListener(new FadeOutAnimListener(this));
        anim.start();
    }

    final void removeFromParent()
    {
        // Clears the image before detaching, so the view no longer holds its drawable.
        animImage.setImageBitmap(null);

        ViewGroup parent = (ViewGroup) getParent();
        // Does nothing when the view is already detached, so a second call has no effect.
        if (parent != null) {
            parent.removeView(UserSignView.this);
        }
    }

    // 高亮显示<strong>标签内的文字
    private SpannableStringBuilder buildHighlightedText(String text) {
        // Empty or null text yields null, as do an unclosed tag and any exception while setting
        // spans, so callers must handle null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        final String BEGIN = "<strong>";
        final String END = "</strong>";

        StringBuilder builder = new StringBuilder(text);
        List<Integer> indexs = new ArrayList<Integer>();
        int beginLength = BEGIN.length();
        int endLength = END.length();
        // Each tag is deleted as soon as it is found, so the recorded indexes are positions in the
        // stripped text. For "a<strong>bc</strong>d" the begin tag is at 1; deleting it leaves
        // "abc</strong>d", where the end tag is found at 3. The result "abcd" gets indexes 1 and
        // 3, which highlights "bc".
        int beginIndex = builder.indexOf(BEGIN, 0);
        while (beginIndex >= 0) {
            indexs.add(beginIndex);
            builder.delete(beginIndex, beginIndex + beginLength);
            int endIndex = builder.indexOf(END, beginIndex);
            if (endIndex < 0) { // 标签出错时，返回null
                return null;
            }
            indexs.add(endIndex);
            builder.delete(endIndex, endIndex + endLength);
            // The search resumes at the end index, so the next pair starts after this one; indexes
            // are always added as begin/end pairs.
            beginIndex = builder.indexOf(BEGIN, endIndex);
        }

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(builder);
        try {
            // Walks the pairs two at a time. Each pair gets its own ForegroundColorSpan, because
            // setting one span object again only moves it to the new range.
            for (int i = 0, size = indexs.size(); i < size; i += 2) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.user_sign_text_yellow));
                spannableBuilder.setSpan(colorSpan, indexs.get(i), indexs.get(i + 1), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) { // 出现异常时返回null
            return null;
        }

        return spannableBuilder;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the fade and consumes the key, so the host does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fadeOut();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads getHeight, getTop and getLeft of laid-out views for start and end values; before
     * layout these are all 0. All six animators start now and are staggered by start delay: the
     * card drops and rotates from 10 degrees over 0–750 ms, the engine zooms over 450–700 ms and
     * the time block over 700–950 ms. The click image, the component drop and the coin slide begin
     * at 800, 900 and 1000 ms with the animator's default duration.
     */
    final void playEntryAnimation() {
        contentView.setVisibility(VISIBLE);

        final int ENTRY_DURATION_MAIN = 750; // 主入场动画的持续时间
        final int ENTRY_DURATION_DEFAULT = 250; // 各个入场动画的持续时间
        final int ENTRY_DELAY_ENGINE_ZOOM = 450; // 打气筒动画触发时间
        final int ENTRY_DELAY_TIME = 700; // 时间的动画时间
        final int ENTRY_DELAY_CLICK_IMAGE = 800; // 点我吧的动画时间
        final int ENTRY_DELAY_COMPONENTS_DOWN = 900; // 打气筒整体下落动画的时间
        final int ENTRY_DELAY_COIN_RIGHT = 1000; // 金币向右动画的时间

        // 入场动画1，由上往下
        PropertyValuesHolder entryY = PropertyValuesHolder.ofFloat("y", -contentView.getHeight(), contentView.getTop());
        PropertyValuesHolder entryRotation = PropertyValuesHolder.ofFloat("rotation", 10, 0);
        ObjectAnimator entryAnim = ObjectAnimator.ofPropertyValuesHolder(contentView, entryY, entryRotation);
        entryAnim.setDuration(ENTRY_DURATION_MAIN);
        entryAnim.start();

        // 入场动画2，向外放大
        PropertyValuesHolder zoomX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder zoomY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        ObjectAnimator zoomAnim = ObjectAnimator.ofPropertyValuesHolder(engineImage, zoomX, zoomY);
        zoomAnim.setDuration(ENTRY_DURATION_DEFAULT);
        zoomAnim.addListener(new EngineAnimListener(this));
        zoomAnim.setStartDelay(ENTRY_DELAY_ENGINE_ZOOM);
        zoomAnim.start();

        // 入场动画3，日期时间放大，这里使用延时
        ObjectAnimator timeAnim = ObjectAnimator.ofPropertyValuesHolder(timeLayout, zoomX, zoomY);
        timeAnim.setDuration(ENTRY_DURATION_DEFAULT);
        timeAnim.setStartDelay(ENTRY_DELAY_TIME);
        timeAnim.addListener(new TimeAnimListener(this));
        timeAnim.start();

        // 入场动画4，点我吧放大
        ObjectAnimator clickAnim = ObjectAnimator.ofPropertyValuesHolder(clickImage, zoomX, zoomY);
        clickAnim.setStartDelay(ENTRY_DELAY_CLICK_IMAGE);
        clickAnim.addListener(new ClickAnimListener(this));
        clickAnim.start();

        // 入场动画5，打气筒整体下落
        PropertyValuesHolder entryY5 = PropertyValuesHolder.ofFloat("y", engineImage.getTop(), componentsImage.getTop());
        ObjectAnimator componentsAnim = ObjectAnimator.ofPropertyValuesHolder(componentsImage, entryY5);
        componentsAnim.setStartDelay(ENTRY_DELAY_COMPONENTS_DOWN);
        componentsAnim.addListener(new ComponentsAnimListener(this));
        componentsAnim.start();

        // 入场动画6，金币向右移动
        PropertyValuesHolder coinRight = PropertyValuesHolder.ofFloat("x", coinImage.getLeft() - coinImage.getWidth() / 2, coinImage.getLeft());
        ObjectAnimator coinAnim = ObjectAnimator.ofPropertyValuesHolder(coinImage, coinRight);
        coinAnim.setStartDelay(ENTRY_DELAY_COIN_RIGHT);
        coinAnim.addListener(new CoinAnimListener(this));
        coinAnim.start();
    }

    // 已登录时才发送签到请求
    private void sendSignRequest(int type) {
        // Returns without sending anything when the current account is not logged in.
        if (!LoginChecker.isLoggedIn(AccountManager.getAccount())) {
            return;
        }

        ServiceManager.getInstance().requestSign(type);
    }
}
