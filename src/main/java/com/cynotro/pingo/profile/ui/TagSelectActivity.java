/*
 * Lets a user pick profile tags in one of two modes read from the intent. COMPLETE_INFO submits
 * the account change itself, and MODIFY_INFO returns the chosen tags to the caller. Tags already
 * in the passed profile start out both shown and selected, and tags fetched from the server for
 * the user's gender are appended after them before the set is redrawn. handleFinish(true) runs on
 * the back key and picks the exit for each mode. In COMPLETE_INFO, a local avatar goes to upload
 * instead of straight to modifyAccount, and finishModify shows the outcome.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.tag.JDTagViewGroup;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.user.ModifyAccountRequest;
import com.cynotro.pingo.api.user.TagListApi;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.util.MediaUploader;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;

import java.util.ArrayList;

public class TagSelectActivity extends BaseActivity {
    public static final String TAG = TagSelectActivity.class.getSimpleName();

    private static final int MAX_SELECT_COUNT = 5;

    public static final String EXTRA_USER_DETAIL_INFO = "user_detail_info";
    public static final String EXTRA_START_TYPE = "start_type";
    /**
     * Key under which MODIFY_INFO returns the selected tags as an ArrayList of strings.
     */
    public static final String EXTRA_SELECT_TAG_LIST = "select_tag_list";

    public static enum StartType {
        COMPLETE_INFO,
        MODIFY_INFO
    }


    // controls
    private TitleBarMain titleBar;
    private JDTagViewGroup tagGroup;

    private StartType startType;
    private UserProfile userInfo;

    /**
     * Every tag drawn, in insertion order; mergeTags adds only tags not already present.
     */
    private ArrayList<String> allTags = new ArrayList<String>();
    /**
     * Tags drawn as selected. handleFinish refuses to finish while this list is empty, and its
     * contents are what is saved or returned.
     */
    ArrayList<String> selectedTags = new ArrayList<String>();

    // --------------------------------------------------------------------------------------------------------------

    public static void startForResult(Activity activity, UserProfile userProfile, int requestCode) {
        // Opens in MODIFY_INFO mode, so the chosen tags come back through onActivityResult under
        // requestCode.
        Intent intent = new Intent(activity, TagSelectActivity.class);
        intent.putExtra(EXTRA_USER_DETAIL_INFO, userProfile);
        intent.putExtra(EXTRA_START_TYPE, StartType.MODIFY_INFO);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens in COMPLETE_INFO mode with no result expected.
     */
    public static void start(Activity activity, UserProfile userInfo) {
        Intent intent = new Intent(activity, TagSelectActivity.class);
        intent.putExtra(EXTRA_USER_DETAIL_INFO, userInfo);
        intent.putExtra(EXTRA_START_TYPE, StartType.COMPLETE_INFO);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntent must run before fetchTagList, which reads the gender from userInfo, so the
        // intent must carry the profile and its user.
        readIntent(getIntent());
        initViews();

        fetchTagList();
    }

    private void readIntent(Intent data) {
        startType = (StartType) data.getSerializableExtra(EXTRA_START_TYPE);

        userInfo = (UserProfile) data.getSerializableExtra(EXTRA_USER_DETAIL_INFO);

        // Empty tag strings are skipped, and each kept tag is both listed and preselected; for
        // example, tags "a", "" and "b" give both lists as "a" and "b".
        if (userInfo != null && userInfo.tags != null && !userInfo.tags.isEmpty()) {
            for (String tag : userInfo.tags) {
                if (!TextUtils.isEmpty(tag)) {
                    allTags.add(tag);
                    selectedTags.add(tag);
                }
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_tag_select);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        tagGroup = (JDTagViewGroup) findViewById(R.id.tag_select_tagview);

        titleBar.setTitleText(R.string.tag_select_title);
        titleBar.setRightText(R.string.finish);

        titleBar.setLeftClickListener(new TagSelectOpenClickListener(this));
        titleBar.setRightClickListener(new TagSelectCloseClickListener(this));
    }

    private void renderTags() {
        // Rebuilds all tag views from scratch, so it can run again after tags are merged.
        tagGroup.removeAllViews();

        // One LayoutParams object is shared by every tag, with equal left and right margins and
        // equal top and bottom margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResourceUtils.getDimen(R.dimen.tag_select_tag_text_margin_left);
        params.rightMargin = params.leftMargin;
        params.topMargin = ResourceUtils.getDimen(R.dimen.tag_select_tag_text_margin_top);
        params.bottomMargin = params.topMargin;

        LayoutInflater inflater = LayoutInflater.from(this);
        for (String tag : allTags) {
            TextView tv = (TextView) inflater.inflate(R.layout.tag_text_view, null);
            tv.setOnClickListener(new TagItemClickListener(this));
            tv.setText(tag);

            // Selection state comes only from selectedTags, matched by string equality.
            if (selectedTags.contains(tag)) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }

            tagGroup.addView(tv, params);
        }
    }

    final void handleFinish(boolean isBackClickClose) {
        // If startType is neither value, for example when it is absent from the intent, this
        // method does nothing.
        if (startType == StartType.COMPLETE_INFO) {                             // Complete Info
            // In COMPLETE_INFO, back returns to the profile completion screen with the current
            // user instead of just closing.
            if (isBackClickClose) {
                BaseProfileComleteActivity.start(this, userInfo.user);
                finish();
                overridePendingTransition(R.anim.translate_between_interface_left_in,
                        R.anim.translate_between_interface_right_out );
            } else {
                // Finishing needs at least one selected tag; with none, only a toast appears and
                // the screen stays open.
                if (selectedTags.isEmpty()) {
                    ToastUtils.show(R.string.tag_select_more_than_zero);
                    return;
                }

                // The loading dialog stays up until finishModify dismisses it.
                LoadingDialog.show(this);
                submit();
            }

        } else if (startType == StartType.MODIFY_INFO) {                        // Modify Info
            if (isBackClickClose) {
                // In MODIFY_INFO, back reports cancellation and returns no tags.
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                if (selectedTags.isEmpty()) {
                    ToastUtils.show(R.string.tag_select_more_than_zero);
                    return;
                }

                Intent data = new Intent();
                // The result carries the selectedTags list itself.
                data.putExtra(EXTRA_SELECT_TAG_LIST, selectedTags);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the back key follows handleFinish's exit for each
        // mode.
        handleFinish(true);
    }

    private void fetchTagList() {
        TagListApi.TagListParams tagListParams = new TagListApi.TagListParams();
        // Requests the tag list for the user's gender; TagListCallback handles the reply.
        tagListParams.sex = userInfo.user.genderCode;
        new TagListApi().sendRequest(tagListParams, new TagListCallback(this));
    }

    /**
     * Appends each fetched tag not already listed, keeping earlier tags first, and redraws even
     * when the fetched list is null or empty.
     */
    final void mergeTags(ArrayList<String> tags) {
        if (tags != null && !tags.isEmpty()) {
            for (String tag : tags) {
                if (!allTags.contains(tag)) {
                    allTags.add(tag);
                }
            }
        }

        renderTags();
    }

    final void onTagsEmpty() {
    }

    final void submit() {
        // The new profile shares the user object and the selectedTags list rather than copying
        // them, so later selection changes also show in it.
        UserProfile profile = new UserProfile();
        profile.user = userInfo.user;
        profile.tags = selectedTags;

        // A user.avatarUrl value that is not an http/https URL is uploaded before the account is
        // modified.
        if (isLocalImage(profile.user.avatarUrl)) {
            uploadAvatar(profile);
        } else {
            modifyAccount(profile);
        }
    }

    private void uploadAvatar(UserProfile profile) {
        // MediaUploader.requestUploadSign is given the local path, and AvatarUploadListener
        // receives the outcome together with the profile.
        MediaUploader.requestUploadSign(profile.user.avatarUrl, 3,
                new AvatarUploadListener(this, profile));
    }

    private boolean isLocalImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.startsWith("http:") || url.startsWith("https://")) {
            return false;
        }

        return true;
    }

    public void modifyAccount(UserProfile profile) {
        Logger.info(TAG, "call modifyAccount");
        // Changes are judged against the signed-in user held by AccountManager.
        UserInfo oldInfo = AccountManager.getInstance().getCurrentUser();

        // Report User Settings
        boolean isNickNameModified = !oldInfo.nickname.equals(profile.user.nickname);             // nickname?
        boolean isAvatarModified = !oldInfo.avatarUrl.equals(profile.user.avatarUrl);                 // avatar?
        boolean isBirthdayModified = !oldInfo.birthday.equals(profile.user.birthday);             // birthday?
        boolean isSexModified = !oldInfo.genderCode.equals(profile.user.genderCode);        // sex?
        // The report takes the flags in the order nickname, avatar, sex, birthday, which differs
        // from the order in which they are computed.
        EventReporter.reportUserModify(isNickNameModified ? 1 : 0, isAvatarModified ? 1 : 0,
                isSexModified ? 1 : 0, isBirthdayModified ? 1 : 0);

        ModifyAccountRequest.ModifyAccountParam param = new ModifyAccountRequest.ModifyAccountParam();

        // Only fields that differ from the stored user are set in the params; unchanged fields
        // stay unset.
        if (isAvatarModified) {
            param.headUrl = profile.user.avatarUrl;
        }

        if (isNickNameModified) {
            param.nickname = profile.user.nickname;
        }

        if (isBirthdayModified) {
            param.birthday = profile.user.birthday;
        }

        if (isSexModified) {
            param.sex = profile.user.genderCode;
        }

        // Tags come from selectedTags, not profile.tags; when called from submit they are the same
        // list, and an empty list sends no tags.
        if (!selectedTags.isEmpty()) {
            param.tags = selectedTags;
        }

        // The tag count is taken now and passed to ModifyAccountCallback, along with the change
        // flags, the old user and the params, and that callback handles the reply.
        final int selectTagCount = selectedTags.size();
        ModifyAccountRequest request = new ModifyAccountRequest();
        request.sendRequest(param, new ModifyAccountCallback(this, isAvatarModified, oldInfo, param,
                isNickNameModified, isBirthdayModified, isSexModified, selectTagCount));
    }

    final void finishModify(boolean success) {
        // Closes the loading dialog opened in handleFinish. On success it opens MainActivity and
        // closes this screen; on failure the screen stays and a dialog is shown.
        LoadingDialog.dismiss();

        if (success) {
            MainActivity.launch(this);
            finish();
        } else {
            // The left button discards and the right button retries; DialogDismissListener2 and
            // DialogConfirmListener handle them.
            JDDialog dialog = new JDDialog(this);
            dialog.setTitleText(ResourceUtils.getString(R.string.tips));
            dialog.setContent(ResourceUtils.getString(R.string.setting_modify_accout_failed));

            dialog.setLeftButton(ResourceUtils.getString(R.string.setting_modify_accout_discard));
            dialog.setLeftButtonListener(new DialogDismissListener2(this, dialog));

            dialog.setRightButton(ResourceUtils.getString(R.string.setting_modify_accout_retry));
            dialog.setRightButtonListener(new DialogConfirmListener(this, dialog));

            dialog.show();
        }
    }

    private void addTestTags() {
        for (int i = 0; i < 20; i++) {
            allTags.add("测试" + "测试" + i);
        }
    }

}
