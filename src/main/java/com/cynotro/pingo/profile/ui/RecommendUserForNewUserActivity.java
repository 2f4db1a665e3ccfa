/*
 * Screen shown after first login that loads one page of recommended users, lets the user pick
 * some, and on confirm saves the profile and then follows the picks. Confirm runs prepareSubmit: a
 * local avatar path is uploaded first, then modifyAccount sends only the changed fields, then
 * submitFollows batch-follows the selection. Each step continues into the next, and every failure
 * ends in onSubmitFinished. The accountModified flag records that the profile step is done, so a
 * retry goes straight to following. Back, the left title button and discarding after a failure all
 * open the profile completion screen instead.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.store.UserFlagCache;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.JDExceptionLayout.ExceptionState;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.discover.square.SortType;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.AccountInfo;
import com.cynotro.pingo.model.RecommendUserItem;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.net.account.ModifyAccountApi;
import com.cynotro.pingo.net.core.HttpBase;
import com.cynotro.pingo.net.recommend.RecommendApi;
import com.cynotro.pingo.net.recommend.RecommendApi.RecommendRequest;
import com.cynotro.pingo.net.seq.SeqRecorder;
import com.cynotro.pingo.profile.data.BatchFollowHelper;
import com.cynotro.pingo.profile.data.FollowListener;
import com.cynotro.pingo.stats.EventStats;
import com.cynotro.pingo.upload.FileUploader;
import com.cynotro.pingo.upload.UploadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次登陆关注主播页面
 */
public class RecommendUserForNewUserActivity extends BaseActivity {

    public static final String EXTRA_USER_DETAIL_INFO = "user_detail_info";
    public static final String EXTRA_START_TYPE = "start_type";

    public static final int START_FROM_REGISTER = 0;
    public static final int START_FROM_SETTING = 1;

    private TitleBarMain titleBar;

    private ListView listView;

    /**
     * Sent as the request count; only the first page is requested because the cursor is always
     * "0".
     */
    private int pageSize = 20;
    private SortType sortType = SortType.TOP;

    private RecommendUserAdapter adapter;
    /**
     * Keeps loadRecommend from starting overlapping requests; it is cleared when a request is sent
     * and set again in onRecommendLoaded.
     */
    private boolean canLoad = true;

    private JDExceptionLayout exceptionLayout;

    /**
     * True once the profile step has succeeded or had nothing to change, so prepareSubmit skips to
     * following; reset when the user discards after a failure.
     */
    boolean accountModified = false;

    private boolean showTips = true;
    private boolean loading = false;
    private boolean firstLoad = true;

    /**
     * Replaced by the adapter's current selection on each submitFollows call.
     */
    private List<RecommendUserItem> selectedUsers = new ArrayList<>();

    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;

    private RelativeLayout rootLayout;

    private AccountInfo userDetail;
    /**
     * Created anew on each submit; its listener routes the follow outcome to onSubmitFinished.
     */
    private BatchFollowHelper profilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntent runs first because the submit and back paths read userDetail.
        readIntent(getIntent());
        initViews();
        initListeners();
        initList();
    }

    /**
     * The AccountInfo travels as an extra and is read back in readIntent with
     * getSerializableExtra.
     */
    public static void start(Activity activity, AccountInfo userDetail) {
        Intent intent = new Intent();
        intent.setClass(activity, RecommendUserForNewUserActivity.class);
        intent.putExtra(EXTRA_USER_DETAIL_INFO, userDetail);

        activity.startActivity(intent);
    }

    private void initList() {
        adapter = new RecommendUserAdapter(this, sortType);
        listView.setAdapter(adapter);

        // clearLast is only passed through; the adapter is cleared on every response anyway.
        loadRecommend(false);
    }

    private void readIntent(Intent intent) {
        userDetail = (AccountInfo) intent.getSerializableExtra(EXTRA_USER_DETAIL_INFO);
    }

    private void initViews() {
        setContentView(R.layout.activity_recommend_user_for_new_user);
        titleBar = (TitleBarMain) findViewById(R.id.recommend_title_bar);
        listView = (ListView) findViewById(R.id.recommend_user_for_new_user_list);

        exceptionLayout = (JDExceptionLayout) findViewById(R.id.recommend_empty_tips_text);

        rootLayout = (RelativeLayout) findViewById(R.id.recommend_user_for_new_user_root_rl);

        titleBar.setTitleText(R.string.find_famous_title);
        titleBar.setRightText(R.string.find_famous_confirm);
    }

    private void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button skips saving and following, the same as back.
                onAccountSaved(true);
            }
        });

        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the upload, profile and follow chain; a retry through prepareSubmit skips
                // steps that already succeeded.
                onAccountSaved(false);
            }
        });

        exceptionLayout.setNetExceptionListener(new JDExceptionLayout.NetExceptionListener() {
            @Override
            public void onExceptionReload() {
                loadRecommend(false);
            }
        });
    }

    /**
     * true leaves for the profile completion screen with the user from the intent. false shows the
     * loading dialog and starts the submit chain, whose end in onSubmitFinished dismisses the
     * dialog.
     */
    private void onAccountSaved(boolean saved) {
        if (saved) {
            BaseProfileComleteActivity.start(this, userDetail.user);
            finish();
            // The slide animation is applied after finish so the transition plays as this screen
            // closes.
            overridePendingTransition(R.anim.translate_between_interface_left_in,
                    R.anim.translate_between_interface_right_out);
        } else {
            LoadingDialog.show(RecommendUserForNewUserActivity.this);
            prepareSubmit();
        }
    }


    final void submitFollows() {
        selectedUsers = adapter.getSelectedUsers();

        // With nothing picked, the new-user state is marked done (newUserState 1 plus a per-user
        // flag) and saved, and the flow ends as a success without a follow request.
        if (selectedUsers == null || selectedUsers.size() == 0) {
            AccountManager.getInstance().newUserState = 1;
            UserFlagCache.put(AppContext.get(), AccountManager.getInstance().getCurrentUser().id, true);
            AccountManager.getInstance().save();

            onSubmitFinished(true);

            return;
        }

        String idList = "";

        profilePresenter = new BatchFollowHelper();

        profilePresenter.setListener(new FollowListener() {
            @Override
            public void onFinished(boolean success) {
                onSubmitFinished(success);
            }
        });

        int count = selectedUsers.size();
        // Builds a comma-separated id string, e.g. picks with ids 7, 9 and 12 give "7,9,12"; a
        // null entry ends the loop.
        for (int i = 0; i < count; i++) {
            RecommendUserItem user = selectedUsers.get(i);

            if (user == null) {
                break;
            }

            if (user != null && user.user != null) {
                if (i == 0) {
                    idList = user.user.id;
                } else {
                    idList += ("," + user.user.id);
                }
            }

        }

        // Both the item list and the id string go to the helper, whose listener reports the
        // outcome.
        profilePresenter.follow(selectedUsers, idList);
    }

    final void prepareSubmit() {
        // 上传头像（如果需要）并修改资料
        AccountInfo user = new AccountInfo();
        user.user = this.userDetail.user;

        if (isLocalPath(user.user.iconUrl)) {// 本地路径
            uploadUserDetail(user);
        } else {
            if (accountModified) {
                submitFollows();
            } else {
                modifyAccount(user);
            }
        }

    }

    private void uploadUserDetail(final AccountInfo user) {
        // On success the local path is replaced by the returned remote URL before modifyAccount
        // compares fields; on failure the chain stops.
        FileUploader.upload(user.user.iconUrl, 3, new UploadListener() {
            @Override
            public void onFinished(boolean success, String srcFilePath, String destRemoteUrl) {
                if (success) {
                    user.user.iconUrl = destRemoteUrl;
                    modifyAccount(user);
                } else {
                    onSubmitFinished(false);
                }
            }
        });
    }

    private boolean isLocalPath(String path) {
        return !(TextUtils.isEmpty(path)
                || path.startsWith("http:") || path.startsWith("https://"));
    }

    public void modifyAccount(final AccountInfo user) {
        Logger.debug(TAG, "call modifyAccount");
        // Fields are compared with the cached current user, whose nickname, iconUrl, gender and
        // description must be non-null for these calls.
        final UserInfo currentUser = AccountManager.getInstance().getCurrentUser();

        //修改了用户名字
        final boolean nameChanged = !currentUser.nickname.equals(user.user.nickname);

        //修改了头像
        final boolean picChanged = !currentUser.iconUrl.equals(user.user.iconUrl);

        final boolean genderChanged = !currentUser.gender.equals(user.user.gender);

        final boolean decriptionChanged = !currentUser.description.equals(user.user.description);

        boolean accountEdited = nameChanged || picChanged || genderChanged || decriptionChanged;

        // Each change counts as 0 or 1 for the stats event, which is sent even when nothing
        // changed.
        int picCount = picChanged ? 1 : 0;
        int nameCount = nameChanged ? 1 : 0;
        int genderCount = genderChanged ? 1 : 0;
        int declareCount = decriptionChanged ? 1 : 0;

        // 埋点统计
        EventStats.onModifyAccount(nameCount, picCount, declareCount, genderCount);

        // With nothing to send, the profile step counts as done and following starts at once.
        if (!accountEdited) {//没有编辑过
            accountModified = true;
            submitFollows();
            return;
        }

        // 修改个人信息
        final ModifyAccountApi.Params requestInfo = new ModifyAccountApi.Params();
        if (picChanged) {
            requestInfo.iconUrl = user.user.iconUrl;
        }

        if (nameChanged) {
            requestInfo.nickname = user.user.nickname;
        }

        if (genderChanged) {
            requestInfo.gender = user.user.gender;
        }

        if (decriptionChanged) {
            requestInfo.description = user.user.description;
        }

        new ModifyAccountApi().request(requestInfo, new HttpBase.Callback<ModifyAccountApi.Result>() {
            @Override
            public void onResponse(boolean success,
                    HttpBase.Response<ModifyAccountApi.Result> response) {

                // The cached user is updated only after the server accepts, so after a failure the
                // next comparison still finds the same changes.
                if (success) {
                    if (picChanged) {
                        currentUser.iconUrl = requestInfo.iconUrl;
                    }

                    if (nameChanged) {
                        currentUser.nickname = requestInfo.nickname;
                    }

                    if (genderChanged) {
                        currentUser.gender = requestInfo.gender;
                    }

                    if (decriptionChanged) {
                        currentUser.description = requestInfo.description;
                    }

                    accountModified = true;
                    submitFollows();
                } else {
                    onSubmitFinished(false);
                }
            }
        });
    }

    private void onSubmitFinished(boolean success) {
        // Closes the dialog opened in onAccountSaved, whichever step ended the chain.
        LoadingDialog.dismiss();

        if (success) {
            MainActivity.start(RecommendUserForNewUserActivity.this);
            finish();
        } else {
            // Failure offers discard, which leaves for the profile completion screen, or retry,
            // which reruns prepareSubmit and so skips the steps already done.
            final JDDialog newDialog = new JDDialog(
                    RecommendUserForNewUserActivity.this);
            newDialog.setTitleText(ResourceUtils.getString(R.string.tips));
            newDialog.setContent(ResourceUtils
                    .getString(R.string.setting_modify_accout_failed));
            newDialog.setLeftButton(ResourceUtils
                    .getString(R.string.setting_modify_accout_discard));

            newDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newDialog.dismiss();
                    // 退出时，无论成功与否，初始化变量
                    accountModified = false;
                    onAccountSaved(true);
                }
            });
            newDialog.setRightButton(ResourceUtils
                    .getString(R.string.setting_modify_accout_retry));
            newDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newDialog.dismiss();
                    prepareSubmit();
                }
            });
            newDialog.show();
        }
    }

    final void loadRecommend(final boolean clearLast) {
        if (canLoad) {
            LoadingDialog.show(BaseActivity.getTopActivity());
            // Cleared before the request, so further calls do nothing until the response arrives.
            canLoad = false;

            if (exceptionLayout.getVisibility() == View.VISIBLE) {
                exceptionLayout.setVisibility(View.GONE);
            }

            // 请求参数初始化
            RecommendRequest request = new RecommendRequest();
            // Always the first page: cursor "0" with pageSize entries; type 0 is sent as given.
            request.cursor = "0";
            request.count = pageSize;
            request.type = 0;

            RecommendApi recommendApi = new RecommendApi();
            recommendApi.request(request, new HttpBase.Callback<RecommendApi.RecommendResult>() {
                @Override
                public void onResponse(boolean success,
                        HttpBase.Response<RecommendApi.RecommendResult> response) {
                    onRecommendLoaded(clearLast, success, response);
                }
            });
        }
    }

    final void onRecommendLoaded(boolean refresh, boolean success,
            HttpBase.Response<RecommendApi.RecommendResult> result) {
        if (success) {
            // An empty result shows the empty state but still clears the list and shows the
            // confirm button, so the user can confirm with no picks.
            if (result.data.users.isEmpty()) {
                exceptionLayout.setVisibility(View.VISIBLE);
                // 列表为空，没数据
                exceptionLayout.setExceptionState(ExceptionState.Empty_Black);
            }

            // 更新 adapter
            adapter.clear();
            adapter.addUsers(result.data.users);

            titleBar.getRightView().setVisibility(View.VISIBLE);
        } else {
            // The list is cleared before the count check below.
            adapter.clear();

            if (adapter.getCount() == 0) {
                exceptionLayout.setVisibility(View.VISIBLE);
                // 网络错误
                exceptionLayout.setExceptionState(ExceptionState.Error_Black);
            }

            // Hiding confirm prevents a submit without loaded data; reloading goes through the
            // exception layout's retry.
            titleBar.getRightView().setVisibility(View.GONE);
        }

        // 记录 seq
        if (result != null) {
            SeqRecorder.record(result.requestSeq, result.responseSeq);
        }

        // Reopens loading for the next call, whatever the outcome.
        canLoad = true;

        LoadingDialog.dismiss();
    }


    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; like the left button, it leaves for the
        // profile completion screen.
        onAccountSaved(true);
    }
}
