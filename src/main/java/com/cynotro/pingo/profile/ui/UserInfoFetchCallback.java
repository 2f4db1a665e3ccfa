/*
 * Applies a fetched user detail to the profile fragment and marks the first load done, whatever
 * the outcome.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.api.user.UserDetailApi.UserDetailResult;
import com.cynotro.pingo.cache.dao.chat.FriendCache;

/**
 *
 * 获取用户信息的回调
 *
 */
class UserInfoFetchCallback implements ResponseListener<UserDetailResult> {

    final ProfileFragment fragment;

    UserInfoFetchCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, BaseResponse<UserDetailResult> resp) {
        ApiErrorReporter.report(resp.resultCode, resp.sessionStatus);
        // Only result code 0 updates the screen; the HTTP status is not checked, and a non-zero
        // code shows no message.
        if (resp.resultCode == 0) {
            if (!fragment.isSelf) {
                // Caches the fragment's current userInfo, not the fetched detail, and only for
                // users other than the viewer.
                FriendCache.updateFriend(fragment.userInfo);
            }

            fragment.setProfileInfo(resp.data.userDetail);
        }

        // 标记第一次请求已完成
        fragment.firstLoad = true;
    }

    @Override
    public void onFailure(int statusCode) {
        // A transport failure gets a fixed toast message.
        ToastUtils.show("获取用户信息失败");
        fragment.firstLoad = true;
    }
}
