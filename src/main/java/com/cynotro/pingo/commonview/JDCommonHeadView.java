/*
 * A reusable avatar: it inflates common_user_head_layout, which holds a circular head image and a
 * small tag image, and sizes the head by one of four size codes. bind shows the user's remote
 * avatar through ImageLoader, or a fixed robot image with a tag for robot user ids, and adds a
 * famous tag for VIP users. The size comes from XML or a constructor and is set before bind,
 * because bind chooses its tag and robot drawables by this.size.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.json.RobotUser;

/**
 * 公用的头像布局
 */
public class JDCommonHeadView extends RelativeLayout {

    /**
     * These codes choose the head_icon_size dimens and the tag drawables; any other value gives a
     * size of 0 and a resource id of 0.
     */
    public static final int SIZE_L = 0;
    public static final int SIZE_M = 1;
    public static final int SIZE_S = 2;
    public static final int SIZE_XS = 3;

    private CircleHeadImageView headImage;
    private ImageView tagImage;

    private int size;

    public JDCommonHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public JDCommonHeadView(Context context) {
        super(context);

        init(null);
    }

    public JDCommonHeadView(Context context, int size) {
        super(context);

        // init must inflate before applySize, because applySize reads the head image's layout
        // params.
        this.size = size;
        init(null);
        applySize(size);
    }

    public JDCommonHeadView(Context context, UserInfo userInfo, int size) {
        super(context);

        init(null);

        this.size = size;

        applySize(size);

        bind(userInfo);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.common_user_head_layout, this);

        headImage = (CircleHeadImageView) this.findViewById(R.id.head_img);
        tagImage = (ImageView) this.findViewById(R.id.head_tag_img);

        // Hidden until bind decides whether a tag applies.
        tagImage.setVisibility(GONE);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.commonHeadImageView);
            // From XML the size defaults to SIZE_M, while the plain constructors leave size at 0,
            // which is SIZE_L.
            this.size = array.getInt(0, SIZE_M);
            applySize(this.size);

            applyBorder(array);

            array.recycle();
        }
    }

    /**
     * Reads attributes by index: 3 is the show flag, 1 the color and 2 the width, with a default
     * of 6 px. Nothing is changed when the flag is off.
     */
    private void applyBorder(TypedArray array) {
        boolean showBorder = array.getBoolean(3, false);

        if (showBorder) {
            int color = array.getColor(1, 0xFFFFFFFF);
            int width = (int) array.getDimension(2, 6);

            headImage.setShowBorder(true);
            headImage.setBorderColor(color);
            headImage.setBorderWidth(width);
        }
    }

    /**
     * userInfo must be non-null, since it is dereferenced at once. For a robot user who is also
     * VIP, showRobotHead runs after showFamousTag and replaces the famous tag with its own tag.
     */
    public void bind(UserInfo userInfo) {
        tagImage.setVisibility(GONE);

        boolean famous = userInfo.isVip();
        boolean robot = RobotUser.isRobotUser(userInfo.userId);

        if (famous) {
            showFamousTag(this.size);
        }

        if (robot) {
            showRobotHead(this.size);
        } else {
            // ic_default_head is the placeholder image passed to the loader.
            ImageLoader.getInstance().displayImage(userInfo.headUrl, headImage, R.drawable.ic_default_head);
        }
    }

    public Drawable getHeadDrawable() {
        return headImage.getDrawable();
    }

    private void applySize(int size) {
        // Edits the head's existing params in place. In the constructors this runs before the
        // first layout, so the new size is used then.
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();

        int headSize = 0;
        switch (size) {
            case SIZE_L:
                headSize = ResourceUtils.getDimen(R.dimen.head_icon_size_hl);
                break;

            case SIZE_M:
                headSize = ResourceUtils.getDimen(R.dimen.head_icon_size_hm);
                break;

            case SIZE_S:
                headSize = ResourceUtils.getDimen(R.dimen.head_icon_size_hs);
                break;

            case SIZE_XS:
                headSize = ResourceUtils.getDimen(R.dimen.head_icon_size_hxs);
                break;

            default:
                break;
        }

        headParams.width = headSize;
        headParams.height = headSize;
    }

    private void showFamousTag(int size) {
        int tag = 0;
        switch (size) {
            case SIZE_L:
                tag = R.drawable.ic_famous_user_l;
                break;

            case SIZE_M:
                tag = R.drawable.ic_famous_user_m;
                break;

            case SIZE_S:
                tag = R.drawable.ic_famous_user_s;
                break;

            case SIZE_XS:
                tag = R.drawable.ic_famous_user_xs;
                break;

            default:
                break;
        }

        // An unmatched size leaves the tag at 0.
        tagImage.setImageResource(tag);
        tagImage.setVisibility(VISIBLE);
    }

    private void showRobotHead(int size) {
        int image = 0;
        int imageTag = 0;
        switch (size) {
            case SIZE_L:
                image = R.drawable.ic_robot_head_l;
                imageTag = R.drawable.ic_v_user_l;
                break;

            case SIZE_M:
                image = R.drawable.ic_robot_head_m;
                imageTag = R.drawable.ic_v_user_m;
                break;

            case SIZE_S:
                image = R.drawable.ic_robot_head_s;
                imageTag = R.drawable.ic_v_user_s;
                break;

            case SIZE_XS:
                image = R.drawable.ic_robot_head_xs;
                imageTag = R.drawable.ic_v_user_xs;
                break;

            default:
                break;
        }

        headImage.setImageResource(image);
        tagImage.setImageResource(imageTag);
        tagImage.setVisibility(VISIBLE);

    }
}
