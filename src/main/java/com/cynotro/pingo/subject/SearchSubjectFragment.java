/*
 * Shows paged subject search results for a keyword, with a loading footer under the list. search()
 * sends one page request per keyword and cursor, and SearchRequestCallback feeds the answer back
 * through markRequested, the adapter, updateEmptyState and onSearchFailed. The adapter asks for
 * the next page when its last row is drawn. keyword, cursor and hasMore are shared between the
 * fragment and its callback and listeners.
 */
package com.cynotro.pingo.subject;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.subject2.SearchSubjectRequest;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSubjectFragment extends BaseFragment {

    private View rootView;
    String keyword;
    ListView listView;
    SearchResultAdapter adapter;
    private TextView emptyView;
    private JDLoadingView loadingView;
    private boolean fromInput;

    /**
     * This is the sort value sent with the next request. It is "0" for a first page and is
     * replaced by each successful response's sortValue.
     */
    String cursor = "0";
    /**
     * This mirrors the response's isEnd flag. While it is true, search() with loadMore only shows
     * the "no more" footer and sends nothing.
     */
    protected boolean hasMore;

    public static final int PAGE_SIZE = 20;

    /**
     * Maps keyword plus cursor to whether a request for that page is in flight. For example, "cat"
     * at cursor "0" is stored under "cat0". The request sets the entry to true and its callback
     * sets it back to false.
     */
    private HashMap<String, Boolean> requestCache = new HashMap<String, Boolean>();
    private TextView tipsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_subject_search,
                null);

        // The order matters: initAdapter needs the list found by initViews, and initListeners
        // needs the loading view that initAdapter creates.
        initViews();
        initAdapter();
        initListeners();

        return rootView;
    }

    public void initViews() {
        listView = (ListView) rootView.findViewById(R.id.search_result_list);
        tipsView = (TextView) rootView.findViewById(R.id.search_result_tips);
        emptyView = (TextView) rootView.findViewById(R.id.search_result_empty_tips);
    }

    public void initListeners() {
        listView.setOnTouchListener(new SearchListTouchListener(this));
        loadingView.setLoadingListener(new LoadingMoreListener(this));
    }

    public void initAdapter() {
        adapter = new SearchResultAdapter();

        loadingView = new JDLoadingView(AppContext.getContext());
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        listView.addFooterView(loadingView);

        listView.setAdapter(adapter);
    }

    /**
     * First pages are always looked up under keyword + "0", whatever cursor currently holds.
     * Load-more pages are looked up under the current cursor.
     */
    private boolean isRequested(String keyword, boolean loadMore) {
        boolean requested = false;
        if (requestCache == null) {
            requestCache = new HashMap<String, Boolean>();
        }

        if (loadMore) {
            String key = keyword + cursor;
            if (requestCache.containsKey(key)) {
                requested = requestCache.get(key);
            }
        } else {
            String key = keyword + "0";
            if (requestCache.containsKey(key)) {
                requested = requestCache.get(key);
            }
        }
        return requested;
    }

    final void markRequested(String keyword, boolean loadMore, boolean requested) {
        if (requestCache == null) {
            requestCache = new HashMap<String, Boolean>();
        }

        if (loadMore) {
            String key = keyword + cursor;
            requestCache.put(key, requested);
        } else {
            String key = keyword + "0";
            requestCache.put(key, requested);
        }
    }

    public void search(String k, boolean loadMore) {
        // A page that is already in flight is not asked for twice, for example when getView
        // reaches the last row repeatedly before the reply arrives.
        if (isRequested(k, loadMore)) {
            return;
        }

        if (loadMore) {
            if (hasMore) {
                SubjectUtils.showLoadingStatus(loadingView,
                        SubjectUtils.LoadingStatus.LOADING_STATUS_NOMORE);
                return;
            }

            SubjectUtils.showLoadingStatus(loadingView,
                    SubjectUtils.LoadingStatus.LOADING_STATUS_LOADING);
        } else {
            // A first-page search for the keyword already shown does nothing, so repeating the
            // same text does not reload.
            if (k.equals(this.keyword)) {
                return;
            }
            // A new keyword starts from the first page, and hasMore is cleared so load-more works
            // again for it.
            cursor = "0";
            hasMore = false;
            showSearchTips();
        }

        // The page is marked in flight before keyword and the request are updated. The callback
        // later clears the same key.
        markRequested(k, loadMore, true);

        // Callbacks compare their own keyword against this field to drop replies for older
        // keywords.
        keyword = k;

        final SearchSubjectRequest request = new SearchSubjectRequest();
        SearchSubjectRequest.SearchSubjectParams params = new SearchSubjectRequest.SearchSubjectParams();
        params.baseSortValue = cursor;
        params.keyword = k;
        params.requestCnt = PAGE_SIZE;
        params.dataType = 0;
        request.sendRequest(params, new SearchRequestCallback(this, k, loadMore));
        reportSearch();
    }

    final void showSearchTips() {
        if (tipsView != null) {
            String tips = ResourceUtils.getString(R.string.subject_search_result_tips);
            tipsView.setText(String.format(tips, keyword));
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    class SearchResultAdapter extends BaseAdapter {
        private List<SubjectDetail> subjects = new ArrayList<SubjectDetail>();

        public void setSubjects(List<SubjectDetail> subjects) {
            this.subjects = subjects;
            notifyDataSetChanged();
        }

        public void appendSubjects(List<SubjectDetail> subjects) {
            if (this.subjects == null) {
                this.subjects = subjects;
            } else {
                this.subjects.addAll(subjects);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subjects == null ? 0 : subjects.size();
        }

        @Override
        public Object getItem(int position) {
            return getSubjectAt(position);
        }

        public SubjectDetail getSubjectAt(int pos) {
            return pos >= 0 && pos < getCount() ? subjects.get(pos) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The footer is not a result row, so a loading view offered for reuse is replaced with
            // a freshly inflated item layout.
            if (convertView == null || convertView instanceof JDLoadingView) {
                convertView = LayoutInflater.from(AppContext.getContext()).inflate(
                        R.layout.search_subject_item, parent, false);
            }

            TextView title = (TextView) ViewHolderUtils.get(convertView, R.id.subject_title);
            TextView favoCnt = (TextView) ViewHolderUtils.get(convertView, R.id.subject_favo_cnt);
            TextView totalCnt = (TextView) ViewHolderUtils.get(convertView, R.id.subject_topic_cnt);

            final SubjectDetail subject = getSubjectAt(position);
            if (subject != null) {
                title.setText(highlightKeyword(subject.title));
                favoCnt.setText(SubjectUtils.formatCount(subject.userCount));
                totalCnt.setText(SubjectUtils.formatCount(subject.topicCount));
            }

            convertView.setOnClickListener(new SearchItemClickListener(this, subject));

            // Drawing the last row requests the next page, unless hasMore says the end was
            // reached. Repeat calls are stopped by the request cache.
            if (position == getCount() - 1) {
                if (!hasMore) {
                    search(keyword, true);
                }
            }
            return convertView;
        }

        private SpannableString highlightKeyword(String title) {
            SpannableString ss;
            if (TextUtils.isEmpty(title)) {
                ss = new SpannableString("");
            } else {
                // Only the first occurrence is highlighted. For example, the title "hot cats" with
                // the keyword "cat" gets bold black text over indexes 4 to 7.
                int i = title.indexOf(keyword);
                if (i < 0) {
                    ss = new SpannableString(title);
                } else {
                    int len = keyword.length();
                    ss = new SpannableString(title);
                    ss.setSpan(new ForegroundColorSpan(Color.BLACK), i, i + len,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), i, len + i,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            return ss;
        }

    }

    /**
     * The empty view replaces the list only on a first page with zero results. A load-more page
     * never hides the list.
     */
    final void updateEmptyState(boolean more) {
        if (!more) {
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
        if (hasMore) {
            SubjectUtils.showLoadingStatus(loadingView,
                    SubjectUtils.LoadingStatus.LOADING_STATUS_NOMORE);
        } else {
            SubjectUtils.showLoadingStatus(loadingView,
                    SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
        }
    }

    /**
     * A failed load-more page only stops the footer and keeps the rows already shown. A failed
     * first page empties the list and shows the failed status in the footer, not the empty view.
     */
    final void onSearchFailed(boolean more) {
        if (more) {
            SubjectUtils.showLoadingStatus(loadingView,
                    SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
        } else {
            adapter.setSubjects(null);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            SubjectUtils.showLoadingStatus(loadingView,
                    SubjectUtils.LoadingStatus.LOADING_STATUS_FAILED);
        }
    }

    /**
     * The search is reported with 1 when fromInput is set and 0 otherwise. The flag is then
     * cleared, so it applies to a single request.
     */
    private void reportSearch() {
        if (fromInput) {
            EventReporter.reportSubjectListSearchRequest(keyword, 1);
        } else {
            EventReporter.reportSubjectListSearchRequest(keyword, 0);
        }
        fromInput = false;
    }

}
