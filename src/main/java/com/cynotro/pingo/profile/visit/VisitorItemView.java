/*
 * Shows one visitor row. bind stores the visitor together with the date and divider flags computed
 * by the list adapter. refreshViews then copies the user's avatar, name, age, sex styling,
 * constellation and visit time into the inflated views. The row keeps no state beyond its last
 * bind, and a null visitor leaves the previous contents in place.
 */
package com.cynotro.pingo.profile.visit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.VisitorInfo;
import com.cynotro.pingo.commonview.JDCommonHeadView;

public class VisitorItemView extends RelativeLayout {


    private JDCommonHeadView headIcon; // 头像
    private TextView nameText; // 名字
    private TextView sexText; // 性别和年龄
    private TextView constellationText; // 星座
    private TextView locationText; // 地点
    private View locateDivider; // 地点的分割符
    private TextView publicTimeText; // 时间

    private TextView dateText; // 日期，只在日期改变的时候显示
    private View divider; // 底部分割线

    VisitorInfo visitor; // 数据
    private boolean showDate; // 是否显示日期
    private boolean showDivider; // 是否显示底部分割线

    public VisitorItemView(Context context) {
        super(context);
        initViews();
    }

    public VisitorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root returns this layout, so the lookups below search the
        // inflated children.
        View contentView = View.inflate(getContext(), R.layout.visitor_item_view, this);
        headIcon = (JDCommonHeadView) contentView.findViewById(R.id.topic_praise_icon);
        nameText = (TextView) contentView.findViewById(R.id.topic_praise_name_text);

        sexText = (TextView) contentView.findViewById(R.id.topic_praise_sex_text);
        constellationText = (TextView) contentView.findViewById(R.id.topic_praise_constellation_text);
        locationText = (TextView) contentView.findViewById(R.id.topic_praise_location_text);
        locateDivider = contentView.findViewById(R.id.topic_praise_locate_divider);
        publicTimeText = (TextView) contentView.findViewById(R.id.topic_praise_public_time_text);
        dateText = (TextView) contentView.findViewById(R.id.new_fans_date_text);
        divider = contentView.findViewById(R.id.divider);

        nameText.setMaxWidth(1000);

        contentView.setOnClickListener(new ItemClickListener(this));
    }

    /**
     * Sets all three fields before refreshViews reads them; a recycled row is fully redrawn unless
     * visitor is null.
     */
    public void bind(VisitorInfo visitor, boolean showDate, boolean showDivider) {
        this.visitor = visitor;
        this.showDate = showDate;
        this.showDivider = showDivider;
        refreshViews();
    }

    private void refreshViews() {
        // Returns early on null, so a recycled row keeps its earlier visitor's contents; past this
        // point visitor.user must be non-null.
        if (visitor == null) {
            return;
        }

        // 头像
        headIcon.setUser(visitor.user);
        headIcon.setVisibility(View.VISIBLE);

        // 用户名
        nameText.setText(visitor.user.name);

        // 用户性别
        sexText.setText(visitor.user.getAgeText());
        // Any user for whom isMale is false gets the female background and icon.
        if (visitor.user.isMale()) { // 男性
            sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
        } else {
            sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0, 0, 0);
        }

        // 用户星座
        constellationText.setText(visitor.user.getConstellation());

        // 用户地址
        locationText.setText("");
        // The location is always blanked and its divider hidden; INVISIBLE keeps the divider's
        // space so the layout does not shift.
        locateDivider.setVisibility(View.INVISIBLE);

        // 访问时间
        publicTimeText.setText(TimeUtils.formatTime(visitor.time));

        // GONE removes the header's space, so rows from the same day sit together.
        if (showDate) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(TimeUtils.formatDate(visitor.time));
        } else {
            dateText.setVisibility(View.GONE);
        }

        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }
}
