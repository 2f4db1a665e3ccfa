/*
 * Runs the panel's click animation callbacks. On the first animation start ever, tracked in
 * GuidePrefs under "beautyorg_alarm_dialog", it shows a StickerDialog and sets the panel's
 * skipAlarmEnd flag. When that flag is set, the end callback skips showNextStep, and the dialog's
 * confirm callback advances the panel instead. Cancel and repeat are ignored.
 */
package com.cynotro.pingo.topic.post.beauty;

import android.animation.Animator;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.GuidePrefs;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.pingo.topic.post.ui.StickerDialog;

@SuppressWarnings("all")
class AlarmAnimListener implements Animator.AnimatorListener {

    final AnimClickListener clickListener;

    AlarmAnimListener(AnimClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 仅第一次显示提醒对话框
        if(!GuidePrefs.isGuideShown("beautyorg_alarm_dialog")) {
            GuidePrefs.markGuideShown("beautyorg_alarm_dialog");

            Sticker sticker = new Sticker();
            Sticker.StickerLink link = new Sticker.StickerLink();
            link.title = ResourceUtils.getString(R.string.beauty_org_alarm_dialog_title);
            link.content = ResourceUtils.getString(R.string.beauty_org_alarm_dialog_content);
            link.url = "drawable://2130837524";
            sticker.link = link;
            sticker.tagType = 1;

            // The dialog opens over the current top activity. Its confirm goes through
            // AlarmDialogCallback, which reaches the panel via clickListener.
            StickerDialog dialog = new StickerDialog(BaseActivity.getTopActivity(), sticker, new AlarmDialogCallback(this));
            dialog.show();

            // 不要执行 showNextStep 方法
            this.clickListener.panel.skipAlarmEnd = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is one-shot. First click: start sets it true, end clears it without advancing,
        // and confirm advances. Later clicks: start skips the dialog, so end sees false and calls
        // showNextStep.
        if(!this.clickListener.panel.skipAlarmEnd) {
            this.clickListener.panel.showNextStep();
        } else {
            this.clickListener.panel.skipAlarmEnd = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
