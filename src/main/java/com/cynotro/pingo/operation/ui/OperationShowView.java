/*
 * Popup that covers its parent view group and shows one operation. show stores the parent and
 * operation, loads the image, adds the view at match-parent size and posts the entrance animation
 * 500 ms later. The click listeners and animation runnables in this package reach the
 * package-private background, contentLayout and alarmText fields. Tapping the image or text
 * dismisses the popup as clicked and then opens a web page or a subject. The close button
 * dismisses without a click, and an alarm toggle that is selected at dismissal disables
 * notifications for that operation.
 */
package com.cynotro.pingo.operation.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.cache.flags.OperationCache;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.Opera;
import com.cynotro.pingo.operation.logic.OperationManager;
import com.cynotro.pingo.subject.SubjectInfoActivity;

public class OperationShowView extends RelativeLayout {

    private static final String TAG = OperationShowView.class.getSimpleName();
    View background;
    RelativeLayout contentLayout;
    private OperationMaxImageView image;
    private ImageView closeButton;
    private TextView clickText;
    TextView alarmText;
    private ViewGroup parent;
    private Opera operation;
    private DismissListener dismissListener;

    public OperationShowView(Context context) {
        super(context);
        initViews();
    }

    public OperationShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Call once per instance; operation is set before loadImage so that the image actually loads.
     */
    public void show(ViewGroup viewGroup, Opera opera) {
        parent = viewGroup;
        operation = opera;
        loadImage();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parent.addView(this, layoutParams);
        scheduleShowAnimation();
    }

    /**
     * 类似接口，在弹框销毁后，通知外部
     */
    public static interface DismissListener {
        void onDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    private void initViews() {
        inflate(getContext(), R.layout.operation_show_view, this);
        background = findViewById(R.id.operation_bg);
        contentLayout = (RelativeLayout) findViewById(R.id.operation_content_rl);
        image = (OperationMaxImageView) findViewById(R.id.operation_image);
        closeButton = (ImageView) findViewById(R.id.operation_close);
        clickText = (TextView) findViewById(R.id.operation_click_text);
        alarmText = (TextView) findViewById(R.id.operation_alarm_text);

        background.setOnClickListener(new BackgroundClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        image.setOnClickListener(new ImageClickListener(this));
        clickText.setOnClickListener(new TextClickListener(this));
        alarmText.setOnClickListener(new AlarmClickListener(this));
        // Runs while operation is still null, so here it does nothing; show loads the image once
        // the operation is known.
        loadImage();
    }

    private void loadImage() {
        if (operation != null) {
            ImageLoader.getInstance().displayImage(operation.imageUrl, image, 0);
        }
    }

    /**
     * Saves the alarm choice before removal and clears parent after removing the view, so each
     * show pairs with one dismiss. clicked is true when reached through the image or text and
     * false from the close button.
     */
    void dismiss(boolean clicked) {
        saveAlarmState();
        parent.removeView(this);
        parent = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        EventReporter.reportCloseOperationPopwindow(clicked, alarmText.isSelected());
    }

    final void handleAction() {
        // Dismisses first, then navigates using the still-held operation; types other than 1 and 2
        // only close the popup.
        dismiss(true);
        switch (operation.type) {
            // 1: 网页活动
            case 1: {
                String title = TextUtils.isEmpty(operation.title) ? "活动" : operation.title;
                // The cast needs the view's context to be an Activity;
                // OperationManager.showOperation takes that context from the parent.
                OperationManager.openWebPage((Activity) getContext(), title, operation.url, operation.id);
                break;
            }
            // 2: 专题
            case 2:
                if (TextUtils.isEmpty(operation.url) || !operation.url.startsWith("subject://")) {
                    Logger.error(TAG, "operaUrl is valid");
                } else {
                    String subjectId = operation.url.substring("subject://".length());
                    SubjectInfoActivity.startById(BaseActivity.getTopActivity(), subjectId);
                }
        }
    }

    private void saveAlarmState() {
        if (alarmText.isSelected()) {
            // Only a selected alarm writes the flag; an unselected alarm does not clear an earlier
            // one.
            OperationCache.setNotifyDisabled(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().userId, operation.id);
        }
    }

    private void scheduleShowAnimation() {
        Handler handler = new Handler();
        // The delay lets the newly added view get laid out, since ShowAnimationRunnable reads
        // contentLayout's top and height when it runs.
        handler.postDelayed(new ShowAnimationRunnable(this), 500);
        EventReporter.reportShowOperationPopwindow();
    }

    private void scheduleFadeAnimation() {
        Handler handler = new Handler();
        // Posts the property-animator entrance 300 ms later.
        handler.postDelayed(new FadeAnimationRunnable(this), 300);
    }

    @Override
    protected void finalize() throws Throwable {
        dismissListener = null;
        super.finalize();
    }
}
