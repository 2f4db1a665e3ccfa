/*
 * A list item for one user: a head image, the nickname, a description shown only for verified
 * users, four topic images in a two-column square grid, and a favorite control. initViews inflates
 * the layout into this view, finds the children, attaches click listeners and sizes the images.
 * setUserData then stores the data and redraws every child from it. openTopicDetail opens the
 * topic pager at a given position in the user's topic list.
 */
package com.cynotro.pingo.discover.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.FamousUserData;
import com.cynotro.pingo.bean.TopicInfo;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailGroupActivity;

import java.util.ArrayList;

public class FamousUserItemView extends RelativeLayout {

    /**
     * Null until setUserData is called; while it is null, updateViews leaves every child showing
     * what it showed before.
     */
    FamousUserData userData;

    private ViewGroup container;

    private JDCommonHeadView headView;
    private TextView nicknameText;

    private TextView descriptionText;

    private TextView favoText;
    private ImageView loadingImage;

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;

    private FavoriteHelper favoriteHelper;

    public FamousUserItemView(Context context) {
        super(context);
        initViews();
    }

    public FamousUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setUserData(FamousUserData data) {
        userData = data;
        updateViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls below search it and must run after this line.
        container = (ViewGroup) inflate(getContext(), R.layout.item_famous_user_view, this);

        headView = (JDCommonHeadView) findViewById(R.id.famous_item_user_image);
        nicknameText = (TextView) findViewById(R.id.famous_item_nickname_text);
        descriptionText = (TextView) findViewById(R.id.famous_item_des_text);

        favoText = (TextView) findViewById(R.id.famous_item_favo_text);
        loadingImage = (ImageView) findViewById(R.id.famous_item_loading_image);

        image1 = (ImageView) findViewById(R.id.famous_item_image1);
        image2 = (ImageView) findViewById(R.id.famous_item_image2);
        image3 = (ImageView) findViewById(R.id.famous_item_image3);
        image4 = (ImageView) findViewById(R.id.famous_item_image4);

        // The whole item gets one listener, and each of the four images gets its own listener
        // class; every one of them holds this view.
        this.setOnClickListener(new HeadClickListener(this));
        image1.setOnClickListener(new ImageClickListener1(this));
        image2.setOnClickListener(new ImageClickListener2(this));
        image3.setOnClickListener(new ImageClickListener3(this));
        image4.setOnClickListener(new ImageClickListener4(this));

        adjustImageSize(image1);
        adjustImageSize(image2);
        adjustImageSize(image3);
        adjustImageSize(image4);

        // Created only after favoText and loadingImage are found, since it is given both views;
        // updateViews binds it to each new user.
        favoriteHelper = new FavoriteHelper(favoText, loadingImage, "famous_user");
    }

    private void updateViews() {
        if (userData != null) {
            headView.setUser(userData.userDetail.user);

            nicknameText.setText(userData.userDetail.user.nickname);

            // The text is cleared for an unverified user, so a description from earlier data does
            // not remain.
            if (userData.userDetail.user.isVerified()) {
                descriptionText.setText(userData.userDetail.user.verifyInfo.description);
            } else {
                descriptionText.setText("");
            }

            // Indexes 0 to 3 are read with no size check, so the data must hold at least four
            // topics; topic_default_bg is the placeholder.
            ImageLoader.getInstance().displayImage(userData.topics.get(0).getImageUrl(), image1, R.drawable.topic_default_bg);
            ImageLoader.getInstance().displayImage(userData.topics.get(1).getImageUrl(), image2, R.drawable.topic_default_bg);
            ImageLoader.getInstance().displayImage(userData.topics.get(2).getImageUrl(), image3, R.drawable.topic_default_bg);
            ImageLoader.getInstance().displayImage(userData.topics.get(3).getImageUrl(), image4, R.drawable.topic_default_bg);

            favoriteHelper.bind(userData.userDetail);
        }
    }

    private void openTopicDetail(int index) {
        TopicInfo topic = null;
        // An index past the end leaves topic null, and nothing opens.
        if (index < userData.topics.size()) {
            topic = userData.topics.get(index);
        }
        if (topic != null) {
            // The list is cast to ArrayList, so topics must be one. The chosen element is passed
            // as the same object because the pager finds its position by identity.
            TopicDetailGroupActivity.start(BaseActivity.getTopActivity(), (ArrayList<TopicInfo>) userData.topics, topic);
        }
    }

    // 两列正方形图片，宽度为屏幕宽度减去两侧边距和中间间隔后的一半
    private void adjustImageSize(ImageView view) {
        // Example: a 1080 px screen, a 30 px margin and a 20 px divider give (1080 - (60 + 20)) /
        // 2 = 500 px for both width and height. Integer division drops an odd pixel.
        int horizontalMargin = ResourceUtils.getDimensionPixelSize(R.dimen.com_space_unit2);
        int verticalSpace = ResourceUtils.getDimensionPixelSize(R.dimen.famous_image_divider);
        int columnCount = 2;
        int totalWidth = ScreenUtils.getScreenWidth(getContext());
        int imageWidth = (totalWidth - (horizontalMargin * 2 + verticalSpace)) / columnCount;

        // The cast to RelativeLayout.LayoutParams needs each image's parent in the layout to be a
        // RelativeLayout.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = imageWidth;
        params.height = imageWidth;
        view.setLayoutParams(params);
    }

}
