/*
 * Vertical card showing one user's details, inflated from a layout whose child views are kept in
 * fields. bind copies a UserNote into those views: head image, name, age, constellation, location,
 * last login time, sex icon and background, signature, tag chips, and a relation line chosen by
 * sex. The bound user stays in the package-visible user field. The click listener on the info area
 * reads that field to open the user's profile, so clicks before any bind do nothing.
 */
package com.cynotro.pingo.near.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.tag.JDTagViewGroup;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserNote;
import com.cynotro.pingo.profile.ui.ProfileHelper;

import java.util.ArrayList;

public class UserInfoLayout extends LinearLayout {

    private RelativeLayout userInfoLayout;

    private JDCommonHeadView headImage; // 头像

    private EmojiTextView userNameText;

    private ViewGroup userLayout;

    private ImageView sexImage; // 性别
    private TextView ageText; // 年龄

    private TextView locationText; // 地址

    private TextView loginTimeText; // 最近一次登录时间

    private TextView constellationText; // 星座

    private RelativeLayout locationLoginTimeLayout;

    /**
     * 标签相关
     */
    private JDTagViewGroup tagLayout;
    private TextView signText;

    /**
     * 与我的关系标签
     */
    private TextView tagText;

    /**
     * private data
     */
    UserInfo user;
    private UserNote userData;

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public UserInfoLayout(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {

        setOrientation(VERTICAL);
        // Orientation and inflation must come first, because each findViewById below searches the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.near_user_info_layout, this);

        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        headImage = (JDCommonHeadView) findViewById(R.id.head_image);
        userNameText = (EmojiTextView)findViewById(R.id.user_name_text);
        ageText = (TextView) findViewById(R.id.user_age_text);
        sexImage = (ImageView) findViewById(R.id.user_sex_image);
        userLayout = (ViewGroup) findViewById(R.id.user_layout);
        locationText = (TextView) findViewById(R.id.user_location_text);
        constellationText = (TextView) findViewById(R.id.user_constellation_text);
        tagLayout = (JDTagViewGroup) findViewById(R.id.tag_layout);
        tagText = (TextView) findViewById(R.id.tag_text);
        signText = (TextView)findViewById(R.id.sign_info_text);

        loginTimeText = (TextView)findViewById(R.id.user_logintime_text);
        locationLoginTimeLayout = (RelativeLayout)findViewById(R.id.layout_location_logintime);

        bindClickListeners();
    }

    /**
     * Precondition: userData and its user are non-null, since both are dereferenced without
     * checks. A repeated bind overwrites every view it touches, and the tags are rebuilt from
     * scratch.
     */
    public void bind(UserNote userData) {

        this.userData = userData;
        user = this.userData.user;

        // update head image
        headImage.bind(user);
        headImage.setVisibility(View.VISIBLE);

        // update user name text
        userNameText.setText(user.nickname);

        // update age text
        ageText.setText(user.getAgeText());

        // update constellation text
        constellationText.setText(user.getConstellation());

        // update location text
        String location = userData.location;
        // An empty or null location falls back to the default location string.
        if(TextUtils.isEmpty(location)) {
            locationText.setText(ResourceUtils.getString(R.string.profile_location_from));
        } else {
            locationText.setText(location);
        }

        loginTimeText.setText(ProfileHelper.formatLoginTime(user.activeTime));
        // The location and login row is made visible on every bind, so a row hidden earlier shows
        // again.
        locationLoginTimeLayout.setVisibility(View.VISIBLE);

        // update sex image and age bg view
        if (user.isMale()) {
            sexImage.setImageResource(R.drawable.ic_sex_male);
            userLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
        } else {
            sexImage.setImageResource(R.drawable.ic_sex_female);
            userLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
        }

        // 签名
        if (!TextUtils.isEmpty(user.signature)) {
            signText.setTextColor(ResourceUtils.getColor(R.color.com_text_tx1));
            signText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.getDimension(R.dimen.com_text_fxl));
            signText.setText(user.signature);
        } else {
            signText.setTextColor(ResourceUtils.getColor(R.color.profile_text_gray));
            signText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.getDimension(R.dimen.com_text_fm));
            signText.setText(ResourceUtils.getString(R.string.profile_sign_empty_text));
        }

        // 标签
        setTags(userData.labels);

        // 与我的关系
        if (userData.user.isMale()) {
            tagText.setText(ResourceUtils.getString(R.string.profile_tag_text_ta_male));
        } else {
            tagText.setText(ResourceUtils.getString(R.string.profile_tag_text_ta_female));
        }
    }

    private void setTags(ArrayList<String> tags) {

        // Old chips are removed first, so a second bind never keeps the previous user's tags.
        tagLayout.removeAllViews();

        // add data
        if (tags == null || tags.isEmpty()) {
            tags = new ArrayList<String>();
            tags.add(ResourceUtils.getString(R.string.near_tag_default));
        }

        // Chip backgrounds are used in turn and wrap back to the first after the fifth.
        int[] backResources = new int[]{
                R.drawable.profile_tag_bg_1,
                R.drawable.profile_tag_bg_2,
                R.drawable.profile_tag_bg_3,
                R.drawable.profile_tag_bg_4,
                R.drawable.profile_tag_bg_5,
        };

        int index = 0;
        int backResId;
        TextView textView;
        for (String tag : tags) {

            // Empty strings are skipped without advancing index, so tags a, empty, b get
            // backgrounds 1 and 2; a list holding only empty strings shows no chips.
            if (TextUtils.isEmpty(tag)) continue;

            backResId = backResources[index];

            // Inflated with no parent, so the chip takes its wrap-content size and its right and
            // bottom margins of 6 through dip2px from the params built below.
            textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.profile_tag_item_view, null);
            textView.setText(tag);
            textView.setBackgroundResource(backResId);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(AppContext.getContext(), 6.0F);
            layoutParams.setMargins(0, 0, margin, margin);

            tagLayout.addView(textView, layoutParams);

            // 跳到下一个 resource
            index = (index + 1) % backResources.length;
        }
    }

    private void bindClickListeners() {
        // Only userInfoLayout opens the profile; other parts of the card get no click handling
        // here.
        userInfoLayout.setOnClickListener(new UserInfoProfileClickListener(this));
    }
}
