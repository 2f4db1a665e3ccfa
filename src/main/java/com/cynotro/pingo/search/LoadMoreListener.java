/*
 * Asks the fragment for the next page of results for its current keyword whenever the adapter
 * requests more.
 */
package com.cynotro.pingo.search;

class LoadMoreListener implements RecommendUserAdapter.OnLoadMoreListener {
    final SearchUserFragment fragment;

    LoadMoreListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadUsers(fragment.keyword, true);
    }
}
