/*
 * Hosts one search screen with a subject tab and a user tab over a shared input. Each text change
 * runs search, which picks one of four fragments based on the tab and on whether the input is
 * empty. Tab changes call switchSearchMode, which does the same using the last keyword. Fragments
 * are added once and then only hidden or shown, so each keeps its state. The activity registers
 * with EventBus so that touches posted by the recommendation list hide the keyboard, and it
 * unregisters in onDestroy.
 */
package com.cynotro.pingo.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.search.ui.SearchTabLayout;
import com.cynotro.pingo.subject.NoSpaceInputFilter;
import com.cynotro.pingo.subject.SearchSubjectFragment;
import com.cynotro.pingo.subject.SubjectRecommendFragment;
import de.greenrobot.event.EventBus;

public class SearchActivity extends BaseActivity {

    /**
     * The start methods put one of the two extras under this key, and initContent reads it back to
     * choose the first tab.
     */
    private static final String KEY_SEARCH = "key_search";
    private static final String EXTRA_SUBJECT = "extra_subject";
    private static final String EXTRA_USER = "extra_user";

    private SearchTabLayout tabLayout; // 搜索Tab
    EmojiEditText searchInput; // 搜索输入框
    ImageView clearButton; // 清除按钮
    private TextView cancelButton; // 取消按钮

    private SubjectRecommendFragment subjectListFragment; // 话题列表
    private SearchSubjectFragment subjectSearchFragment; // 搜索话题列表
    private RecommendUserFragment recommendFragment; // 推荐用户
    private SearchUserFragment userSearchFragment; // 搜索用户

    private FragmentManager fragmentManager;
    /**
     * Tracks the visible fragment so that switchFragment knows which one to hide and can skip a
     * switch to the same fragment.
     */
    private BaseFragment currentFragment;

    /**
     * Set on every search, so switchSearchMode can rerun the last search in the other tab.
     */
    private String keyword; // 搜索的关键词

    public static void startSubjectSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(KEY_SEARCH, EXTRA_SUBJECT);

        activity.startActivity(intent);
    }

    public static void startUserSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(KEY_SEARCH, EXTRA_USER);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be bound first, because the listeners and initContent use them.
        bindViews();

        initListeners();

        initFragments();

        // Registration happens before any MotionEvent can be posted to onEvent, and onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        initContent();
    }

    private void bindViews() {
        setContentView(R.layout.activity_search);

        this.searchInput = (EmojiEditText)findViewById(R.id.search_input);
        this.tabLayout = (SearchTabLayout)findViewById(R.id.search_tab_layout);
        this.cancelButton = (TextView)findViewById(R.id.edit_cancle);
        this.clearButton = (ImageView)findViewById(R.id.search_clear_image);
    }

    private void initFragments() {
        this.subjectListFragment = new SubjectRecommendFragment();
        this.subjectSearchFragment = new SearchSubjectFragment();
        this.recommendFragment = new RecommendUserFragment();
        this.userSearchFragment = new SearchUserFragment();

        this.fragmentManager = getSupportFragmentManager();
    }

    private void initContent() {
        Intent intent = this.getIntent();
        // A null intent defaults to the subject tab. An intent without the extra gives null, which
        // does not equal EXTRA_SUBJECT, so the user tab is selected.
        String searchType = (intent != null) ? intent.getStringExtra(KEY_SEARCH) : EXTRA_SUBJECT;

        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // The subject list is always the first fragment shown, whichever tab is chosen afterwards.
        transaction.add(R.id.search_content_layout, this.subjectListFragment);
        transaction.commit();

        // This must match the fragment just added, so that the next switchFragment hides it.
        this.currentFragment = this.subjectListFragment;

        if(EXTRA_SUBJECT.equals(searchType)) {
            this.tabLayout.select(true, false);
        } else {
            this.tabLayout.select(false, false);
        }
    }

    private void initListeners() {
        this.searchInput.setFilters(new InputFilter[] { new NoSpaceInputFilter() });
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        this.tabLayout.setOnTabChangeListener(new SearchTabChangeListener(this));
        this.cancelButton.setOnClickListener(new SearchCancelClickListener(this));
        this.clearButton.setOnClickListener(new SearchClearClickListener(this));
    }

    /**
     * Called by the text watcher with the current text. Emptiness is checked on the input itself
     * rather than on the keyword argument.
     */
    void search(String keyword) {
        boolean isSubjectSearch = this.tabLayout.isSubjectSelected();
        this.keyword = keyword;

        if(isSubjectSearch) {
            if(this.isInputEmpty()) {
                // 搜索话题，但输入框为空，显示话题列表
                this.switchFragment(this.subjectListFragment);
            } else {
                // 搜索话题
                this.switchFragment(this.subjectSearchFragment);
                this.subjectSearchFragment.search(keyword, false);
            }
        } else {
            if(this.isInputEmpty()) {
                // 搜索用户，但输入框为空，显示推荐用户
                this.switchFragment(this.recommendFragment);
            } else {
                // 搜索用户
                this.switchFragment(this.userSearchFragment);
                this.userSearchFragment.loadUsers(keyword, false);
            }
        }
    }

    /**
     * Uses the stored keyword from the last search, so the other tab shows results for the same
     * text without waiting for a new edit.
     */
    void switchSearchMode(boolean isSearchSubject) {
        if(isSearchSubject) {
            this.searchInput.setHint(R.string.search_subject);
            if(this.isInputEmpty()) {
                // 切换到话题搜索，输入框没有文字，仍显示话题列表
                this.switchFragment(this.subjectListFragment);
            } else {
                // 切换到话题搜索，显示搜索结果
                this.switchFragment(this.subjectSearchFragment);
                this.subjectSearchFragment.search(this.keyword, false);
            }
        } else {
            this.searchInput.setHint(R.string.search_user);
            if(this.isInputEmpty()) {
                // 切换到用户搜索，输入框没有文字，仍然显示推荐用户
                this.switchFragment(this.recommendFragment);
            } else {
                // 切换到用户搜索，显示搜索结果
                this.switchFragment(this.userSearchFragment);
                this.userSearchFragment.loadUsers(this.keyword, false);
            }
        }
    }

    /**
     * 切换fragment
     * @param fragment 需要显示的Fragment
     */
    private void switchFragment(BaseFragment fragment) {
        // Returning early avoids a transaction that would hide and show the same fragment.
        if(this.currentFragment == fragment) {
            return;
        }

        FragmentTransaction transaction = this.fragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // A fragment is added the first time it is used and only shown after that; fragments are
        // never removed, so they keep their content.
        if(!fragment.isAdded()) {
            // commitAllowingStateLoss lets the switch commit even after the activity state is
            // saved, at the cost of the change possibly not being restored.
            transaction.hide(this.currentFragment)
                .add(R.id.search_content_layout, fragment)
                .commitAllowingStateLoss();
        } else {
            transaction.hide(this.currentFragment)
                .show(fragment)
                .commitAllowingStateLoss();
        }

        // Updated right after the commit call, so the next switch hides this fragment.
        this.currentFragment = fragment;
    }

    private boolean isInputEmpty() {
        // Reads the live input text, so any text, including text that was not searched because it
        // was too long, counts as not empty.
        String text = this.searchInput.getText().toString();
        return TextUtils.isEmpty(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the down event of the back key is handled; it closes the screen and returns
            // true, so the default back handling does not run.
            return handleBackKey();
        }
        return super.onKeyDown(keyCode, event);
    }

    final void finishWithKeyboardHidden() {
        KeyboardUtil.hideKeyboard(getApplicationContext(), this.searchInput);
        this.finish();
    }

    /**
     * Hides the keyboard before finishing and reports the key as consumed.
     */
    private boolean handleBackKey() {
        KeyboardUtil.hideKeyboard(getApplicationContext(), this.searchInput);
        this.finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, so no more events reach this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Found by EventBus through the onEvent name and the MotionEvent parameter type; the touches
     * posted by RecommendTouchListener hide the keyboard here.
     */
    public void onEvent(MotionEvent event) {
        KeyboardUtil.hideKeyboard(getApplicationContext(), this.searchInput);
    }
}
