/*
 * Shows a user's profile: avatar, name, sex and age, location, album carousel, tags, signature,
 * favourite books, movies and music, follow counts and a grid of the user's topics. Each
 * constructor inflates the layout, looks up the views and registers with UserChangeNotifier,
 * MessageNotifier and EventBus, so callers must call release() to detach them. Call setUserInfo
 * first to set isSelf and isFriend, then bindProfile, which fills every section and then requests
 * the user's topics. The fans and favo counts are kept in fields so that changeFansCount and
 * FavoEvent can adjust them after the bind.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.common.view.cyclicroll.CyclicRollView;
import com.cynotro.common.view.tag.JDTagViewGroup;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.FavoriteBook;
import com.cynotro.pingo.model.FavoriteMovie;
import com.cynotro.pingo.model.FavoriteMusic;
import com.cynotro.pingo.model.MediaItem;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.notify.MessageNotifier.MessageListener;
import com.cynotro.pingo.notify.UserChangeNotifier;
import com.cynotro.pingo.notify.UserChangeNotifier.UserChangeListener;
import com.cynotro.pingo.profile.event.FavoEvent;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.request.topic.UserTopicRequest;
import com.cynotro.pingo.request.topic.UserTopicRequest.UserTopicParams;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class ProfileUserInfoLayout extends RelativeLayout {
	final static String TAG = ProfileUserInfoLayout.class.getSimpleName();

	Context context;
	
	UserInfo user;
	
	boolean isSelf;			// 是否当前登陆用户
	boolean isFriend;
	boolean isAlbumShown;
	
	private int fansCount;	// 当前用户的fans数量
	private int favoCount;	// 当前用户favo的数量
	
	/**
	 * Set through setListener; stays null if the caller never sets it.
	 */
	Listener listener;
	
	JDCommonHeadView headView;
	private EmojiTextView nameText;
	private TextView loginTimeText;
	private TextView locationText;
	private TextView constellationText;
	private TextView sexText;
	private RelativeLayout locationLoginTimeLayout;
	
	CyclicRollView carouselView;	// 相册滑动控件
	private TextView albumEmptyText;	// 相册内容为空时的提示文字
	
	private TextView tagText;			// 标签文字的小标题
	private JDTagViewGroup tagLayout;	// 标签显示的容器
	private TextView tagEmptyText;		// 标签为空时的提示文字
	private CyclicRollView.OnRollListener carouselListener;

	private SpannableString favoSpan;
	View imgLayout;
	TextView imgEmptyText;
	private TextView imgText;
	/**
	 * Separate from BottleAdapter's own bottles field, which is the list the grid actually reads.
	 */
	ArrayList<TopicInfo> bottles;
	ImageView imgMoreIcon;
	BottleAdapter bottleAdapter;
	ProfileGridView bottleGrid;
	
	private TextView signText;
	private UserChangeListener profileChangeListener;
	
	private View doubanLayout;
	private View bookLayout;
	private View movieLayout;
	private View musicLayout;
	private GridView bookGrid;
	private GridView movieGrid;
	private GridView musicGrid;
	
	private RelativeLayout favoLayout;
	private RelativeLayout fansLayout;
	private TextView favoNumText;
	private TextView fansNumText;
	
	private TextView imgFavoNumText;
	
	private MessageListener messageListener;
	
	/**
	 * The profile last passed to bindProfile; user is replaced by its user on each bind.
	 */
	UserProfile profileData;
	
	private UserAlbumAdapter carouselAdapter;
	
	
	/**
	 * All three constructors run the same setup, including the EventBus registration that
	 * release() undoes.
	 */
	public ProfileUserInfoLayout(Context context) {
		super(context);
		this.context = context;
		this.initViews();
		this.bindListeners();
		
		EventBus.getDefault().register(this);
	}
	
	public ProfileUserInfoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initViews();
		this.bindListeners();
		
		EventBus.getDefault().register(this);
	}
	
	public ProfileUserInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		this.initViews();
		this.bindListeners();
		
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Only stores the values; bindProfile reads isSelf, so this call must come first.
	 */
	public void setUserInfo(UserInfo user, boolean isSelf, boolean isFriend) {
		this.user = user;
		this.isSelf = isSelf;
		this.isFriend = isFriend;
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public void bindProfile(UserProfile profile) {
		profileData = profile;
		user = profileData.user;
		
		this.headView.bind(user);
		
		this.nameText.setText(user.nickname);
		this.constellationText.setText(user.getConstellation());
		
		// For the signed-in user the distance is always the fixed text "0.0km".
		if (isSelf) {
			locationText.setText("0.0km");
		}else {
			String locationString = profileData.location;
			// An empty or null location falls back to the profile_location_from string.
			if (TextUtils.isEmpty(locationString)) {
				this.locationText.setText(ResourceUtils.getString(R.string.profile_location_from));
			} else {
				this.locationText.setText(locationString);
			}
		}
		
		loginTimeText.setText(ProfileHelper.formatLoginTime(user.activeTime));
		// The location and login-time row becomes visible only once a profile is bound.
		this.locationLoginTimeLayout.setVisibility(View.VISIBLE);
		
		if (user.isMale()) {
			this.sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
			this.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
		} else {
			this.sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
			this.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0, 0, 0);
		}
		this.sexText.setText(user.getAgeText());		// "年龄"
		
		// The adapter is created once and reused on later binds; only its photo URLs are replaced.
		if (carouselAdapter == null) {
			carouselAdapter = new UserAlbumAdapter();
		}
		
		carouselAdapter.setPhotoUrls(profileData.photos);
		// With no photos, the empty-album text shows and the carousel background comes from the
		// blurred avatar in loadBackground.
		if (carouselAdapter.getRealCount() > 0) {
			this.albumEmptyText.setVisibility(View.GONE);
			this.carouselView.setBackgroundResource(R.drawable.profile_modify_grid_item_default_icon);
		} else {
			this.albumEmptyText.setVisibility(View.VISIBLE);
			this.loadBackground();
		}
		this.carouselView.setAdapter(carouselAdapter);
		
		if (isSelf) {
			albumEmptyText.setText(R.string.profile_album_self_empty);
		} else {
			albumEmptyText.setText(R.string.profile_album_other_empty);
		}
		
		this.setTags(profileData.tags);
		int favoSum = user.praiseCount;
		
		// The praise line appears only for a positive count. Red bold spans run from index 2 to
		// length-2, so for a formatted string of 10 characters the styled range is indexes 2 to 8,
		// and the first and last two characters keep the default style.
		if (favoSum > 0) {
			String favoStr = AppContext.getContext().getString(R.string.profile_img_favo);
			favoStr = String.format(favoStr, favoSum);
			
			favoSpan = new SpannableString(favoStr);
			favoSpan.setSpan(new ForegroundColorSpan(Color.RED), 2, favoStr.length()-2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			favoSpan.setSpan(new StyleSpan(Typeface.BOLD), 2, favoStr.length()-2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			imgFavoNumText.setText(favoSpan);
			imgFavoNumText.setVisibility(View.VISIBLE);
		} else {
			imgFavoNumText.setVisibility(View.GONE);
		}
		
		if (!isSelf) {
			imgText.setText(ResourceUtils.getString(R.string.profile_img_text_ta));
			tagText.setText(ResourceUtils.getString(R.string.profile_tag_text_ta));
		} else {
			imgText.setText(ResourceUtils.getString(R.string.profile_img_text));
			tagText.setText(ResourceUtils.getString(R.string.profile_tag_text));
		}
		
		// A set signature is left-aligned in larger dark text. An empty one shows a centred,
		// smaller gray placeholder. Each branch adds its own rule and removes the other's, because
		// the same LayoutParams carry over between binds.
		if (!TextUtils.isEmpty(user.signature)) {
			
			signText.setTextColor(ResourceUtils.getColor(R.color.com_text_tx1));
			signText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.com_text_fxl));
			signText.setText(user.signature);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signText.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			LayoutParamsUtils.removeRule(params, RelativeLayout.CENTER_HORIZONTAL);
			signText.setLayoutParams(params);
		} else {
			signText.setTextColor(ResourceUtils.getColor(R.color.profile_text_gray));
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signText.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			LayoutParamsUtils.removeRule(params, RelativeLayout.ALIGN_PARENT_LEFT);
			signText.setLayoutParams(params);
			
			signText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.com_text_fm));
			if (isSelf) {
				signText.setText(ResourceUtils.getString(R.string.profile_sign_my_empty_text));
			} else {
				signText.setText(ResourceUtils.getString(R.string.profile_sign_empty_text));
			}
		}
		
		// The outer favourites section shows when at least one of the book, movie or music lists
		// has items.
		boolean hasDataShown = false;
		
		ArrayList<FavoriteBook> bookList = profileData.favoBooks;
		if (bookList != null && bookList.size() > 0) {
			bookLayout.setVisibility(View.VISIBLE);
			bookGrid.setAdapter(new FavoAdapter(bookList));
			
			hasDataShown = true;
		} else {
			bookLayout.setVisibility(View.GONE);
		}
		
		ArrayList<FavoriteMovie> movieList = profileData.favoMovies;
		if (movieList != null && movieList.size() > 0) {
			movieLayout.setVisibility(View.VISIBLE);
			movieGrid.setAdapter(new FavoAdapter(movieList));
			
			hasDataShown = true;
		} else {
			movieLayout.setVisibility(View.GONE);
		}
		
		ArrayList<FavoriteMusic> musicList = profileData.favoMusics;
		if (musicList != null && musicList.size() > 0) {
			musicLayout.setVisibility(View.VISIBLE);
			musicGrid.setAdapter(new FavoAdapter(musicList));
			
			hasDataShown = true;
		} else {
			musicLayout.setVisibility(View.GONE);
		}
		
		if (hasDataShown) {
			doubanLayout.setVisibility(View.VISIBLE);
		} else {
			doubanLayout.setVisibility(View.GONE);
		}
		
		favoNumText.setText(ShareImageUtils.formatCount(profileData.favoUserCount));
		// The count layouts stay disabled from initViews until a profile has supplied their
		// numbers.
		favoLayout.setEnabled(true);
		
		fansNumText.setText(ShareImageUtils.formatCount(profileData.fansUserCount));
		fansLayout.setEnabled(true);
		
		// These fields seed the counters that changeFansCount and onEvent later adjust.
		this.fansCount = profileData.fansUserCount;
		this.favoCount = profileData.favoUserCount;
		
		// The topic request is sent again on every bind.
		this.loadBottles();
	}
	
	/**
	 * A value of 1 adds one fan and any other value removes one; for example, 9 fans with 1
	 * becomes 10, and with 0 becomes 8.
	 */
	public void changeFansCount(int visibility) {
		if (visibility == 1) {
			fansCount++;
		} else {
			fansCount--;
		}
		fansNumText.setText(ShareImageUtils.formatCount(fansCount));
	}
	
	private void initViews() {
		LayoutInflater.from(this.getContext()).inflate(R.layout.profile_user_info_layout_new, this);
		
		this.carouselView = (CyclicRollView) findViewById(R.id.carousel_figure_view);
		this.headView = (JDCommonHeadView) findViewById(R.id.head_image);
		this.nameText = (EmojiTextView) findViewById(R.id.user_name_text);
		this.sexText = (TextView) findViewById(R.id.user_sex_text);
		this.locationText = (TextView) findViewById(R.id.user_location_text);
		this.constellationText = (TextView) findViewById(R.id.user_constellation_text);
		this.tagLayout = (JDTagViewGroup) findViewById(R.id.tag_layout);
		this.tagEmptyText = (TextView) findViewById(R.id.tag_empty_text);
		this.albumEmptyText = (TextView) findViewById(R.id.album_empty_text);
		locationLoginTimeLayout = (RelativeLayout) findViewById(R.id.layout_location_logintime);
		loginTimeText = (TextView) findViewById(R.id.user_logintime_text);
		
		// The carousel only moves when the user swipes it.
		this.carouselView.setAutoRoll(false);
		
		doubanLayout = findViewById(R.id.douban_layout);
		
		imgLayout = findViewById(R.id.layout_img);
		imgFavoNumText = (TextView) findViewById(R.id.img_favo_num);
		imgMoreIcon = (ImageView) findViewById(R.id.img_more);
		imgText = (TextView) findViewById(R.id.img_text);
		imgEmptyText = (TextView) findViewById(R.id.img_empty_text);
		bottleGrid = (ProfileGridView) findViewById(R.id.bottle_img_gridview);
		tagText = (TextView) findViewById(R.id.tag_text);
		signText = (TextView) findViewById(R.id.sign_info_text);
		
		bookLayout = findViewById(R.id.layout_book);
		movieLayout = findViewById(R.id.layout_movie);
		musicLayout = findViewById(R.id.layout_music);
		
		bookGrid = (GridView) findViewById(R.id.gridview_book);
		movieGrid = (GridView) findViewById(R.id.gridview_movie);
		musicGrid = (GridView) findViewById(R.id.gridview_music);
		
		favoLayout = (RelativeLayout) findViewById(R.id.profile_favo_layout);
		fansLayout = (RelativeLayout) findViewById(R.id.profile_fans_layout);
		
		favoNumText = (TextView) findViewById(R.id.profile_favo_num);
		fansNumText = (TextView) findViewById(R.id.profile_fans_num);
		
		favoLayout.setEnabled(false);
		fansLayout.setEnabled(false);
		
		// Must run after carouselView and albumEmptyText are looked up, because it changes their
		// layout params.
		this.adjustCarouselSize();
		
		// The grid gets an empty adapter up front; its count is 0 until setBottles gives it a
		// list.
		bottleAdapter = new BottleAdapter();
		bottleGrid.setAdapter(bottleAdapter);
	}
	
	/**
	 * Makes the carousel and its empty-album text square at the full screen width, for example
	 * 1080x1080 px on a screen 1080 px wide.
	 */
	private void adjustCarouselSize() {
		int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
		RelativeLayout.LayoutParams params;
		
		params = (RelativeLayout.LayoutParams) this.carouselView.getLayoutParams();
		params.width = screenWidth;
		params.height = screenWidth;
		this.carouselView.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) this.albumEmptyText.getLayoutParams();
		params.width = screenWidth;
		params.height = screenWidth;
		this.albumEmptyText.setLayoutParams(params);
	}
	
	private void bindListeners() {
		carouselListener = new CarouselPageListener(this);
		carouselView.setOnRollListener(carouselListener);
		
		headView.setOnClickListener(new ProfileAlbumClickListener(this));
		
		profileChangeListener = new ProfileItemRemovedListener(this);
		UserChangeNotifier.getInstance().addListener(profileChangeListener);
		
		imgLayout.setOnClickListener(new BottleListClickListener(this));
		
		favoLayout.setOnClickListener(new FavoriteUsersClickListener(this));
		fansLayout.setOnClickListener(new FanUsersClickListener(this));
		
		// The null check keeps a second call from adding the message listener twice.
		if (messageListener == null) {
			messageListener = new TopicAddCallback(this);
			MessageNotifier.getInstance().addListener(messageListener);
		}
	}
	
	/**
	 * Each listener is nulled after removal, so a repeated call does not remove anything twice.
	 */
	private void unbindListeners() {
		if (profileChangeListener != null) {
			UserChangeNotifier.getInstance().removeListener(profileChangeListener);
			profileChangeListener = null;
		}
		
		if (messageListener != null) {
			MessageNotifier.getInstance().removeListener(messageListener);
			messageListener = null;
		}
		
		carouselView.setOnRollListener(null);
	}
	
	/**
	 * Undoes every registration made in the constructor; call it when the view is discarded.
	 */
	public void release() {
		this.unbindListeners();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 给标签容器填充标签
	 */
	private void setTags(ArrayList<String> tags) {
		// Clears the old tags so that a second bind replaces them rather than adding to them.
		tagLayout.removeAllViews();

		// A null or empty list becomes a new list holding only the near_tag_default string; the
		// caller's list is left unchanged.
		if (tags == null || tags.isEmpty()) {
			tags = new ArrayList<String>();
			tags.add(ResourceUtils.getString(R.string.near_tag_default));
		}

		// Backgrounds cycle through five drawables. i advances only for tags that are actually
		// shown, so for ["a", "", "b"] tag a gets bg_1 and tag b gets bg_2, and a sixth shown tag
		// wraps back to bg_1.
		int[] colorBgResId = new int[] { R.drawable.profile_tag_bg_1, R.drawable.profile_tag_bg_2, R.drawable.profile_tag_bg_3, R.drawable.profile_tag_bg_4, R.drawable.profile_tag_bg_5 };
		int i = 0;
		for (String tag : tags) {
			if (TextUtils.isEmpty(tag)) {		// 不显示空标签
				continue;
			}

			TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.profile_tag_item_view, null);
			textView.setText(tag);
			textView.setBackgroundResource(colorBgResId[i]);

			LayoutParams vglp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int margin = DensityUtils.dip2px(AppContext.getContext(), 6);
			vglp.setMargins(0, 0, margin, margin);
			tagLayout.addView(textView, vglp);

			i++;
			i %= colorBgResId.length;
		}
	}
	
	/**
	 * Called when the album is empty. If loadImage returns a bitmap right away, it is blurred and
	 * set as the carousel background. A null bitmap or a failed blur leaves the background
	 * unchanged here. BackgroundImageListener is handed to the loader along with the URL.
	 */
	final void loadBackground() {
		String url = this.user.avatarUrl;
		
		Bitmap bitmap = ImageLoader.getInstance().loadImage(url, new BackgroundImageListener(this));
		if (bitmap != null) {
			Bitmap blurBitmap = BitmapUtils.blur(bitmap);
			if (blurBitmap != null) {
				carouselView.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
			}
		}
	}
	
	private void loadBottles() {
		// Asks for the displayed user's topics, at most 20 per request, with order set to 1; the
		// reply goes to UserTopicListCallback.
		UserTopicParams params = new UserTopicParams();
		params.targetUid = this.user.uid;
		
		params.order = 1;
		params.requestCnt= 20;
		
		UserTopicRequest request = new UserTopicRequest();
		request.sendRequest(params, new UserTopicListCallback(this));
	}
	
	/**
	 * Acts only when this layout shows the signed-in user. An event of type 1 adds one to
	 * favoCount and any other type removes one.
	 */
	public void onEvent(FavoEvent event) {
		if (AccountManager.getInstance().getCurrentUser().uid.equals(user.uid)) {
			if (event.getType() == 1) {
				favoCount++;
			} else {
				favoCount--;
			}
			favoNumText.setText(ShareImageUtils.formatCount(favoCount));
		}
	}
	
	/**
	 * Serves one favourites list to its grid, capped at the profile_favo_item_num integer; for
	 * example, 12 items with a cap of 6 show 6 cells.
	 */
	class FavoAdapter extends BaseAdapter {
		
		private ArrayList<? extends MediaItem> items;
		
		public FavoAdapter(ArrayList<? extends MediaItem> items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			int maxCount = ResourceUtils.getInteger(R.integer.profile_favo_item_num);
			
			if (items == null) {
				return 0;
			}
			return items.size() > maxCount ? maxCount : items.size();
		}
		
		/**
		 * Any position outside 0 up to getCount() returns null instead of throwing.
		 */
		public MediaItem getFavoItem(int position) {
			if (position < 0 || position >= getCount()) {
				return null;
			}

			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getFavoItem(position);
		}

		@Override
		public long getItemId(int position) {
			// Every cell reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MediaItem item = this.getFavoItem(position);
			
			View view = convertView;
			// The music or standard cell layout is chosen by item type only when a new view is
			// inflated; a recycled view is used as it is.
			if (view == null) {
				
				if (item != null && item instanceof FavoriteMusic) {
					view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_layout_profile_favo_music, parent, false);
				} else {
					view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_layout_profile_favo, parent, false);
				}
			}

			ImageView img = (ImageView) ViewHolderUtils.get(view, R.id.profile_item_img);
			TextView text = (TextView) ViewHolderUtils.get(view, R.id.profile_item_text);
			
			ImageLoader.getInstance().displayImage(item.image, img, R.drawable.com_image_default_bg);
			text.setText(item.title);
			
			// A new click listener bound to the current item replaces the old one each time a view
			// is reused.
			view.setOnClickListener(new FavoItemClickListener(this, item));

			return view;
		}
		
	}
	
	/**
	 * Backs the topic image grid and caps it at the profile_bottle_img_num integer. The private
	 * constructor means only this layout creates it, in initViews.
	 */
	class BottleAdapter extends BaseAdapter {
		private ArrayList<TopicInfo> bottles;

		private BottleAdapter() {
		}

		/**
		 * Only stores the list; the grid won't refresh until notifyDataSetChanged is called on
		 * this adapter.
		 */
		public void setBottles(ArrayList<TopicInfo> list) {
			bottles = list;
		}

		@Override
		public int getCount() {
			int maxCount = ResourceUtils.getInteger(R.integer.profile_bottle_img_num);
			
			if (bottles == null) {
				return 0;
			}
			return bottles.size() > maxCount ? maxCount : bottles.size();
		}
		
		public TopicInfo getBottle(int position) {
			if (position < 0 || position >= getCount()) {
				return null;
			}

			return bottles.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getBottle(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position itself as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_profile_bottle_img, parent, false);
			}

			TopicInfo bottle = this.getBottle(position);
			ImageView image = (ImageView) ViewHolderUtils.get(view, R.id.profile_bottle_img);
			
			String url = bottle.getPreviewUrl();
			// A null preview URL skips the load and shows the default image.
			if (url != null) {
				ImageLoader.getInstance().displayImage(url, image, R.drawable.com_image_default_bg);
			} else {
				image.setImageResource(R.drawable.com_image_default_bg);
			}

			return view;
		}
	}
	
	/**
	 * Callbacks a host can receive through setListener: touch events and a new background
	 * drawable.
	 */
	public interface Listener {
		public void onTouched(MotionEvent event);
		public void onBackgroundChanged(Drawable bmp);
	}
}
