/*
 * Shows a subject search screen with two modes: a panel of recommended subjects shown as tappable
 * "#title" chips, and a paged keyword search whose results are listed with the keyword styled.
 * onCreate finds the views, attaches listener objects that each receive this activity, and
 * requests the recommendation list. applyMode switches between the two panels and resets the
 * input, keyboard and top background. search reports an analytics event, then either clears the
 * results for an empty keyword or sends a page request whose reply goes to
 * SubjectSearchPageHandler. The adapter starts another search when it binds the last row while
 * hasMore is false, and back in search mode returns to the recommendation panel instead of
 * closing.
 */
package com.cynotro.pingo.subject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.common.view.tag.FlowLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.subject2.RecommendSubjectRequest;
import com.cynotro.pingo.subject2.RecommendSubjectRequest.RecommendSubjectParams;
import com.cynotro.pingo.subject2.SearchSubjectRequest;
import com.cynotro.pingo.subject2.SearchSubjectRequest.SearchSubjectParams;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.subject.SubjectUtils.LoadingStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners and response handlers are separate classes built with this activity; members without
 * an access modifier are reachable from them within the package.
 */
public class SubjectSearchActivity extends BaseActivity {
    private static final String TAG = SubjectSearchActivity.class.getSimpleName();
    // 分页大小
    public static final int PAGE_SIZE = 20;
    /**
     * Sent unchanged as baseSortValue with every search page request.
     */
    String sourceType = "0";
    // 是否还有更多
    boolean hasMore = true;

    /** 搜索相关 */
    // 关键字词
    String keyWord;
    // 是否用户输入
    private boolean fromUserInput;
    // 搜索模式
    private SearchMode mode;

    // 返回
    private ImageView backImage;
    // 搜索输入
    private EmojiEditText searchInput;
    // 搜索关键词
    private FlowLayout recommendWords;
    // 搜索结果
    ListView resultList;
    // 推荐容器
    private ViewGroup recommendLayout;
    // 结果布局
    private RelativeLayout resultLayout;
    // 热门标签
    TextView subjectsTips;
    // 取消按钮
    private TextView cancelButton;
    // 顶部背景，用来区分推荐区和搜索结果区
    private View topBackground;
    // 搜索结果提示语
    TextView resultTips;
    // 搜索结果分割线
    View resultDivider;
    // 搜索结果空提示语
    TextView resultEmptyTips;
    // 加载进度
    JDLoadingView loadingView;
    // 适配器
    SearchAdapter adapter;

    /**
     * Plain intent with no extras, so mode stays null until applyMode is first called.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SubjectSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before bindListeners attaches to them, and initData runs last so the
        // request goes out only once views and listeners exist.
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.activity_search_subject);

        backImage = (ImageView) findViewById(R.id.back_image);
        cancelButton = (TextView) findViewById(R.id.edit_cancle);
        subjectsTips = (TextView) findViewById(R.id.subjects_tips);
        topBackground = findViewById(R.id.top_ly_bg);
        searchInput = (EmojiEditText) findViewById(R.id.search_input);
        recommendWords = (FlowLayout) findViewById(R.id.search_words);
        resultList = (ListView) findViewById(R.id.search_result_list);
        recommendLayout = (ViewGroup) findViewById(R.id.recommend_word_layout);
        resultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);

        resultTips = (TextView) findViewById(R.id.search_result_tips);
        resultDivider = findViewById(R.id.search_result_divider);
        resultEmptyTips = (TextView) findViewById(R.id.search_result_empty_tips);

        // The tips and divider start hidden, and entering search mode through applyMode hides the
        // tips again.
        resultTips.setVisibility(View.GONE);
        resultDivider.setVisibility(View.GONE);

        adapter = new SearchAdapter();

        // The footer is added before setAdapter, which older ListView versions require; it stays
        // hidden until a refresh search sets its loading status.
        loadingView = new JDLoadingView(this);
        resultList.addFooterView(loadingView);
        loadingView.setVisibility(View.GONE);
        resultList.setAdapter(adapter);
    }

    private void bindListeners() {
        backImage.setOnClickListener(new SubjectSearchBackListener(this));
        // setFilters replaces any filters from the layout, so NoSpaceInputFilter is the only one
        // on the input.
        searchInput.setFilters(new InputFilter[]{new NoSpaceInputFilter()});
        searchInput.addTextChangedListener(new SubjectSearchTextWatcher(this));
        searchInput.setOnFocusChangeListener(new SubjectSearchFocusListener(this));
        searchInput.setOnEditorActionListener(new SubjectSearchEditorActionListener(this));
        cancelButton.setOnClickListener(new SubjectSearchCancelListener(this));
        resultList.setOnTouchListener(new SubjectSearchTouchListener(this));
    }

    private void initData() {
        // Only recommendations are fetched at start; no search runs until a keyword is supplied.
        requestRecommendWords();
    }


    ///////////////////////////////////////////////////
    ///// data request
    ///////////////////////////////////////////////////
    private void requestRecommendWords() {
        RecommendSubjectRequest request = new RecommendSubjectRequest();
        RecommendSubjectParams params = new RecommendSubjectParams();
        // dataType 0 is the only parameter set; the reply goes to a SubjectSearchResultHandler
        // that holds this activity.
        params.dataType = 0;
        request.sendRequest(params, new SubjectSearchResultHandler(this));
    }

    /**
     * Both layouts end up gone, leaving neither the recommendation panel nor the results visible.
     */
    final void hideSearchResultLayout() {
        resultLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
    }

    final void hideRecommendLayout() {
        resultLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
    }
    
    void showRecommendWords(List<SubjectDetail> hotRecommendSubjects) {
        // Existing chips are removed first, so each call replaces the set instead of appending; an
        // empty list leaves no chips, which applyMode reads as a reason to hide the hot-subject
        // tip.
        recommendWords.removeAllViews();
        TextView word;
        for (SubjectDetail item : hotRecommendSubjects) {
            word = createWordView(item);
            recommendWords.addView(word);
        }
    }

    private TextView createWordView(SubjectDetail subjectDetail) {
        TextView word = new TextView(this);
        // Each chip is wrap-content wide with a fixed height, a left margin and a bottom margin,
        // all taken from dimension resources.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                ResourceUtils.getDimension(R.dimen.subject_recommend_item_height));
        params.setMargins(ResourceUtils.getDimension(R.dimen.subject_recommend_item_margin_left),
                0,
                0,
                ResourceUtils.getDimension(R.dimen.subject_recommend_item_margin_top)
        );
        word.setLayoutParams(params);
        // The label gets a leading "#" but the tag holds the bare title: for title "Coffee" the
        // chip reads "#Coffee" and getTag() returns "Coffee".
        word.setText("#" + subjectDetail.title);
        word.setTag(subjectDetail.title);
        // COMPLEX_UNIT_PX applies the dimension as raw pixels rather than treating it as sp.
        word.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.com_text_fs));
        word.setTextColor(ResourceUtils.getColor(R.color.com_text_tx2));
        LayoutParamsUtils.setBackground(word, ResourceUtils.getDrawable(R.drawable.bg_subject_item_selector));
        word.setGravity(Gravity.CENTER);
        // A long title stays on one line and ends in an ellipsis instead of growing the chip.
        word.setSingleLine(true);
        word.setEllipsize(TextUtils.TruncateAt.END);
        // The click listener gets the whole SubjectDetail, not only the title kept in the tag.
        word.setOnClickListener(new SubjectSearchItemClickListener(this, subjectDetail));
        return word;
    }
    
    /**
     * Records the mode, which onBackPressed reads, and sets panel visibility and the input's side
     * margins to match it.
     */
    void applyMode(SearchMode mode) {
        this.mode = mode;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        if (this.mode == SearchMode.MODE_SELECT_FROM_HOT) {
            backImage.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
            // The hot-subject tip appears only when chips exist, so an empty or not-yet-filled
            // recommendation list shows no heading.
            if (recommendWords.getChildCount() == 0) {
                subjectsTips.setVisibility(View.GONE);
            } else {
                subjectsTips.setVisibility(View.VISIBLE);
            }
            topBackground.setBackgroundColor(ResourceUtils.getColor(R.color.com_bg_th));
            searchInput.clearFocus();
            searchInput.setText("");
            // keyWord is reset along with the field so later highlighting and paging do not reuse
            // the old term.
            keyWord = "";
            toggleKeyboard(false);
            // Hot mode puts the margin on the input's right and none on its left; search mode
            // swaps them, just as the back image and cancel button trade visibility.
            params.rightMargin = ResourceUtils.getDimension(R.dimen.subject_search_edittext_right_margin);
            params.leftMargin = 0;
        } else {
            backImage.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            // Only the surrounding result layout is shown on entering search mode; the list and
            // tips stay hidden until results arrive.
            resultList.setVisibility(View.GONE);
            resultTips.setVisibility(View.GONE);
            topBackground.setBackgroundColor(ResourceUtils.getColor(R.color.com_bg_gray_2));
            params.rightMargin = 0;
            params.leftMargin = ResourceUtils.getDimension(R.dimen.subject_search_edittext_left_margin);
        }
        // Both modes start with the empty-result tip hidden.
        resultEmptyTips.setVisibility(View.GONE);
    }

    void toggleKeyboard(boolean open) {
        if (open) {
            // Uses the application context rather than this activity for both showing and hiding.
            KeyboardUtil.showKeyboard(AppContext.getContext(), searchInput);
        } else {
            KeyboardUtil.hideKeyboard(AppContext.getContext(), searchInput);
        }
    }

    final void search(String keyWord, boolean refresh) {
        this.keyWord = keyWord;
        // Runs before the empty check, so an empty keyword is reported too.
        recordSearch();

        if (TextUtils.isEmpty(keyWord)) {
            // Empty or null keyword: hide the results, drop all items and the loading footer, and
            // send no request.
            resultLayout.setVisibility(View.GONE);
            resultEmptyTips.setVisibility(View.GONE);
            adapter.clearItems();
            loadingView.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            if (refresh) {
                // Held until this page's reply, so further binds of the last row send no copy.
                hasMore = true;
                SubjectUtils.showLoadingStatus(loadingView, LoadingStatus.LOADING_STATUS_LOADING);
            }
            // Request and params are built fresh for each page, and the handler receives the same
            // params and the refresh flag that produced the request.
            SearchSubjectRequest request = new SearchSubjectRequest();
            SearchSubjectParams params = new SearchSubjectParams();
            params.baseSortValue = sourceType;
            params.keyword = keyWord;
            // Each page asks for PAGE_SIZE, that is 20, subjects.
            params.requestCnt = PAGE_SIZE;
            params.dataType = 0;
            request.sendRequest(params, new SubjectSearchPageHandler(this, refresh, params));
        }
    }

    /**
     * 统计搜索请求
     */
    private void recordSearch() {
        // Reports 1 when the flag is set and 0 otherwise, then clears it so the flag covers a
        // single search only.
        if (fromUserInput) {
            EventReporter.reportSubjectListSearchRequest(keyWord, 1);
        } else {
            EventReporter.reportSubjectListSearchRequest(keyWord, 0);
        }
        fromUserInput = false;
    }

    /**
     * 搜索结果列表适配器
     */
    class SearchAdapter extends BaseAdapter {

        /**
         * Grows only through addItems and empties only through clearItems, and every change
         * notifies the list.
         */
        private List<SubjectDetail> items = new ArrayList<SubjectDetail>();

        final SubjectSearchActivity activity = SubjectSearchActivity.this;

        private SearchAdapter() {}

        public void addItems(List<SubjectDetail> newItems) {
            // Null or empty pages are ignored without a redraw; otherwise rows are appended in
            // order, so two pages of 20 give 40 rows.
            if (newItems != null && !newItems.isEmpty()) {
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it, and getView then leaves
            // the row text unchanged.
            return !items.isEmpty() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay tied to a subject across clears.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view can be the loading footer, which has no row children, so a fresh row
            // is inflated instead of reusing it.
            if (convertView == null || convertView instanceof JDLoadingView) {
                convertView = LayoutInflater.from(AppContext.getContext())
                        .inflate(R.layout.search_subject_item, parent, false);
            }
            TextView title = (TextView) ViewHolderUtils.get(convertView, R.id.subject_title);
            TextView postCount = (TextView) ViewHolderUtils.get(convertView, R.id.subject_favo_cnt);
            TextView commentCount = (TextView) ViewHolderUtils.get(convertView, R.id.subject_topic_cnt);
            SubjectDetail item = (SubjectDetail) getItem(position);
            if (item != null) {
                title.setText(highlightKeyword(item.title));
                postCount.setText(SubjectUtils.formatCount(item.readCount));
                commentCount.setText(SubjectUtils.formatCount(item.topicCount));
            }

            // A new listener is set on every bind so a recycled row never keeps an earlier item's
            // listener; item may be null here.
            convertView.setOnClickListener(new SubjectSearchAdapterClickListener(this, item));

            // With 20 rows this fires when position 19 is bound and hasMore is false, and it
            // repeats the search with the current keyword and refresh set.
            if (position == getCount() - 1 && !hasMore) {
                // 上拉加载更多
                search(keyWord, true);
            }
            return convertView;
        }

        /**
         * 对关键词相关的文字样式进行处理
         * 1. 显示实色
         * 2. 增粗
         */
        private SpannableString highlightKeyword(String result) {
            SpannableString ss;
            if (TextUtils.isEmpty(result)) {
                ss = new SpannableString("");
            } else {
                Logger.debug(TAG, "result:" + result);
                Logger.debug(TAG, "mKeyWord:" + keyWord);
                // Only the first occurrence is styled: for "travel diary" and keyWord "diary",
                // index is 7 and both spans cover 7 to 12, while no match leaves the text plain.
                int index = result.indexOf(keyWord);
                if (index < 0) {
                    ss = new SpannableString(result);
                } else {
                    int keyWordLength = keyWord.length();
                    ss = new SpannableString(result);
                    // 0xff000000 is opaque black in ARGB, and EXCLUSIVE_INCLUSIVE lets text
                    // inserted at the span's end take on its style.
                    ss.setSpan(new ForegroundColorSpan(0xff000000), index,
                            index + keyWordLength,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), index,
                            index + keyWordLength,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            return ss;
        }
    }


    enum SearchMode {
        MODE_SELECT_FROM_HOT, 		// 热门搜索推荐
        MODE_SELECT_FROM_SEARCH	// 搜索模式
    }

    @Override
    public void onBackPressed() {
        // From search mode, back returns to the hot list instead of closing; in hot mode, or while
        // mode is still null, the screen finishes.
        if (mode == SearchMode.MODE_SELECT_FROM_SEARCH) {
            applyMode(SearchMode.MODE_SELECT_FROM_HOT);
        } else {
            finish();
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onPause() {
    	// The keyboard is asked to hide on both pause and resume.
    	toggleKeyboard(false);
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	toggleKeyboard(false);
    	super.onResume();
    }
}
