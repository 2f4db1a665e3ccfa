/*
 * Shows one date as three stacked, horizontally centred text views for year, month and day. Each
 * constructor inflates the layout and finds the three views, and setDate then formats a timestamp
 * through TimeUtils and splits the result into those fields.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;

public class CalendarLayout extends LinearLayout {
    private TextView yearText;
    private TextView monthText;
    private TextView dayText;

    public CalendarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        initViews();
    }

    //初始化视图
    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_calendar, this);

        yearText = (TextView)findViewById(R.id.year_text);
        monthText = (TextView)findViewById(R.id.month_text);
        dayText = (TextView)findViewById(R.id.day_text);
    }

    // 设置日期
    public void setDate(long timestamp) {
        // 将日期分解为年、月、日
        String date = TimeUtils.formatDate(timestamp);
        if(TextUtils.isEmpty(date)) {
            return;
        }

        // The split expects exactly three dash-separated parts in year, month, day order, so a
        // string shaped "Y-M-D" shows "Y", "M月" and "D". An empty format result or any other part
        // count returns early, and the views keep whatever they showed before.
        String[] strs = date.split("-");
        if(strs == null || strs.length != 3) {
            return;
        }

        String yearStr = strs[0];
        String monthStr = strs[1];
        String dayStr = strs[2];

        yearText.setText(yearStr);
        monthText.setText(monthStr + "月");
        dayText.setText(dayStr);
    }
}
