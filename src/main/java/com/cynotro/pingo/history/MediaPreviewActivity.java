/*
 * Shows one topic, passed as a Serializable extra, full screen in a BottleTopicDetailView; tapping
 * the view or pressing back finishes the activity.
 */
package com.cynotro.pingo.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bottle.read.ui.BottleTopicDetailView;
import com.cynotro.pingo.model.Topic;

public class MediaPreviewActivity extends BaseActivity {

	private static final String TOPIC_INFO_KEY = "topicInfo";

	private BottleTopicDetailView detailView;

	private Topic topicInfo;

	/**
	 * The topic goes in as an extra and is read back with getSerializableExtra, so Topic must be
	 * Serializable.
	 */
	public static void start(Activity activity, Topic topic) {
		Intent intent = new Intent(activity, MediaPreviewActivity.class);
		intent.putExtra(TOPIC_INFO_KEY, topic);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		topicInfo = (Topic) intent.getSerializableExtra(TOPIC_INFO_KEY);

		initViews();
	}

	private void initViews() {
		
		setContentView(R.layout.activity_media_preview);

		detailView = (BottleTopicDetailView) findViewById(R.id.preview_detail_view);
		detailView.refreshRead();
		detailView.setTopic(topicInfo);
		
		detailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePreview();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Auto-read is on only between onResume and onPause, so it stops while the screen is
		// hidden.
		detailView.setAutoRead(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		detailView.setAutoRead(false);
	}
	
	@Override
	public void onBackPressed() {

		closePreview();
	}
	
	final void closePreview() {
		finish();
	}
}
