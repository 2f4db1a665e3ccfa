/*
 * Forwards the subject adapter's load-more signal to SubjectFragment.loadSubjects(true), which
 * ignores it while a request is already out.
 */
package com.cynotro.pingo.discover;

class SubjectLoadMoreListener implements SubjectAdapter.LoadMoreListener {
    final SubjectFragment fragment;

    SubjectLoadMoreListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadSubjects(true);
    }
}
