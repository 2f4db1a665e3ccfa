/*
 * End-of-live screen container. Both constructors inflate live_finish_layout directly into this
 * LinearLayout and keep references to the title, avatar, name, visit count, praise count, duration
 * and return views. The shown code sets no content on those views.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;

/**
 * 直播结束界面
 */
public class LiveFinishLayout extends LinearLayout {
    private static final String TAG = "LiveFinishLayout";

    private TextView titleText; // 标题
    private JDCommonHeadView userHeadImage; // 用户头像
    private TextView usernameText; // 用户名字
    private TextView totalVisitText; // 总观看次数
    private TextView totalPraiseText; // 总点赞次数
    private TextView totalTimeText; // 总时长
    private TextView returnText; // 返回文本

    public LiveFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveFinishLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.live_finish_layout, this);

        titleText = (TextView) findViewById(R.id.live_finish_title_text);
        userHeadImage = (JDCommonHeadView) findViewById(R.id.live_finish_user_head_image);
        usernameText = (TextView) findViewById(R.id.live_finish_username_text);

        totalVisitText = (TextView) findViewById(R.id.live_finish_total_visit_cnt_text);

        totalPraiseText = (TextView) findViewById(R.id.live_finish_total_praise_cnt_text);

        totalTimeText = (TextView) findViewById(R.id.live_finish_total_time_text);

        returnText = (TextView) findViewById(R.id.live_finish_return_text);
    }
}
