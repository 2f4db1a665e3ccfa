/*
 * Shows a profile-completion screen for the UserInfo passed in the start intent, where the user
 * sets a head image, nickname, birthday and gender. Edits are copied into that same UserInfo only
 * when saveProfile runs. It checks the fields in order and, when all pass, opens TagSelectActivity
 * with the profile and finishes. A camera shot (request 1) or gallery pick (request 2) goes to
 * PictureClipActivity with request 3, and the clipped file path becomes the avatar. Back never
 * closes the screen; it only ends nickname editing and hides the date picker.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.util.ImageUtil;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.pingo.topic.post.publish.ImageFileUtil;

import java.io.File;

public class BaseProfileComleteActivity extends BaseActivity {

    /**
     * Key under which start puts the UserInfo and onCreate reads it back; UserInfo travels as a
     * Serializable.
     */
    private static final String EXTRA_USER_INFO = "user_info";

    public static void start(Activity activity, UserInfo userInfo) {
        Intent intent = new Intent(activity, BaseProfileComleteActivity.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        activity.startActivity(intent);
    }

    /* UI */
    private View rootView;
    private TitleBarMain titleBar;

    private ImageView headImage;
    private View nicknameRow;
    EmojiEditText nicknameEdit;
    private View birthdayRow;
    TextView birthdayText;
    TextView maleText, femaleText;
    DatePickerView datePicker;

    private JDDialog dialog;

    /* Data */
    private UserInfo userInfo;
    /**
     * True between setNicknameEditing(true) and setNicknameEditing(false); saveProfile and
     * hideDatePicker read it.
     */
    private boolean isEditingNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // saveProfile, loadHeadImage and the clip result all dereference this, so the start intent
        // must carry a user.
        userInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_base_profile);
        rootView = findViewById(R.id.root_view);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar_layout);
        headImage = (ImageView) findViewById(R.id.head_image);
        nicknameRow = findViewById(R.id.nickname_rl);
        nicknameEdit = (EmojiEditText) findViewById(R.id.nickname_text);
        birthdayRow = findViewById(R.id.birthday_rl);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        maleText = (TextView) findViewById(R.id.sex_male_text);
        femaleText = (TextView) findViewById(R.id.sex_female_text);
        datePicker = (DatePickerView) findViewById(R.id.date_picker_view);

        if (userInfo != null) {
            loadHeadImage();
            nicknameEdit.setText(userInfo.nickname);
            // The value 0000-00-00 counts as no birthday, so the text keeps its layout default;
            // saveProfile applies the same rule.
            if (!userInfo.birthday.equals("0000-00-00")) {
                birthdayText.setText(userInfo.birthday);
            }
            // Exactly one gender is selected on load: any user not reported male is shown as
            // female.
            if (userInfo.isMale()) {
                maleText.setSelected(true);
                femaleText.setSelected(false);
            } else {
                maleText.setSelected(false);
                femaleText.setSelected(true);
            }
        }

        rootView.setOnClickListener(new CompleteClickListener(this));

        // title bar
        titleBar.setTitleText(R.string.profile_complete_title);
        titleBar.setLeftVisibility(View.INVISIBLE);
        titleBar.setRightText(R.string.profile_complete_next);
        titleBar.setRightClickListener(new CompleteClickListener2(this));

        headImage.setOnClickListener(new EditToggleClickListener(this));
        nicknameRow.setOnClickListener(new SaveClickListener(this));

        nicknameEdit.setOnClickListener(new DoneClickListener(this));
        nicknameEdit.addTextChangedListener(new NicknameLengthWatcher2(this));

        birthdayRow.setOnClickListener(new BirthdayClickListener2(this));

        maleText.setOnClickListener(new MaleSelectClickListener(this));
        femaleText.setOnClickListener(new FemaleSelectClickListener(this));

        datePicker.setOnDateSelectedListener(new BirthdayPickListener(this));

        KeyboardUtil.setKeyboardListener(this, new BaseProfileSaveCallback(this));

    }

    /**
     * Editing shows the cursor, focuses the field, opens the keyboard and moves the caret to the
     * end of the text. Leaving does the reverse, hiding the keyboard before focus is cleared.
     */
    final void setNicknameEditing(boolean editing) {
        if (editing) {
            isEditingNickname = true;
            nicknameEdit.setCursorVisible(true);
            nicknameEdit.requestFocus();
            KeyboardUtil.showKeyboard(this, nicknameEdit);
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        } else {
            isEditingNickname = false;
            KeyboardUtil.hideKeyboard(this, nicknameEdit);
            nicknameEdit.clearFocus();
            nicknameEdit.setCursorVisible(false);
        }
    }

    final boolean isNicknameEditing() {
        return isEditingNickname;
    }


    /**
     * While the nickname is being edited, this call only ends editing, so a second call is needed
     * to validate and continue.
     */
    final void saveProfile() {
        if (isNicknameEditing()) {
            setNicknameEditing(false);
        } else {
            String trimmedNickname = nicknameEdit.getText().toString().trim();
            // The trimmed text is written back into the field, so "  abc  " becomes "abc" both on
            // screen and in userInfo.
            nicknameEdit.setText(trimmedNickname);
            userInfo.nickname = nicknameEdit.getText().toString();
            userInfo.birthday = birthdayText.getText().toString();
            userInfo.genderCode = UserInfo.toGenderCode(maleText.isSelected());
            // Checks run in screen order, and only the first failing one shows a toast. The head
            // image path is held in userInfo.avatarUrl.
            if (TextUtils.isEmpty(userInfo.avatarUrl)) {
                ToastUtils.showToast(R.string.profile_alarm_head_empty);
            } else if (TextUtils.isEmpty(userInfo.nickname)) {
                ToastUtils.showToast(R.string.profile_alarm_nickname_empty);
            } else if (userInfo.nickname.length() > 15) {
                // The limit counts Java chars of the trimmed nickname: 15 passes, and 16 lands
                // here.
                ToastUtils.showToast(R.string.profile_nickname_too_long);
            } else if (TextUtils.isEmpty(userInfo.birthday) || userInfo.birthday.equals("0000-00-00")) {
                ToastUtils.showToast(R.string.profile_alarm_birthday_empty);
            } else if (TextUtils.isEmpty(userInfo.genderCode)) {
                ToastUtils.showToast(R.string.profile_alarm_sex_empty);
            } else {
                // All checks passed. The edited userInfo is wrapped in a UserProfile for the tag
                // step and this screen is finished, so back from there does not return here.
                UserProfile userProfile = new UserProfile();
                userProfile.user = userInfo;
                TagSelectActivity.start(this, userProfile);
                finish();
            }
        }
    }

    /**
     * Request code 2 must match the gallery case in onActivityResult.
     */
    final void pickFromGallery() {
        ImageUtil.pickImage(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 1 and 2 both feed PictureClipActivity with request code 3, so every new head
        // image passes through clipping before it reaches userInfo.
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    PictureClipActivity.startForPath(this, ImageUtil.getCameraPhotoPath(), 3);
                }
            }
            break;

            case 2: {
                // A gallery reply without a data Uri is ignored, leaving the current head image in
                // place.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    PictureClipActivity.startForUri(this, data.getData(), 3);
                }
            }
            break;

            case 3: {
                if (resultCode == RESULT_OK) {
                    String pathname = ImageFileUtil.toLocalPath(ImageUtil.getClipImagePath());
                    // The local path goes into userInfo.avatarUrl, the same field loadHeadImage and
                    // the head check in saveProfile read.
                    userInfo.avatarUrl = pathname; // Temp save head image path
                    loadHeadImage();
                    EventReporter.reportProfileModifyHeadImage();
                }
            }
            break;

            default:
                break;
        }
    }

    private void loadHeadImage() {
        String avatarPath = userInfo.avatarUrl;
        if (!TextUtils.isEmpty(avatarPath)) {

            if (avatarPath.startsWith("http://") || avatarPath.startsWith("https://")) {
                // Load from http
                ImageLoader.getInstance().displayImage(avatarPath, headImage, R.drawable.ic_default_head);
            } else {
                // Load from local storage
                String path = Uri.fromFile(new File(userInfo.avatarUrl)).toString();
                ImageLoader.getInstance().displayImage(path, headImage, R.drawable.ic_default_head);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity; the only finish call in this
        // class is in saveProfile.
        hideDatePicker();
    }

    private void hideDatePicker() {
        if (isNicknameEditing()) {
            setNicknameEditing(false);
        }

        // Setting the view invisible also makes DatePickerView.onVisibilityChanged hide its inner
        // container at once.
        if (datePicker.getVisibility() == View.VISIBLE) {
            datePicker.setVisibility(View.INVISIBLE); // 日期选择框隐藏
        }
    }
}
