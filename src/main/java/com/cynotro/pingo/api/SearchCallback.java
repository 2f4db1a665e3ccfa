/*
 * Bridges an HttpLoader response to a SearchListener, parsing the body with the SearchApi that
 * made the request.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.net.HttpCallback;

class SearchCallback implements HttpCallback {
	private final SearchApi.SearchListener listener;
	final SearchApi owner;
	
	SearchCallback(SearchApi owner, SearchApi.SearchListener listener) {
        this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(int code, String data) {
		// With no listener, the body is not parsed at all.
		if (listener != null) {
            SearchApi.SearchResult result = owner.parseResult(data);
			listener.onSuccess(code, result);
		}
	}
	
	@Override
	public void onFailure(int code) {
		if (listener != null) {
			listener.onFailure(code);
		}
	}

}
