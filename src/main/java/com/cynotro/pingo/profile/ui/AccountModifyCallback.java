/*
 * Handles the server reply to a profile modify request. On a zero result code it copies each
 * flagged field from the request parameters, or from the activity's own lists, into the cached
 * account and the activity's displayed profile. It then saves the account, sends AccountManager's
 * change notification and reports success to the activity. A non-zero result code or a transport
 * failure only reports failure. The activity, account object and parameters are shared references,
 * so the activity sees these updates at once.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.ModifyAccountRequest.ModifyAccountParam;
import com.cynotro.pingo.model.UserInfo;

/**
 * 
 * 保存个人账户信息回调
 *
 */
class AccountModifyCallback implements ResponseListener<EmptyResult> {

	/**
	 * Owning screen: its userDetailInfo is written on success, its pictures and tags lists are
	 * read, and onModifyAccountResult receives the outcome.
	 */
	final ProfileModifyActivity activity;
	
	/**
	 * Each flag gates one copy step in onSuccess; the field a flag copies is fixed by the code
	 * there, not by its name, e.g. hasCityChange copies the head image URL.
	 */
	private final boolean hasNameChange;
	private final boolean hasSignatureChange;
	private final boolean hasCityChange;
	private final boolean hasLocationChange;
	private final boolean hasGenderChange;
	private final boolean hasPhotosChange;
	private final boolean hasTagsChange;
	private final boolean hasTagListChange;
	private final boolean hasCoverChange;
	private final UserInfo accountInfo; // 用来填充之后修改的信息
	/**
	 * Values sent to the server; they become the local values only once the server accepts them.
	 */
	private final ModifyAccountParam modifyParams;
	
	/**
	 * The booleans are positional and their order differs from the field order: city, then the
	 * account and params, then name, signature, tags, photos, cover, tag list, location, gender.
	 */
	AccountModifyCallback(ProfileModifyActivity activity,
			boolean hasCityChange,
			UserInfo accountInfo,
			ModifyAccountParam modifyParams,
			boolean hasNameChange,
			boolean hasSignatureChange,
			boolean hasTagsChange,
			boolean hasPhotosChange,
			boolean hasCoverChange,
			boolean hasTagListChange,
			boolean hasLocationChange,
			boolean hasGenderChange) {
		this.activity = activity;
		this.hasCityChange = hasCityChange;
		this.accountInfo = accountInfo;
		this.modifyParams = modifyParams;
		this.hasNameChange = hasNameChange;
		this.hasSignatureChange = hasSignatureChange;
		this.hasTagsChange = hasTagsChange;
		this.hasPhotosChange = hasPhotosChange;
		this.hasCoverChange = hasCoverChange;
		this.hasTagListChange = hasTagListChange;
		this.hasLocationChange = hasLocationChange;
		this.hasGenderChange = hasGenderChange;
	}
	
	@Override
	public void onSuccess(int statusCode,
			BaseResponse<EmptyResult> resp) {
		// Zero is the only success code; the HTTP status code is not checked here.
		if (resp.resultCode == 0) {
			Logger.debug(ProfileModifyActivity.TAG, "modifyAccount success!");

			if (hasCityChange) {
				// One URL goes into both avatarUrl and headUrl, on the saved account and on the
				// shown user.
				accountInfo.avatarUrl = accountInfo.headUrl = modifyParams.headUrl;
				activity.userDetailInfo.user.avatarUrl = activity.userDetailInfo.user.headUrl = modifyParams.headUrl;
			}
			if (hasNameChange) {
				accountInfo.nickname = modifyParams.nickname;
				activity.userDetailInfo.user.nickname = modifyParams.nickname;
			}
			// Only birthday is copied under this flag; the signature is copied under
			// hasGenderChange below.
			if (hasSignatureChange) {
				accountInfo.birthday = modifyParams.birthday;
				activity.userDetailInfo.user.birthday = modifyParams.birthday;
			}
			if (hasTagsChange) { // 更新照片墙
				// Takes the activity's working picture list, not a value from modifyParams.
				activity.userDetailInfo.photos = activity.pictures;
			}
			if (hasPhotosChange) { // 更新用户标签
				activity.userDetailInfo.tags = activity.tags;
			}
			// The preference lists and the signature are set only on the displayed profile, so the
			// account saved below carries just the head URL, nickname and birthday changes.
			if (hasCoverChange) { // 更新书籍喜好
				activity.userDetailInfo.favoBooks = modifyParams.favoBooks;
			}
			if (hasTagListChange) { // 电影偏好
				activity.userDetailInfo.favoMovies = modifyParams.favoMovies;
			}
			if (hasLocationChange) { // 音乐偏好
				activity.userDetailInfo.favoMusics = modifyParams.favoMusics;
			}
			if (hasGenderChange) {
				activity.userDetailInfo.user.signature = modifyParams.signature;
			}

			// Saves with the current session id and token, so only the profile fields change.
			AccountManager.getInstance().saveAccount(accountInfo, AccountManager.getInstance().getSessionId(),
					AccountManager.getInstance().getSessionToken());
			// Called after saveAccount, so the stored account already holds the new values when
			// the notification goes out.
			AccountManager.getInstance().notifyAccountChanged();

			// Reported last, once all local state is updated.
			activity.onModifyAccountResult(true);
		} else {
			Logger.debug(ProfileModifyActivity.TAG,
					"modifyAccount failed! rtn = " + resp.resultCode);
			activity.onModifyAccountResult(false);
		}
	}

	/**
	 * Transport failure: no local state is changed.
	 */
	@Override
	public void onFailure(int statusCode) {
		Logger.debug(ProfileModifyActivity.TAG, "modifyAccount failed!");
		activity.onModifyAccountResult(false);
	}
}
