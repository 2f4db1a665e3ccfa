/*
 * Feeds a list view with chat messages, held oldest first, and builds one row view per message.
 * While hasMore is true, position 0 is a loading row that asks loadMoreListener for older history,
 * and every message sits one position lower; getMessage undoes that shift, and every row builder
 * reads its message through it. getItemViewType sorts each message by author (current account or
 * not), topicType and content type into one of eleven row types, and getView hands the row to the
 * matching builder, which reuses the holder kept in a recycled view's tag. The builders share
 * bindTimeText, bindSendStatus and bindImage, and attach small listener objects, such as
 * MessageClickListener2, that forward taps to the callback fields the owning screen sets.
 */
package com.cynotro.pingo.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.download.FileDownloader;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.FileUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.chat.util.ChatImageUtils;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.util.audio.AudioPlayer;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private static final String LOG_TAG = ChatAdapter.class.getSimpleName();

    /**
     * Row type ids run from 0 to 10 with no gaps, matching the 11 reported by getViewTypeCount;
     * the list recycles views per id, so a new type needs a free id below that count.
     */
    private static final int TYPE_MY_BOTTLE = 1;
    private static final int TYPE_MY_TEXT = 2;
    private static final int TYPE_MY_IMAGE = 3;
    private static final int TYPE_MY_AUDIO = 5;
    private static final int TYPE_OTHER_BOTTLE = 0;
    private static final int TYPE_OTHER_TEXT = 6;
    private static final int TYPE_OTHER_IMAGE = 7;
    private static final int TYPE_OTHER_AUDIO = 9;
    private static final int TYPE_BLANK_MY = 4;
    private static final int TYPE_BLANK_OTHER = 8;
    private static final int TYPE_SYSTEM_TIPS = 10;

    private LayoutInflater inflater;

    public ChatAdapter() {
        // Must equal the number of distinct row type ids (0..10); a returned type at or above it
        // breaks view recycling.
        viewTypeCount = 11;
        // Starts true, so the first bind of row 0 shows the loading row until a short page or an
        // empty prepend clears it; nothing here sets it back to true.
        hasMore = true;
        // Inflated rows are built from the application context, not an activity context.
        inflater = LayoutInflater.from(AppContext.getContext());
    }

    private UserInfo user;
    public void setUser(UserInfo user) {
        this.user = user;
    }

    private String getUserHeadUrl() {
        // Null until setUser is called.
        return user != null ? user.headUrl : null;
    }

    /**
     * 最早到最晚
     */
    private List<TopicInfo> messages;
    /**
     * Reuses the same list object, clearing it, so the adapter keeps one list for its lifetime. A
     * page of fewer than 20 marks history as exhausted: 12 messages give hasMore false, so
     * getCount is 12 and no loading row appears; 20 or more keep the loading row.
     */
    public void setMessages(List<TopicInfo> newMessages) {
        if (messages == null) {
            messages = new ArrayList<TopicInfo>();
        } else {
            messages.clear();
        }
        if (newMessages.size() < 20) {
            hasMore = false;
        }
        messages.addAll(newMessages);
        notifyDataSetChanged();
    }

    /**
     * 发现更老记录
     */
    public void prependMessages(List<TopicInfo> olderMessages) {
        // Older messages go in front so the list stays oldest first. A null or empty batch means
        // no older history, which drops the loading row. The list must already exist, since it is
        // used here without a null check.
        if (olderMessages != null && !olderMessages.isEmpty()) {
            messages.addAll(0, olderMessages);
        } else {
            hasMore = false;
        }
        notifyDataSetChanged();
    }

    /**
     * List.remove drops the first element equal to message; a message not in the list changes
     * nothing, but the view is still refreshed.
     */
    public void removeMessage(TopicInfo message) {
        if (message == null) {
            return;
        }
        if (messages != null) {
            messages.remove(message);
            notifyDataSetChanged();
        }
    }

    /**
     * Behaves the same as removeMessage.
     */
    public void deleteMessage(TopicInfo topic) {
        if (topic == null) {
            return;
        }
        if (messages != null) {
            messages.remove(topic);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds at the newest end and creates the list on first use; hasMore is left as it was.
     */
    public void appendMessage(TopicInfo message) {
        if (message == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<TopicInfo>();
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first message with the same topicId, otherwise appends. Example: list [A id 5,
     * B id 7] and an upsert of C id 7 stop at index 1 and give [A, C]; C id 9 gives [A, B, C]. A
     * null argument only refreshes the view. message.topicId must be non-null, as equals is called
     * on it.
     */
    public void upsertMessage(TopicInfo message) {
        if (message == null) {
            notifyDataSetChanged();
            return;
        }

        if (messages == null) {
            messages = new ArrayList<TopicInfo>();
        }
        if (!messages.isEmpty()) {
            int index = -1;
            int i = 0, count = messages.size();
            for (; i < count; i++) {
                TopicInfo item = messages.get(i);
                // Null entries are skipped, so they never match and stay in place.
                if (item == null) {
                    continue;
                }
                if (message.topicId.equals(item.topicId)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                messages.add(message);
            } else {
                messages.set(index, message);
            }
        } else {
            messages.add(message);
        }

        notifyDataSetChanged();
    }

    /**
     * Same shifted lookup as getMessage, so the loading row yields null.
     */
    public Object getItem(int position) {
        return getMessage(position);
    }

    public int getItemViewType(int position) {
        TopicInfo message = getMessage(position);
        if (message == null) return -1;
        // A message counts as mine when its author's uid equals the current user's. Both the
        // current user and message.userInfo must be non-null.
        if (AccountManager.getInstance().getCurrentUser().uid.equals(message.userInfo.uid)) {
            // topicType 0 is checked before the content type, so such a message always gets the
            // bottle row whatever its type.
            if (message.topicType == 0) {
                return TYPE_MY_BOTTLE;
            }
            switch (message.type) {
                case TopicInfo.TYPE_TEXT:
                    return TYPE_MY_TEXT;
                case TopicInfo.TYPE_IMAGE:
                    return TYPE_MY_IMAGE;
                case TopicInfo.TYPE_AUDIO:
                    return TYPE_MY_AUDIO;
                // Video messages outside a bottle get an empty placeholder row on either side.
                case TopicInfo.TYPE_VIDEO:
                    return TYPE_BLANK_MY;
                // Local tips use one shared row type, whoever the author is.
                case TopicInfo.TYPE_LOCAL_TIP:
                    return TYPE_SYSTEM_TIPS;
            }
        } else {
            if (message.topicType == 0) {
                return TYPE_OTHER_BOTTLE;
            }
            switch (message.type) {
                case TopicInfo.TYPE_TEXT:
                    return TYPE_OTHER_TEXT;
                case TopicInfo.TYPE_IMAGE:
                    return TYPE_OTHER_IMAGE;
                case TopicInfo.TYPE_AUDIO:
                    return TYPE_OTHER_AUDIO;
                case TopicInfo.TYPE_VIDEO:
                    return TYPE_BLANK_OTHER;
                case TopicInfo.TYPE_LOCAL_TIP:
                    return TYPE_SYSTEM_TIPS;
            }
        }
        // Content types not listed above fall to -1, the list's ignore type, so such rows are
        // never recycled and getView gives them a bare View.
        return -1;
    }

    private final int viewTypeCount;

    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Shared by getCount, getMessage, getFirstMessageTime, getView and getLoadingView; while true,
     * position 0 belongs to the loading row.
     */
    private boolean hasMore;

    /**
     * Example: 30 messages with hasMore give 31 rows, row 0 being the loading row; with no list
     * yet, the loading row alone counts as 1.
     */
    public int getCount() {
        if (messages == null) {
            return hasMore ? 1 : 0;
        } else {
            return messages.size() + (hasMore ? 1 : 0);
        }
    }

    /**
     * With hasMore, position 1 maps to list index 0, the oldest loaded message, so this returns
     * its recvTime; it needs at least one message loaded. Returns -1 once history is exhausted.
     */
    public long getFirstMessageTime() {
        if (hasMore) {
            return getMessage(1).recvTime;
        } else {
            return -1;
        }
    }

    /**
     * Converts a list position to a list index. With hasMore, position 3 gives index 2 and
     * position 0 gives -1, which returns null for the loading row; without hasMore, positions and
     * indices match.
     */
    public TopicInfo getMessage(int position) {
        if (hasMore) {
            position--;
        }
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return messages.get(position);
    }

    public TopicInfo getLastChatMessage() {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        // Walks from newest to oldest and returns the first entry with topicType 1, passing over
        // bottle entries; entries must be non-null here.
        for (int i = messages.size() - 1; i >= 0; i--) {
            TopicInfo message = messages.get(i);
            if (message.topicType == 1) {
                return message;
            }
        }
        return null;
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View localView = convertView;
        // Row 0 is always the loading row while hasMore is set, before any type lookup, so message
        // rows never get this position.
        if (hasMore && position == 0) {
            localView = getLoadingView(convertView);
        } else {
            int type = getItemViewType(position);
            if (type != -1) {
                switch (type) {
                    // Blank rows get a new empty View on each call and ignore convertView.
                    case TYPE_BLANK_MY:
                        localView = new View(AppContext.getContext());
                        break;
                    case TYPE_BLANK_OTHER:
                        localView = new View(AppContext.getContext());
                        break;
                    case TYPE_MY_BOTTLE:
                        localView = getMyBottleView(convertView, position);
                        break;
                    case TYPE_MY_AUDIO:
                        localView = getMyAudioView(convertView, position);
                        break;
                    case TYPE_MY_IMAGE:
                        localView = getMyImageView(convertView, position);
                        break;
                    case TYPE_MY_TEXT:
                        localView = getMyTextView(convertView, position);
                        break;
                    case TYPE_OTHER_AUDIO:
                        localView = getOtherAudioView(convertView, position);
                        break;
                    case TYPE_OTHER_BOTTLE:
                        localView = getOtherBottleView(convertView, position);
                        break;
                    case TYPE_OTHER_IMAGE:
                        localView = getOtherImageView(convertView, position);
                        break;
                    case TYPE_OTHER_TEXT:
                        localView = getOtherTextView(convertView, position);
                        break;
                    // After this builder the switch reaches default and stops, so the result is
                    // the same as a break.
                    case TYPE_SYSTEM_TIPS:
                        localView = getSystemTipsView(convertView, position);
                    default:
                        break;
                }
                Logger.debug("chat", String.valueOf(localView == null) + "  " + type);
            } else {
                // A missing or unclassified message gets an empty View.
                localView = new View(AppContext.getContext());
            }
        }
        return localView;
    }

    //------------------------------------------------------------------------------
    //  瓶子相关
    //------------------------------------------------------------------------------
    public static class OtherBottleHolder {
        /**
         * Views found once at inflate time and kept in the row's tag, so a recycled row skips the
         * findViewById calls.
         */
        public JDCommonHeadView headImage;
        public ImageView photoImage;
        public TextView contentText;
        public TextView timeText;
        public ImageView playImage;

        public View layout;
    }

    /**
     * Inflates with no parent the first time; otherwise it reads the holder from the recycled
     * view, which the list only passes back for the same row type. Listeners are created on every
     * bind, so they hold the message now shown, not the one the recycled view showed before.
     */
    private View getOtherBottleView(View convertView, int position) {
        View localView = convertView;
        OtherBottleHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_other_bottle_view, null);
            holder = new OtherBottleHolder();
            holder.headImage = (JDCommonHeadView) localView.findViewById(R.id.chat_other_bottle_head_image);
            holder.photoImage = (ImageView) localView.findViewById(R.id.chat_other_bottle_photo_image);
            holder.contentText = (TextView) localView.findViewById(R.id.chat_other_bottle_content_text);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_other_bottle_time_text);
            holder.playImage = (ImageView) localView.findViewById(R.id.chat_other_bottle_play_image);
            holder.layout = localView.findViewById(R.id.chat_other_bottle_layout);
            localView.setTag(holder);
        } else {
            holder = (OtherBottleHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            String content = message.content;
            String image = message.resUrl;

            // Reset on every bind, since a recycled view may still show it from earlier use.
            holder.playImage.setVisibility(View.GONE);
            // Video messages show their cover image instead of resUrl.
            if (message.type == TopicInfo.TYPE_VIDEO) {
                image = message.getCoverName();
            }
            holder.headImage.setVisibility(View.VISIBLE);
            // The head shows the user passed to setUser, the same for every message from the other
            // side.
            holder.headImage.bind(user);
            // Empty or null content hides the caption instead of showing a blank line.
            if (TextUtils.isEmpty(content)) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(content);
            }

            // The default icon shows while the image loads or when it cannot be loaded.
            ImageLoader.getInstance().displayImage(image, holder.photoImage, R.drawable.profile_modify_grid_item_default_icon);
            bindTimeText(holder.timeText, position);

            // Taps on the photo reach messageClickListener; the head and long press on the bubble
            // go to other listener objects.
            holder.photoImage.setOnClickListener(new MessageClickListener2(this, message));
            holder.headImage.setOnClickListener(new ItemActionClickListener(this, message));
            holder.layout.setOnLongClickListener(new MessageLongClickListener(this, message));
        }

        return localView;
    }

    public static class MyBottleHolder {
        public ImageView photoImage;
        public TextView contentText;
        public TextView timeText;

        public View layout;
        public ImageView playImage;
    }

    /**
     * Same steps as the other-side bottle row, without a head image, since the row belongs to the
     * current account.
     */
    private View getMyBottleView(View convertView, int position) {
        View localView = convertView;
        MyBottleHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_my_bottle_view, null);
            holder = new MyBottleHolder();
            holder.photoImage = (ImageView) localView.findViewById(R.id.chat_my_bottle_photo_image);
            holder.contentText = (TextView) localView.findViewById(R.id.chat_my_bottle_content_text);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_my_bottle_time_text);
            holder.layout = localView.findViewById(R.id.chat_my_bottle_layout);
            holder.playImage = (ImageView) localView.findViewById(R.id.chat_my_bottle_play_image);
            localView.setTag(holder);
        } else {
            holder = (MyBottleHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            String content = message.content;
            String image = message.resUrl;

            // Reset here because a recycled view may still show it from earlier use.
            holder.playImage.setVisibility(View.GONE);
            if (message.type == TopicInfo.TYPE_VIDEO) {
                image = message.getCoverName();
            }
            if (TextUtils.isEmpty(content)) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(content);
            }

            ImageLoader.getInstance().displayImage(image, holder.photoImage, R.drawable.profile_modify_grid_item_default_icon);
            bindTimeText(holder.timeText, position);

            holder.photoImage.setOnClickListener(new ChatSecondClickListener(this, message));
            holder.layout.setOnLongClickListener(new ItemLongClickListener(this, message));
        }

        return localView;
    }

    public interface BottleActionCallback {
        public void onBottleAction(TopicInfo message);
    }

    /**
     * Package-private so listener classes in this package can read it.
     */
    BottleActionCallback bottleActionListener;
    public void setBottleActionListener(BottleActionCallback listener) {
        bottleActionListener = listener;
    }

    //------------------------------------------------------------------------------
    //  文字信息
    //------------------------------------------------------------------------------
    public static class OtherTextHolder {
        public JDCommonHeadView headImage;
        public TextView contentText;
        public TextView timeText;
    }

    /**
     * Builds text rows from the other side with the chat partner's head, the message text and the
     * shared time label.
     */
    private View getOtherTextView(View convertView, int position) {
        View localView = convertView;
        OtherTextHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_other_text_view, null);
            holder = new OtherTextHolder();
            holder.headImage = (JDCommonHeadView) localView.findViewById(R.id.chat_other_text_head_image);
            holder.contentText = (TextView) localView.findViewById(R.id.chat_other_text_content_text);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_other_text_time_text);
            localView.setTag(holder);
        } else {
            holder = (OtherTextHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            String content = message.content;

            holder.headImage.setVisibility(View.VISIBLE);
            holder.headImage.bind(user);
            holder.contentText.setText(content);
            bindTimeText(holder.timeText, position);

            holder.headImage.setOnClickListener(new MessageClickListener(this, message));
            // A long press on the text goes to ReportLongClickListener with this message.
            holder.contentText.setOnLongClickListener(new ReportLongClickListener(this, message));
        }
        return localView;
    }

    public static class MyTextHolder {
        public TextView contentText;
        public TextView timeText;

        public ImageView failImage;
        public View sendingBar;
    }

    /**
     * Builds the current account's text row, with a sending bar and a fail icon driven by
     * bindSendStatus.
     */
    private View getMyTextView(View convertView, int position) {
        View localView = convertView;
        MyTextHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_my_text_view, null);
            holder = new MyTextHolder();
            holder.contentText = (TextView) localView.findViewById(R.id.chat_my_text_content_text);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_my_text_time_text);
            holder.failImage = (ImageView) localView.findViewById(R.id.chat_my_text_fail_image);
            holder.sendingBar = localView.findViewById(R.id.chat_my_text_sending_bar);
            localView.setTag(holder);
        } else {
            holder = (MyTextHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            String content = message.content;

            holder.contentText.setText(content);
            // Runs on every bind, so a message stuck in sending past the timeout shows as failed
            // once its row is drawn again.
            bindSendStatus(message, holder.failImage, holder.sendingBar);
            bindTimeText(holder.timeText, position);

            // The fail icon is what the user taps to act on an unsent message.
            holder.failImage.setOnClickListener(new ItemMenuClickListener(this, message));
            holder.contentText.setOnLongClickListener(new ItemLongClickPassThroughListener(this, message));
            holder.contentText.setOnLongClickListener(new ItemLongClickAltListener(this, message));
        }
        return localView;
    }

    //------------------------------------------------------------------------------
    //  图片相关
    //------------------------------------------------------------------------------
    public static class OtherImageHolder {
        public JDCommonHeadView headImage;
        public ImageView photoImage;
        public TextView timeText;
    }

    /**
     * Image rows size the photo view themselves through bindImage, so each row's layout follows
     * its own picture.
     */
    private View getOtherImageView(View convertView, int position) {
        View localView = convertView;
        OtherImageHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_other_image_view, null);
            holder = new OtherImageHolder();
            holder.headImage = (JDCommonHeadView) localView.findViewById(R.id.chat_other_image_head_image);
            holder.photoImage = (ImageView) localView.findViewById(R.id.chat_other_image_photo_image);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_other_image_time_text);
            localView.setTag(holder);
        } else {
            holder = (OtherImageHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            holder.headImage.setVisibility(View.VISIBLE);
            holder.headImage.bind(user);
            bindImage(holder.photoImage, message);
            bindTimeText(holder.timeText, position);

            holder.photoImage.setOnClickListener(new AvatarClickListener(this));
            holder.photoImage.setOnLongClickListener(new ProfileLongClickListener(this, message));
            holder.headImage.setOnClickListener(new ProfileClickListener(this, message));
        }
        return localView;
    }

    public static class MyImageHolder {
        public ImageView photoImage;
        public TextView timeText;

        public ImageView failImage;
        public View sendingBar;
    }

    /**
     * Same photo binding as the other-side image row, plus the send status shared with text and
     * audio rows.
     */
    private View getMyImageView(View convertView, int position) {
        View localView = convertView;
        MyImageHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_my_image_view, null);
            holder = new MyImageHolder();
            holder.photoImage = (ImageView) localView.findViewById(R.id.chat_my_image_photo_image);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_my_image_time_text);
            holder.failImage = (ImageView) localView.findViewById(R.id.chat_my_image_fail_image);
            holder.sendingBar = localView.findViewById(R.id.chat_my_image_sending_bar);
            localView.setTag(holder);
        } else {
            holder = (MyImageHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            bindImage(holder.photoImage, message);
            bindTimeText(holder.timeText, position);
            bindSendStatus(message, holder.failImage, holder.sendingBar);

            holder.photoImage.setOnClickListener(new ImageClickListener(this));
            holder.failImage.setOnClickListener(new ItemMenuClickAltListener(this, message));
            holder.photoImage.setOnLongClickListener(new ItemLongClickSecondListener(this, message));
        }

        return localView;
    }

    //------------------------------------------------------------------------------
    //  语音消息
    //------------------------------------------------------------------------------
    public static class OtherAudioHolder {
        /**
         * Holder fields are read by index-free lookups once, then reused as the row is recycled.
         */
        public JDCommonHeadView headImage;
        public View layout;
        public TextView durationText;
        public TextView timeText;
        public ImageView animImage;
        public ImageView readImage;
    }

    /**
     * The read marker shows until hasRead equals HAS_READ_YES. The play animation is started only
     * when the player is on this message's local file, which stops an animation left running in a
     * recycled row.
     */
    private View getOtherAudioView(View convertView, int position) {
        View localView = convertView;
        OtherAudioHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_other_audio_view, null);
            holder = new OtherAudioHolder();
            holder.headImage = (JDCommonHeadView) localView.findViewById(R.id.chat_other_audio_head_image);
            holder.layout = localView.findViewById(R.id.chat_other_audio_ly);
            holder.durationText = (TextView) localView.findViewById(R.id.chat_other_audio_duration_text);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_other_audio_time_text);
            holder.animImage = (ImageView) localView.findViewById(R.id.chat_other_audio_anim_image);
            holder.readImage = (ImageView) localView.findViewById(R.id.chat_other_audio_read_image);
            localView.setTag(holder);
        } else {
            holder = (OtherAudioHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            holder.headImage.setVisibility(View.VISIBLE);
            holder.headImage.bind(user);
            bindTimeText(holder.timeText, position);

            if (message.hasRead == TopicInfo.HAS_READ_YES) {
                holder.readImage.setVisibility(View.GONE);
            } else {
                holder.readImage.setVisibility(View.VISIBLE);
            }

            // Duration is in milliseconds and integer division drops the fraction: 3500 shows as
            // 3", 800 as 0".
            holder.durationText.setText(message.duration / 1000 + "\"");
            // The anim image's drawable from the layout must be an AnimationDrawable for this cast
            // to hold.
            AnimationDrawable anim = (AnimationDrawable) holder.animImage.getDrawable();

            String localPath = message.getLocalResPath();
            if (AudioPlayer.getInstance().isPlayingSource(localPath)) {
                anim.start();
            } else {
                anim.stop();
            }

            ImageView readImage = holder.readImage;
            // The click listener gets the animation and read marker so a tap can drive both
            // without a fresh lookup.
            holder.layout.setOnClickListener(new VoiceClickListener(this, anim, message, readImage));
            holder.layout.setOnLongClickListener(new MessageLongClickListener2(this, message));
            holder.headImage.setOnClickListener(new ChatFirstClickListener(this, message));
        }

        return localView;
    }

    public static class MyAudioHolder {
        public View audioLayout;
        public TextView timeText;
        public TextView durationText;

        public ImageView failImage;
        public ImageView animImage;

        public View sendingBar;
    }

    /**
     * Same duration, animation and player-state steps as the other-side audio row, plus send
     * status instead of a read marker.
     */
    private View getMyAudioView(View convertView, int position) {
        View localView = convertView;
        MyAudioHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_my_audio_view, null);
            holder = new MyAudioHolder();
            holder.audioLayout = localView.findViewById(R.id.chat_my_audio_ly);
            holder.timeText = (TextView) localView.findViewById(R.id.chat_my_audio_time_text);
            holder.durationText = (TextView) localView.findViewById(R.id.chat_my_audio_duration_text);
            holder.failImage = (ImageView) localView.findViewById(R.id.chat_my_audio_fail_image);
            holder.animImage = (ImageView) localView.findViewById(R.id.chat_my_audio_anim_image);
            holder.sendingBar = localView.findViewById(R.id.chat_my_audio_sending_bar);
            localView.setTag(holder);
        } else {
            holder = (MyAudioHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            bindTimeText(holder.timeText, position);
            bindSendStatus(message, holder.failImage, holder.sendingBar);

            long time = message.duration;
            holder.durationText.setText(time / 1000 + "\"");
            AnimationDrawable anim = (AnimationDrawable) holder.animImage.getDrawable();

            String localPath = message.getLocalResPath();
            if (AudioPlayer.getInstance().isPlayingSource(localPath)) {
                anim.start();
            } else {
                anim.stop();
            }

            holder.audioLayout.setOnClickListener(new AnimationClickListener(this, anim, message));
            holder.failImage.setOnClickListener(new ItemMenuClickSecondListener(this, message));
            holder.audioLayout.setOnLongClickListener(new ItemLongClickThirdListener(this, message));
        }

        return localView;
    }

    /**
     * Toggles playback for one message. If the player is already on this message's local file, it
     * is released; otherwise the current playback is stopped, this row's animation is handed to
     * the player and resUrl is downloaded, with the result going to ChatDownloadCallback for this
     * adapter. Messages with no resUrl are ignored.
     */
    void playAudio(final AnimationDrawable anim, TopicInfo message) {
        if (message == null || TextUtils.isEmpty(message.resUrl)) {
            return;
        }
        String localPath = message.getLocalResPath();
        // A null local path always takes the download branch.
        if (localPath != null && AudioPlayer.getInstance().isPlayingSource(localPath)) {
            AudioPlayer.getInstance().release();
        } else {
            // Stopping first comes before the animation is replaced, so the player is not left
            // running with a new row's animation attached.
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().setAnimation(anim);

            FileDownloader.getInstance().download(message.resUrl, new ChatDownloadCallback(this));
        }
    }

    public interface AudioPlayCallback {
        public void onAudioPlay(Drawable anim);
    }

    /**
     * Package-private so listener classes in this package can read it.
     */
    AudioPlayCallback audioPlayListener;
    public void setAudioPlayListener(AudioPlayCallback listener) {
        this.audioPlayListener = listener;
    }

    //------------------------------------------------------------------------------
    //  系统提示
    //------------------------------------------------------------------------------
    public static class SystemTipsHolder {
        public TextView timeText;
        public TextView contentText;
    }

    //------------------------------------------------------------------------------
    //  系统提示
    //------------------------------------------------------------------------------
    private View getSystemTipsView(View convertView, int position) {
        View localView = convertView;
        SystemTipsHolder holder = null;
        if (convertView == null) {
            localView = inflater.inflate(R.layout.item_chat_system_tips_view, null);
            holder = new SystemTipsHolder();
            holder.timeText = (TextView) localView.findViewById(R.id.chat_system_tips_time_text);
            holder.contentText = (TextView) localView.findViewById(R.id.chat_system_tips_text);
            localView.setTag(holder);
        } else {
            holder = (SystemTipsHolder) convertView.getTag();
        }

        TopicInfo message = getMessage(position);
        if (message != null) {
            bindTimeText(holder.timeText, position);
            holder.contentText.setText(message.content);
        }
        return localView;
    }

    //------------------------------------------------------------------------------
    //  加载更多
    //------------------------------------------------------------------------------
    private View loadingView;
    /**
     * One loading view is cached and returned for every call, and convertView is ignored. Each
     * bind of row 0 calls onLoadMore while hasMore is set and a listener exists, so the callback
     * fires once per bind, not once per page; without a listener the row is hidden with GONE.
     */
    private View getLoadingView(View convertView) {
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.item_chat_loading, null);
        }
        View localView = loadingView;
        if (hasMore && loadMoreListener != null) {
            localView.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore();
        } else {
            localView.setVisibility(View.GONE);
        }
        return localView;
    }

    public interface LoadMoreCallback {
        public void onLoadMore();
    }

    /**
     * Package-private so listener classes in this package can read it.
     */
    LoadMoreCallback loadMoreListener;
    public void setLoadMoreListener(LoadMoreCallback listener) {
        this.loadMoreListener = listener;
    }

    //------------------------------------------------------------------------------
    //  消息点击
    //------------------------------------------------------------------------------
    public interface MessageClickCallback {
        public void onMessageClick(TopicInfo message);
    }

    /**
     * Read by MessageClickListener2 when a tap arrives.
     */
    MessageClickCallback messageClickListener;
    public void setMessageClickListener(MessageClickCallback listener) {
        this.messageClickListener = listener;
    }

    //------------------------------------------------------------------------------
    //  消息重发
    //------------------------------------------------------------------------------
    public interface ResendCallback {
        public void onResend(TopicInfo message);
    }

    /**
     * Package-private so listener classes in this package can read it.
     */
    ResendCallback resendListener;
    public void setResendListener(ResendCallback listener) {
        this.resendListener = listener;
    }

    //------------------------------------------------------------------------------
    //  消息长按
    //------------------------------------------------------------------------------
    public interface MessageLongClickCallback {
        public void onMessageLongClick(TopicInfo message);
    }

    /**
     * Read by MessageLongClickListener2 when a long press arrives.
     */
    MessageLongClickCallback messageLongClickListener;
    public void setMessageLongClickListener(MessageLongClickCallback listener) {
        this.messageLongClickListener = listener;
    }

    /**
     * Shows exactly one of the sending bar and the fail icon, or neither once sent. Example: a
     * sending message with recvTime 16 minutes ago gives 960000 ms, which is over 900000, so it
     * switches to failed.
     */
    private void bindSendStatus(TopicInfo message, View failImage, View sendingBar) {
        long curTime = System.currentTimeMillis();
        // a message still sending after 15 minutes is treated as failed
        if (message.sendStatus == TopicInfo.SEND_SENDING
                &&  (curTime - message.recvTime > 900000L)) {
            // The change is written into the message itself, so it stays failed on later binds and
            // for any other code holding the same object.
            message.sendStatus = TopicInfo.SEND_FAIL;
        }

        switch (message.sendStatus) {
            case TopicInfo.SEND_SUCCESS:
                sendingBar.setVisibility(View.INVISIBLE);
                failImage.setVisibility(View.INVISIBLE);
                break;
            case TopicInfo.SEND_FAIL:
                sendingBar.setVisibility(View.INVISIBLE);
                failImage.setVisibility(View.VISIBLE);
                break;
            case TopicInfo.SEND_SENDING:
                sendingBar.setVisibility(View.VISIBLE);
                failImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Compares this message with the one above it. For the first message, or the one right under
     * the loading row, the message above is null and 0 is used, so the gap is large and the time
     * is shown.
     */
    private void bindTimeText(TextView textView, int position) {
        TopicInfo message = getMessage(position);
        TopicInfo lastMessage = getMessage(position - 1);

        long lastTime = 0;
        if (lastMessage != null) {
            lastTime = lastMessage.recvTime;
        }
        long curTime = 0;
        if (message != null) {
            curTime = message.recvTime;
        }
        // Example: messages at 10:00 and 10:05 are 300000 ms apart, not over 600000, so the label
        // is hidden; 10:00 and 10:11 show it.
        String time = formatTime(curTime, lastTime);
        if (TextUtils.isEmpty(time)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(time);
        }
    }

    // only shows a time when more than 10 minutes lie between two messages
    private String formatTime(long time, long previousTime) {
        // The absolute gap counts a message older than the one above it the same way; a gap of
        // exactly 10 minutes hides the time, since the test is strict.
        if (Math.abs(time - previousTime) > 10 * 60 * 1000) {
            return TimeUtils.formatTime(time);
        }
        return "";
    }

    private void bindImage(ImageView imageView, TopicInfo message) {
        String image = message.localFilePath;
        Logger.debug(LOG_TAG, "localPath: " + image);
        if (!TextUtils.isEmpty(image)) {
            String localUri = "file://" + image;
            if (ImageLoader.getInstance().isMemoryCached(localUri)) {
                Bitmap bitmap = ImageLoader.getInstance().getBitmap(localUri);
                showBitmap(bitmap, imageView);
                return;
            }

            if (FileUtils.isFileExists(image)) {
                Bitmap bitmap = BitmapUtils.decodeFile(image);
                showBitmap(bitmap, imageView);
                return;
            }
        }

        String url = message.resUrl;
        // When the remote image is not cached, the view is set to wrap its content so the
        // placeholder sets its size, not a size left by a recycled row.
        if (!ImageLoader.getInstance().isCached(url)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
        }
        ImageLoader.getInstance().displayImage(url, imageView, R.drawable.chat_default_pic, new ChatImageLoadListener(this, imageView));
    }

    /**
     * Sizes the view from ChatImageUtils.computeThumbSize, read as width then height, before
     * setting the bitmap. A null bitmap, such as from a failed decode, leaves the view unchanged.
     */
    void showBitmap(Bitmap bitmap, ImageView imageView) {
        if (bitmap == null || imageView == null) {
            return;
        }
        int[] size = ChatImageUtils.computeThumbSize(bitmap);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = size[0];
        params.height = size[1];
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
    }
}
