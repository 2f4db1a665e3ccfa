/*
 * Reports a follow request's progress back to the item view. Start swaps the status button for the
 * loading image, and success and failure both go to onFavoResult with the direction fixed at
 * construction.
 */
package com.cynotro.pingo.msg.ui;

import android.view.View;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.remote.FavoriteManager;

class FavoRequestCallback implements FavoriteManager.FavoriteListener {

	final UserFavoItemView itemView ;
	/**
	 * Direction chosen when the request was sent; it is passed back unchanged so the result
	 * updates the friend cache the same way.
	 */
	private final boolean isAdd ;

	FavoRequestCallback(UserFavoItemView view, boolean add) {
		itemView = view ;
		isAdd = add ;
	}

	/**
	 * 发送API 请求，加载请求进度遮罩
	 */
	@Override
	public void onStart() {
		itemView.favoStatus.setVisibility(View.GONE);
		itemView.loadingImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(int statusCode, BaseRequest.BaseResponse<EmptyResult> response, UserInfo friendInfo, int friendRelation) {
		itemView.onFavoResult(true, isAdd, response);
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(int statusCode, BaseRequest.BaseResponse<EmptyResult> baseResponse) {
		itemView.onFavoResult(false, isAdd, baseResponse);
	}
}
