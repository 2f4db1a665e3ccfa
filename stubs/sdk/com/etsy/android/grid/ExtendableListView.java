// Stand-in for the forked etsy StaggeredGrid library's ExtendableListView (com.etsy.android.grid):
// a ListView that tells its OnLoadMoreListener when the last item comes into view.
package com.etsy.android.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ExtendableListView extends ListView {

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;
    // the item count at the last call, so that one end of the list is reported once
    private int loadMoreCount = -1;

    public ExtendableListView(Context context) {
        super(context);
        super.setOnScrollListener(new EndScrollListener());
    }

    public ExtendableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new EndScrollListener());
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(boolean isScrollToTop);
    }

    private class EndScrollListener implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            int items = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
            if (loadMoreListener != null && items > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount != loadMoreCount) {
                loadMoreCount = totalItemCount;
                loadMoreListener.onLoadMore(false);
            }
        }
    }
}
