/*
 * Lets the user edit a profile received through the launching intent: avatar, nickname, birthday,
 * signature, a photo grid, tags and favorite book, movie and music lists. Edits are kept in local
 * fields and adapters, and are checked against the intent's profile and the account held by
 * AccountManager to find what changed. Saving runs as a staged pipeline that re-enters saveProfile
 * after each stage: local photos are uploaded first, then a new avatar, each after getting an
 * upload token if the cached one is unusable. The final stage sends a modify request that carries
 * only the changed fields. Picking a picture goes from camera or gallery through a clip screen,
 * and the pickTarget field decides whether the clipped file becomes the avatar or a grid photo.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.JDMaximizeGridView;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.UploadTokenApi;
import com.cynotro.pingo.api.user.ModifyAccountRequest;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.util.ImageUtil;
import com.cynotro.pingo.model.FavoriteBook;
import com.cynotro.pingo.model.FavoriteMovie;
import com.cynotro.pingo.model.FavoriteMusic;
import com.cynotro.pingo.model.MediaItem;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.pingo.topic.post.publish.ImageFileUtil;
import com.cynotro.pingo.topic.post.publish.QiniuUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Editing screen meant to be started for result through start; it finishes with RESULT_OK and the
 * profile in the EXTRA_USER_DETAIL_INFO extra, or with RESULT_CANCELED and no data.
 */
public class ProfileModifyActivity extends BaseActivity {
    public static final String TAG = ProfileModifyActivity.class.getSimpleName();
    /**
     * One key serves two purposes: it holds the incoming UserProfile in the launch intent and the
     * returned profile in the RESULT_OK intent built by finishEditing.
     */
    public static final String EXTRA_USER_DETAIL_INFO = "user_detail_info";

    /** 从相册选取 */
    public static final int REQUEST_GALLERY = 2;

    /**
     * On a camera result, onActivityResult reads the photo from ImageUtil's camera path rather
     * than from the result intent.
     */
    public static final int REQUEST_CAMERA = 1;
    /**
     * A successful result replaces the whole tags list with the "select_tag_list" extra.
     */
    public static final int REQUEST_SELECT_TAG = 30;
    public static final int REQUEST_EDIT_ITEM = 31;
    /**
     * A successful result adds the "search_result" item to the book, movie or music adapter,
     * chosen by the "search_type" extra.
     */
    public static final int REQUEST_SEARCH_ITEM = 32;

    /**
     * The photo grid shows at most this many photos, and getCount adds the trailing add tile only
     * while the count is lower.
     */
    public static final int MAX_PICTURES = 6;

    /**
     * Used three ways: as the clip type passed to PictureClipActivity, as the request code its
     * result comes back under, and as the upload type for the avatar token.
     */
    public static final int CLIP_AVATAR_TYPE = 3;

    /**
     * Serializes the profile into the intent; the caller gets the edited profile back in its own
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, UserProfile userInfo) {
        Intent intent = new Intent(activity, ProfileModifyActivity.class);
        intent.putExtra(EXTRA_USER_DETAIL_INFO, userInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Profile being edited. It is the baseline for the photo, tag, favorite and signature
     * comparisons and is the object returned on a successful finish.
     */
    UserProfile userDetailInfo;
    /**
     * Photo URLs in grid order, seeded from the profile; locally picked photos are stored as file
     * URI strings.
     */
    ArrayList<String> pictures = new ArrayList<String>();
    /**
     * Entries of pictures that are local files still to be uploaded; while it is non-empty,
     * saveProfile uploads before it sends the modify request.
     */
    HashSet<String> pendingUploads = new HashSet<String>();

    /**
     * File URI of a newly clipped avatar. Non-empty means the avatar changed and still goes
     * through the avatar upload stage of saveProfile.
     */
    String headImagePath;
    /**
     * Working copy of the tags; the tag selection result swaps in a new list, while
     * userDetailInfo.tags stays as the baseline.
     */
    ArrayList<String> tags = new ArrayList<String>();

    private View rootView;
    private TitleBarMain titleBar;
    private ScrollView scrollView;
    private RelativeLayout headIconLayout;
    private JDCommonHeadView headIcon;
    private RelativeLayout nicknameLayout;
    EmojiEditText nicknameEdit;
    private RelativeLayout birthdayLayout;
    TextView birthdayText;
    private FrameLayout tagLayout;
    DatePickerView datePicker;
    private JDMaximizeGridView pictureGridView;
    private View signLayout;
    TextView signText;
    private View bookLayout;
    private GridView bookGridView;
    private View movieLayout;
    private GridView movieGridView;
    private View musicLayout;
    private GridView musicGridView;
    private TextView completionPercentText;

    private PictureAdapter pictureAdapter;
    private TagGridAdapter bookAdapter;
    private TagGridAdapter movieAdapter;
    private TagGridAdapter musicAdapter;

    /**
     * True while nickname editing is open, so the back key closes editing before doing anything
     * else.
     */
    private boolean nicknameFocused;
    /**
     * While true, handleBackPress does nothing except close nickname editing.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads userDetailInfo and the lists seeded here.
        loadUserInfo(getIntent());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The percent is recomputed on each resume as well as after signature or photo changes.
        refreshCompletionPercent();
    }

    /**
     * Copies photos and tags into this activity's own lists, so later edits leave the profile's
     * lists unchanged for comparison.
     */
    private void loadUserInfo(Intent intent) {
        userDetailInfo = (UserProfile) intent.getSerializableExtra(EXTRA_USER_DETAIL_INFO);

        if (userDetailInfo != null) {
            if (userDetailInfo.photos != null) {
                pictures.addAll(userDetailInfo.photos);
            }
            if (userDetailInfo.tags != null) {
                tags.addAll(userDetailInfo.tags);
            }
        }
    }

    /**
     * Binds the views, seeds the three favorite adapters and the text fields from the profile, and
     * attaches all click, text and keyboard listeners.
     */
    private void initViews() {
        this.setContentView(R.layout.activity_profile_modify);

        rootView = findViewById(R.id.root_view);

        titleBar = (TitleBarMain) findViewById(R.id.chat_index_title_bar_layout);
        scrollView = (ScrollView) findViewById(R.id.profile_modify_scrollview);

        pictureGridView = (JDMaximizeGridView) findViewById(R.id.profile_modify_pic_gridview);

        headIconLayout = (RelativeLayout) findViewById(R.id.profile_modify_icon_rl);
        headIcon = (JDCommonHeadView) findViewById(R.id.profile_modify_icon);

        nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_rl);
        nicknameEdit = (EmojiEditText) findViewById(R.id.nickname_text);

        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_rl);
        birthdayText = (TextView) findViewById(R.id.birthday_text);

        tagLayout = (FrameLayout) findViewById(R.id.profile_modify_tag_fl);
        datePicker = (DatePickerView) findViewById(R.id.date_picker_view);

        signLayout = findViewById(R.id.profile_modify_sign_fl);
        signText = (TextView) findViewById(R.id.profile_modify_sign_content);

        bookLayout = findViewById(R.id.profile_modify_book_ll);
        bookGridView = (GridView) findViewById(R.id.profile_modify_book_gridview);

        movieLayout = findViewById(R.id.profile_modify_movie_ll);
        movieGridView = (GridView) findViewById(R.id.profile_modify_movie_gridview);

        musicLayout = findViewById(R.id.profile_modify_music_ll);
        musicGridView = (GridView) findViewById(R.id.profile_modify_music_gridview);

        completionPercentText = (TextView) findViewById(R.id.profile_modify_complete_percent_text);

        // An empty signature shows a forward arrow instead of text; see setSignatureText.
        setSignatureText(userDetailInfo.user.signature);

        signLayout.setOnClickListener(new SignatureEditClickListener(this));
        // A single RefreshCallback instance is shared as the data-changed listener of all three
        // favorite adapters.
        tagClickListener = new RefreshCallback(this);
        // 类型: 0 书籍, 1 电影, 2 音乐
        bookAdapter = new TagGridAdapter(this, 0);
        bookGridView.setAdapter(bookAdapter);
        bookAdapter.setItems(userDetailInfo.favoBooks);
        bookAdapter.setOnDataChangedListener(tagClickListener);

        movieAdapter = new TagGridAdapter(this, 1);
        movieGridView.setAdapter(movieAdapter);
        movieAdapter.setItems(userDetailInfo.favoMovies);
        movieAdapter.setOnDataChangedListener(tagClickListener);

        musicAdapter = new TagGridAdapter(this, 2);
        musicGridView.setAdapter(musicAdapter);
        musicAdapter.setItems(userDetailInfo.favoMusics);
        musicAdapter.setOnDataChangedListener(tagClickListener);

        // headImagePath is still empty here, so the head view is bound to the profile's own user.
        refreshHeadIcon();

        // The nickname and birthday views become the live edited values that hasChanges and
        // modifyAccount compare with the account.
        if (userDetailInfo != null && userDetailInfo.user != null) {
            nicknameEdit.setText(userDetailInfo.user.nickname);
            birthdayText.setText(userDetailInfo.user.birthday);
        }

        // Three columns, matching the divide-by-three width calculation in PictureAdapter.getView.
        pictureGridView.setNumColumns(3);

        // The adapter reads the activity's pictures list directly, so list changes only need
        // notifyPictureChanged.
        pictureAdapter = new PictureAdapter();
        pictureGridView.setAdapter(pictureAdapter);

        rootView.setOnClickListener(new EditGuardClickListener(this));
        titleBar.setTitleText(R.string.profile_modify_title);
        titleBar.setRightText(R.string.finish);
        titleBar.setLeftClickListener(new TitleLeftListener(this));
        titleBar.setRightClickListener(new TitleRightListener(this));
        headIconLayout.setOnClickListener(new AvatarPickClickListener(this));
        tagLayout.setOnClickListener(new TagSelectClickListener(this));
        nicknameLayout.setOnClickListener(new NicknameClickListener(this));
        nicknameEdit.setOnClickListener(new ToggleEditClickListener(this));
        nicknameEdit.addTextChangedListener(new NicknameLengthWatcher(this));

        birthdayLayout.setOnClickListener(new BirthdayClickListener(this));

        KeyboardUtil.setKeyboardListener(this, new EditModeCallback(this));
        datePicker.setOnDateSelectedListener(new DatePickerCallback(this));
    }

    /**
     * When a new avatar was clipped, builds a temporary UserInfo holding the local URI plus the
     * profile user's vip state and id, so the head view shows the new picture before upload;
     * otherwise binds the profile user as is.
     */
    private void refreshHeadIcon() {
        UserInfo userInfo;
        if (!TextUtils.isEmpty(headImagePath)) {
            userInfo = new UserInfo();
            userInfo.headUrl = headImagePath;
            userInfo.vipState = userDetailInfo.user.vipState;
            userInfo.userId = userDetailInfo.user.userId;
        } else {
            userInfo = userDetailInfo.user;
        }

        headIcon.bind(userInfo);
    }

    /**
     * Inserts the percent string from computeCompletionPercent into the format resource.
     */
    final void refreshCompletionPercent() {
        String completionPercent = String.format(getString(R.string.profile_completion_percent), computeCompletionPercent());
        completionPercentText.setText(completionPercent);
    }

    @Override
    public void onBackPressed() {
        // The back key always counts as the cancel path; the non-cancel path of handleBackPress
        // saves.
        handleBackPress(true);
    }

    /**
     * The open unsaved-changes dialog, kept so that a second back press can dismiss it instead of
     * opening another.
     */
    JDDialog dialog;

    /**
     * Priority order: in cancel mode, close nickname editing first; then, unless submitting, hide
     * an open date picker. After that, cancel mode asks before discarding changes or finishes
     * canceled, and the other mode saves changes behind a loading dialog or finishes with
     * RESULT_OK.
     */
    final void handleBackPress(boolean cancelMode) {
        if (cancelMode && isNicknameFocused()) {
            setNicknameFocus(false);
        } else if (!submitting) {
            // An open date picker takes one back press, so neither saving nor leaving happens
            // while it is shown.
            if (datePicker.getVisibility() == View.VISIBLE) {
                datePicker.setVisibility(View.INVISIBLE);
            } else if (cancelMode) {
                if (hasChanges()) {
                    // Toggle: with the dialog already showing, this press dismisses it and clears
                    // the reference.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    } else {
                        dialog = new JDDialog(this);
                        dialog.setTitleText(ResourceUtils.getString(R.string.tips));
                        dialog.setContent(ResourceUtils.getString(R.string.profile_modify_back_dialog_title));
                        dialog.setLeftButton(ResourceUtils.getString(R.string.profile_modify_back_dialog_left_text));
                        dialog.setLeftButtonListener(new DismissAndFinishListener(this));
                        dialog.setRightButton(ResourceUtils.getString(R.string.profile_modify_back_dialog_right_text));
                        dialog.setRightButtonListener(new DismissDialogListener(this));
                        dialog.show();
                    }
                } else {
                    // Nothing was edited, so the screen leaves without asking.
                    finishEditing(true);
                }
            } else {
                if (hasChanges()) {
                    // 如果有修改
                    LoadingDialog.show(this, ResourceUtils.getString(R.string.setting_modify_accout_doing));
                    saveProfile();
                } else {
                    // 如果没有修改
                    finishEditing(false);
                }
            }
        }
    }

    final boolean isNicknameFocused() {
        return nicknameFocused;
    }

    // 打开或关闭昵称编辑
    final void setNicknameFocus(boolean isFocus) {
        // Opening and closing scroll by +300 and -300 pixels, so the two calls need to alternate
        // or the scroll position drifts.
        if (isFocus) {
            nicknameFocused = true;
            nicknameEdit.setCursorVisible(true);
            nicknameEdit.requestFocus();
            KeyboardUtil.showKeyboard(this, nicknameEdit);
            // Puts the cursor after the last character of the existing nickname.
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
            scrollView.scrollBy(0, 300);
        } else {
            nicknameFocused = false;
            KeyboardUtil.hideKeyboard(this, nicknameEdit);
            nicknameEdit.clearFocus();
            nicknameEdit.setCursorVisible(false);
            scrollView.scrollBy(0, -300);
        }
    }

    /**
     * The signature TextView is the only record of the edited signature; modifyAccount, hasChanges
     * and computeCompletionPercent all read it back from the view.
     */
    private void setSignatureText(String str) {
        if (!TextUtils.isEmpty(str)) {
            signText.setText(str);
            signText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            signText.setText("");
            signText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_setting_forward, 0);
        }
    }

    /**
     * The cancel path sets no data; the OK path returns userDetailInfo under
     * EXTRA_USER_DETAIL_INFO.
     */
    private void finishEditing(boolean cancel) {
        if (cancel) {
            this.setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_USER_DETAIL_INFO, userDetailInfo);
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    /**
     * Each call runs one stage and stages re-enter this method: pending photos first, then a
     * non-empty headImagePath, and only when both are done the modify request. For example, with
     * two pending photos and a new avatar, the first call goes to submitPictures, and the avatar
     * upload starts only once pendingUploads is empty.
     */
    final void saveProfile() {
        if (hasPendingUploads()) {
            submitPictures();
        } else {
            if (!TextUtils.isEmpty(headImagePath)) {
                uploadHeadIcon();
            } else {
                // The entry source is reported only when it is positive, right before the modify
                // request.
                if (entrySource > 0) {
                    EventReporter.onEventProfileModifyUploadImage(entrySource);
                }
                modifyAccount();
            }
        }
    }

    private boolean hasPendingUploads() {
        return !pendingUploads.isEmpty();
    }

    /**
     * Any pending upload counts as a change. With no original photos, any picture counts;
     * otherwise the order-sensitive list equals decides, so [a, b] against an original [b, a] is a
     * change.
     */
    private boolean isPictureListChanged() {
        if (hasPendingUploads()) {
            return true;
        } else {
            int originSize = userDetailInfo.photos == null ? 0 : userDetailInfo.photos.size();
            if (originSize == 0) {
                return pictures.size() == 0 ? false : true;
            } else {
                return pictures.equals(userDetailInfo.photos) ? false : true;
            }
        }
    }

    /**
     * When greater than zero, saveProfile reports it before the modify request.
     */
    protected int entrySource;

    /**
     * A cached photo token that is still usable is reused; otherwise a new token request is sent.
     */
    private void submitPictures() {
        if (hasUnfinishedUpload(false)) {
            uploadPendingPictures();
        } else {
            submitUploadRequest(false);
        }
    }

    /**
     * Token data for photo uploads; hasUnfinishedUpload(false) checks whether it is usable.
     */
    UploadTokenApi.UploadToken picturesUploadInfo;
    /**
     * Token data for the avatar upload; hasUnfinishedUpload(true) checks whether it is usable.
     */
    UploadTokenApi.UploadToken headUploadInfo;

    /**
     * Returns true when the selected token is present and not expired, that is, when it can be
     * used now; the flag picks the avatar token when true and the photo token when false.
     */
    private boolean hasUnfinishedUpload(boolean upload) {
        if (upload) {
            return headUploadInfo != null && !isUploadExpired(headUploadInfo);
        }

        return picturesUploadInfo != null && !isUploadExpired(picturesUploadInfo);
    }

    /**
     * A deadline that cannot be parsed stays 0 and so counts as expired: "abc" gives 0, which is
     * at or below the current milliseconds. Missing or empty name or token lists also count as
     * expired.
     */
    private boolean isUploadExpired(UploadTokenApi.UploadToken uploadInfo) {
        long deadline = 0;
        try {
            deadline = Long.parseLong(uploadInfo.deadline);
        } catch (Exception e) {

        }

        return deadline <= System.currentTimeMillis()
                || uploadInfo.uploadNames == null
                || uploadInfo.uploadNames.isEmpty()
                || uploadInfo.uploadTokens == null
                || uploadInfo.uploadTokens.isEmpty();
    }

    private void submitUploadRequest(boolean isHead) {
        // The count is read before the branch but only used for photos, where each pending file
        // gets one slot: three pending files request a count of 3.
        int count = pendingUploads.size();

        UploadTokenApi.UploadRequest request = new UploadTokenApi.UploadRequest();
        if (isHead) {
            request.type = CLIP_AVATAR_TYPE;
            request.count = 1;
        } else {
            request.type = 4;
            request.count = count;
        }

        UploadTokenApi uploadTokenApi = new UploadTokenApi();
        // The callback gets isHead, which tells it whether the reply is for the avatar or for the
        // photos.
        uploadTokenApi.sendRequest(request, new ImageUploadCallback(this, isHead));
    }

    /**
     * Uploads one pending file per call, always with the token's first token and first name. If
     * nothing is pending or the token is unusable, it hands control back to saveProfile, which
     * requests a token or moves to the next stage.
     */
    final void uploadPendingPictures() {
        if (!pendingUploads.isEmpty() && hasUnfinishedUpload(false)) {
            // HashSet has no insertion order, so which pending file is uploaded first is
            // unspecified.
            String path = (String) pendingUploads.toArray()[0];
            String uploadToken = picturesUploadInfo.uploadTokens.get(0);
            String bucket = picturesUploadInfo.bucket;
            String uploadName = picturesUploadInfo.uploadNames.get(0);

            // PhotoUploadCallback receives the local path that is being uploaded.
            QiniuUploader uploader = new QiniuUploader(new PhotoUploadCallback(this, path));
            uploader.upload(Uri.parse(path), uploadToken, bucket, uploadName);
        } else {
            saveProfile();
        }
    }

    /**
     * With a usable avatar token, uploads headImagePath under its first name and token; otherwise
     * requests a one-slot avatar token.
     */
    private void uploadHeadIcon() {
        if (hasUnfinishedUpload(true)) {
            String path = headImagePath;
            String bucket = headUploadInfo.bucket;
            String uploadToken = headUploadInfo.uploadTokens.get(0);
            String uploadName = headUploadInfo.uploadNames.get(0);

            QiniuUploader uploader = new QiniuUploader(new AvatarUpdateCallback(this, path));
            uploader.upload(Uri.parse(path), uploadToken, bucket, uploadName);
        } else {
            submitUploadRequest(true);
        }
    }


    /**
     * Builds a sparse request holding only changed fields, then sends it with a callback that
     * carries every change flag, the origin account and the request itself.
     */
    private void modifyAccount() {
        Logger.debug(TAG, "call modifyAccount");

        UserInfo originAccount = AccountManager.getInstance().getCurrentUser();
        UserInfo account = userDetailInfo.user;

        // Compared against the account held by AccountManager, and only changed fields are put
        // into the request. The origin's avatarUrl, nickname and birthday must be non-null here.
        boolean avatarChanged = !originAccount.avatarUrl.equals(account.avatarUrl);
        boolean nicknameChanged = !originAccount.nickname.equals(nicknameEdit.getText().toString());
        boolean birthdayChanged = !originAccount.birthday.equals(birthdayText.getText().toString());

        // Photos, tags and favorites are compared with the profile's lists, not with the account.
        boolean photosChanged = isPictureListChanged();

        boolean tagsChanged = isTagListChanged();

        boolean favoBooksChanged = isBookListChanged();

        boolean favoMoviesChanged = isMovieListChanged();

        boolean favoMusicsChanged = isMusicListChanged();

        // A null or empty profile signature becomes "", so an untouched empty signature does not
        // count as a change.
        String originSignature = "";
        if (!TextUtils.isEmpty(account.signature)) {
            originSignature = account.signature;
        }
        boolean signatureChanged = !signText.getText().toString().equals(originSignature);

        EventReporter.reportUserModify(avatarChanged ? 1 : 0, nicknameChanged ? 1 : 0, 0, birthdayChanged ? 1 : 0);

        ModifyAccountRequest.ModifyAccountParam param = new ModifyAccountRequest.ModifyAccountParam();

        if (avatarChanged) {
            param.headUrl = account.avatarUrl;
        }

        if (nicknameChanged) {
            param.nickname = nicknameEdit.getText().toString();
        }

        if (birthdayChanged) {
            param.birthday = birthdayText.getText().toString();
        }

        if (photosChanged) {
            // The live pictures list is passed, not a copy.
            param.photos = pictures;
        }

        if (tagsChanged) {
            param.tags = tags;
        }

        // Each adapter's items are cast to that list's favorite type, so every item in the book
        // adapter has to be a FavoriteBook, and the same holds for movies and music.
        if (favoBooksChanged) {
            ArrayList<FavoriteBook> fbs = new ArrayList<FavoriteBook>();
            for (MediaItem item : bookAdapter.getItems()) {
                if (item instanceof MediaItem) {
                    fbs.add((FavoriteBook) item);
                }
            }
            param.favoBooks = fbs;
        }

        if (favoMusicsChanged) {
            ArrayList<FavoriteMusic> fms = new ArrayList<FavoriteMusic>();
            for (MediaItem item : musicAdapter.getItems()) {
                if (item instanceof MediaItem) {
                    fms.add((FavoriteMusic) item);
                }
            }
            param.favoMusics = fms;
        }
        if (favoMoviesChanged) {
            ArrayList<FavoriteMovie> fmo = new ArrayList<FavoriteMovie>();
            for (MediaItem item : movieAdapter.getItems()) {
                if (item instanceof MediaItem) {
                    fmo.add((FavoriteMovie) item);
                }
            }
            param.favoMovies = fmo;
        }

        if (signatureChanged) {
            param.signature = signText.getText().toString();
        }

        // When nothing would be sent, for example when all tags were removed so param.tags is an
        // empty list and nothing else changed, the current nickname is added so the request still
        // has a field.
        if (TextUtils.isEmpty(param.headUrl) && TextUtils.isEmpty(param.nickname)
                && TextUtils.isEmpty(param.birthday)
                && TextUtils.isEmpty(param.signature)) {
            if ((param.photos == null || param.photos.isEmpty())
                    && (param.tags == null || param.tags.isEmpty())
                    && (param.favoBooks == null || param.favoBooks.isEmpty())
                    && (param.favoMovies == null || param.favoMovies.isEmpty())
                    && (param.favoMusics == null || param.favoMusics.isEmpty())) {
                param.nickname = nicknameEdit.getText().toString();
            }
        }

        ModifyAccountRequest request = new ModifyAccountRequest();
        request.sendRequest(param, new AccountModifyCallback(this, avatarChanged, originAccount, param, nicknameChanged, birthdayChanged, photosChanged,
                tagsChanged, favoBooksChanged, favoMoviesChanged, favoMusicsChanged, signatureChanged));
    }

    final void onModifyAccountResult(boolean success) {
        // Closes the loading dialog opened in handleBackPress whatever the outcome.
        LoadingDialog.dismiss();

        if (success) {
            finishEditing(false);
        } else {
            // On failure a local dialog offers discard or retry; its two listeners receive both
            // this activity and the dialog.
            final JDDialog dialog = new JDDialog(this);
            dialog.setTitleText(ResourceUtils.getString(R.string.tips));
            dialog.setContent(ResourceUtils.getString(R.string.setting_modify_accout_failed));
            dialog.setLeftButton(ResourceUtils.getString(R.string.setting_modify_accout_discard));
            dialog.setLeftButtonListener(new DialogDismissListener(this, dialog));
            dialog.setRightButton(ResourceUtils.getString(R.string.setting_modify_accout_retry));
            dialog.setRightButtonListener(new ConfirmModifyListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Wider than modifyAccount's checks: a clipped avatar path counts on its own, and the avatar
     * check compares headUrl. Nickname and birthday are compared with the account, the signature
     * with the profile.
     */
    private boolean hasChanges() {
        UserInfo originAccount = AccountManager.getInstance().getCurrentUser();
        String originSignature = TextUtils.isEmpty(userDetailInfo.user.signature) ? "" : userDetailInfo.user.signature;
        return isPictureListChanged()
                || (!TextUtils.isEmpty(headImagePath))
                || !originAccount.headUrl.equals(userDetailInfo.user.headUrl)
                || !nicknameEdit.getText().toString().equals(originAccount.nickname)
                || !birthdayText.getText().toString().equals(originAccount.birthday)
                || isTagListChanged()
                || !signText.getText().toString().equals(originSignature)
                || isBookListChanged()
                || isMovieListChanged()
                || isMusicListChanged();
    }

    /**
     * A different size means changed; the same size is compared element by element in order. An
     * original of null against an empty list gives sizes 0 and 0 and returns false, while [x, y]
     * against [y, x] returns true.
     */
    private boolean isTagListChanged() {
        int originSize = userDetailInfo.tags == null ? 0 : userDetailInfo.tags.size();
        if (tags.size() == originSize) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                if (!tags.get(i).equals(userDetailInfo.tags.get(i))) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * With no original list, any adapter item is a change; otherwise the order-sensitive equals
     * decides, which depends on the item classes' equals.
     */
    private boolean isBookListChanged() {
        if (userDetailInfo.favoBooks == null) {
            return bookAdapter.getItems().size() == 0 ? false : true;
        } else {
            return bookAdapter.getItems().equals(userDetailInfo.favoBooks) ? false : true;
        }
    }

    /**
     * Same rule as isBookListChanged, applied to the movie adapter.
     */
    private boolean isMovieListChanged() {
        if (userDetailInfo.favoMovies == null) {
            return movieAdapter.getItems().size() == 0 ? false : true;
        } else {
            return movieAdapter.getItems().equals(userDetailInfo.favoMovies) ? false : true;
        }
    }

    /**
     * Same rule as isBookListChanged, applied to the music adapter.
     */
    private boolean isMusicListChanged() {
        if (userDetailInfo.favoMusics == null) {
            return musicAdapter.getItems().size() == 0 ? false : true;
        } else {
            return musicAdapter.getItems().equals(userDetailInfo.favoMusics) ? false : true;
        }
    }

    int pickTarget; // 标识获取源: 1 头像, 2 图片列表
    private TagGridAdapter.OnDataChangedListener tagClickListener;
    /**
     * When set, the next clipped grid photo takes this entry's place in addPicture instead of
     * being appended; addPicture then clears it.
     */
    String replacingPicture;

    /**
     * Picture flow: a camera or gallery result is sent to the clip screen, as a crop for the
     * avatar or at a 720 by 720 size for the grid. The clip result then goes to headImagePath or
     * pictures according to pickTarget.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (pickTarget == 1) {
                        // 头像需要裁剪
                        PictureClipActivity.startForPath(this, ImageUtil.getCameraPhotoPath(), CLIP_AVATAR_TYPE);
                    } else if (pickTarget == 2) {
                        //相册需要压缩
                        PictureClipActivity.startForPathWithSize(this, ImageUtil.getCameraPhotoPath(), CLIP_AVATAR_TYPE, 720, 720);
                    }
                }
                break;
            case REQUEST_GALLERY:
                // A gallery result without a data URI is ignored.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    if (pickTarget == 1) {
                        PictureClipActivity.startForUri(this, uri, CLIP_AVATAR_TYPE);
                    } else if (pickTarget == 2) {
                        PictureClipActivity.startForUriWithSize(this, uri, CLIP_AVATAR_TYPE, 720, 720);
                    }
                }
                break;
            case CLIP_AVATAR_TYPE:
                if (resultCode == RESULT_OK) {
                    // The clip output comes from a fixed ImageUtil path and is turned into a file
                    // URI string, the same form used in pictures and headImagePath.
                    String clipPath = ImageUtil.getClipImagePath();

                    String path = ImageFileUtil.toLocalPath(clipPath);
                    String uri = Uri.fromFile(new File(path)).toString();

                    if (pickTarget == 2) {
                        addPicture(uri);
                    } else if(pickTarget == 1) {
                        this.headImagePath = uri;
                        refreshHeadIcon();
                    }
                }

                break;
            case REQUEST_SELECT_TAG:
                if (resultCode == RESULT_OK) {
                    // Replaces the list reference; userDetailInfo.tags is not touched, so
                    // isTagListChanged can still compare against it.
                    tags = (ArrayList<String>) data.getSerializableExtra("select_tag_list");
                }
                break;
            case REQUEST_SEARCH_ITEM:
                if (resultCode == RESULT_OK) {
                    // The default of -1 matches no case, so a result without "search_type" adds
                    // nothing.
                    int type = data.getIntExtra("search_type", -1);

                    switch (type) {
                        case 0:
                            FavoriteBook book = (FavoriteBook) data.getSerializableExtra("search_result");
                            bookAdapter.addItem(book);
                            break;
                        case 1:
                            FavoriteMovie movie = (FavoriteMovie) data.getSerializableExtra("search_result");
                            movieAdapter.addItem(movie);
                            break;
                        case 2:
                            FavoriteMusic music = (FavoriteMusic) data.getSerializableExtra("search_result");
                            musicAdapter.addItem(music);
                            break;
                    }
                }
                break;
            // A result carrying a "signature" extra updates the signature view and the completion
            // percent.
            case 595:
                if (resultCode == RESULT_OK) {
                    String str = data.getStringExtra("signature");
                    setSignatureText(str);
                    refreshCompletionPercent();
                }
                break;
        }
    }

    /**
     * Grid adapter over the activity's pictures, followed by one add tile while there is room.
     */
    class PictureAdapter extends BaseAdapter {
        final ProfileModifyActivity activity = ProfileModifyActivity.this;

        @Override
        public Object getItem(int position) {
            return getPictureUrl(position);
        }

        @Override
        public int getCount() {
            // Example: four pictures give five cells, the last being the add tile; six pictures
            // give six cells and no add tile.
            int count = 1;
            if (pictures != null) {
                count = pictures.size();
                if (count < MAX_PICTURES) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Positions past the list return null, and the null URL is what marks the add tile in
         * getView and onPictureClicked.
         */
        public String getPictureUrl(int position) {
            return pictures != null && position < pictures.size() ? pictures.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ImageView picImg;
            if (convertView == null) {
                picImg = new ImageView(ProfileModifyActivity.this);
                view = picImg;
                picImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                picImg.setOnClickListener(new ImageClickListener(this));

                // A square cell takes one third of the screen width minus the grid paddings and
                // two dividers; for a 1080-pixel screen, 30-pixel paddings and a 10-pixel divider
                // that is (1080 - 60 - 20) / 3 = 333.
                int imgWidth = (ScreenUtils.getScreenWidth(ProfileModifyActivity.this) - pictureGridView.getPaddingLeft() - pictureGridView.getPaddingRight()
                        - 2 * ResourceUtils.getDimensionPixelSize(R.dimen.profile_modify_gridview_divider)) / 3;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(imgWidth, imgWidth);

                picImg.setLayoutParams(params);
            } else {
                view = convertView;
                picImg = (ImageView) convertView;
            }

            String url = getPictureUrl(position);

            // Stores the URL under the same key that onPictureClicked reads it back with, so a
            // recycled view always carries the URL of its current position.
            picImg.setTag(picImg.getId(), url);

            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, picImg, R.drawable.profile_modify_grid_item_default_icon);
            } else {
                // A null URL draws the add selector in place of a photo.
                ImageLoader.getInstance().displayImage(null, picImg, R.drawable.profile_modify_photo_add_selector);
            }

            return view;
        }
    }

    /**
     * An empty tag means the add tile, which opens the picker; any other cell opens the options
     * dialog for its photo.
     */
    final void onPictureClicked(ImageView picImg) {
        String path = (String) picImg.getTag(picImg.getId());
        if (TextUtils.isEmpty(path)) {
            openPictureChooser();
        } else {
            showPictureDialog(path);
        }
    }

    private void openPictureChooser() {
        // Marks the grid as the target, so the clip result goes to addPicture.
        pickTarget = 2;
        ImageUtil.pickImage(ProfileModifyActivity.this, REQUEST_GALLERY);
    }

    /**
     * Offers two actions, delete and photo; ImageActionCallback receives the chosen item and the
     * photo's path.
     */
    private void showPictureDialog(String path) {
        OperaMenuDialog dialog = new OperaMenuDialog(this);
        dialog.setTitle(R.string.profile_modify_image_dialog_title);
        dialog.addItem(R.string.profile_modify_image_dialog_del);
        dialog.addItem(R.string.profile_modify_image_dialog_photo);
        dialog.setItemListener(new ImageActionCallback(this, path));
        dialog.show();
    }

    /**
     * Replacing keeps the grid position: with [a, b, c] and replacingPicture b, path d gives [a,
     * d, c], and b leaves pendingUploads if it was there. The new path is always added to
     * pendingUploads.
     */
    private void addPicture(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (replacingPicture != null) {
                int index = pictures.indexOf(replacingPicture);
                pictures.remove(index);
                pictures.add(index, path);

                if (pendingUploads.contains(replacingPicture)) {
                    pendingUploads.remove(replacingPicture);
                }
            } else {
                pictures.add(path);
            }

            replacingPicture = null;

            if (!pendingUploads.contains(path)) {
                pendingUploads.add(path);
            }

            notifyPictureChanged();
        }
    }

    /**
     * Removes the first matching entry and its pending upload, then refreshes the grid and the
     * completion percent.
     */
    final void removePicture(String path) {
        if (!TextUtils.isEmpty(path)) {
            for (String cur : pictures) {
                if (cur.equals(path)) {
                    // Breaking right after the removal stops the for-each from going on over a
                    // changed list, which would throw ConcurrentModificationException.
                    pictures.remove(cur);
                    break;
                }
            }

            if (pendingUploads.contains(path)) {
                pendingUploads.remove(path);
            }

            notifyPictureChanged();

            refreshCompletionPercent();
        }
    }

    private void notifyPictureChanged() {
        if (pictureAdapter != null) {
            pictureAdapter.notifyDataSetChanged();
        }
    }

    // 计算完成度
    private String computeCompletionPercent() {
        // Starts at 40, adds 20 for any photo, 10 for a signature and 10 for each non-empty
        // favorite list, up to 100; photos plus books alone give 70%.
        int completion = 40;

        if (!pictures.isEmpty()) {
            completion += 20;
        }

        String strSignature = signText.getText().toString();
        if (!TextUtils.isEmpty(strSignature)) {
            completion += 10;
        }

        if (bookAdapter.getItems() != null && bookAdapter.getItems().size() > 0) {
            completion += 10;
        }

        if (movieAdapter.getItems() != null && movieAdapter.getItems().size() > 0) {
            completion += 10;
        }

        if (musicAdapter.getItems() != null && musicAdapter.getItems().size() > 0) {
            completion += 10;
        }

        return new StringBuilder(String.valueOf(completion)).append("%").toString();
    }

    /**
     * Builds a profile from the current account with no photos and three generated tags, and opens
     * the screen with request code 0.
     */
    public static void startWithTestData(Activity activity) {
        UserProfile userDetailInfo = new UserProfile();
        userDetailInfo.user = AccountManager.getInstance().getCurrentUser();
        userDetailInfo.photos = null;
        userDetailInfo.tags = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            userDetailInfo.tags.add("测试" + i);
        }
        ProfileModifyActivity.start(activity, 0, userDetailInfo);
    }

}
