/*
 * Main nearby view that pairs a pager of head images with a pager of user details, both fed the
 * same user list. It also holds a background image, a loading overlay and a chat button. Loading
 * and reset requests are posted as messages to its NearMainHandler rather than applied inline.
 * setUsers fills both adapters and points the chat button at the first user. The detail pager's
 * scroller is swapped by reflection for one with a fixed 300 ms linear scroll.
 */
package com.cynotro.pingo.near.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.UserNote;
import com.cynotro.pingo.near.NearHeadAdapter;
import com.cynotro.pingo.near.UserInfoAdapter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

public class NearMainLayout extends RelativeLayout {

    /**
     * Message what codes posted to handler: 1 carries a Boolean loading flag in obj, 2 asks for a
     * reset.
     */
    private final int msgNone = 0;
    private final int msgLoading = 1;
    private final int msgReset = 2;

    NearViewPager viewPager;
    private NearHeadAdapter headAdapter;
    private UserInfoAdapter userInfoAdapter;
    ViewPager userInfoPager;
    private ImageView background;
    NearLoadingLayout loadingLayout;
    private TextView chatButton;
    RelativeLayout rootLayout;

    Handler handler = new NearMainHandler(this);

    /////////////////////////////////////////////////////////////////////////

    public NearMainLayout(Context context) {
        super(context);
        initViews();
    }

    public NearMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NearMainLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.near_main_layout, this);

        rootLayout = (RelativeLayout)findViewById(R.id.view_root_layout);
        viewPager = (NearViewPager)findViewById(R.id.near_view_pager);
        userInfoPager = (ViewPager)findViewById(R.id.near_user_info_viewpager);
        background = (ImageView)findViewById(R.id.near_bg_image);
        loadingLayout = (NearLoadingLayout)findViewById(R.id.near_loading_layout);
        chatButton = (TextView) findViewById(R.id.near_chat);

        // Keeps up to 10 head pages on each side of the current one alive, so nearby heads are not
        // rebuilt while paging.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setPageMargin(ResourceUtils.getDimension(R.dimen.near_view_pager_margin));
        // The detail pager keeps 3 pages on each side.
        userInfoPager.setOffscreenPageLimit(3);

        setupAdapters();
        bindListeners();
    }

    private void setupAdapters() {
        headAdapter = new NearHeadAdapter();
        viewPager.setAdapter(headAdapter);

        userInfoAdapter = new UserInfoAdapter();
        userInfoPager.setAdapter(userInfoAdapter);

        replaceScroller();
    }

    public boolean hasUsers(){
        // True once the head adapter holds at least one user; the fragment uses it to skip a
        // reload for the same filter.
        return headAdapter != null && headAdapter.getCount() > 0;
    }

    private void replaceScroller() {
        // Replaces ViewPager's private mScroller on the detail pager, which sets the duration of
        // its page scrolls; if the field is missing or inaccessible, the exception is swallowed
        // and the pager keeps its own scroller.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            if (field != null) {
                field.setAccessible(true);
                DurationScroller scroller = new DurationScroller(getContext(), new LinearInterpolator());
                field.set(userInfoPager, scroller);
            }
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // ignored
        }
    }

    /////////////////////////////////////////////////////////////////////////

    public void setLoading(boolean loading){
        // The state change is handed to the handler as a Boolean in obj rather than applied here.
        Message message = handler.obtainMessage(msgLoading, Boolean.valueOf(loading));
        handler.sendMessage(message);

        // The head pager is hidden at once, for either flag value.
        viewPager.setVisibility(View.GONE);
    }

    public void scheduleReset(){
        // A zero delay still queues the reset on the handler's looper instead of running it
        // inline, so it follows any messages already queued.
        handler.sendEmptyMessageDelayed(msgReset, 0);
    }

    public void setUsers(List<UserNote> users){
        // Both pagers return to the first page before the shared list is swapped in, and the chat
        // button is then bound to that first user.
        viewPager.setCurrentItem(0, true);
        headAdapter.setItems(users);

        userInfoPager.setCurrentItem(0, true);
        userInfoAdapter.setItems(users);

        updateChatButton(0);
    }

    private void bindListeners(){
        viewPager.setOnPageChangeListener(new NearMainPageListener(this));

        rootLayout.setOnTouchListener(new NearMainTouchListener(this));

        userInfoPager.setOnPageChangeListener(new NearMainPageSelectListener(this));
    }

    public void randomBackground() {
        int bgResArray[] = { R.drawable.near_bg_1, R.drawable.near_bg_2, R.drawable.near_bg_3, R.drawable.near_bg_4, R.drawable.near_bg_5, R.drawable.near_bg_6};

        Random rand = new Random();
        // Picks one of the six backgrounds; for example, nextInt() = -13 gives 13 % 6 = 1, which
        // selects near_bg_2.
        int bgRes = Math.abs(rand.nextInt()) % bgResArray.length;

        background.setImageResource(bgResArray[bgRes]);
    }

    public class DurationScroller extends Scroller {

        /**
         * Fixed scroll time in ms, used in place of whatever duration ViewPager asks for.
         */
        private int duration = 300; // 时间修改时，这里修改

        public DurationScroller(Context context) {
            super(context);
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Both overloads pass this.duration, so every scroll started through this scroller
            // takes 300 ms.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * 更新消息按钮
     */
    void updateChatButton(int position){
        // A null note, from an empty list or a position past the end, leaves the text as it was
        // and removes the click listener.
        UserNote userNote = userInfoAdapter.getItem(position);
        if (userNote != null) {
            // Chooses the male or female wording from the shown user's gender; the listener is
            // given the note for that page.
            if (userNote.user.isMale()){
                chatButton.setText(R.string.near_chat_male);
            } else {
                chatButton.setText(R.string.near_chat_female);
            }

            chatButton.setOnClickListener(new NearMainChatClickListener(this, userNote));
        } else {
            chatButton.setOnClickListener(null);
        }
    }

}
