/*
 * Feeds a RecyclerView with avatar cells for a list of UserNote items, loading each user's avatar
 * URL through ImageLoader. setItems replaces the whole list, and getItem turns any out-of-range
 * index into null so the bind steps skip it.
 */
package com.cynotro.pingo.near;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.UserNote;

import java.util.List;

public class NearUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<UserNote> items;
	/**
	 * Built from the application context rather than from the parent view's context.
	 */
	private LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void setItems(List<UserNote> list) {
		// Keeps the caller's list reference and redraws every row; passing null gives an empty
		// list.
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items, so the bounds check in getItem rejects every index.
		return items == null ? 0 : items.size();
	}

	public UserNote getItem(int index) {
		// The valid range is 0 to count minus 1. For example, with 3 items, index 3 or -1 returns
		// null.
		if (index < 0 || index > getItemCount() - 1) {
			return null;
		}
		return items.get(index);
	}

	public UserHeadHolder createHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_near_recycle_user_head, null);
		ImageView headerImageView = (ImageView) itemView.findViewById(R.id.item_near_head_image);
		UserHeadHolder holder = new UserHeadHolder(itemView,headerImageView);

		UserNote item = getItem(viewType);
		if (item != null && item.user != null) {
			String url = item.user.avatarUrl;
			ImageLoader.getInstance().displayImage(url, holder.headImage);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		UserNote item = getItem(position);

		// A null item or user leaves the recycled holder's previous image in place.
		if (item != null && item.user != null) {
			String url = item.user.avatarUrl;
			if (holder instanceof UserHeadHolder) {
				UserHeadHolder h = (UserHeadHolder) holder;
				ImageLoader.getInstance().displayImage(url, h.headImage);

			}
		}

	}
	/**
	 * 用户头像的Holder
	 */
	public static class UserHeadHolder extends RecyclerView.ViewHolder{

		public ImageView headImage;
		public View rootView;

		public UserHeadHolder(View root, ImageView head) {
			super(root);
			headImage = head;
			rootView = root;
		}

	}
}
