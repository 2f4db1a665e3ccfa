/*
 * Handles one page of keyword search results for the search page. Each handler remembers the
 * request it answers and whether it was a load-more, which showLoading marks. A reply whose
 * keyword no longer matches the activity's keyword is dropped. Otherwise a fresh search clears the
 * adapter before adding and a load-more appends, and the tips, hasMore, the sortValue cursor and
 * the empty or list view are refreshed from the reply.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.SearchSubjectRequest;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

/**
 * <p>
 * 搜索结果的分页处理监听.
 * </p>
 *
 */
class SubjectSearchPageHandler
implements ResponseListener<SearchSubjectRequest.SearchSubjectResponse> {
	
	final transient SubjectSearchActivity activity;
	private final transient boolean showLoading;
	private final transient SearchSubjectRequest.SearchSubjectParams request;
	
	/**
	 * <p>
	 *  创建一个搜索结果回应处理监听.
	 * </p>
	 * @param activity 对应的上下文.
	 * @param showLoading 是否显示加载状态.
	 * @param request 对应的请求.
	 */
	SubjectSearchPageHandler(
		SubjectSearchActivity activity,
		boolean showLoading,
		SearchSubjectRequest.SearchSubjectParams request) {
		super();
		this.activity = activity;
		this.showLoading = showLoading;
		this.request = request;
	}
	
	@Override
    public void onSuccess(
    	int responseCode,
        BaseRequest.BaseResponse<SearchSubjectRequest.SearchSubjectResponse> response) {
        // The footer is stopped before the keyword check, so a stale load-more reply does not
        // leave it spinning.
        if (this.showLoading) {
        	SubjectUtils.showLoadingStatus(
        		this.activity.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
        }
        String keyword = this.request.keyword;
        // 网络请求返回较慢，此时关键字已经发生变化
        if(keyword.equals(this.activity.keyWord) == false){
            return;
        }
        
        if (responseCode == 200
            && response.resultCode == 0) {
            // 如果不是加载更多,则清空数据.
            if (!this.showLoading) {
            	// Clearing only here, on success, keeps the previous rows when a fresh search
            	// fails.
            	this.activity.adapter.clearItems();
            }
            
            String format = ResourceUtils.getString(R.string.subject_search_result_tips);
            this.activity.resultTips.setText(String.format(format, this.activity.keyWord));
            this.activity.resultTips.setVisibility(View.VISIBLE);
            this.activity.resultDivider.setVisibility(View.VISIBLE);
            // hasMore is true exactly when isEnd is 1; with rows present, that state shows the
            // no-more footer below.
            this.activity.hasMore =
                response.data.isEnd == 1;
            // Kept as the cursor for the next page; SubjectSearchTextWatcher resets it to "0" when
            // the keyword changes.
            this.activity.sourceType =
            	response.data.sortValue;
            List<SubjectDetail> rawData =
                response.data.subjectInfoList;
            // 保存数据
            if (rawData != null) {
            	this.activity.adapter.addItems(rawData);
            }
            // Checked after adding, so a load-more that adds nothing still shows the rows already
            // there.
            if (this.activity.adapter.getCount() == 0) {
            	this.activity.resultList.setVisibility(View.GONE);
            	this.activity.resultEmptyTips.setVisibility(View.VISIBLE);
            }
            else {
            	this.activity.resultList.setVisibility(View.VISIBLE);
            	this.activity.resultEmptyTips.setVisibility(View.GONE);
            	if (this.activity.hasMore) {
            		SubjectUtils.showLoadingStatus(
            			this.activity.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_NOMORE);
            	}
            }
        }
    }

    @Override
    public void onFailure(int responseCode) {
        // Failure stops the footer loader and lets the current keyword's page be asked again.
        // Items and tips are left as they were.
        if (this.showLoading) {
        	SubjectUtils.showLoadingStatus(
        		this.activity.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
        	// A reply for an old keyword must not change hasMore for the current one.
        	if (this.request.keyword.equals(this.activity.keyWord)) {
        		this.activity.hasMore = false;
        	}
        }
    }

}
