/*
 * Renders one chat-list row from a ChatSession. The constructor inflates the row layout and caches
 * its child views, setSession fills them, and setListeners attaches click and long-click handlers
 * kept in sibling classes. Those handlers read the package-private session, dotText and
 * deleteDialog fields, so they act only once setSession has stored a session. A long click opens a
 * one-item confirm dialog whose listener deletes the conversation and its messages.
 */
package com.cynotro.pingo.chat.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.TopicInfo;

public class ChatIndexView extends FrameLayout
{
	/**
	 * Last non-null session passed to setSession; read by the click, long-click and delete
	 * listeners.
	 */
	ChatSession session;
	
	private JDCommonHeadView headView;
	private TextView nameText;
	private TextView ageText;
	
	private ImageView sexImage;
	private View sexLayout;
	
	private TextView constellationText;
	private TextView contentText;
	private TextView timeText;
	TextView dotText;
	
	OperaMenuDialog deleteDialog;
	
	private TextView distanceText;
	
	public ChatIndexView(Context context)
	{
		super(context);
		initViews();
	}

	private void initViews()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.item_chat_index_view, this);
		
		headView = (JDCommonHeadView) this.findViewById(R.id.chat_index_head_image);
		nameText = (TextView) this.findViewById(R.id.chat_index_name_text);
		ageText = (TextView) this.findViewById(R.id.chat_index_age_text);
		sexImage = (ImageView) this.findViewById(R.id.chat_index_sex_image);
		sexLayout = this.findViewById(R.id.chat_index_sex_ly);
		constellationText = (TextView) this.findViewById(R.id.chat_index_constellation_text);
		contentText = (TextView) this.findViewById(R.id.chat_index_content_text);
		timeText = (TextView) this.findViewById(R.id.chat_index_time_text);
		dotText = (TextView) this.findViewById(R.id.chat_index_dot_text);
		distanceText = (TextView) this.findViewById(R.id.chat_index_distance_text);
	}
	
	/**
	 * A null session is ignored, so the row keeps showing whatever was bound before.
	 */
	public void setSession(ChatSession session)
	{
		if ( session != null )
		{
			this.session = session;
			
			String headUrl = session.user.headUrl;
			String name = session.user.nickname;
			String age = session.user.getAgeText();
			String constellation = session.user.getConstellation();
			String content = "";
			
			// The last message type picks the preview: text shows its content, image, audio and
			// video show fixed bracketed labels, and a local tip, an unknown type or no last
			// message leave it empty.
			TopicInfo lastMessage = session.lastTopic;
			if ( lastMessage != null )
			{
				switch( lastMessage.type )
				{
					case TopicInfo.TYPE_TEXT:
						content = lastMessage.content;
						break;
					case TopicInfo.TYPE_IMAGE:
						content = "[图片]";
						break;
					case TopicInfo.TYPE_AUDIO:
						content = "[语音]";
						break;
					case TopicInfo.TYPE_VIDEO:
						content = "[视频]";
						break;
					case TopicInfo.TYPE_LOCAL_TIP:
						content = "";
						break;
				}
			}
			
			// Falls back to fixed default text when the session carries no distance.
			String distance = "来自星星";
			if ( !TextUtils.isEmpty( this.session.distance ) )
				distance = this.session.distance;

			String time = TimeUtils.formatTime(this.session.time);
			
			if ( session.user.isMale() )
			{
				sexImage.setImageResource(R.drawable.ic_sex_male);
				sexLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_male);
			}
			else
			{
				sexImage.setImageResource(R.drawable.ic_sex_female);
				sexLayout.setBackgroundResource(R.drawable.profile_sex_age_bg_female);
			}
			
			nameText.setText(name);
			ageText.setText(age);
			constellationText.setText(constellation);
			contentText.setText(content);
			timeText.setText(time);
			distanceText.setText(distance);
			
			distanceText.setVisibility(View.INVISIBLE);
			
			Drawable draft = null;	
			// A session still marked sending (1) more than 15 minutes (900,000 ms) after its time
			// is rewritten to failed (0) on the session object itself; e.g. a time 20 minutes ago
			// shows the failed icon instead of the sending icon.
			long now = System.currentTimeMillis();		
			if( this.session.status == 1 && (now-this.session.time) > 1000*60*15)
			{
				this.session.status = 0; //超过15分钟，直接改为发送失败
			}
			
			// 1: sending, 0: send failed, 3: draft
			if( this.session.status == 1 )
			{
				draft = ResourceUtils.getDrawable(R.drawable.ic_chat_index_sending);
				// setCompoundDrawables draws by the drawable's bounds, so each icon is given its
				// minimum size first.
				draft.setBounds(0, 0, draft.getMinimumWidth(), draft.getMinimumHeight());
			}
			else if( this.session.status == 0 )
			{
				draft = ResourceUtils.getDrawable(R.drawable.ic_chat_index_send_fail);
				draft.setBounds(0, 0, draft.getMinimumWidth(), draft.getMinimumHeight());
			}
			else if( this.session.status == 3 )
			{
				draft = ResourceUtils.getDrawable(R.drawable.ic_chat_index_draft);
				draft.setBounds(0, 0, draft.getMinimumWidth(), draft.getMinimumHeight());
			}

			// The status icon only accompanies a non-empty preview, so a local tip or a session
			// without a last message shows no icon.
			if ( TextUtils.isEmpty( content ) )
				draft = null;
			
			contentText.setCompoundDrawables(draft, null, null, null);
			contentText.setCompoundDrawablePadding( DensityUtils.dip2px(AppContext.getContext(), 4.0f) );
			
			// The badge shows the count up to 99 and "99+" above it, e.g. 5 gives "5" and 150
			// gives "99+"; zero or less hides it.
			if ( session.unreadCount > 0 )
			{
				int unread = session.unreadCount;
				
				String text = String.valueOf(unread);
				if ( unread > 99 )
					text = "99+";
				
				dotText.setText(text);
				dotText.setVisibility(View.VISIBLE);
			}
			else
			{
				dotText.setVisibility(View.GONE);
			}
			
			headView.bind(session.user);
		}
	}
	
	public void setListeners()
	{
		setOnClickListener(new ItemClickListener(this));
		setOnLongClickListener(new ItemLongClickListener(this));
	}
	
	/**
	 * Works as a toggle: a call while the dialog is showing dismisses it instead of opening a
	 * second one.
	 */
	final void showDeleteDialog() {
		if(this.deleteDialog != null && this.deleteDialog.isShowing())
		{
			this.deleteDialog.dismiss();
			this.deleteDialog = null;
		}
		else
		{
			this.deleteDialog = new OperaMenuDialog(BaseActivity.getTopActivity());
			this.deleteDialog.setTitle(R.string.tips);
			String[] array = ResourceUtils.getStringArray(R.array.chat_index_delete);
			// Only the first entry of the string array becomes a menu item, which is why the
			// delete listener can ignore the tapped title.
			this.deleteDialog.addItem(array[0]);
			this.deleteDialog.setCanceledOnTouchOutside(true);
			this.deleteDialog.setItemListener(new DeleteConfirmListener(this));
			
			this.deleteDialog.show();
		}
	}
}
