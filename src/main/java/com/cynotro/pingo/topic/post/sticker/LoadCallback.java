/*
 * Response listener for the sticker category request. On a zero result code it compares the
 * received categories with the groups held in StickerCache. Only when they differ does it persist
 * the raw response text and apply the new groups through the manager. Failures are ignored.
 */
package com.cynotro.pingo.topic.post.sticker;

import com.cynotro.pingo.api.StickerCategoryApi.StickerCategoryList;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;

import java.util.ArrayList;

class LoadCallback implements ResponseListener<StickerCategoryList>{

	final StickerManager manager;
	
	LoadCallback(StickerManager manager){
		this.manager = manager;
	}
	
    @Override
    public void onSuccess(int statusCode, BaseResponse<StickerCategoryList> response) {
        if (response.resultCode == 0) {
            ArrayList<StickerGroup> oldGroups = StickerCache.getGroups();
            if (!StickerCache.groupsEqual(oldGroups, response.data.categories)) {
                // save the raw response and apply the new data
                manager.saveKey(response.rawResponse);
                manager.handleResult(response);
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {
    }
}
