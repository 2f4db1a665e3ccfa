package com.cynotro.common.share;

import android.app.Activity;

import com.cynotro.common.view.ShareDialog;

/**
 * What to share, who hears how it went, and the share sheet that does it.
 */
public class ShareEvents {

	public static class ShareContent {
		public String title;
		public String content;
		public String pageUrl;
		public String imageUrl;
		public String weiboImageUrl;
		public String weixinContent;

		public ShareContent() {
		}

		public ShareContent(String content, String title, String pageUrl, String imageUrl) {
			this.content = content;
			this.title = title;
			this.pageUrl = pageUrl;
			this.imageUrl = imageUrl;
		}
	}

	public interface ShareCallback {
		void onShareSuccess();

		void onShareFail();
	}

	/**
	 * Opens the share sheet over activity; callback may be null.
	 */
	public static void share(Activity activity, ShareContent content, ShareCallback callback) {
		ShareDialog dialog = new ShareDialog(activity);
		dialog.setShareData(content);
		dialog.setShareListener(callback);
		dialog.show();
	}
}
