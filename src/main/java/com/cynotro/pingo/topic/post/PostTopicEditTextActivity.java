/*
 * Lets the user write the caption and review subjects for a pending image or video post before
 * sending it. All post state (type, subject, stickers, filter, jigsaw, media paths) is read from
 * the PostTopicManager singleton, so no data travels in the Intent. Subject names are gathered at
 * creation, shown as "#name" labels in a flow layout, and may later be replaced by a
 * SubjectManager callback or by a result delivered with code 1. Each text edit updates a length
 * label and enables or disables the send button. Sending builds a TopicInfo, starts a
 * PostTopicTask and logs stats, then saves subject history and closes the screen 100 ms later.
 */
package com.cynotro.pingo.topic.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.util.LayoutParamsUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.tag.FlowLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.CacheUtils;
import com.cynotro.pingo.commonview.TitleBarInterface;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.manager.SubjectManager;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.TopicSubject;
import com.cynotro.pingo.stats.EventStats;
import com.cynotro.pingo.topic.post.filter.FilterItem;
import com.cynotro.pingo.topic.post.jigsaw.JigsawManager;
import com.cynotro.pingo.topic.post.manager.MediaUtils;
import com.cynotro.pingo.topic.post.manager.PostTopicManager;
import com.cynotro.pingo.topic.post.manager.PostTopicTask;
import com.cynotro.pingo.topic.post.model.Sticker2;
import com.cynotro.pingo.topic.post.ui.TopicTextInputFilter;

import java.util.ArrayList;
import java.util.List;

public class PostTopicEditTextActivity extends BaseActivity {
    private static final String TAG = PostTopicEditTextActivity.class.getSimpleName();

    private TitleBarMain titleBar;
    EmojiEditText editText;
    ImageView topImage;
    TextView lenText;
    private FlowLayout subjectLayout;
    private ImageView moreButton;
    private TextView noSubjectTips;
    /**
     * Ordered subject names that are shown and posted; the list is cleared by the SubjectManager
     * callback and swapped for another list object in onActivityResult.
     */
    private List<String> subjectNames = new ArrayList<String>();
    /**
     * Kept as a field so onDestroy can unregister the same instance that bindListeners registered.
     */
    private SubjectManager.SubjectListener listener;

    private String topicText;
    private TopicSubject topicSubject;
    /**
     * Stays NONE until onCreate reads the manager; with NONE, handleBack does nothing.
     */
    private PostTopicManager.Type postType = PostTopicManager.Type.NONE;

    /**
     * Carries no extras, because the screen reads everything it needs from PostTopicManager.
     */
    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, PostTopicEditTextActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();

        // Views and listeners are set up before this check, so even the finish() path has
        // registered a subject listener, which onDestroy then removes.
        postType = PostTopicManager.getInstance().getPostType();
        if (postType == PostTopicManager.Type.IMAGE) {
            showPreviewImage();
        } else if (postType == PostTopicManager.Type.VIDEO){
           // nothing to prepare for video.
        } else {
            // Any type other than IMAGE or VIDEO closes the screen at once.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }

    private void unregisterListeners() {
        SubjectManager.getInstance().unregisterListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onresume");

        // The keyboard listener callback is empty, and the keyboard is hidden on every resume, so
        // the editor opens without the soft keyboard.
        watchKeyboard();
        setKeyboardVisible(false);
    }

    @Override
    protected void onPause() {
        setKeyboardVisible(false);
        super.onPause();
    }

    private void initViews() {
        this.setContentView(R.layout.layout_topic_edit_text);

        titleBar = (TitleBarMain) findViewById(R.id.title_bar);

        editText = (EmojiEditText) findViewById(R.id.text_edit);
        topImage = (ImageView) findViewById(R.id.topic_img);
        lenText = (TextView) findViewById(R.id.text_len_text);

        subjectLayout = (FlowLayout)findViewById(R.id.layout_subjects);
        moreButton = (ImageView)findViewById(R.id.subject_more);
        noSubjectTips = (TextView)findViewById(R.id.no_subject_tips_text);

        titleBar.setTitleText("编辑");
        titleBar.setLeftVisibility(0);
        titleBar.setLeftImage(R.drawable.ic_back);
        titleBar.setRightVisibility(0);
        titleBar.setRightText(R.string.send);

        // A subject preselected in the manager becomes the first entry and switches the view from
        // the empty tip to the subject row.
        topicSubject = PostTopicManager.getInstance().getSubject();
        if (topicSubject != null) {
            subjectNames.add(topicSubject.name);
            noSubjectTips.setVisibility(View.GONE);
            subjectLayout.setVisibility(View.VISIBLE);
        }

        JigsawManager.JigsawType type = PostTopicManager.getInstance().getJigsawType();
        // Layouts other than One and Frame add the jigsaw subject last; if the name is already in
        // the list it is removed first, so it ends up at the end without a duplicate, e.g. ["J"]
        // stays ["J"].
        if (type == JigsawManager.JigsawType.One || type == JigsawManager.JigsawType.Frame) {
            // single and frame layouts get no jigsaw subject
        } else {
            String jigsawSubject = ResourceUtils.getString(R.string.jigsaw_subject);
            for (String name : subjectNames) {
                if (jigsawSubject.equals(name)) {
                    // Removing while iterating is only safe because the loop breaks right away,
                    // before the iterator advances.
                    subjectNames.remove(name);
                    break;
                }
            }
            subjectNames.add(jigsawSubject);
        }

        //// only add sticker-subject.
        addStickerSubjects();

        refreshSubjectViews();
    }

    /**
     * Adds names of stickers whose type is 1, skipping duplicates and stopping once the list holds
     * 3; with a subject and the jigsaw subject already present (2 names) and stickers A and B of
     * type 1, only A is added.
     */
    private void addStickerSubjects() {
        ArrayList<Sticker2> stickers = PostTopicManager.getInstance().getStickers();
        for (Sticker2 sticker : stickers) {
            if (sticker.type != 1) {
                continue;
            }
            if (subjectNames.size() == 3) {
                break;
            }
            String subject = sticker.name;
            if (!subjectNames.contains(subject)) {
                subjectNames.add(subject);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void bindListeners(){
        titleBar.setLeftListener(new TitleBarInterface.LeftListener() {
            @Override
            public void leftClick() {
                handleBack();
            }
        });
        titleBar.setRightListener(new TitleBarInterface.RightListener() {
            @Override
            public void rightClick() {
                postTopic();
            }
        });

        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview closes this screen and reopens the camera screen with a
                // left-in, right-out animation.
                finishActivity();
                PostTopicCameraActivity.start(PostTopicEditTextActivity.this);
                overridePendingTransition(R.anim.translate_between_interface_left_in, R.anim.translate_between_interface_right_out);
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // setFilters replaces the whole filter array, so TopicTextInputFilter is the only input
        // filter on the field.
        editText.setFilters(new InputFilter[]{new TopicTextInputFilter()});

        // 监听文字框
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including pasted text, keeping the label and the send
                // button in step with the field.
                updateTextLength(s.toString());
            }
        });

        listener = new SubjectManager.SubjectListener() {
            @Override
            public void onSubjectManagerResCallbackSuccess(List<TopicSubject> subjects, long time) {
                // Replaces the current subjects with at most the first three from the callback;
                // the count rises before the check, so the loop breaks right after the third name.
                subjectLayout.removeAllViews();
                subjectNames.clear();

                int count = 0;
                for (TopicSubject subject : subjects) {
                    subjectNames.add(subject.name);
                    subjectLayout.addView(createSubjectView(subject.name));
                    count++;

                    if (count >= 3) {
                        break;
                    }
                }
                // Sets the same visibility pair as refreshSubjectViews, which is not called here
                // because the views were already added in the loop.
                noSubjectTips.setVisibility(subjectNames.isEmpty() ? View.VISIBLE : View.GONE);
                subjectLayout.setVisibility(subjectNames.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSubjectManagerResCallbackFailed(int errCode, String errMsg) {

            }
        };
        SubjectManager.getInstance().registerListener(listener);
    }

    /**
     * Writes up to three recent subjects as a comma-separated string, newest first: current names
     * in reverse order, then cached names not already present. E.g. subjects [A,B] and cache
     * "C,A,D" give [B,A,C,D], stored as "B,A,C". With an empty cache no cap is applied, and every
     * current name is stored in reverse.
     */
    final void saveSubjectHistory() {
        String cache = CacheUtils.TopicSubjectCache.get();
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(cache)) {
            for (int i = subjectNames.size() - 1; i >= 0; i--) {
                builder.append(subjectNames.get(i));
                if (i != 0) {
                    builder.append(",");
                }
            }
        } else {
            String[] strings = cache.split(",");
            List<String> histroy = new ArrayList<String>();
            for (int i = subjectNames.size() - 1; i >= 0; i--) {
                histroy.add(subjectNames.get(i));
            }

            for (String string : strings) {
                if (!histroy.contains(string)) {
                    histroy.add(string);
                }
            }
            int count;
            if (histroy.size() > 3) {
                count = 3;
            } else {
                count = histroy.size();
            }
            for (int i = 0; i < count; i++) {
                builder.append(histroy.get(i));
                if (i != count - 1)
                    builder.append(",");
            }
        }

        CacheUtils.TopicSubjectCache.set(builder.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked and the request code is ignored; code 1 carries the
        // chosen subject list under "intent_key_selected_subject".
        switch (resultCode) {
            case 1:
                ArrayList<String> selectedSubjects = data.getStringArrayListExtra("intent_key_selected_subject");
                subjectLayout.removeAllViews();
                // Views are cleared first because refreshSubjectViews only adds views and never
                // removes any.
                subjectNames = selectedSubjects;
                refreshSubjectViews();
                break;
            default:
                break;
        }
    }

    /**
     * Appends one view per name to the layout; callers must empty the layout first, or labels
     * would be shown twice.
     */
    private void refreshSubjectViews() {
        if (subjectNames.isEmpty()) {
            noSubjectTips.setVisibility(View.VISIBLE);
            subjectLayout.setVisibility(View.GONE);
        } else {
            noSubjectTips.setVisibility(View.GONE);

            for (String subjectName : subjectNames) {
                subjectLayout.addView(createSubjectView(subjectName));
            }

            subjectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one subject label: a fixed-height, wrap-width TextView with a left and bottom margin,
     * a background drawable and yellow centred text.
     */
    private TextView createSubjectView(String subjectName) {
        //// size & layout params
        TextView subjectView = new TextView(this);
        RelativeLayout.LayoutParams subjectParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimension(R.dimen.post_topic_subject_item_height));
        int leftMargin = ResourceUtils.getDimension(R.dimen.subject_recommend_item_margin_left);
        int bottomMargin = ResourceUtils.getDimension(R.dimen.subject_recommend_item_margin_top);
        LayoutParamsUtils.setBackground(subjectView, ResourceUtils.getDrawable(R.drawable.bg_subject_item_finish));
        subjectParam.setMargins(leftMargin, 0, 0, bottomMargin);
        subjectView.setLayoutParams(subjectParam);
        subjectView.setGravity(Gravity.CENTER);

        // name
        subjectView.setText("#" + subjectName);
        // The tag holds the bare name without the "#" shown in the text.
        subjectView.setTag(subjectName);

        // text color & size
        subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.com_text_fs));
        subjectView.setTextColor(ResourceUtils.getColor(R.color.com_text_yellow));

        return subjectView;
    }

    /**
     * For an image, back only closes the screen; for a video it also reopens the camera screen;
     * for any other type nothing happens. super.onBackPressed is never called.
     */
    final void handleBack() {
        if (postType == PostTopicManager.Type.IMAGE) {
            finishActivity();
            return;
        }

        if (postType == PostTopicManager.Type.VIDEO) {
            finishActivity();
            PostTopicCameraActivity.start(PostTopicEditTextActivity.this);
            overridePendingTransition(R.anim.translate_between_interface_left_in, R.anim.translate_between_interface_right_out);
        }
    }

    /**
     * Count 35 is the limit measured by StringUtils.count. Over it, only the count digits turn red
     * and posting is disabled: for 40 characters the label reads "40/35" and the span covers 0 to
     * 2. len is reused as the digit count.
     */
    final void updateTextLength(String text) {
        // 当字数变化时触发
        int len = StringUtils.getLength(text);

        int count = 35;
        // Within the limit the plain label is shown, e.g. 12 characters read "12/35", and sending
        // is allowed again.
        if (len <= count) {
            // 没超过最大值
            String num = String.format("%d/%d", len, count);
            lenText.setText(num);
            enablePostButton();
        } else {
            // 超过了文字长度的时候文字颜色变换
            String str1 = String.valueOf(len);
            String str2 = "/"+count;
            len = str1.length();
            String s = str1+str2;
            SpannableString ss = new SpannableString(s);
            int red = ResourceUtils.getColor(R.color.post_topic_text_chars_len_tips_red);
            ForegroundColorSpan outOfLenColor = new ForegroundColorSpan(red);
            ss.setSpan(outOfLenColor, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lenText.setText(ss);
            disablePostButton();
        }
    }

    /**
     * The length check uses the trimmed text, while the posted content keeps the text exactly as
     * typed.
     */
    final void postTopic() {
        Logger.debug(TAG, "do postTopic");
        //// 文字长度验证
        String content = editText.getText().toString().trim();
        // Repeats the 35 limit so a send cannot go through over the limit; the toast formats 35
        // into the localized message.
        if (StringUtils.getLength(content) > 35) {
            ToastUtils.show(String.format(ResourceUtils.getString(R.string.post_topic_send_text_too_long_format), 35));
            return;
        }

        //// hide keyboard
        KeyboardUtil.hideKeyboard(this, editText);

        // These defaults are logged and used as the image source when no filter was chosen; the
        // numeric id is turned into a string by concatenation.
        String filterName = "原始";
        String filterId = "0";
        FilterItem filterItem = PostTopicManager.getInstance().getFilter();
        if (filterItem != null) {
            filterName = filterItem.name;
            filterId = filterItem.id + "";
        }
        EventStats.onEventSendFilter(filterName, filterId);

        StringBuilder tagBuilder = new StringBuilder();
        ArrayList<Sticker2> stickers = PostTopicManager.getInstance().getStickers();
        // Logs each sticker and joins their ids in list order with commas, e.g. ids "a" and "b"
        // give "a,b".
        if (stickers != null && stickers.size() > 0) {
            boolean first = true;
            for (Sticker2 sticker : stickers) {
                String stickerId = sticker.id;
                int action = sticker.pos;
                String extra = sticker.extra;
                EventStats.onEventSendSticker(stickerId, action, extra);

                if (first) {
                    tagBuilder.append(stickerId);
                    first = false;
                } else {
                    tagBuilder.append(",").append(stickerId);
                }
            }
        }

        PostTopicManager.Source source = PostTopicManager.getInstance().getSource();
        // Sources other than CAMERA and ALBUM are logged with an empty name.
        String sourceName = "";
        if (source == PostTopicManager.Source.CAMERA) {
            sourceName = "camera";
        } else if (source == PostTopicManager.Source.ALBUM) {
            sourceName = "album";
        }
        EventStats.onEventSendImageSource(sourceName);

        TopicInfo topicInfo = new TopicInfo();
        topicInfo.content = editText.getText().toString();
        topicInfo.userId = AccountManager.getInstance().getUserId();
        // hasSubject reflects only the subject preselected in the manager at start-up, not the
        // subject names that are shown or posted.
        if (topicSubject != null) {
            topicInfo.hasSubject = 1;
        } else {
            topicInfo.hasSubject = 0;
        }
        // Images post as type 1 with sticker tags and the filter name as source; videos post as
        // type 3 with no tags; other types set no media at all.
        if (postType == PostTopicManager.Type.IMAGE) {
            String imagePath = PostTopicManager.getInstance().getImagePath();
            topicInfo.postType = 1;
            topicInfo.mediaPath = MediaUtils.toMediaPath(imagePath);
            if (!TextUtils.isEmpty(tagBuilder)) {
                topicInfo.tags = tagBuilder.toString();
            }

            topicInfo.source = filterName;
        } else if (postType == PostTopicManager.Type.VIDEO){
            String videoPath = PostTopicManager.getInstance().getVideoPath();
            topicInfo.postType = 3;
            topicInfo.mediaPath = MediaUtils.toMediaPath(videoPath);
        }
        // A new list is built so the posted subjects stay the same if subjectNames later changes
        // or is cleared.
        List<String> subjects = new ArrayList<String>();

        for (String item : subjectNames) {
            subjects.add(item);
        }
        topicInfo.subjects = subjects;
        topicInfo.extraInfo = PostTopicManager.getInstance().getExtraInfo();

        // 启动发送任务
        PostTopicTask task = new PostTopicTask(topicInfo);
        // The upload task starts before the jigsaw stats and before the delayed close.
        task.start(0);

        JigsawManager.JigsawType jigsawType = PostTopicManager.getInstance().getJigsawType();
        int pos = PostTopicManager.getInstance().getJigsawPosition();
        // The jigsaw layout is logged by its enum ordinal, together with the stored position.
        EventStats.onEventSendJigsaw(jigsawType.ordinal(), pos);

        // The view's handler runs history saving and closing 100 ms later, while the lines after
        // this call run at once.
        moreButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveSubjectHistory();
                finishActivity();
            }
        }, 100);

        // The reset runs right away, after the jigsaw type and position were read above, and
        // before the delayed close.
        JigsawManager.getInstance().reset();
    }

    private void showPreviewImage() {
        // If no preview bitmap is stored, the image view keeps whatever the layout gave it.
        Bitmap bitmap = PostTopicManager.getInstance().getPreviewBitmap();
        if (bitmap != null) {
            topImage.setImageBitmap(bitmap);
        }
    }

    private void watchKeyboard() {
        // Attaches the listener to the top activity reported by BaseActivity, not necessarily to
        // this one; the callback is empty.
        KeyboardUtil.setKeyboardListener(BaseActivity.getTopActivity(), new KeyboardUtil.KeyboardListener() {
            @Override
            public void onEditModeChanged(boolean shown) {

            }
        });
    }

    private void setKeyboardVisible(boolean visible) {

        if (visible) {
            // Both branches pass the application context, not this activity.
            KeyboardUtil.showKeyboard(AppContext.get(), editText);
        } else {
            KeyboardUtil.hideKeyboard(AppContext.get(), editText);
        }
    }

    private void enablePostButton() {
        // Sending is switched on and off through the button's clickable flag, and the text color
        // shows the state: white when enabled, translucent white when disabled.
        titleBar.getRightButton().setClickable(true);
        titleBar.getRightButton().setTextColor(ResourceUtils.getColor(R.color.com_text_white));
    }

    private void disablePostButton() {
        titleBar.getRightButton().setClickable(false);
        titleBar.getRightButton().setTextColor(ResourceUtils.getColor(R.color.com_text_white_trans));
    }

    /**
     * All of this screen's close paths go through this method, which only calls finish().
     */
    final void finishActivity() {
        finish();
    }
}
