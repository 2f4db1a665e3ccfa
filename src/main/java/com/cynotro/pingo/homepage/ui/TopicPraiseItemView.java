/*
 * Draws one row of a praise list from a SocialNotice: the sender's head, name, age text on a
 * sex-coloured badge, constellation, location and time. setItem stores the notice and binds it
 * right away. hideExtras can then blank the location, divider and time while keeping their space.
 * The item and the extrasHidden flag are kept in package-visible fields.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.SocialNotice;

/*
 * File Name    ：TopicPraiseItemView.java
 */
public class TopicPraiseItemView extends RelativeLayout {

    private JDCommonHeadView headView;
    private TextView nameText;
    private TextView sexText;
    private TextView constellationText;
    private TextView locationText;
    private View locateDivider;
    private TextView publicTimeText;

    SocialNotice item;
    boolean extrasHidden;

    public TopicPraiseItemView(Context context) {
        super(context);
        initView();
    }

    public TopicPraiseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(),R.layout.topic_praise_item_view,this);
        headView = (JDCommonHeadView) rootView.findViewById(R.id.topic_praise_icon);
        nameText = (TextView) rootView.findViewById(R.id.topic_praise_name_text);
        sexText = (TextView) rootView.findViewById(R.id.topic_praise_sex_text);
        constellationText = (TextView) rootView.findViewById(R.id.topic_praise_constellation_text);
        locationText = (TextView) rootView.findViewById(R.id.topic_praise_location_text);
        publicTimeText = (TextView) rootView.findViewById(R.id.topic_praise_public_time_text);
        locateDivider = rootView.findViewById(R.id.topic_praise_locate_divider);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * A null item is stored but leaves the views unchanged. A non-null item must carry a non-null
     * sender, since bindItem reads it without a check.
     */
    public void setItem(SocialNotice item) {
        this.item = item;
        bindItem();
    }

    private void bindItem() {
        if (item != null) {
            headView.bind(item.sender);
            headView.setVisibility(View.VISIBLE);
            nameText.setText(item.sender.nickname);
            sexText.setText(item.sender.getAgeText());
            // Any sender for which isMale() is false gets the female badge and icon, so there is
            // no third style.
            if (item.sender.isMale()) {
                sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
                sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
            } else {
                sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
                sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0,0,0);
            }

            constellationText.setText(item.sender.getConstellation());

            // location is what the location text shows. When it is empty, the divider goes
            // INVISIBLE and keeps its space.
            if (!TextUtils.isEmpty(item.location)) {
                locationText.setText(item.location);
                locateDivider.setVisibility(View.VISIBLE);
            } else {
                locationText.setText("");
                locateDivider.setVisibility(View.INVISIBLE);
            }
            // createdTime goes through TimeUtils.formatTime, the same formatter the topic header
            // uses for pubTime.
            publicTimeText.setText(TimeUtils.formatTime(item.createdTime));
        }
    }

    /**
     * Uses INVISIBLE so the row keeps its height and layout, and the name gets a 1000 px cap so it
     * can use the freed width. bindItem sets the divider's visibility again, so a later setItem
     * can show the divider while the location text stays hidden.
     */
    public void hideExtras() {
        locationText.setVisibility(View.INVISIBLE);
        locateDivider.setVisibility(View.INVISIBLE);
        publicTimeText.setVisibility(View.INVISIBLE);
        nameText.setMaxWidth(1000);
        extrasHidden = true;
    }
}
