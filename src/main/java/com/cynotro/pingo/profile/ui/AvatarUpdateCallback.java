/*
 * Finishes the avatar upload step. On success the uploaded URL becomes the shown avatar, the head
 * upload state is cleared, the local file is bound to the remote URL in the image loader, and
 * saving resumes. An upload error reports failure.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.topic.post.publish.QiniuUploader.UploadListener;
import com.cynotro.pingo.topic.post.publish.QiniuUploader.UploadResult;

import java.net.URI;

/**
 * 
 * 更新用户头像回调
 *
 */
class AvatarUpdateCallback implements UploadListener{

	final ProfileModifyActivity activity;
	
	private final String imageUrl;
	
	AvatarUpdateCallback(ProfileModifyActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onProgress(long doneSize, long totalSize) {
		
	}

	@Override
	public void onSuccess(UploadResult result) {
		
		activity.userDetailInfo.user.avatarUrl = result.url;

		// Cleared before saveProfile below, so that call runs with no head image path or upload
		// info set.
		activity.headImagePath = null;
		activity.headUploadInfo = null;

        // URI.create throws IllegalArgumentException if imageUrl is not a valid URI.
        ImageLoader.getInstance().bindLocalFile(result.url, URI.create(imageUrl));
        
        activity.saveProfile();

        EventReporter.reportProfileModifyHeadImage();
	}

	@Override
	public void onError(String errorMsg) {
		
		activity.onModifyAccountResult(false);
	}

	/**
	 * Cancel neither reports failure nor resumes saving.
	 */
	@Override
	public void onCancel() {
		// do nothing
	}

}
