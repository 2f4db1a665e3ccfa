/*
 * Acts on the menu item chosen for a photo-wall picture: the delete item removes it, and the photo
 * item starts picking a replacement image.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.util.ImageUtil;

/**
 * 照片上操作图标的回调
 *
 */
class ImageActionCallback implements OperaMenuDialog.MenuItemListener {

    final ProfileModifyActivity activity;

    private final String imagePath;

    ImageActionCallback(ProfileModifyActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onItemClick(String name) {
        // Items are matched by their displayed text, so the menu must be built from these same
        // string resources; any other label is ignored.
        if (name.equals(ResourceUtils.getString(R.string.profile_modify_image_dialog_del))) {

            activity.removePicture(imagePath);

        } else if (name.equals(ResourceUtils.getString(R.string.profile_modify_image_dialog_photo))) {

            activity.pickTarget = 2;
            // Records which picture the picked image is for, alongside pickTarget 2.
            activity.replacingPicture = imagePath;
            ImageUtil.pickImage(activity, 2);
        }
    }
}
