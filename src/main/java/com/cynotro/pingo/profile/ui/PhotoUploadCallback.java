/*
 * Handles one finished photo-wall upload and starts the next. The local path in the picture list
 * is swapped for the uploaded URL, the used token is dropped and uploadPendingPictures continues.
 * An error or a cancel reports failure.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.topic.post.publish.QiniuUploader.UploadListener;
import com.cynotro.pingo.topic.post.publish.QiniuUploader.UploadResult;

import java.net.URI;

/**
 * 
 * 个人照片上传回调
 *
 */
class PhotoUploadCallback implements UploadListener{

	final ProfileModifyActivity activity;
	
	private final String imageUrl;
	
	PhotoUploadCallback(ProfileModifyActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onProgress(long doneSize, long totalSize) {
		
	}

	@Override
	public void onSuccess(UploadResult result) {
		
		++activity.entrySource;
		activity.pendingUploads.remove(imageUrl);
		// Replaces only the first matching entry and keeps its position: [a, local, b] becomes [a,
		// url, b].
		for(int i = 0; i < activity.pictures.size(); ++i){
			if(activity.pictures.get(i).equals(imageUrl)){
				activity.pictures.remove(i);
                activity.pictures.add(i, result.url);
                break;
			}
		}
		
		// Tokens and names are used in order, one pair per upload, so the head of both lists is
		// dropped.
		activity.picturesUploadInfo.uploadTokens.remove(0);
		activity.picturesUploadInfo.uploadNames.remove(0);

        ImageLoader.getInstance().bindLocalFile(result.url, URI.create(imageUrl));
		// Runs after the state above is updated, so the next upload starts with this one recorded
		// as done.
		activity.uploadPendingPictures();
	}

	@Override
	public void onError(String errorMsg) {
		activity.onModifyAccountResult(false);
	}

	@Override
	public void onCancel() {
		activity.onModifyAccountResult(false);
	}

}
