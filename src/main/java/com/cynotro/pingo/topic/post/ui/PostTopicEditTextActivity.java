/*
 * Lets the user write the caption and choose subjects for a post whose media is already held in
 * the PostDraft singleton, then sends it. onCreate builds the views, wires the listeners and reads
 * the draft's media type, accepting only IMAGE and VIDEO. Subjects start from the draft's config
 * title and subject stickers. They are shown as "#"-prefixed tags and can be replaced wholesale by
 * a result from another screen. postTopic checks the text length and the subject list, reports
 * analytics, copies the draft data into a TopicInfo and hands it to TopicPoster. The
 * package-private final methods stay callable from other classes in this package, where the
 * listener classes built with this activity also live.
 */
package com.cynotro.pingo.topic.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.tag.FlowLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.cache.flags.RecentSubjectCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.topic.post.filter.FilterItem;
import com.cynotro.pingo.topic.post.publish.ImageFileUtil;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.publish.TopicPoster;
import com.cynotro.pingo.topic.post.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

public class PostTopicEditTextActivity extends BaseActivity {
    private static final String TAG = PostTopicEditTextActivity.class.getSimpleName();

    private TitleBarMain titleBar;
    EmojiEditText textEdit;
    ImageView topicImage;
    TextView textLenText;

    private FlowLayout subjectsLayout;
    private ImageView subjectMore;
    private RelativeLayout subjectSelectLayout;
    private TextView noSubjectTipsText;

    private String topicId;
    private SubjectDetail topicInfo;
    /**
     * Ordered subject titles, with index 0 holding the config title when there is one.
     * onActivityResult replaces the whole list, and saveSubjectHistory reads it back to front, so
     * the order decides which subjects are saved as most recent.
     */
    List<String> subjects = new ArrayList<String>();

    /**
     * Kept so that onDestroy removes the same instance that bindListeners added to
     * MessageNotifier.
     */
    private MessageNotifier.MessageListener eventListener;

    /**
     * NONE only until onCreate reads the draft; after onCreate it is IMAGE or VIDEO, because any
     * other value throws.
     */
    private PostDraft.MediaType resourceType = PostDraft.MediaType.NONE;

    public static void start(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, PostTopicEditTextActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();

        // Read after the views exist, so showCover can set the bitmap on topicImage.
        resourceType = PostDraft.getInstance().getMediaType();

        if (resourceType == PostDraft.MediaType.IMAGE) {
            showCover();
        } else if (resourceType == PostDraft.MediaType.VIDEO) {
            // do nothing
        } else {
            // A draft with neither image nor video media stops the activity at creation instead of
            // opening an editor with nothing to post.
            throw new IllegalArgumentException("mResourceType is error!");
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventListener();
        super.onDestroy();
    }

    private void unregisterEventListener() {
        MessageNotifier.getInstance().removeListener(eventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "onresume");
        // The keyboard listener goes on whatever BaseActivity reports as the top activity, and a
        // new KeyboardVisibilityListener is created on every resume. The keyboard is then forced
        // hidden, so the screen opens without it.
        watchKeyboard();
        setKeyboardVisible(false);
    }

    @Override
    protected void onPause() {
        setKeyboardVisible(false);
        super.onPause();
    }

    private void initViews() {
        setContentView(R.layout.layout_topic_edit_text);

        titleBar = (TitleBarMain) this.findViewById(R.id.title_bar);
        textEdit = (EmojiEditText) this.findViewById(R.id.text_edit);
        topicImage = (ImageView) this.findViewById(R.id.topic_img);
        textLenText = (TextView) this.findViewById(R.id.text_len_text);

        subjectsLayout = (FlowLayout) this.findViewById(R.id.layout_subjects);
        subjectMore = (ImageView) this.findViewById(R.id.subject_more);
        subjectSelectLayout = (RelativeLayout) this.findViewById(R.id.subject_select_layout);
        noSubjectTipsText = (TextView) this.findViewById(R.id.no_subject_tips_text);

        titleBar.setTitleText("编辑");
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftIcon(R.drawable.ic_back);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightText(R.string.send);

        // The config may be null. When present, its title becomes the first subject and the post
        // is later given heat 1.
        topicInfo = PostDraft.getInstance().getConfig();

        if (topicInfo != null) {
            subjects.add(topicInfo.title);
            noSubjectTipsText.setVisibility(View.GONE);
            subjectsLayout.setVisibility(View.VISIBLE);
        }

        // loadSubjects must run after the config title is added so that its cap of three counts
        // that title, and refreshSubjects must follow to render the final list.
        loadSubjects();
        refreshSubjects();
    }

    /**
     * Adds the subject titles of isSubject 1 stickers as subjects, skipping duplicates. It
     * stops once three subjects are held, including the config title.
     */
    private void loadSubjects() {
        ArrayList<Sticker> items = PostDraft.getInstance().getItems();
        for (Sticker item : items) {
            if (item.isSubject != 1) {
                continue;
            }

            // Checked before each add, so this loop never grows the list past three. For example,
            // a config title plus two subject stickers fills the list, and any later subject
            // sticker is ignored.
            if (subjects.size() == 3) {
                break;
            }

            String subject = item.subjectTitle;
            if (!subjects.contains(subject)) {
                subjects.add(subject);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new EditTextFirstClickListener(this));
        titleBar.setRightClickListener(new EditTextSecondClickListener(this));
        topicImage.setOnClickListener(new PreviewImageClickListener(this));
        textEdit.setOnClickListener(new EditTextShowClickListener(this));
        textEdit.setFilters(new InputFilter[] {new NoNewlineFilter()});
        textEdit.addTextChangedListener(new TopicTextWatcher(this));

        subjectSelectLayout.setOnClickListener(new SubjectSelectClickListener(this));
        eventListener = new PostResultListener(this);
        MessageNotifier.getInstance().addListener(eventListener);
    }

    /**
     * Merges the current subjects into the comma-separated recent-subject cache, newest first. The
     * current subjects go in reverse order, then the cached entries not already present, and only
     * the first three are kept. Example: subjects [A, B] and cache "B,C,D" build [B, A, C, D],
     * which is saved as "B,A,C".
     */
    final void saveSubjectHistory() {
        String recentSubject = RecentSubjectCache.getRecentSubject();
        StringBuilder sbSubject = new StringBuilder();
        if (!TextUtils.isEmpty(recentSubject)) {
            String[] subjectRecent = recentSubject.split(",");
            List<String> list = new ArrayList<String>();

            for (int i = subjects.size() - 1; i >= 0; i--) {
                list.add(subjects.get(i));
            }

            for (String string : subjectRecent) {
                if (!list.contains(string)) {
                    list.add(string);
                }
            }

            int size = Math.min(list.size(), 3);
            for (int i = 0; i < size; i++) {
                sbSubject.append(list.get(i));
                if (i != size - 1) {
                    sbSubject.append(",");
                }
            }
        } else {
            // With no cached history, every current subject is saved in reverse with no cap of
            // three, so [A, B, C] becomes "C,B,A". An empty list saves an empty string.
            for (int i = subjects.size() - 1; i >= 0; i--) {
                sbSubject.append(subjects.get(i));

                if (i != 0) {
                    sbSubject.append(",");
                }
            }
        }

        RecentSubjectCache.setRecentSubject(sbSubject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode, so a result code of 1 from any launched
        // screen is taken as a subject selection.
        switch (resultCode) {
            case 1:
                ArrayList<String> selected = data
                        .getStringArrayListExtra("intent_key_selected_subject");
                // Cleared first because refreshSubjects only appends tag views; without this, the
                // old tags would stay beside the new ones. The selected list replaces subjects
                // outright, so the three-subject cap from loadSubjects does not apply to it.
                subjectsLayout.removeAllViews();
                subjects = selected;
                refreshSubjects();

                break;

            default:
                break;
        }
    }

    /**
     * Appends one tag view per subject without removing existing children, so callers must clear
     * subjectsLayout before calling again. An empty list shows the no-subject tip and hides the
     * tag area.
     */
    private void refreshSubjects() {
        if (!subjects.isEmpty()) {
            noSubjectTipsText.setVisibility(View.GONE);
            for (String subject : subjects) {
                TextView tagView = createSubjectView(subject);
                subjectsLayout.addView(tagView);
            }
            subjectsLayout.setVisibility(View.VISIBLE);
        } else {
            noSubjectTipsText.setVisibility(View.VISIBLE);
            subjectsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fixed-height tag whose text is "#" plus the subject, while its view tag holds the
     * bare subject. Only left and bottom margins are set, and the text size is applied in raw
     * pixels from a dimension resource.
     */
    private TextView createSubjectView(String subject) {
        TextView view = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ResourceUtils.getDimen(R.dimen.post_topic_subject_item_height));
        int left = ResourceUtils.getDimen(R.dimen.subject_recommend_item_margin_left);
        int bottom = ResourceUtils.getDimen(R.dimen.subject_recommend_item_margin_top);
        LayoutParamsUtils.setBackground(view,
                ResourceUtils.getDrawable(R.drawable.bg_subject_item_finish));
        lp.setMargins(left, 0, 0, bottom);
        view.setLayoutParams(lp);
        view.setGravity(Gravity.CENTER);
        view.setText("#" + subject);
        view.setTag(subject);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.com_text_fs));
        view.setTextColor(ResourceUtils.getColor(R.color.com_text_yellow));

        return view;
    }

    /**
     * For IMAGE the screen just closes. For VIDEO it closes and reopens PostTopicCameraActivity
     * with a left-in, right-out slide. Any other type does nothing, a case onCreate already rules
     * out.
     */
    final void handleBack() {
        if (resourceType == PostDraft.MediaType.IMAGE) {
            finishActivity();
        } else if (resourceType == PostDraft.MediaType.VIDEO) {
            finishActivity();
            PostTopicCameraActivity.start(PostTopicEditTextActivity.this);
            overridePendingTransition(R.anim.translate_between_interface_left_in,
                    R.anim.translate_between_interface_right_out);
        }
    }

    /**
     * Shows the count against the limit of 35, as measured by StringUtils.getLength, and switches
     * the send button to match. At 12 it shows "12/35" and enables sending. At 40 it shows
     * "40/35", colours only "40" (span 0 to 2) red and disables sending.
     */
    final void updateTextLength(String text) {
        int count = StringUtils.getLength(text);
        if (count <= 35) {
            textLenText.setText(String.format("%d/%d", count, 35));
            enableSendButton();
        } else {
            String textCharLen = String.valueOf(count);
            String maxTextCharLen = "/" + 35;
            SpannableString textCharLenSpannable = new SpannableString(textCharLen
                    + maxTextCharLen);
            int color = ResourceUtils.getColor(R.color.post_topic_text_chars_len_tips_red);
            textCharLenSpannable.setSpan(new ForegroundColorSpan(color), 0, textCharLen.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textLenText.setText(textCharLenSpannable);
            disableSendButton();
        }
    }

    /**
     * Builds the post from the edit text, the subjects and the PostDraft state. It stops with a
     * toast if the trimmed text is over 35 by StringUtils.getLength or if no subject is chosen.
     */
    final void postTopic() {
        Logger.log(TAG, "do postTopic");

        if (StringUtils.getLength(textEdit.getText().toString().trim()) > 35) {
            ToastUtils.showToast(String.format(
                    ResourceUtils.getString(R.string.post_topic_send_text_too_long_format),
                    35));
            return;
        }

        if (subjects.isEmpty()) {
            ToastUtils.showToast("请至少添加一个话题");
            return;
        }

        KeyboardUtil.hideKeyboard(this, textEdit);

        // Defaults used in the filter report when the draft has no filter target. The name also
        // becomes resIdentifier for image posts.
        String filterName = "原始";
        String filterIndex = "0";
        FilterItem filterModel = PostDraft.getInstance().getTarget();
        if (filterModel != null) {
            filterName = filterModel.name;
            filterIndex = filterModel.index + "";
        }
        EventReporter.reportSendImageFilter2(filterName, filterIndex);

        // Each sticker is reported on its own, and the ids are joined with commas: stickers s1 and
        // s2 give "s1,s2". With no stickers the builder stays empty and stickerId is left unset
        // below.
        StringBuilder stickerIds = new StringBuilder();
        ArrayList<Sticker> items = PostDraft.getInstance().getItems();
        if (items != null && items.size() > 0) {
            boolean first = true;
            for (Sticker item : items) {
                final String stickerId = item.stickerId;
                EventReporter.reportSendImageSticker(stickerId, item.imageUrl, item.tagType);
                if (first) {
                    stickerIds.append(stickerId);
                    first = false;
                } else {
                    stickerIds.append(",").append(stickerId);
                }
            }
        }

        // Stays empty when the draft's image source is neither camera nor album, and the empty
        // value is still reported.
        String image_source = "";
        PostDraft.ImageSource imageSource = PostDraft.getInstance().getImageSource();
        if (imageSource == PostDraft.ImageSource.CAMERA) {
            image_source = "camera";
        } else if (imageSource == PostDraft.ImageSource.ALBUM) {
            image_source = "album";
        }
        EventReporter.onEventSendImageSource(image_source);

        TopicInfo topic = new TopicInfo();
        // The content is the untrimmed text, although the length check above used the trimmed
        // text.
        topic.content = textEdit.getText().toString();
        topic.userInfo = AccountManager.getInstance().getCurrentUser();

        // heat records whether the draft carried a config subject: 1 with one, 0 without.
        if (topicInfo != null) {
            topic.heat = 1;
        } else {
            topic.heat = 0;
        }

        if (resourceType == PostDraft.MediaType.IMAGE) {
            String path = PostDraft.getInstance().getPath();
            topic.type = TopicInfo.TYPE_IMAGE;
            topic.localFilePath = ImageFileUtil.toLocalPath(path);

            if (!TextUtils.isEmpty(stickerIds)) {
                topic.stickerId = stickerIds.toString();
            }

            topic.resIdentifier = filterName;
        } else if (resourceType == PostDraft.MediaType.VIDEO) {
            // Video posts take their path from getLocation rather than getPath, and they carry no
            // sticker ids or filter name.
            String path = PostDraft.getInstance().getLocation();
            topic.type = TopicInfo.TYPE_VIDEO;
            topic.localFilePath = ImageFileUtil.toLocalPath(path);
        }

        // A copy, so replacing or changing subjects later does not alter the topic being posted.
        List<String> tagNames = new ArrayList<String>();
        for (String tag : subjects) {
            tagNames.add(tag);
        }
        topic.tagNames = tagNames;
        topic.beauty = PostDraft.getInstance().getIndex();
        new TopicPoster(topic).setMode(0);

        // View.postDelayed runs the reset on the UI thread 100 ms later; subjectMore only provides
        // the message queue.
        subjectMore.postDelayed(new ResetTopicRunnable(this), 100L);
    }

    private void showCover() {
        Bitmap bitmap = PostDraft.getInstance().getBitmap();
        if (bitmap != null) {
            topicImage.setImageBitmap(bitmap);
        }
    }

    private void watchKeyboard() {
        KeyboardUtil.addKeyboardListener(BaseActivity.getTopActivity(),
                new KeyboardVisibilityListener(this));
    }

    /**
     * Uses the application context rather than this activity to show or hide the keyboard for
     * textEdit.
     */
    void setKeyboardVisible(boolean visible) {
        if (visible) {
            KeyboardUtil.showKeyboard(AppContext.getContext(), textEdit);
        } else {
            KeyboardUtil.hideKeyboard(AppContext.getContext(), textEdit);
        }
    }

    /**
     * Clickability and colour change together, so the send label looks disabled exactly when it
     * ignores taps.
     */
    private void enableSendButton() {
        titleBar.getRightText().setClickable(true);
        titleBar.getRightText().setTextColor(
                ResourceUtils.getColor(R.color.com_text_white));
    }

    private void disableSendButton() {
        titleBar.getRightText().setClickable(false);
        titleBar.getRightText().setTextColor(
                ResourceUtils.getColor(R.color.com_text_white_trans));
    }

    final void finishActivity() {
        finish();
    }
}
