/*
 * Lets the user pick subjects in one activity that has two modes: a hot mode showing selected,
 * recent and hot subjects as tag chips, and a search mode showing a paged keyword result list. It
 * is started for a result with the subjects picked before, rebuilds the selected and recent chips
 * from them and from the recent cache, asks the server for hot subjects, and hands back the final
 * list in finishWithResult. Chip clicks, row clicks and input events are handled by separate
 * listener classes, which reach back through the helpers here. selectedSubjects and selectedCount
 * are the shared selection state that these classes must keep in step.
 */
package com.cynotro.pingo.subject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.common.view.tag.FlowLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.subject2.HotSubjectRequest;
import com.cynotro.pingo.subject2.SearchSubjectRequest;
import com.cynotro.pingo.cache.flags.RecentSubjectCache;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SubjectBrief;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectActivity 
extends BaseActivity {

	/**
	 * Request code 10 (0xa), which start uses and the caller's onActivityResult receives back.
	 */
	public static final int REQUEST_CODE_SELECT_SUBJECT = 0xa;
	public static final String TAG = SubjectSelectActivity.class.getSimpleName();
	/**
	 * Rows asked for in each search request; the hot request asks for 15 once.
	 */
	private static final int SEARCH_PAGE_SIZE = 20;
	private static final int HOT_PAGE_SIZE = 15;

	
	/**
	 * Style codes for createTagView, which picks chip colours from them; any other value keeps the
	 * plain TextView look.
	 */
	private static final int STYLE_NORMAL = 1;
	private static final int STYLE_DISABLED = 2;
	private static final int STYLE_SELECTED = 3;
	
	/**
	 * Source codes handed to SubjectTagClickListener together with each chip.
	 */
	private static final int SOURCE_HOT = 1;
	private static final int SOURCE_RECENT = 2;
	private static final int SOURCE_SELECTED = 3;
	
	private static final int MAX_SELECT_COUNT = 3; 
	
	private EmojiEditText searchInput;
	private TextView cancelButton;
	private TextView selectedTipsView;
	/* 无订阅的tips */
	TextView noSubjectTipsView;
	private TextView noRecentTipsView;
	/* 已经选择的话题 */
	FlowLayout selectedFlowLayout;
	/* 最近使用的话题 */
	FlowLayout recentFlowLayout;
	/* 推荐的话题 */
	FlowLayout hotFlowLayout;
	
	
	/* 搜索到的话题 */
	private ListView searchResultList;
	/* 选择面版 */
	private ScrollView centerScrollView;
	/* 搜索&选择转换时的背景色变化 */
	private View topBackground;
	
	/**
	 * Width a chip row may use. It is set in initData before any chip is created.
	 */
	private int maxTagWidth;

	/* 热门话题 */
	List<SubjectBrief> hotSubjects = new ArrayList<SubjectBrief>();

	/* 搜索到的话题 */
	SubjectAdapter subjectAdapter;
	
	/* 加载更多条目 */
	JDLoadingView loadingView;
	
	/** 话题选择模式 */
	enum SelectMode {
		/* 从热门话题中选择 */
		MODE_SELECT_FROM_HOT,
		/* 从搜索话题中选择 */
		MODE_SELECT_FROM_SEARCH,
	}
	
	/**
	 * Null until setMode is first called; in that state onBackPressed falls through to a normal
	 * back.
	 */
	SelectMode currentMode;
	
	/* 已选择的话题个数 */
	int selectedCount;
	
	/* 搜索的关键字 */
	String searchKeyword;
	/**
	 * Sent as baseSortValue in each search request; this class only reads it.
	 */
	String searchSessionId;
	/**
	 * Starts true, so no load-more fires until something clears it; getView sets it back to true
	 * before asking for the next page.
	 */
	boolean searchFinished = true;
	
	/* 已经选择的话题 */
	ArrayList<String> selectedSubjects;
	
	/**
	 * 启动话题选择页面,带入已经选择的数据
	 */
	public static void start(Activity from, List<String> subjects) {
		// subjects is cast to ArrayList, so callers must pass an ArrayList; a list of another type
		// fails here with a ClassCastException.
		Intent intent = new Intent(from, SubjectSelectActivity.class);
		intent.putStringArrayListExtra("intent_key_selected_lasttime", (ArrayList<String>)subjects);
		from.startActivityForResult(intent, REQUEST_CODE_SELECT_SUBJECT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initViews must come first, because the listener and data steps use the views it finds.
		initViews();
		initListeners();
		initData();
	}
	
	private void initViews() {
		setContentView(R.layout.activity_select_subject);

		searchInput = (EmojiEditText) findViewById(R.id.search_input);
		cancelButton = (TextView) findViewById(R.id.edit_cancle);
		selectedTipsView = (TextView) findViewById(R.id.subject_selected_tips);
		noSubjectTipsView = (TextView) findViewById(R.id.no_subject_tips);
		noRecentTipsView = (TextView) findViewById(R.id.no_rencent_subject_tips);
		
		selectedFlowLayout = (FlowLayout) findViewById(R.id.subject_selected_flowlayout);
		recentFlowLayout = (FlowLayout) findViewById(R.id.subject_recent_flowlayout);
		hotFlowLayout = (FlowLayout) findViewById(R.id.subject_hot_flowlayout);
		
		searchResultList = (ListView) findViewById(R.id.search_result_list);
		centerScrollView = (ScrollView) findViewById(R.id.center_ly);
		
		topBackground = findViewById(R.id.top_ly_bg);
		
		// The footer is added before the adapter is set and starts hidden; a load-more in
		// searchSubjects makes it visible.
		subjectAdapter = new SubjectAdapter();
		loadingView = new JDLoadingView(this);
		loadingView.setVisibility(View.GONE);
		
		searchResultList.addFooterView(loadingView);
		searchResultList.setAdapter(subjectAdapter);
		
		// Shows a count of 0 until initData reads the incoming selection.
		updateSelectedCount();
	}
	
	private void initListeners() {
		// setFilters replaces any filters already set on the input, including length limits from
		// the layout.
		searchInput.setFilters(new InputFilter[] {new NoSpaceInputFilter()});
		searchInput.addTextChangedListener(new SubjectSearchTextWatcher2(this));
		searchInput.setOnFocusChangeListener(new SubjectSearchFocusListener2(this));
		searchInput.setOnEditorActionListener(new SubjectSearchEditorActionListener2(this));
		searchResultList.setOnTouchListener(new SubjectSearchTouchListener2(this));
		cancelButton.setOnClickListener(new SubjectSelectBackClickListener(this));
	}

	/* 以下静态方法供外部的监听类调用 */
	static void applyMode(SubjectSelectActivity activity, SelectMode mode) {
		activity.setMode(mode);
	}

	void setMode(SelectMode mode) {
		currentMode = mode;
		if (currentMode == SelectMode.MODE_SELECT_FROM_HOT) {
			// 按钮切换为确定
			cancelButton.setText(ResourceUtils.getString(R.string.subject_select_ok));
			cancelButton.setTextColor(ResourceUtils.getColor(R.color.com_text_white));
			// 选择列表/切换背景
			searchResultList.setVisibility(View.GONE);
			centerScrollView.setVisibility(View.VISIBLE);
			topBackground.setBackgroundColor(ResourceUtils.getColor(R.color.com_bg_th));
			
			// 清空输入框并取消焦点
			searchInput.clearFocus();
			// setText fires the registered text watcher with empty text; searchKeyword is cleared
			// afterwards, so this mode always ends with no keyword.
			searchInput.setText("");
			searchKeyword = "";
			
			// 隐藏键盘
			toggleKeyboard(false);
		}
		else {
			cancelButton.setText(ResourceUtils.getString(R.string.subject_select_cancel));
			cancelButton.setTextColor(ResourceUtils.getColor(R.color.com_text_th));
			centerScrollView.setVisibility(View.GONE);
			searchResultList.setVisibility(View.VISIBLE);
			topBackground.setBackgroundColor(ResourceUtils.getColor(R.color.com_bg_gray_2));
		}
	}

	static void toggleKeyboard(SubjectSelectActivity activity, boolean show) {
		activity.toggleKeyboard(show);
	}
	
	/**
	 * 显示/隐藏键盘
	 */
	void toggleKeyboard(boolean show) {
		if (show) {
			KeyboardUtil.showKeyboard(AppContext.getContext(), searchInput);
		}
		else {
			KeyboardUtil.hideKeyboard(AppContext.getContext(), searchInput);
		}
	}
	
	private void initData() {
		// Must come before any createTagView call, because each chip's maximum width is derived
		// from it.
		maxTagWidth = calcMaxTagWidth();
		selectedSubjects = new ArrayList<String>();
		
		String recentSubject = RecentSubjectCache.getRecentSubject();
		if (!TextUtils.isEmpty(recentSubject)) {
			// Recent subjects are cached as one comma-separated string: "a,b" gives two chips, and
			// an empty piece between two commas still becomes a chip.
			String[] subjects = recentSubject.split(",");
			for (String subject : subjects) {
				Logger.debug(TAG, subject);
				recentFlowLayout.addView(createTagView(SOURCE_RECENT, STYLE_NORMAL, subject));
			}
			
			noRecentTipsView.setVisibility(View.GONE);
			recentFlowLayout.setVisibility(View.VISIBLE);
		}
		
		// 热门话题请求
		requestHotSubjects();
		
		// Expects the extra that start puts; isEmpty is called on the list without a null check.
		ArrayList<String> subjects = getIntent().getStringArrayListExtra("intent_key_selected_lasttime");	
		if (!subjects.isEmpty()) {
			// The incoming list replaces the empty one made above; it becomes the list that
			// selection changes edit and that finishWithResult returns.
			selectedSubjects = subjects;
			// selectedCount starts equal to the list size and is then changed separately, in
			// removeSelectedTag.
			selectedCount = selectedSubjects.size();
			updateSelectedCount();
			
			for (String subject : selectedSubjects) {
				selectedFlowLayout.addView(createTagView(SOURCE_SELECTED, STYLE_SELECTED, subject));
				// Greys the first recent chip with the same name, so the recent group shows the
				// subject as already taken.
				disableTagIn(recentFlowLayout, subject);
			}
			
			noSubjectTipsView.setVisibility(View.GONE);
			selectedFlowLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void requestHotSubjects() {
		// One hot request is sent, for the first HOT_PAGE_SIZE subjects starting from sort value
		// "0"; HotSubjectsCallback receives the reply.
		HotSubjectRequest request = new HotSubjectRequest();
		HotSubjectRequest.HotSubjectParams param = new HotSubjectRequest.HotSubjectParams();
		param.baseSortValue = "0";
		param.dataType = 1;
		param.requestCnt = HOT_PAGE_SIZE;
		request.sendRequest(param, new HotSubjectsCallback(this));
	}
	
	private int calcMaxTagWidth() {
		// Screen width less the group padding on both sides; for example a 1080 px screen with 30
		// px padding gives 1020.
		return ScreenUtils.getScreenWidth(this) - ResourceUtils.getDimensionPixelSize(R.dimen.subject_select_group_padding) * 2;
	}
	
	final TextView createTagView(final int source, final int style, final String subject) {
		TextView tagView = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(R.dimen.subject_recommend_item_height));
		int margin = ResourceUtils.getDimensionPixelSize(R.dimen.subject_recommend_item_margin_left);
		params.setMargins(margin, 0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.subject_recommend_item_margin_top));
		tagView.setLayoutParams(params);
		tagView.setGravity(Gravity.CENTER);
		// The text shows a leading "#", but the tag holds the bare name, which is what
		// disableTagIn and enableTagIn compare against.
		tagView.setText("#" + subject);
		tagView.setTag(subject);
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.com_text_fs));
		tagView.setSingleLine(true);
		tagView.setEllipsize(TextUtils.TruncateAt.END);
		// Example: a maxTagWidth of 1020 and a margin of 20 cap the chip at 980 px, and longer
		// names end in an ellipsis.
		tagView.setMaxWidth(maxTagWidth - margin * 2);
		
		switch (style) {
		case STYLE_NORMAL:
			setNormalTagStyle(tagView);
			break;
		case STYLE_DISABLED:
			setDisabledTagStyle(tagView);
			break;
		case STYLE_SELECTED:
			setSelectedTagStyle(tagView);
			break;
		default:
			break;
		}
		// The listener keeps the style and source given at creation time.
		tagView.setOnClickListener(new SubjectTagClickListener(this, style, subject, source));
		return tagView;
	}
	
	/**
	 * 设置普通的样式
	 */
	private void setNormalTagStyle(TextView view) {
		view.setTextColor(ResourceUtils.getColor(R.color.com_text_tx2));
		LayoutParamsUtils.setBackground(view, ResourceUtils.getDrawable(R.drawable.bg_subject_item_selector));
	}

	static void applyDisabledTagStyle(SubjectSelectActivity activity, TextView view) {
		activity.setDisabledTagStyle(view);
	}
	
	/** 
	 * 设置已选择的样式
	 */
	private void setDisabledTagStyle(TextView view) {
		view.setTextColor(ResourceUtils.getColor(R.color.com_text_tx3));
		LayoutParamsUtils.setBackground(view, ResourceUtils.getDrawable(R.drawable.bg_subject_item_disable));
	}
	
	/**
	 * 设置高亮样式
	 */
	void setSelectedTagStyle(TextView view) {
		view.setTextColor(ResourceUtils.getColor(R.color.com_text_white));
		LayoutParamsUtils.setBackground(view, ResourceUtils.getDrawable(R.drawable.bg_subject_item_selected));
	}
	
	final void updateSelectedCount() {
		String format = ResourceUtils.getString(R.string.subject_select_selected);
		// The format string receives the current selectedCount as its one argument.
		selectedTipsView.setText(String.format(format, selectedCount));
	}

	static boolean isSubjectSelected(SubjectSelectActivity activity, String subject) {
		return activity.isSubjectSelected(subject);
	}

	boolean isSubjectSelected(final String subject) {
		// Uses equals, so only an exact name match counts as selected.
		return selectedSubjects.contains(subject);
	}

	static void disableTagIn(SubjectSelectActivity activity, FlowLayout flowLayout, String subject) {
		activity.disableTagIn(flowLayout, subject);
	}
	
	void disableTagIn(FlowLayout flowLayout, final String subject) {
		// Assumes every child is a TextView tagged by createTagView; only the first chip with a
		// matching name is greyed, and no match changes nothing.
		for (int i = 0; i < flowLayout.getChildCount(); i++) {
			TextView view = (TextView) flowLayout.getChildAt(i);
			if (!(view.getTag().equals(subject))) {
				continue;
			}
			setDisabledTagStyle(view);
			break;
		}
	}
	
	/**
	 * Reverse of disableTagIn: restores the normal style on the first chip whose name matches.
	 */
	final void enableTagIn(FlowLayout flowLayout, String subject) {
		for (int i = 0; i < flowLayout.getChildCount(); i++) {
			TextView view = (TextView) flowLayout.getChildAt(i);
			if (!(view.getTag().equals(subject))) {
				continue;
			}
			setNormalTagStyle(view);
			break;
		}
	}

	static void removeSelectedTag(SubjectSelectActivity activity, View tag) {
		activity.removeSelectedTag(tag);
	}
	
	void removeSelectedTag(View tag) {
		// Only the chip and the count change; the caller must also call removeSelectedSubject to
		// keep selectedSubjects in step.
		selectedFlowLayout.removeView(tag);
		selectedCount--;
		updateSelectedCount();
		// When the last chip goes, the empty-selection tip takes the layout's place.
		if (selectedCount == 0) {
			selectedFlowLayout.setVisibility(View.GONE);
			noSubjectTipsView.setVisibility(View.VISIBLE);
		}
	}

	static void removeSelectedSubject(SubjectSelectActivity activity, String subject) {
		activity.removeSelectedSubject(subject);
	}
	
	void removeSelectedSubject(String subject) {
		// Removes only the first equal name; a name that is not in the list is ignored.
		selectedSubjects.remove(subject);
	}

	static void searchSubjects(SubjectSelectActivity activity, String subjectName, boolean needPullMore) {
		activity.searchSubjects(subjectName, needPullMore);
	}
		
	void searchSubjects(String subjectName, boolean needPullMore) {
		// Updated first, even for an empty name, because highlightKeyword and load-more both read
		// it.
		searchKeyword = subjectName;
		
		// Empty input sends no request: the rows are cleared and the footer is hidden.
		if (TextUtils.isEmpty(subjectName)) {
			subjectAdapter.clearItems();
			loadingView.setVisibility(View.GONE);
		}
		else {
			// 显示加载
			if (needPullMore) {
				// The footer spinner is shown only for load-more; a fresh search shows nothing
				// while it waits.
				SubjectUtils.showLoadingStatus(loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_LOADING);
			}
			
			SearchSubjectRequest request = new SearchSubjectRequest();
			SearchSubjectRequest.SearchSubjectParams param = new SearchSubjectRequest.SearchSubjectParams();
			param.baseSortValue = this.searchSessionId;
			param.keyword = subjectName;
			param.requestCnt = SEARCH_PAGE_SIZE;
			param.dataType = 1;
			// The callback receives the keyword and whether this request is a load-more.
			request.sendRequest(param, new RecentSubjectsCallback(this, needPullMore, subjectName));
		}
	}
	
	final void resetSelectedMargins() {
		// Gives every selected chip the bottom margin that createTagView sets, leaving its other
		// margins as they are.
		int count = selectedFlowLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) selectedFlowLayout.getChildAt(i).getLayoutParams();
			lp.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.subject_recommend_item_margin_top);
		}
	}

	static boolean containsHotSubject(SubjectSelectActivity activity, String subject) {
		return activity.containsHotSubject(subject);
	}
	
	boolean containsHotSubject(String subject) {
		// Linear scan by exact title; an empty hot list gives false.
		for (SubjectBrief hotSubject : hotSubjects) {
			if (hotSubject.title.equals(subject)) {
				return true;
			}
		}
		
		return false;
	}
	
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("intent_key_selected_subject", selectedSubjects);
		// Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so callers must test for
		// 1.
		setResult(1, intent);
		finish();
	}
	
	/**
	 * Holds the search result rows; addItems appends and clearItems empties, and both of them
	 * refresh the list when anything changes.
	 */
	class SubjectAdapter 
	extends BaseAdapter {
	
		private List<SubjectBrief> items = new ArrayList<SubjectBrief>();
		final SubjectSelectActivity activity = SubjectSelectActivity.this;

		private SubjectAdapter() {
		}
		
		public void addItems(List<SubjectBrief> data) {
			// Null or empty input returns before notifyDataSetChanged, so nothing redraws.
			if (data == null || data.isEmpty()) {
				return;
			}
			
			items.addAll(data);
			notifyDataSetChanged();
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
			// Null for an empty list; getView is only called for rows that exist.
			return items.isEmpty() ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// 复用判断
			if (view == null || view instanceof JDLoadingView) {
				view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_select_simple_subject, parent, false);
			}
			
			TextView subjectTitle = (TextView) ViewHolderUtils.get(view, R.id.subject_title);
			final String subject = ((SubjectBrief)getItem(position)).title;
			subjectTitle.setText(highlightKeyword(subject));
			// A new listener on each bind carries this row's subject.
			view.setOnClickListener(new CreateSubjectClickListener(this, subject));
			
			// Binding the last row asks for the next page only while searchFinished is false; it
			// is set to true first, so binding this row again cannot send the same request twice.
			if (position == getCount() - 1 && !searchFinished) {
				searchFinished = true;
				searchSubjects(searchKeyword, true);
			}
			
			return view;
		}
		
		private SpannableString highlightKeyword(String subject) {
			if (TextUtils.isEmpty(subject)) {
				return new SpannableString("");
			}
			
			SpannableString spannableString;
			int length = 0;
			int start = 0;
			
			// When the keyword is itself a hot subject, an exact match is highlighted as a keyword
			// instead of being offered for creation.
			boolean hot = containsHotSubject(searchKeyword);

			// Example: keyword "cat" is not hot and the subject is "cat", so the text becomes a
			// fixed label plus "#cat" and the whole string is highlighted from 0.
			if (!hot && subject.equals(searchKeyword)) {
				subject = "创建话题：#" + subject;
				length = subject.length();
			}
			else {
				// Example: keyword "cat" in "black cat" gives start 6 and length 3, so characters
				// 6 to 9 are highlighted; a keyword that is not found gives -1 and plain text.
				start = subject.indexOf(searchKeyword);
				length = searchKeyword.length();
			}

			if (start < 0) {
				spannableString = new SpannableString(subject);
				return spannableString;
			}
			
			spannableString = new SpannableString(subject);
			// EXCLUSIVE_INCLUSIVE would widen the span over text inserted at its end; this string
			// is not edited after it is built.
			spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			return spannableString;
		}
		
	}

	@Override
	public void onBackPressed() {
		// In search mode back returns to hot mode; otherwise the normal back closes the page
		// without setting a result.
		if (currentMode == SelectMode.MODE_SELECT_FROM_SEARCH) {
			setMode(SelectMode.MODE_SELECT_FROM_HOT);
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() {
		// The keyboard is hidden on both pause and resume, so it starts hidden each time the page
		// comes back.
		toggleKeyboard(false);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		toggleKeyboard(false);
		super.onResume();
	}
	
}
