/*
 * One row of the online-user list, showing a user's head, name, sex and age badge, time, location
 * and either their broadcast text or their signature. initViews finds the inflated children once.
 * bindItem then fills them from an AliveUser and keeps it in item, which the row and chat click
 * listeners, both given this view, can read.
 */
package com.cynotro.pingo.alive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.AliveUser;

public class AliveUserItemView extends RelativeLayout {

    private TextView nameText;
    private ImageView sexImage;
    private TextView timeText;
    private TextView ageText;
    private TextView distanceText;
    private TextView contentText;
    private TextView chatText;
    private JDCommonHeadView headView;
    private View sexLayout;
    private TextView broadcastText;

    public AliveUserItemView( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AliveUserItemView( Context context, AttributeSet attrs ) {
        super(context, attrs);
        initViews();
    }

    public AliveUserItemView( Context context ) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_alive_user_view, this);

        setBackgroundResource(R.drawable.com_item_translucence_grep_bg_selector);
        headView = (JDCommonHeadView)findViewById(R.id.alive_head_image);
        nameText = (TextView)findViewById(R.id.alive_name_text);
        sexImage = (ImageView)findViewById(R.id.alive_sex_image);
        timeText = (TextView)findViewById(R.id.alive_time_text);
        ageText = (TextView)findViewById(R.id.alive_age_text);
        distanceText = (TextView)findViewById(R.id.alive_distance_text);
        contentText = (TextView)findViewById(R.id.alive_content_text);
        sexLayout = findViewById(R.id.alive_sex_ly);
        chatText = (TextView)findViewById(R.id.alive_chat_text);
        broadcastText = (TextView)findViewById(R.id.alive_broadcast_text);

        bindClicks();
    }

    /**
     * A null chat leaves the row untouched, still showing whatever the last bound user set.
     * item.user is read without a check, so every bound AliveUser needs a user.
     */
    public void bindItem( AliveUser chat ) {
        if ( chat != null ) {
            this.item = chat;

            String name = item.user.nickname;
            String age = item.user.getAgeText();
            String content = item.content;
            // Placeholder text shown when the item has no location.
            String distance = "来自星星";
            if ( !TextUtils.isEmpty(this.item.location)) {
                distance = this.item.location;
            }
            String time = TimeUtils.formatTime( this.item.time );

            // Any user for whom isMale is false gets the female icon and background.
            if ( this.item.user.isMale()) {
                sexImage.setImageResource(R.drawable.ic_sex_male);
                sexLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
            } else {
                sexImage.setImageResource(R.drawable.ic_sex_female);
                sexLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
            }

            nameText.setText( name );
            ageText.setText( age );
            contentText.setText( content);
            timeText.setText( time );
            distanceText.setText(distance);

            // without a broadcast, show the user's signature instead
            if (TextUtils.isEmpty(content)) {
                // The broadcast label is hidden and the content line reused: it shows the
                // signature if one is set, else the empty-signature string.
                broadcastText.setVisibility(GONE);
                if (!TextUtils.isEmpty(this.item.user.signature)) {
                    contentText.setText(this.item.user.signature);
                } else {
                    contentText.setText(R.string.profile_sign_empty_text);
                }
            } else {
                broadcastText.setVisibility(VISIBLE);
            }

            headView.setUser( item.user );
            // no chat button on the current user's own item
            String userId = AccountManager.getInstance().getCurrentUser().userId;
            // On the user's own row the chat button is set INVISIBLE, which keeps its space in the
            // layout. When the current user id is null, every row shows chat.
            if (userId != null && userId.equals(item.user.userId)) {
                chatText.setVisibility(INVISIBLE);
            } else {
                chatText.setVisibility(VISIBLE);
            }
        }
    }

    private void bindClicks() {
        // Both listeners get this view and can reach item, so they act on the last bound user;
        // before any bindItem call, item is null.
        setOnClickListener(new AliveItemClickListener(this));
        chatText.setOnClickListener(new AliveChatClickListener(this));
    }

    AliveUser item;
}
