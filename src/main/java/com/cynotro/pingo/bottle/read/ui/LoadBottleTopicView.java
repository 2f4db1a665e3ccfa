/*
 * Fills a loading card for a bottle topic from its author's data: the avatar loaded through
 * ImageDisplayer with a default head image, and the nickname with a gender icon on its right. It
 * also shows the age with a localized year suffix, the distance text, the formatted creation time,
 * and an icon for the content type. bindTopic sets all of these in one pass and ignores a null
 * topic.
 */
package com.cynotro.pingo.bottle.read.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.Topic;
import com.cynotro.pingo.media.ImageDisplayer;

public class LoadBottleTopicView extends FrameLayout {

	public LoadBottleTopicView(Context context) {
		super(context);
		
		initViews();
	}

	public LoadBottleTopicView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		initViews();
	}

	public LoadBottleTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.load_bottle_topic_view, this);
		
		headImage = (ImageView)findViewById(R.id.head_image);
		nicknameText = (TextView)findViewById(R.id.nickname_text);
		ageText = (TextView)findViewById(R.id.age_desc_text);
		distanceText = (TextView)findViewById(R.id.distance_desc_text);
		timeText = (TextView)findViewById(R.id.time_desc_text);
		resTypeImage = (ImageView)findViewById(R.id.res_type_image);
	}
	
	public void bindTopic(Topic topic) {
		if (topic != null) {
			this.topic = topic;
			
			String nickname = topic.user.nickname;
			// Example: an age of 25 becomes "25" followed by the load_bottle_year string.
			String age = topic.user.getAge() + ResourceUtils.getString(R.string.load_bottle_year);
			
			// head
			ImageDisplayer.display(topic.user.headUrl, headImage, 
					R.drawable.ic_default_head);
			headImage.setVisibility(View.VISIBLE);
			
			nicknameText.setText(nickname);
			ageText.setText(age);
			distanceText.setText(topic.distanceDesc);
			
			// Any user for whom isMale() is false gets the female icon.
			if (topic.user.isMale()) {
				// male
				Drawable maleIcon = ResourceUtils.getDrawable(R.drawable.ic_sex_male);
				// setCompoundDrawables draws nothing for a drawable with empty bounds, so bounds
				// are set to the drawable's minimum size first.
				maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
				nicknameText.setCompoundDrawables(null, null, maleIcon, null);
			} else {
				// female
				Drawable maleIcon = ResourceUtils.getDrawable(R.drawable.ic_sex_female);
				maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
				nicknameText.setCompoundDrawables(null, null, maleIcon, null);
			}
			
			// time
            String timeDesc = TimeUtils.formatTime(topic.createTime);
			timeText.setText(timeDesc);
			
			// Stays 0 for any resType other than the three checked, such as 2. The icon is then
			// made INVISIBLE, which keeps its space in the layout, unlike GONE.
			int resType = 0;
			
			// type
			if (topic.resType == 0) {
				// text
				resType = R.drawable.ic_type_text;
			} else if (topic.resType == 1) {
				// photo
				resType = R.drawable.ic_type_photo;
			} else if (topic.resType == 3) {
				// video
				resType = R.drawable.ic_type_video;
			}
			
			if (resType != 0) {
				resTypeImage.setVisibility(View.VISIBLE);
				resTypeImage.setImageResource(resType);
			} else {
				resTypeImage.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public void reset() {

	}
	
	private ImageView headImage;
	private TextView nicknameText;
	private TextView ageText;
	private TextView distanceText;
	private TextView timeText;
	// 主要就是这个icon了，主要指明瓶子里面是文字还是图片或者是视频
	private ImageView resTypeImage;
	
	private boolean highlighted = false;
	private Topic topic = new Topic();

}
