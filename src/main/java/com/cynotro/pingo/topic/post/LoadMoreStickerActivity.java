/*
 * Shows sticker categories in a list next to a grid of their stickers, three columns wide with
 * sticky headers. onCreate starts a network load through StickerManager behind a loading dialog,
 * builds the views, registers the listeners, then fills both adapters from
 * StickerCategoryRepository. refreshData reads the repository again, rebinds both adapters,
 * restores the previous selection or the first one, and sets the exception layout. The layout
 * shows Normal when there are stickers, Error_Black when there are none and the device is offline,
 * and Empty_Black from refreshData when there are none but the device is online. The
 * StickerManager listener added in bindListeners is removed in onDestroy.
 */
package com.cynotro.pingo.topic.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.NetworkUtils;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.stickygridheaders.StickyGridHeadersGridView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.topic.post.sticker.CategoryAdapter;
import com.cynotro.pingo.topic.post.sticker.DetailAdapter;
import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.pingo.topic.post.sticker.StickerCategoryRepository;
import com.cynotro.pingo.topic.post.sticker.StickerManager;

import java.util.ArrayList;

public class LoadMoreStickerActivity extends BaseActivity {

	public final static String STICKER_INFO = "sticker_info";

	private static final String TAG = "LoadMoreStickerActivity";

	/**
	 * Means no category has been selected yet, so refreshData falls back to position 0.
	 */
	private static final int NO_POSITION = -1;

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, LoadMoreStickerActivity.class);
		activity.startActivity(intent);
	}

	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoadMoreStickerActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	private TitleBarMain titleBar;

	private ListView categoryList;

	private StickyGridHeadersGridView detailGrid;

	private JDExceptionLayout exceptionLayout;

	private CategoryAdapter categoryAdapter;

	private DetailAdapter detailAdapter;

	/**
	 * Both adapters are given this same list, and refreshData replaces it for both.
	 */
	ArrayList<Sticker> stickers;

	int selectedPosition = NO_POSITION;

	StickerManager.StickerListener stickerListener;

	boolean dataLoaded = false;

	/**
	 * When this is set, the next selectCategory calls detailGrid.g with the position instead of
	 * smooth-scrolling the category list, and then clears the flag.
	 */
	boolean pendingScroll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the views exist, so the loading dialog shows at once. When offline it is
		// dismissed straight away and no load starts.
		fetchStickers();
		initViews();
		bindListeners();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.activity_load_more_sticker);

		titleBar = (TitleBarMain) findViewById(R.id.load_more_sticker_title_bar);
		categoryList = (ListView) findViewById(R.id.more_sticker_category_list);
		detailGrid = (StickyGridHeadersGridView) findViewById(R.id.more_sticker_category_detail_gridlist);
		detailGrid.c(false);
		detailGrid.setNumColumns(3);

		titleBar.setTitleText(R.string.more_sticker_title);

		exceptionLayout = (JDExceptionLayout) findViewById(R.id.load_more_sticker_empty_tips_text);
	}

	private void bindListeners() {

		titleBar.setTitleBarListener(new TitleBarListener(this));
		stickerListener = new StickerChangeListener(this);
		// Removed again in onDestroy, otherwise the manager would keep this destroyed activity
		// reachable.
		StickerManager.getInstance().addListener(stickerListener);

		categoryList.setOnItemClickListener(new CategoryClickListener(this));

		detailGrid.a(new DetailLoadListener(this));
		detailGrid.setOnScrollListener(new DetailScrollListener(this));
		detailGrid.a(new DetailSelectionListener(this));

		exceptionLayout.setRetryListener(new EmptyRetryListener(this));
	}

	final void fetchStickers() {
		LoadingDialog.show(this);
		if (NetworkUtils.isNetworkAvailable(this)) {
			StickerManager.getInstance().loadStickers();
		} else {
			LoadingDialog.dismiss();
		}
	}

	private void initData() {

		stickers = StickerCategoryRepository.getCategories();
		Logger.debug(TAG, "" + stickers.size());
		categoryAdapter = new CategoryAdapter(this);
		categoryAdapter.setData(stickers);
		categoryList.setAdapter(categoryAdapter);

		detailAdapter = new DetailAdapter(this, stickers);
		detailGrid.setAdapter(detailAdapter);

		// Has no effect when the list is empty, because selectCategory's range check returns
		// early.
		selectCategory(0);

		// The dialog is closed here only when data is already present; otherwise it stays until
		// refreshData dismisses it.
		if (stickers != null && stickers.size() > 0) {
			Logger.debug(TAG, "initdata hide");
			LoadingDialog.dismiss();
		}

		updateExceptionState();
	}

	/**
	 * Adds the Empty_Black state for an empty list while online, which updateExceptionState leaves
	 * unchanged.
	 */
	private void checkEmptyState() {
		updateExceptionState();
		if (stickers.size() == 0 && NetworkUtils.isNetworkAvailable(this)) {
			Logger.info(TAG, "Empty_Black");
			exceptionLayout.setState(JDExceptionLayout.ExceptionState.Empty_Black);

		}
	}

	private void updateExceptionState() {
		if (stickers == null || stickers.size() == 0) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Logger.info(TAG, "" + stickers.size());
				exceptionLayout.setState(JDExceptionLayout.ExceptionState.Error_Black);
			}
		} else {
			exceptionLayout.setState(JDExceptionLayout.ExceptionState.Normal);
		}
	}

	final void refreshData() {
		stickers = StickerCategoryRepository.getCategories();
		categoryAdapter.setData(stickers);
		detailAdapter.setData(stickers);
		LoadingDialog.dismiss();
		//更新完毕后，也hide
		Logger.info(TAG, "updatedata hide");

		// Keeps the user's choice across a refresh. If category 2 was selected and the new list
		// still has at least 3 entries, 2 is selected again; otherwise selectCategory ignores it.
		if (selectedPosition == NO_POSITION) {
			selectCategory(0);
		} else {
			selectCategory(selectedPosition);
		}

		checkEmptyState();
	}

	private void selectCategory(int position) {

		// A position outside the list returns early, leaving the flags and selectedPosition
		// unchanged.
		if (stickers.size() < 0 || position < 0 || position >= stickers.size()) {
			return;
		}

		// Finds the index that was flagged before, taking the last flagged one, or -1 if there is
		// none.
		int lastSelected = -1;

		for (int i = 0; i < stickers.size(); i++) {
			if (stickers.get(i).selected) {
				lastSelected = i;
			}
		}

		// Afterwards only the requested entry is flagged as selected.
		for (int i = 0; i < stickers.size(); i++) {
			if (i == position) {
				stickers.get(i).selected = true;
			} else {
				stickers.get(i).selected = false;
			}
		}

		// getChildAt takes an index among the visible rows, so adapter positions are shifted by
		// the first visible one. For example, if row 3 is first visible, position 5 is child 2.
		// Rows that are off screen, and -1, give null and are skipped.
		int visibleStart = categoryList.getFirstVisiblePosition();

		// Reselecting the same category skips restyling the text, but the scrolling below still
		// runs.
		if (lastSelected != position) {
			// old
			{
				View oldView = categoryList.getChildAt(lastSelected - visibleStart);
				if (oldView != null) {
					TextView text = (TextView) oldView.findViewById(R.id.more_sticker_category_text);
					categoryAdapter.setTextSelected(text, false);
				}
			}
			// new
			{
				View newView = categoryList.getChildAt(position - visibleStart);
				if (newView != null) {
					TextView text = (TextView) newView.findViewById(R.id.more_sticker_category_text);
					categoryAdapter.setTextSelected(text, true);
				}
			}
		}

		if (pendingScroll) {
			detailGrid.g(position);
			pendingScroll = false;
		} else {
			categoryList.smoothScrollToPosition(position);
		}

		selectedPosition = position;
	}

	/**
	 * Calls finish only when passed true.
	 */
	private void finishIfRequested(boolean requested) {
		if (requested) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before the base class tears the activity down.
		StickerManager.getInstance().removeListener(stickerListener);
		super.onDestroy();
	}


}
