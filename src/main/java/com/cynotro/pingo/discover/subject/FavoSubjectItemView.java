/*
 * A list row showing one user who favorited a subject: avatar, name, sex/age badge, constellation
 * and the favorite time. bind stores the record and redraws the row, so recycled rows can be
 * rebound. setCompactMode hides the location, divider and time for tighter layouts.
 */
package com.cynotro.pingo.discover.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.FavoriteRecord;

public class FavoSubjectItemView extends RelativeLayout
{
    private JDCommonHeadView headIcon;
    private TextView nameText;
    private TextView sexText;
    private TextView constellationText;
    private TextView locationText;
    private View locateDivider;
    private TextView publicTimeText;

    FavoriteRecord item;

    private boolean compact;

    public FavoSubjectItemView(Context context)
    {
        super(context);
        initViews();
    }

    public FavoSubjectItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        View v = inflate(getContext(), R.layout.topic_praise_item_view, this);

        headIcon = (JDCommonHeadView) v.findViewById(R.id.topic_praise_icon);
        nameText = (TextView) v.findViewById(R.id.topic_praise_name_text);
        sexText = (TextView) v.findViewById(R.id.topic_praise_sex_text);
        constellationText = (TextView) v.findViewById(R.id.topic_praise_constellation_text);
        locationText = (TextView) v.findViewById(R.id.topic_praise_location_text);
        locateDivider = v.findViewById(R.id.topic_praise_locate_divider);
        publicTimeText = (TextView) v.findViewById(R.id.topic_praise_public_time_text);

        // The click listener receives this view and is attached once, so it sees whatever record
        // was bound most recently.
        v.setOnClickListener(new FavoItemClickListener(this));
    }

    /**
     * Replaces the shown record; the row keeps a reference to it in item.
     */
    public void bind(FavoriteRecord m)
    {
        item = m;
        refreshContent();
    }

    private void refreshContent()
    {
        // A null record leaves the previous content on screen.
        if (item == null)
        {
            return;
        }

        headIcon.setUser(item.user);
        headIcon.setVisibility(View.VISIBLE);
        nameText.setText(item.user.name);
        sexText.setText(item.user.getSexAgeText());
        // Any user for whom isMale is false gets the female badge background and icon.
        if (item.user.isMale())
        {
            sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
        }
        else
        {
            sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0, 0, 0);
        }
        constellationText.setText(item.user.getConstellation());
        // The location is cleared and its divider hidden on every bind.
        locationText.setText("");
        locateDivider.setVisibility(View.INVISIBLE);
        publicTimeText.setText(TimeUtils.formatTime(item.time));
    }

    /**
     * Hides the location, divider and time. Nothing in this class shows them again, so the mode
     * lasts for the life of the view. setMaxWidth takes pixels, so the name may grow to 1000 px.
     */
    public void setCompactMode()
    {
        locationText.setVisibility(View.INVISIBLE);
        locateDivider.setVisibility(View.INVISIBLE);
        publicTimeText.setVisibility(View.INVISIBLE);

        nameText.setMaxWidth(1000);

        compact = true;
    }
}
