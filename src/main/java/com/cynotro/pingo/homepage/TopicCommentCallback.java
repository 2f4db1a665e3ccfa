/*
 * Handles the server result of posting a comment on the topic detail screen. On success it writes
 * the server comment id into the locally created comment object. It then raises the topic's
 * comment count and notifies UserChangeNotifier listeners. Other results only show a toast.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.comment.PostCommentRequest;

class TopicCommentCallback implements ResponseListener<PostCommentRequest.PostCommentResult> {

    final TopicDetailActivity activity;

    private final ArticleInfo pendingTopic;

    TopicCommentCallback(final TopicDetailActivity activity, final ArticleInfo pendingTopic) {
        this.activity = activity;
        this.pendingTopic = pendingTopic;
    }

    @Override
    public void onSuccess(final int statusCode, final BaseRequest.BaseResponse<PostCommentRequest.PostCommentResult> response) {
        // Only resultCode is inspected here; statusCode is not checked, and a null response does
        // nothing.
        if (response != null) {
            switch (response.resultCode) {
                case 0:
                    if (response.data != null) {
                        // The id is stored even when topicInfo is null, so the local comment gets
                        // its server id in either case.
                        this.pendingTopic.id = response.data.commentId;

                        // break leaves the switch, skipping both the count increase and the
                        // notification.
                        if (this.activity.topicInfo == null)
                            break;
                        this.activity.topicInfo.commentCount++;
                        // Listeners receive event code 2 with the updated topic, whose
                        // commentCount has already been increased.
                        UserChangeNotifier.getInstance().notifyListeners(
                                2, activity.topicInfo, true);
                    }

                    break;
                // A resultCode of -1 shows the generic network error, the same toast as onFailure.
                case -1:
                    ToastUtils.show(R.string.error_net);

                    break;
                default:
                    // Any other code shows the server-supplied message.
                    ToastUtils.show(response.message);
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {
        ToastUtils.show(R.string.error_net);
    }
}
