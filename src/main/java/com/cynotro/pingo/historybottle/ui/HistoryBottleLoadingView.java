/*
 * Shows a "total heat" label that counts up from a starting value to a target. setHeat checks and
 * stores both values and shows the start; start resets tick and posts HeatTickRunnable on the main
 * looper every FRAME_DELAY ms, and that runnable shares currentHeat, targetHeat, tick and handler
 * with this view. stop removes any pending tick, writes the target and clears running. Taps on the
 * view and on the heat area go to separate listener objects given this view.
 */
package com.cynotro.pingo.historybottle.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

import java.security.InvalidAlgorithmParameterException;

public class HistoryBottleLoadingView extends FrameLayout {
    public static final String HEAT_URL = "http://www.bottleapp.example/terminal/heat.html";

    private LinearLayout heatLayout;
    TextView heatText;

    private static final int TEXT_STEP = 25;
    private static final int COUNT_DURATION = 500;
    /**
     * 500 / 25 gives 20 ms between ticks, so 25 ticks cover about half a second.
     */
    private static final int FRAME_DELAY = COUNT_DURATION/ TEXT_STEP;
    private boolean running = false;

    int currentHeat;
    int targetHeat;

    int tick;
    /**
     * Bound to the main looper, so ticks run on the UI thread wherever the view is built.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Resolved once when the view is constructed.
     */
    String totalLabel = ResourceUtils.getString(R.string.history_bottle_total_heat);

    Runnable tickRunnable = new HeatTickRunnable(this);

    /**************************************************************
     * 初始化
     **************************************************************/

    public HistoryBottleLoadingView(Context context) {
        super(context);

        initViews();
    }

    public HistoryBottleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.history_bottle_heat_loading_view, this);

        heatLayout = (LinearLayout) rootView.findViewById(R.id.history_bottle_heat_ll);
        heatText = (TextView) rootView.findViewById(R.id.history_bottle_heat_text);

        rootView.setOnClickListener(new LoadingClickListener(this));
        heatLayout.setOnClickListener(new HeatClickListener(this));
    }

    public void setHeat(int currentHeat, int targetHeat) throws InvalidAlgorithmParameterException {
        // Negatives and a start above the target are rejected; equal values are allowed. Example:
        // setHeat(50, 40) throws.
        if (currentHeat < 0 || targetHeat < 0 || currentHeat > targetHeat) {
            throw new InvalidAlgorithmParameterException();
        }

        this.currentHeat = currentHeat;
        this.targetHeat = targetHeat;

        heatText.setText(totalLabel+String.valueOf(this.currentHeat));
    }

    /**
     * Smaller text for longer numbers: a target of 999 gives 50 sp, 5000 gives 45 sp, 50000 gives
     * 35 sp, and 100000 or more gives 25 sp.
     */
    private void updateTextSize() {
        if (targetHeat < 1000) {
            heatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        }else if (targetHeat < 10000) {
            heatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
        } else if (targetHeat < 100000) {
            heatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        } else {
            heatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        }
    }

    public void start() {
        // Calling start again while running does nothing, so only one tick chain is posted.
        if (!running) {
            running = true;
            tick = 0;
            heatText.setText(totalLabel + String.valueOf(currentHeat));
            handler.postDelayed(tickRunnable, FRAME_DELAY);
        }
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);

        // Unlike setHeat and start, this text carries no totalLabel prefix.
        heatText.setText("" + targetHeat);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
