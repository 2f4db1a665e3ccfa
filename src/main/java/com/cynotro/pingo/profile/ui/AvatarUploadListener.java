/*
 * Continues an avatar change after the upload finishes. Success stores the new URL on the profile
 * and passes the profile to modifyAccount, while an error or a cancel ends the change as failed.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.util.MediaUploader;

class AvatarUploadListener implements MediaUploader.UploadCallback {

    private final UserProfile profileInfo;

    final TagSelectActivity activity;

    AvatarUploadListener(TagSelectActivity activity, UserProfile profileInfo) {
        this.activity = activity;
        this.profileInfo = profileInfo;
    }

    @Override
    public void onSuccess(String url) {
        // This must run before the next line, which overwrites the old avatar URL passed here as
        // the second argument.
        ImageLoader.getInstance().replaceCache(url, this.profileInfo.user.avatarUrl);
        this.profileInfo.user.avatarUrl = url;
        this.activity.modifyAccount(this.profileInfo);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onError(int errorCode) {
        this.activity.finishModify(false);
    }

    @Override
    public void onCancel() {
        this.activity.finishModify(false);
    }
}
