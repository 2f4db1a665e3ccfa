/*
 * Edits an existing subject's name and image, starting from the SubjectInfo passed in the intent.
 * The name field's length sets validLength and the counter. validLength and two change checks
 * decide whether the commit button is enabled and whether leaving asks for confirmation. The
 * change checks are imageChanged and a compare of the field with subjectInfo.name. A new image
 * arrives through two activity results: the picked image, then its clipped copy, which sets
 * imageUri. Commit uploads that image when there is one, and otherwise sends the name change
 * directly; onModifyResult posts a SubjectChangeEvent and closes on success, or offers discard or
 * retry on failure.
 */
package com.cynotro.pingo.discover.subject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.SubjectInfo;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.event.SubjectChangeEvent;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.protocol.subject.SubjectModifyApi;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.pingo.topic.post.image.ImagePathUtil;
import com.cynotro.pingo.util.ImageUploader;
import com.cynotro.common.config.PathConfig;

import java.io.File;
import de.greenrobot.event.EventBus;

public class SubjectModifyActivity extends BaseActivity {

    private static final String EXTRA_SUBJECT_INFO = "subjectInfo";
    /**
     * Name limit as measured by StringUtils.getTextLength. It drives the counter, the commit button
     * and the check in commit.
     */
    private static final int MAX_SUBJECT_LENGTH = 32;

    /**
     * Stores subjectInfo in the intent under EXTRA_SUBJECT_INFO, which loadSubjectInfo reads back
     * with getSerializableExtra.
     */
    public static void start(Activity from, SubjectInfo subjectInfo) {
        Intent intent = new Intent(from, SubjectModifyActivity.class);
        intent.putExtra(EXTRA_SUBJECT_INFO, subjectInfo);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subject must be loaded before initViews, which fills the image and the name field
        // from it.
        loadSubjectInfo();
        initViews();
    }

    private void loadSubjectInfo() {
        subjectInfo = (SubjectInfo) getIntent().getSerializableExtra(EXTRA_SUBJECT_INFO);
        // finish only marks the activity to close; onCreate still continues into initViews after
        // this returns.
        if (subjectInfo == null) {
            closeActivity();
        }
    }

    private TitleBarMain titleBar;
    private ImageView image;
    EditText editText;
    private TextView numText, commitText;

    SubjectInfo subjectInfo;

    private void initViews() {
        setContentView(R.layout.activity_subject_modify);
        titleBar = (TitleBarMain) findViewById(R.id.subject_modify_title);
        image = (ImageView) findViewById(R.id.subject_modify_image);
        editText = (EditText) findViewById(R.id.subject_modify_edit_text);
        numText = (TextView) findViewById(R.id.subject_modify_num_text);
        commitText = (TextView) findViewById(R.id.subject_modify_commit_text);

        titleBar.setTitle(R.string.subject_modify_title);
        titleBar.setListener(new ModifyTitleBarListener(this));

        image.setOnClickListener( new ImageClickListener(this) );
        editText.setOnClickListener(new EditTextClickListener(this));
        LengthInputFilter subjectLengthFilter = new LengthInputFilter(this);
        // setFilters replaces any filters the EditText already had, so the length filter is the
        // only one on the field.
        editText.setFilters(new InputFilter[]{ subjectLengthFilter });
        editText.addTextChangedListener(new EditTextWatcher(this));

        commitText.setOnClickListener( new CommitClickListener(this) );

        // Runs before the current name is put into the field, so at this moment the field is still
        // empty when compared with subjectInfo.name.
        updateCommitButton();

        // show the current image and name of the subject
        if(subjectInfo != null){
            ImageLoader.getInstance().displayImage(subjectInfo.imageUrl, image);
            editText.setText(subjectInfo.name);
        }
    }

    /**
     * Shows the length counter, with the count in red when it is over the limit.
     */
    private void updateCharCount(String text){
        // Counts with StringUtils.getLength, the same measure commit checks. For a length of 35
        // the counter reads 35/32 with 35 in red; for 10 it reads 10/32 in the default colour.
        int length = StringUtils.getLength(text);

        if(length <= MAX_SUBJECT_LENGTH){
            String realText = String.format("%d/%d", length, MAX_SUBJECT_LENGTH);
            numText.setText(realText);
            validLength = true;
        }
        else {
            String wrongText = String.valueOf(length);
            String rightText = "/" + MAX_SUBJECT_LENGTH;

            int wrongTextLength = wrongText.length();
            SpannableString spannableString = new SpannableString(wrongText + rightText);
            int wrongColor = ResourceUtils.getColor(R.color.post_topic_text_chars_len_tips_red);
            ForegroundColorSpan wrongColorSpan = new ForegroundColorSpan(wrongColor);
            // The span covers only the count digits, from index 0 up to wrongTextLength, leaving
            // the slash and limit uncoloured; for a count of 100 it covers indexes 0 to 2.
            spannableString.setSpan(wrongColorSpan, 0, wrongTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numText.setText(spannableString);
            validLength = false;
        }

        // The button is refreshed after validLength changes, so going over the limit disables it
        // at once.
        updateCommitButton();
    }

    /**
     * Enables the button only when the image or the name differs from the loaded subject and the
     * length is within the limit; every other case disables it and greys its text.
     */
    private void updateCommitButton(){
        if(hasImageChanged() || isSubjectTextChanged()){
            if(!validLength){
                commitText.setEnabled(false);
                commitText.setTextColor(ResourceUtils.getColor(R.color.com_text_tips));
            }else{
                commitText.setEnabled(true);
                commitText.setTextColor(ResourceUtils.getColor(R.color.com_bg2));

            }
        }else{
            commitText.setEnabled(false);
            commitText.setTextColor(ResourceUtils.getColor(R.color.com_text_tips));
        }
    }

    private boolean hasImageChanged(){
        return imageChanged;
    }

    /**
     * Treats a null on either side as empty, so a null name and an empty field count as unchanged.
     * After a successful save, onModifyResult copies the field into subjectInfo.name, which makes
     * this false again.
     */
    private boolean isSubjectTextChanged(){
        String newText = this.editText.getText().toString();
        String oldText = subjectInfo.name;
        newText = newText == null ? "" : newText;
        oldText = oldText == null ? "" : oldText;

        return !newText.equals(oldText);
    }

    /**
     * imageUri is set only when a clipped image arrives, together with imageChanged, so in this
     * class hasImage and hasImageChanged become true at the same time.
     */
    private boolean hasImage(){
        return imageUri != null;
    }

    final void commit(){
        // Repeats the length check even though the button is disabled over the limit, so commit
        // itself refuses an over-long name.
        if(StringUtils.getLength(editText.getText().toString()) > MAX_SUBJECT_LENGTH){
            ToastUtils.show("\u6587\u5b57\u592a\u957f");
            return;
        }

        boolean somethingChanged = false;
        // A new image takes precedence: only the upload starts here and the name is not sent by
        // this method. The name change is sent directly only when no image was picked.
        if (hasImage()) {
            uploadImage();
            somethingChanged = true;
        }
        else if(isSubjectTextChanged()){
            modifySubject();
            somethingChanged = true;
        }

        // The loading dialog appears only when a request actually started; onModifyResult
        // dismisses it.
        if(somethingChanged) {
            LoadingDialog.show(BaseActivity.getTopActivity(), ResourceUtils.getString(R.string.subject_modify_doing));
        }
    }

    Uri imageUri;
    private boolean imageChanged = false;
    private boolean validLength = true;

    private void uploadImage(){
        // UploadImageCallback receives the upload outcome along with a reference to this activity.
        ImageUploader.upload(imageUri, 0, new UploadImageCallback(this));
    }

    final void modifySubject(){
        // Only changed fields are filled. The image fields are read from subjectInfo, so after an
        // upload they must already hold the new URL and info before this runs. The name is taken
        // straight from the field.
        SubjectModifyApi.Request request = new SubjectModifyApi.Request();
        request.subjectId = subjectInfo.subjectId;
        if(hasImageChanged()){
            request.imageUrl = subjectInfo.imageUrl;
            request.imageInfo = subjectInfo.imageInfo;
        }
        if(isSubjectTextChanged()){
            request.name = editText.getText().toString();
        }

        SubjectModifyApi commitSubjectApi = new SubjectModifyApi();
        commitSubjectApi.send(request, new ModifySubjectCallback(this));
    }

    private void onModifyResult(boolean isSuccess){

        // Dismissed before either branch, so both success and failure clear the loading dialog.
        LoadingDialog.dismiss();

        if(isSuccess){
            // The saved name is copied into subjectInfo before it goes out in the event, so
            // receivers get the new name on the same object that carries the image fields.
            subjectInfo.name = editText.getText().toString();

            // notify the other screens of the change
            SubjectChangeEvent event = new SubjectChangeEvent();
            event.subjectInfo = subjectInfo;
            event.type = SubjectChangeEvent.ChangeType.MODIFY;
            // UserSubjectActivity, for one, replaces its entry with the same subjectId by this
            // object on a MODIFY event.
            EventBus.getDefault().post(event);

            ToastUtils.show(R.string.subject_modify_success);

            closeActivity();
        }else{
            // On failure a two-button dialog offers discard or retry; each button's listener gets
            // both this activity and the dialog.
            JDDialog commonDialog = new JDDialog(this);
            commonDialog.setTitleText( ResourceUtils.getString(R.string.tips) );
            commonDialog.setContent( ResourceUtils.getString(R.string.subject_modify_failed) );
            commonDialog.setLeftButton( ResourceUtils.getString(R.string.subject_modify_discard) );
            commonDialog.setLeftButtonListener( new DiscardDialogListener(this, commonDialog) );
            commonDialog.setRightButton( ResourceUtils.getString(R.string.subject_modify_retry) );
            commonDialog.setRightButtonListener( new RetryDialogListener(this, commonDialog) );
            commonDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
       // Back does not finish directly; it goes through confirmExit, so unsaved edits prompt
       // first.
       confirmExit();
    }

    final void confirmExit(){
        // With neither the image nor the name changed, the screen closes at once. Any change shows
        // a dialog whose two buttons are handled by BackDialogLeftListener and
        // BackDialogRightListener.
        if(hasImageChanged() || isSubjectTextChanged()){
            JDDialog commonDialog = new JDDialog(this);
            commonDialog.setTitleText( ResourceUtils.getString(R.string.tips) );
            commonDialog.setContent( ResourceUtils.getString(R.string.profile_modify_back_dialog_title) );
            commonDialog.setLeftButton( ResourceUtils.getString(R.string.profile_modify_back_dialog_left_text) );
            commonDialog.setLeftButtonListener( new BackDialogLeftListener(this, commonDialog));
            commonDialog.setRightButton( ResourceUtils.getString(R.string.profile_modify_back_dialog_right_text) );
            commonDialog.setRightButtonListener( new BackDialogRightListener(this, commonDialog) );
            commonDialog.show();
        }else{
            closeActivity();
        }
    }

    final void closeActivity(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 2 delivers the picked image and 3 the clipped result; any other code is
        // ignored.
        switch (requestCode) {
            case 2:{
                // image picked: let the user clip it
                if(resultCode == Activity.RESULT_OK && data != null && data.getData() != null){
                    Uri subjectHeadUri = data.getData();
                    // The picked URI only goes to the clip screen; the subject image is taken from
                    // the clipped output, handled under code 3.
                    PictureClipActivity.start(BaseActivity.getTopActivity(), subjectHeadUri, 3, 720, 540, false);
                }
            }
            break;

            case 3:{
                // clipped image is ready
                if(resultCode == Activity.RESULT_OK){
                    // The clipped image is read from the temp image path rather than from the
                    // result intent, so data is not used here and may be null.
                    String filePath = PathConfig.getTempImagePath();
                    String realPath = ImagePathUtil.getRealPath(filePath);
                    imageUri = Uri.fromFile(new File(realPath));

                    ImageLoader.getInstance().displayImage(imageUri.toString(), image);

                    // Marking the change and refreshing the button lets a new image alone enable
                    // commit, even when the name is untouched.
                    imageChanged = true;
                    updateCommitButton();
                }
            }
            break;

            default:
                break;
        }
    }
}
