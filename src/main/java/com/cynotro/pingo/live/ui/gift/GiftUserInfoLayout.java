/*
 * Shows a gift sender's avatar and nickname beside a line naming the gift, laid out as a
 * horizontal row inflated from a layout resource. Every constructor inflates the layout and looks
 * up the three child views, so bindData can be called any time after construction. bindData fills
 * all three views from one user and one gift.
 */
package com.cynotro.pingo.live.ui.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.data.GiftInfo;
import com.cynotro.pingo.data.UserInfo;

public class GiftUserInfoLayout extends LinearLayout {

    private JDCommonHeadView headView;
    private TextView userNameText;
    private TextView giftNameText;

    public GiftUserInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public GiftUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftUserInfoLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.live_gift_user_info_layout, this);
        setOrientation(HORIZONTAL);
        this.headView = (JDCommonHeadView) findViewById(R.id.gift_user_image);
        this.giftNameText = (TextView) findViewById(R.id.gift_name_text);
        this.userNameText = (TextView) findViewById(R.id.gift_user_name_text);
    }

    /**
     * Returns at once when userInfo is null, so the views keep whatever they showed before. The
     * nickname is cut to 12 characters by StringUtils.truncate with its last argument false. The
     * gift name is then put into the gift_user_name format string. Only userInfo is checked for
     * null: gift is read directly, so it must be non-null.
     */
    public void bindData(GiftInfo gift, UserInfo userInfo){

        if(userInfo == null){
            return;
        }

        this.headView.setUserInfo(userInfo);
        this.userNameText.setText(StringUtils.truncate(userInfo.nickname, 12, false));
        String giftStr = String.format(ResourceUtils.getString(R.string.gift_user_name), gift.giftName);
        this.giftNameText.setText(giftStr);
    }
}
