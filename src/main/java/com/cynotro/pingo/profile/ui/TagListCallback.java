/*
 * Routes the tag list response to the tag selection activity. HTTP 200 with result code 0 merges
 * the returned tags, and any other code or a failure calls onTagsEmpty.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.TagListApi;

class TagListCallback implements ResponseListener<TagListApi.TagListResult> {

    final TagSelectActivity activity;

    TagListCallback(TagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int httpCode, BaseRequest.BaseResponse<TagListApi.TagListResult> response) {
        if (httpCode == 200 && response.resultCode == 0) {
            // response.data must be non-null on this path.
            activity.mergeTags(response.data.tags);
        } else {
            activity.onTagsEmpty();
        }
    }

    @Override
    public void onFailure(int httpCode) {
        activity.onTagsEmpty();
    }
}
