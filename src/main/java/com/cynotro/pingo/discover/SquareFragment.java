/*
 * Builds the square tab: three one-row image grids for hot, nearby and new topics, plus section
 * headers that SquareClickListener routes to full screens. onCreateView inflates the views, binds
 * clicks and sends one SquareTopicRequest per type; each TopicLoadCallback fills its grid's
 * TopicAdapter and resizes that grid to fit. The nearby grid needs LocationInfo to have a city:
 * without one it shows a tip instead of requesting, and onHiddenChanged retries once a city is
 * known. showLocationDialog and LocationDialogListener share the locationDialog field to toggle
 * the prompt.
 */
package com.cynotro.pingo.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.square.SquareTopicRequest;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.TopicInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现 - Square。
 * 
 */
public class SquareFragment extends BaseFragment {
	/** 热门广场图 */
	public static final int TYPE_HOT = 0;

	/** 新发布广场图 */
	public static final int TYPE_NEW = 1;

	/** 附近广场图 */
	public static final int TYPE_NEARBY = 2;

	/**
	 * Number of topics requested for each type in a single request.
	 */
	public static final int PAGE_SIZE = 12;

	private ViewGroup contentView;

	private ViewGroup topUserLayout;

	private ViewGroup starLayout;

	private ViewGroup hotLayout;

	private ViewGroup nearbyLayout;

	private ViewGroup newLayout;

	/**
	 * Shown on each resume while NotifyCache.isHideSelf() is true, hidden otherwise.
	 */
	private TextView starDismissText;

	/**
	 * The three grids and their adapters are package-visible so TopicLoadCallback can fill and
	 * resize them by type.
	 */
	GridView hotGrid;

	GridView nearbyGrid;
	/**
	 * Shown in place of nearbyScrollView when no city is known; onHiddenChanged checks it to
	 * decide whether to retry.
	 */
	private TextView noNearTopicTips;
	private HorizontalScrollView nearbyScrollView;

	GridView newGrid;

	TopicAdapter hotAdapter;

	TopicAdapter nearbyAdapter;

	TopicAdapter newAdapter;

	/**
	 * Sent as baseSortValue in every topic request.
	 */
	private String cursor = "0";

	/**
	 * One listener instance serves all five section layouts and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new SquareClickListener(this);
	/**
	 * Set by showLocationDialog and cleared when the dialog is closed through that method or
	 * through its button.
	 */
	JDDialog locationDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The views must exist before bindClicks and loadAllTopics touch them.
		initViews(inflater);

		bindClicks();

		loadAllTopics();

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Checked on every resume so the text follows changes made while the fragment was not in
		// front.
		if (NotifyCache.isHideSelf()) {
			starDismissText.setVisibility(View.VISIBLE);
		} else {
			starDismissText.setVisibility(View.GONE);
		}
	}

	private void initViews(LayoutInflater inflater) {
		// Inflated without a parent; onCreateView returns it as the fragment's view.
		contentView = (ViewGroup) inflater.inflate(R.layout.discover_tab_square, null);

		topUserLayout = (ViewGroup) contentView.findViewById(R.id.ly_top_user);
		starLayout = (ViewGroup) contentView.findViewById(R.id.ly_star);
		hotLayout = (ViewGroup) contentView.findViewById(R.id.layout_hot);
		nearbyLayout = (ViewGroup) contentView.findViewById(R.id.layout_nearby);
		newLayout = (ViewGroup) contentView.findViewById(R.id.layout_new);

		starDismissText = (TextView) contentView.findViewById(R.id.star_dismiss_text);

		hotGrid = (GridView) contentView.findViewById(R.id.hot_imgs_gridview);
		nearbyGrid = (GridView) contentView.findViewById(R.id.nearby_imgs_gridview);
		newGrid = (GridView) contentView.findViewById(R.id.new_imgs_gridview);
		noNearTopicTips = (TextView) contentView.findViewById(R.id.no_near_topic_tips);
		nearbyScrollView = (HorizontalScrollView) contentView.findViewById(R.id.nearby_scrollview);

		hotAdapter = new TopicAdapter();
		nearbyAdapter = new TopicAdapter();
		newAdapter = new TopicAdapter();

		hotGrid.setAdapter(hotAdapter);
		nearbyGrid.setAdapter(nearbyAdapter);
		newGrid.setAdapter(newAdapter);

		// Each grid gets the reflection-based over-scroll setting; if that fails, the grid keeps
		// its default.
		setOverScrollNever(hotGrid);
		setOverScrollNever(nearbyGrid);
		setOverScrollNever(newGrid);
	}

	private void bindClicks() {
		topUserLayout.setOnClickListener(clickListener);
		starLayout.setOnClickListener(clickListener);
		hotLayout.setOnClickListener(clickListener);
		nearbyLayout.setOnClickListener(clickListener);
		newLayout.setOnClickListener(clickListener);
	}

	private void loadAllTopics() {
		loadTopics(TYPE_HOT);
		// Nearby sends no request here if no city is known yet.
		loadTopics(TYPE_NEARBY);
		loadTopics(TYPE_NEW);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Retries only when the fragment becomes visible and the nearby tip is showing, which
		// means an earlier load was skipped for lack of a city.
		if (!hidden && noNearTopicTips.getVisibility() == View.VISIBLE) {
			if (!TextUtils.isEmpty(LocationInfo.currentLocation().city)) {
				noNearTopicTips.setVisibility(View.GONE);
				nearbyScrollView.setVisibility(View.VISIBLE);
				loadTopics(TYPE_NEARBY);
			}
		}
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * 加载数据
	 *
	 * @param type
	 */
	private void loadTopics(int type) {
		// Nearby requests are skipped when the current location has no city, and the tip replaces
		// the scroll view until onHiddenChanged sees a city.
		if(type == TYPE_NEARBY && TextUtils.isEmpty(LocationInfo.currentLocation().city)){
			//如果地址为空的话 不加载数据
			nearbyScrollView.setVisibility(View.GONE);
			noNearTopicTips.setVisibility(View.VISIBLE);
		}else{
			SquareTopicRequest request = new SquareTopicRequest();
			SquareTopicRequest.SquareTopicParams params = new SquareTopicRequest.SquareTopicParams();
			params.baseSortValue = cursor;
			params.requestCnt = PAGE_SIZE;
			params.sex = 2;
			params.type = type;
			// Only nearby requests carry the current location.
			if (params.type == TYPE_NEARBY) {
				params.locInfo = LocationInfo.currentLocation();
			}
			// The callback keeps the type so the response can be routed to the matching adapter
			// and grid.
			request.sendRequest(params, new TopicLoadCallback(this, type));
		}
	}
	/**
	 * Sizes a grid to a single row with one column per topic. With row fixed at 1, column equals
	 * topicCnt. For example, 12 topics with an item width of 100px and a gap of 10px give a width
	 * of 12 * (10 + 100) + 10 = 1330px. NO_STRETCH keeps every column at the item width, and the
	 * LinearLayout params expect the grid to sit in a LinearLayout.
	 */
	final void adjustGridLayout(GridView gridView, int topicCnt) {
		// Skips the work once the fragment is detached, since a callback can arrive after that.
		if (isAdded()) {
			int itemWidth = ResourceUtils.getDimensionPixelSize(R.dimen.square_topic_image_width);
			int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.square_topic_image_height);
			int horizontalSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.square_topic_image_gridview_horizontal_gap);
			int verticalSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.square_topic_image_gridview_vertical_gap);
			int column;
			int row = 1;
			int firstPadding = horizontalSpacing;
			column = topicCnt / row;
			if (column % row != 0) {
				column += 1;
			}
			int layoutWidth = column * (firstPadding + itemWidth) + firstPadding;
			int layoutHeight = row * (itemHeight + verticalSpacing);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth,
					ViewGroup.LayoutParams.MATCH_PARENT);
			gridView.setLayoutParams(lp);
			gridView.setColumnWidth(itemWidth);
			gridView.setHorizontalSpacing(horizontalSpacing);
			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(column);
		}
	}
	/**
	 * Backs one square grid with a list of topics; as an inner class it can hand
	 * TopicItemClickListener its owning fragment.
	 */
	class TopicAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list, so getCount is 0 before any response arrives.
		 */
		private List<TopicInfo> items = new ArrayList<TopicInfo>();

		private TopicAdapter() {
		}

		// Owning fragment, used by the item click listener.
		SquareFragment getFragment() {
			return SquareFragment.this;
		}

		public void setItems(List<TopicInfo> items) {
			// Stores the caller's list, not a copy.
			this.items = items;

			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// An empty list yields null, which getView treats as nothing to draw.
			return items.isEmpty() ? null : items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating against the parent with attach set to false gives the item the grid's
				// layout params.
				convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_square_topic, parent, false);
			}

			TopicInfo info = (TopicInfo) getItem(position);

			if (info != null) {
				ImageView imgView = (ImageView) ViewHolderUtils.get(convertView, R.id.square_item_img);

				String url = info.getPreviewUrl();
				// No image request is made when the topic has no preview URL.
				if (url != null) {
					ImageLoader.getInstance().displayImage(url, imgView, R.drawable.com_image_default_bg);
				}
			}

			// A fresh listener on each bind follows the topic now at this position.
			convertView.setOnClickListener(new TopicItemClickListener(this, info));

			return convertView;
		}
	}

	/**
	 * Toggles the location prompt. A dialog that is showing is dismissed and dropped; otherwise a
	 * new one is built on the top activity, with a single left button handled by
	 * LocationDialogListener.
	 */
	final void showLocationDialog() {
		if (locationDialog != null && locationDialog.isShowing()) {
			locationDialog.dismiss();
			locationDialog = null;
		} else {
			locationDialog = new JDDialog(BaseActivity.getTopActivity());
			locationDialog.setTitleText(ResourceUtils.getString(R.string.tips));
			locationDialog.setContent(ResourceUtils.getString(R.string.square_not_open_location_dialog_tips));
			locationDialog.setLeftButton(ResourceUtils.getString(R.string.square_allow_open_location_button));
			locationDialog.setLeftButtonListener(new LocationDialogListener(this));
			locationDialog.show();
		}
	}

	/**
	 * Sets OVER_SCROLL_NEVER through reflection: setOverScrollMode(int) is looked up on
	 * AbsListView, the constant is read from the view's own class, and the method is invoked on
	 * the view. Any reflection error, including a view that is not an AbsListView, is printed and
	 * otherwise ignored.
	 */
	public static void setOverScrollNever(View view) {
	    try {
	        Method method = AbsListView.class.getMethod("setOverScrollMode", int.class);
	        Field field = view.getClass().getField("OVER_SCROLL_NEVER");
	        Object obj = field.get(view);

	        method.invoke(view, obj);
	    } catch (SecurityException e) {
	        e.printStackTrace();
	    } catch (NoSuchMethodException e) {
	        e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    } catch (InvocationTargetException e) {
	        e.printStackTrace();
	    }
	}
}
