/*
 * Handles the reply to an operation list request for one position. A failed call or a non-zero
 * result code only logs through OperationManager.handleUpdateFail. An empty list is ignored, so
 * whatever list was cached before stays. Otherwise the unexpired, valid entries are kept, their
 * images are preloaded, and the kept list replaces the cache for that position.
 */
package com.cynotro.pingo.operation.logic;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.api.OperationListApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.cache.flags.OperationCache;
import com.cynotro.pingo.model.Opera;

import java.util.ArrayList;
import java.util.List;

class OperationListCallback implements ResponseListener<OperationListApi.OperationList> {

    /**
     * Cache key under which the filtered list is stored.
     */
    private final String position;

    OperationListCallback(String position) {
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<OperationListApi.OperationList> response) {
        // Both the HTTP status and the server's own result code must signal success; if either
        // fails, the cache is left untouched.
        if (statusCode != 200 || response.resultCode != 0) {
            OperationManager.handleUpdateFail();
            return;
        }
        if (watchResponse(response)) {
            //空返回，不处理
            return;
        }
        List<Opera> operaList = new ArrayList<>();
        for (Opera opera : response.data.operations) {
            if (!OperationManager.isExpired(opera) && opera.isValid()) {
                operaList.add(opera);
                // Preloads the image so that OperationManager.shouldShow, which needs a bitmap
                // already held by the loader, can pass later; no listener is needed.
                ImageLoader.getInstance().loadImage(opera.imageUrl, (ImageLoadListener) null);
            }
        }
        // Replaces the position's cached list even when every entry was filtered out, in which
        // case an empty list is stored.
        OperationCache.setOperationList(AppContext.getContext(), position, operaList);
    }

    /**
     * 判断服务器是否返回了空列表
     *
     * @param response 服务器返回
     */
    private boolean watchResponse(BaseRequest.BaseResponse<OperationListApi.OperationList> response) {
        // Expects data and its operations list to be non-null; only an empty list counts as an
        // empty reply.
        if (response.data.operations.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(int statusCode) {
        OperationManager.handleUpdateFail();
    }


}
