/*
 * Shows one follower in the new-fans list together with a follow button. setItem binds the user's
 * head image, name, age, sex and constellation, and picks the button state from FriendCache.
 * Tapping the button calls sendFavo, which sends a follow or unfollow through FavoriteManager and
 * marks the item busy through isRead. onFavoResult then updates FriendCache, clears the flag and
 * rebinds. Because the flag lives on the item, a rebind while a request is pending shows the
 * loading image instead of the button.
 */
package com.cynotro.pingo.msg.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.error.NetErrorHandler;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.cache.dao.chat.FriendCache;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.UserFeedback;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.remote.FavoriteManager;

/**
 * 关注自己的好友item
 *
 */
public class UserFavoItemView extends RelativeLayout {

	/**
	 * Context given to the constructor; ProfileOpenListener casts it to Activity.
	 */
	Context context ;

	/**
	 * Item last passed to setItem; it stays null until then, and the listeners check it before
	 * use.
	 */
	UserFeedback favoItem ;

	// UI
	private JDCommonHeadView headImage ;
	private TextView nameText ;
	private TextView sexText ;
	private TextView constellationText ;
	TextView favoStatus ;
	ImageView loadingImage ;

	private View contentView ;

	public UserFavoItemView(Context context) {
		super(context);

		this.context = context ;

		initViews();
	}

	public UserFavoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context ;

		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		// Inflates with this view as the parent, so the returned view is this layout itself and
		// the click listener below covers the whole row.
		contentView = inflate(getContext(), R.layout.favo_user_list_item, this);
		headImage = (JDCommonHeadView) contentView.findViewById(R.id.head_image) ;
		nameText = (TextView) contentView.findViewById(R.id.favo_user_name) ;
		sexText = (TextView) contentView.findViewById(R.id.favo_user_sex) ;
		constellationText = (TextView) contentView.findViewById(R.id.favo_user_constellation) ;
		favoStatus = (TextView) contentView.findViewById(R.id.favo_status) ;
		loadingImage = (ImageView) contentView.findViewById(R.id.user_favo_loading_image) ;

		contentView.setOnClickListener(new ProfileOpenListener(this));
		favoStatus.setOnClickListener(new FavoClickListener(this));
	}

	/**
	 * 填充数据
	 *
	 * @param it
	 */
	public void setItem(UserFeedback it) {
		// A null item is ignored, and the previous binding stays on screen.
		if (it != null) {
			favoItem = it ;
			bindItem();
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindItem() {
		if (favoItem != null) {

			UserInfo user = favoItem.user ;

			if (user != null) {

				headImage.bind(user) ;
				nameText.setText(user.nickname);
				sexText.setText(user.getAgeText());
				if (user.isMale()) {
					sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
					sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_male, 0, 0, 0);
				} else {
					sexText.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
					sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sex_female, 0, 0, 0);
				}
				constellationText.setText(user.getConstellation());

			}

			// isRead true means a follow request is in flight (sendFavo sets it, onFavoResult
			// clears it), so the loading image replaces the button.
			if (! favoItem.isRead) {
				// 实时显示状态 --> 更改关系
				favoStatus.setVisibility(View.VISIBLE);
				loadingImage.setVisibility(View.GONE);
				// Friend state comes from FriendCache rather than from the item, so it reflects a
				// follow made elsewhere; an item with no user shows the add state.
				if (user != null && FriendCache.isFriend(user.uid)) {
					showFavoState();
				} else {
					showAddState();
				}
			} else {
				// 请求中状态
				favoStatus.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示添加按钮
	 */
	private void showAddState() {
		favoStatus.setText(ResourceUtils.getString(R.string.user_favo_add_text));
		favoStatus.setSelected(false);
		favoStatus.setTextColor(ResourceUtils.getColor(R.color.com_text_white));
		favoStatus.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(R.dimen.user_favo_add_btn_drawable_padding));
		favoStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_user_favo_add), null, null, null);
	}

	/**
	 * 显示已经是好友
	 */
	private void showFavoState() {
		favoStatus.setText(ResourceUtils.getString(R.string.user_favo_ok_text));
		favoStatus.setSelected(true);
		favoStatus.setTextColor(ResourceUtils.getColor(R.color.com_text_black));
		favoStatus.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(R.dimen.user_favo_ok_btn_drawable_padding));
		favoStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_user_favo_each_other), null, null, null);
	}

	/**
	 * 发出关注/取消关注的命令
	 */
	final void sendFavo() {
		if (favoItem == null || favoItem.user == null) {
			return ;
		}

		// Direction comes from the current cache: a friend is unfollowed (0), and anyone else is
		// followed (1).
		boolean isAdd = ! FriendCache.isFriend(favoItem.user.uid) ;

		FavoriteManager manager = new FavoriteManager();
		manager.setListener(new FavoRequestCallback(this, isAdd));
		manager.favorite(favoItem.user, isAdd ? 1 : 0 , "message_new_fans");
		// Set after the call, so any rebind before the result arrives keeps showing the loading
		// image.
		favoItem.isRead = true ;
	}

	final void onFavoResult(boolean isOk, boolean isFavo, BaseRequest.BaseResponse<EmptyResult> response) {
		if (isOk) {
			// 关注成功
			if (isFavo) {
				FriendCache.addFriend(favoItem.user);
			} else {
				FriendCache.removeFriend(favoItem.user);
			}
		} else {
			// Failure leaves FriendCache unchanged, so the rebind below shows the same state as
			// before the tap.
			NetErrorHandler.handle(response);
		}

		// 通知重置
		favoItem.isRead = false ;

		// 重置状态
		favoStatus.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);

		bindItem();
	}
}
