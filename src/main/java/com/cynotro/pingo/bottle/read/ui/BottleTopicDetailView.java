/*
 * Shows one bottle topic in one of three overlaid states: a loading card, the ReadBottleTopicView
 * content, or an error image. setTopic picks loading or read by whether the topic is already
 * loaded. While loading, it requests the cover image with a CoverLoadCallback holding this view.
 * The autoRead flag decides whether showing the read view also reports onTopicLoaded to the
 * TopicDetailListener.
 */
package com.cynotro.pingo.bottle.read.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.Topic;

public class BottleTopicDetailView extends FrameLayout {
	
    /**
     * Constructor
     */
	public BottleTopicDetailView(Context context) {
		super(context);

		initViews();
	}

	/**
	 * Constructor
	 */
	public BottleTopicDetailView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		initViews();
	}

	/**
	 * Constructor
	 */
	public BottleTopicDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initViews();
	}
	
	/**
	 * Init the views of class
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.bottle_topic_detail_view, this);

		loadView = (LoadBottleTopicView)findViewById(R.id.load_topic_view);
		readView = (ReadBottleTopicView)findViewById(R.id.read_topic_view);
		errorView = (View)findViewById(R.id.error_topic_view);
		errorTipsImage = (ImageView)findViewById(R.id.error_topic_tips_image);
	}

	/**
	 * A null topic is ignored, and the previous topic and state remain.
	 */
	public void setTopic(Topic topic) {
		if (topic != null) {
			this.topic = topic;
			if (!topic.isLoaded()) {
				showLoading();
				loadTopic();
			} else {
				showRead(true);
			}
		}
	}

	public void setListener(TopicDetailListener listener) {
		this.listener = listener;
	}

	private void showLoading() {
		loadView.bindTopic(topic);
		loadView.setVisibility(View.VISIBLE);
		readView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	/**
	 * Only the cover URL is requested here; the state stays on loading until showRead or showError
	 * is called.
	 */
	private void loadTopic() {
		String coverUrl = topic.coverUrl;
		ImageLoader.getInstance().loadImage(coverUrl, new CoverLoadCallback(this));
	}
	
	/**
	 * needHideLoad false leaves the loading card visible beneath the read view. With autoRead on,
	 * the video is made visible and the listener is told the topic is ready.
	 */
	final void showRead(boolean needHideLoad) {
		errorView.setVisibility(View.GONE);
		readView.setVisibility(View.VISIBLE);
		readView.setTopic(topic);
		readView.setListener(readListener);
		if (autoRead) {
			readView.setVideoVisible(autoRead);
		}

		if (autoRead) {
			notifyTopicReady();
		}
		
		if (needHideLoad) {
			loadView.setVisibility(View.GONE);
		}
	}

	/**
	 * fileNotExist selects the file-missing tip instead of the generic load-error image.
	 */
	final void showError(boolean fileNotExist) {
		loadView.setVisibility(View.GONE);
		readView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		if (fileNotExist) {
			errorTipsImage.setImageResource(R.drawable.ic_load_topic_error_tips_file_no_exist);
		} else {
			errorTipsImage.setImageResource(R.drawable.ic_load_error_tips);
		}
	}

	/**
	 * Turning autoRead on notifies at once when the read view is visible or pendingRead is set;
	 * turning it off never notifies.
	 */
	public void setAutoRead(boolean autoRead) {
		this.autoRead = autoRead;
		loadView.setHighlighted(this.autoRead);
		readView.setVideoVisible(this.autoRead);

		if (this.autoRead) {
			if (readView.getVisibility() == View.VISIBLE) {
				notifyTopicReady();
			} else {
				if (pendingRead) {
					notifyTopicReady();
				}
			}
		}
	}

	public void release() {
		loadView.reset();
		readView.release();
	}
	
	final void notifyTopicReady() {
		if (listener != null) {
			listener.onTopicLoaded(topic);
		}
	}

	public void refreshRead() {
		if (readView != null) {
			readView.hideContent();
		}
	}
	
	public interface TopicDetailListener {
		public void onTopicLiked(Topic topic);
		public void onTopicShared(Topic topic);
		public void onTopicLoaded(Topic topic);
		public void onTopicRead(Topic topic);
		public void onDetailClosed();
	}

	/**
	 * Starts as an empty Topic, so notifyTopicReady reports this placeholder if it runs before
	 * setTopic.
	 */
	Topic topic = new Topic();
	TopicDetailListener listener;
	boolean autoRead = false;
	boolean pendingRead = false;
	LoadBottleTopicView loadView;
	private ReadBottleTopicView readView;	
	private View errorView;
	private ImageView errorTipsImage;
	
	// 用于监听读取帖子的交互事件
	private ReadBottleTopicView.TopicActionListener readListener = new TopicActionHandler(this);
	
	static final String TAG = BottleTopicDetailView.class.getSimpleName();

}
