/*
 * Renders one blacklisted user as a list row: avatar, nickname, age, constellation, a sex badge
 * and the time the entry was recorded. The layout is inflated into this frame once, at
 * construction, and its child views are cached. bind then fills those views from a UserVisit and
 * keeps that entry for the click listeners, which read it when tapped. setClickListeners attaches
 * the avatar listener and the whole-row listener, each holding this view.
 */
package com.cynotro.pingo.setting.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserVisit;

public class BlacklistItemView extends FrameLayout {

    private JDCommonHeadView headImage;
    private TextView nameText;
    private TextView ageText;
    private TextView constellationText;
    private TextView timeText;

    /**
     * Package-visible so both click listeners can read it. It stays null until bind gets a
     * non-null entry, and afterwards holds the last bound entry.
     */
    UserVisit entry;

    private ImageView sexImage;
    private View sexLayout;

    public BlacklistItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.item_blacklist_view, this);

        this.headImage = (JDCommonHeadView)findViewById(R.id.blacklist_head_image);
        this.nameText = (TextView)findViewById(R.id.blacklist_name_text);
        this.ageText = (TextView)findViewById(R.id.blacklist_age_text);
        this.sexImage = (ImageView)findViewById(R.id.blacklist_sex_image);
        this.sexLayout = findViewById(R.id.blacklist_sex_ly);
        this.constellationText = (TextView)findViewById(R.id.blacklist_constellation_text);
        this.timeText = (TextView)findViewById(R.id.blacklist_time_text);
    }

    public void bind(UserVisit entry) {
        // A null entry leaves the row showing whatever it was last bound to.
        if (entry == null) {
            return;
        }

        this.entry = entry;

        UserInfo user = this.entry.user;
        String avatarUrl = user.avatarUrl;
        String name = user.nickname;
        String age = user.getAgeText();
        String constellation = user.getConstellation();

        // The formatted date is inserted into the blacklist_time string resource through
        // String.format, so that resource needs a placeholder for it.
        String dateString = String.format(ResourceUtils.getString(R.string.blacklist_time), TimeUtils.formatDate(this.entry.time));

        // Any user not reported as male gets the female icon and background.
        if (user.isMale()) {
            this.sexImage.setImageResource(R.drawable.ic_sex_male);
            this.sexLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
        } else {
            this.sexImage.setImageResource(R.drawable.ic_sex_female);
            this.sexLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
        }

        this.nameText.setText(name);
        this.ageText.setText(age);
        this.constellationText.setText(constellation);
        this.timeText.setText(dateString);

        this.headImage.bind(user);
    }

    public void setClickListeners() {
        this.headImage.setOnClickListener(new BlacklistHeadClickListener(this));
        this.setOnClickListener(new BlacklistItemClickListener(this));
    }

}
