/*
 * Sends a favorite or unfavorite request for one user and reports the outcome to a single
 * registered listener. favorite calls onStart, then the request's FavoriteCallback routes the
 * reply back into onFavoriteResult or onFavoriteFailed. On success with flag 1, the user is added
 * to FriendCache and an analytics event is reported. Any other flag removes the user and reports a
 * cancel event. In both cases a FavoEvent is posted before the listener's onSuccess.
 */
package com.cynotro.pingo.profile.remote;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.cache.dao.chat.FriendCache;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.event.FavoEvent;
import de.greenrobot.event.EventBus;

public class FavoriteManager {

    private FavoriteListener listener;

    public void setListener(FavoriteListener listeners) {
        this.listener = listeners;
    }

    public void favorite(final UserInfo userInfo, final int flag, final String location) {
        // With no user nothing happens, not even onStart.
        if (userInfo == null) {
            return;
        }

        if (listener != null) {
            listener.onStart();
        }

        FavoUserApi request = new FavoUserApi();
        FavoUserApi.FavoUserParams params = new FavoUserApi.FavoUserParams();
        params.userId = userInfo.uid;
        params.setFlag = flag;

        request.sendRequest(params, new FavoriteCallback(this, userInfo, flag, location));
    }

    final void onFavoriteResult(int statusCode,
            BaseRequest.BaseResponse<EmptyResult> response,
            final UserInfo userInfo, final int setFlag, String location) {
        // The cache update, analytics and FavoEvent all run only while a listener is set; with
        // none, a successful response changes nothing locally.
        if (listener != null) {

            if (setFlag == 1) {
                FriendCache.addFriend(userInfo);
                EventReporter.onEventUserFavo(location);
            } else {
                FriendCache.removeFriend(userInfo);
                EventReporter.onEventUserFavoCancel(location);
            }
            EventBus.getDefault().post(new FavoEvent(setFlag, userInfo));

            listener.onSuccess(statusCode, response, userInfo, setFlag);
        }
    }

    final void onFavoriteFailed(int statusCode,
            BaseRequest.BaseResponse<EmptyResult> response) {
        if (listener != null) {
            listener.onFailure(statusCode, response);
        }
    }

    public interface FavoriteListener {

        public void onStart();

        public void onSuccess(int statusCode,
                BaseRequest.BaseResponse<EmptyResult> response,
                final UserInfo userInfo, final int setFlag);

        public void onFailure(int statusCode,
                BaseRequest.BaseResponse<EmptyResult> response);
    }
}
