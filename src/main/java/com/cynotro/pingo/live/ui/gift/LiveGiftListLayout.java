/*
 * Bottom gift picker for a live room. It takes the gift list from GiftManager, splits it into
 * pages of eight shown as grids in a ViewPager with page dots, and keeps at most one selected
 * gift. It also holds a local coin balance that each send lowers. The constructor builds the
 * views, loads the gifts (through an asynchronous load when the manager has none cached) and
 * registers on EventBus, whose AccountInfo events reset the balance. show and hide slide the panel
 * in and out, and hide unregisters from EventBus. The repeat overlay opened by showPanel deducts
 * once per press of the repeat button until it is released.
 */
package com.cynotro.pingo.live.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.adapter.CommonAdapter;
import com.cynotro.common.adapter.ViewHolder;
import com.cynotro.common.log.JDLogger;
import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager2;
import com.cynotro.pingo.data.AccountInfo;
import com.cynotro.pingo.data.GiftInfo;
import com.cynotro.pingo.data.LiveInfo2;
import com.cynotro.pingo.live.manager.GiftManager;
import com.cynotro.pingo.live.manager.RoomEventManager;
import com.cynotro.pingo.live.ui.InsufficientCoinDialog;
import com.cynotro.pingo.topic.post.ui.StickerDotLayout;
import com.cynotro.pingo.topic.post.ui.StickerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class LiveGiftListLayout extends FrameLayout {

    /**
     * onOpen fires once the repeat overlay's open animation ends, and onClose fires when that
     * overlay finishes closing; hide also calls onClose straight away.
     */
    public interface GiftPanelListener {
        void onOpen();
        void onClose();
    }

    /**
     * Value of GiftInfo.repeat for a gift that can be sent over and over. Such a gift gets the
     * repeat flag icon in the grid, and sending it opens the repeat overlay.
     */
    private static final int REPEAT_ONE = 1;
    /**
     * Gifts per grid page; setupPages and buildPages both slice the list by this size.
     */
    private static final int PAGE_SIZE = 8;
    private static final int FIRST_PAGE = 0;

    private Context context;
    private LayoutInflater inflater;
    private View contentView;

    private View panelView;
    private ViewPager pager;
    StickerDotLayout dotLayout;
    TextView sendButton;
    View repeatButton;
    View repeatLayout;
    private View rechargeView;
    TextView repeatTimeText;
    private TextView goldCountText;
    private InsufficientCoinDialog rechargeDialog=null;

    List<GiftInfo> gifts; // 礼物列表
    private ArrayList<View> pageViews; // 礼物页面列表

    /**
     * selectedIndex is the gift's position in the whole list (page start plus grid position), or
     * -1 when nothing is selected. selectedView is that gift's grid cell and only means something
     * while selectedIndex >= 0.
     */
    View selectedView; // 选择显示
    int selectedIndex = -1; // 选择的序号

    long lastSendTime = 0;

    GiftPanelListener panelListener;
    private GiftManager giftManager;

    LiveInfo2 currentBatch;

    /**
     * Stays 0 until setupPages runs; onPageSelected ignores any page index at or above it.
     */
    private int pageCount = 0; // 页面数目

    int unused = 0;
    /**
     * Local copy of the account's coins. deductBalance lowers it at once, and refreshBalance or an
     * AccountInfo event overwrites it with the account's value.
     */
    int balance = 0; // 余额

    public LiveGiftListLayout(Context context) {
        this(context, null, 0);
    }

    public LiveGiftListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        this.initViews();

        this.loadGifts();

        this.bindClicks();

        // Registering here lets balance events arrive before the first show; show registers again
        // only if hide or dismiss has removed the registration.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化界面
     *
     */
    private void initViews() {
        // 初始化界面
        this.inflater = LayoutInflater.from(this.context);
        // Because this layout is passed as root, inflate returns this layout, so contentView is
        // the panel itself and translating it moves the whole panel.
        this.contentView = inflater.inflate(R.layout.layout_live_gift_list, this);

        this.panelView= this.contentView.findViewById(R.id.live_gift_list_ly);
        this.pager = (ViewPager) this.contentView.findViewById(R.id.live_gift_viewpager);
        this.dotLayout = (StickerDotLayout) this.contentView.findViewById(R.id.live_gift_dots);
        this.sendButton = (TextView) this.contentView.findViewById(R.id.live_gift_send);
        this.goldCountText = (TextView) this.contentView.findViewById(R.id.gold_count);
        this.repeatButton = this.contentView.findViewById(R.id.live_gift_repeat);
        this.repeatLayout = this.contentView.findViewById(R.id.live_gift_repeat_ly);

        this.rechargeView = this.contentView.findViewById(R.id.live_gift_recharge);
        this.repeatTimeText = (TextView) this.contentView.findViewById(R.id.live_gift_repeat_time);

        this.pager.setOffscreenPageLimit(3); // 滑动缓存为3
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards against a page index outside the pages that setupPages built.
                if (i >= pageCount) {
                    return;
                }

                // 重置选择
                if (selectedIndex >= 0) {
                    // Calling selectGift with the index that is already selected toggles it off.
                    // This restores the old cell's icon and colour, clears the selection and
                    // disables send, so a selection never carries over to another page.
                    selectGift(selectedView, selectedIndex);
                }
                selectedView = null;
                selectedIndex = -1;

                // 点亮相应的点位
                dotLayout.setSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Send stays disabled until selectGift records a selection.
        this.sendButton.setEnabled(false);
    }

    /**
     * 添加绑定的点击事件
     *
     */
    private void bindClicks() {
        // The empty listener makes the panel clickable, so taps on it are consumed and do not
        // reach the views behind the panel.
        this.panelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当礼物面板打开时，拦截点击事件
            }
        });

        // The overlay covers the panel, so a tap anywhere on it outside the repeat button closes
        // it.
        this.repeatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击连送按钮以外的地方时，关闭连送按钮弹窗
                hidePanel();
            }
        });

        this.rechargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示充值界面
                showRecharge();
            }
        });

        // The send time is recorded even when nothing is selected. Otherwise the price is checked
        // against the balance. Example: balance 100 and price 30 leaves 70 on the label; price 120
        // opens the recharge dialog and leaves the balance unchanged. A repeatable gift also opens
        // the repeat overlay after the deduction.
        this.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lastSendTime = System.currentTimeMillis();
                if (selectedIndex < 0) {
                    return;
                }

                GiftInfo gift = gifts.get(selectedIndex);
                if (balance < gift.price) {
                    // 余额不足时提示充值
                    showRecharge();
                    return;
                }

                deductBalance(gift.price);
                if (gift.repeat == REPEAT_ONE) {
                    showPanel();
                }
            }
        });

        this.repeatButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showPanel();
            }
        });
    }

    /**
     * Shows the overlay, attaches the touch handler that sends on each press, and scales the
     * repeat button from 0 to 1.1 over 300 ms. The listener gets onOpen, and the overlay is
     * resized, only when that animation ends.
     */
    final void showPanel() {
        this.repeatLayout.setVisibility(View.VISIBLE);
        // Each ACTION_DOWN deducts the selected gift's price once, so five presses on a gift
        // priced 10 take a balance of 100 to 50. A press with too little balance opens recharge
        // instead. Release or cancel starts hidePanel. Returning false leaves the touch
        // unconsumed, so the view's own touch handling still runs.
        this.repeatButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 连送当前选中的礼物
                        if (selectedIndex >= 0) {
                            GiftInfo gift = gifts.get(selectedIndex);
                            if (balance >= gift.price) {
                                deductBalance(gift.price);
                            } else {
                                showRecharge();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // 收起送礼按钮的弹窗
                        hidePanel();
                        break;
                }

                return false;
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(this.repeatButton, View.SCALE_X, 0f, 1.1f),
                ObjectAnimator.ofFloat(this.repeatButton, View.SCALE_Y, 0f, 1.1f));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (panelListener != null) {
                    panelListener.onOpen();
                }

                adjustRepeatLayout();
            }
        });
        set.start();
    }

    /**
     * Scales the button back from 1.1 to 0 over 300 ms. The overlay is set GONE and onClose fires
     * only at the end, so until then the overlay still takes taps.
     */
    final void hidePanel() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(this.repeatButton, View.SCALE_X, 1.1f, 0f),
                ObjectAnimator.ofFloat(this.repeatButton, View.SCALE_Y, 1.1f, 0f));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                repeatLayout.setVisibility(View.GONE);
                if (panelListener != null) {
                    panelListener.onClose();
                }
            }
        });
        set.start();
    }

    /**
     * Gives the overlay the panel's current height and pins it to the bottom, so it covers exactly
     * the panel. The height comes from getHeight(), which is 0 before the panel has been laid out.
     */
    final void adjustRepeatLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.panelView.getHeight());
        lp.gravity = Gravity.BOTTOM;
        this.repeatLayout.setLayoutParams(lp);
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return true;
        }
    };

    Handler handler = new SafeHandler(this.callback);

    RoomEventManager.GiftEventListener eventListener = new RoomEventManager.GiftEventListener() {
        @Override
        public void onGiftChanged(int result) {
            switch(result) {
                case RoomEventManager.GiftEventListener.RESULT_OK:
                    setupPages();
                    break;

                case RoomEventManager.GiftEventListener.RESULT_ERROR:
                    break;
            }

        }
    };

    /**
     * Uses the manager's cached list when it is non-empty. Otherwise it asks the manager to load
     * and builds pages in the callback only on RESULT_OK, so after an error no pages are built.
     * The balance is read in both cases.
     */
    private void loadGifts() {
        // 加载礼物列表
        this.giftManager = GiftManager.getInstance();
        this.gifts = this.giftManager.getGifts();
        if(this.gifts == null || this.gifts.isEmpty()) {
            this.giftManager.load(new RoomEventManager.GiftEventListener() {
                @Override
                public void onGiftChanged(int result) {
                    if (result == RoomEventManager.GiftEventListener.RESULT_OK) {
                        gifts = giftManager.getGifts();
                        setupPages();
                    }
                }
            });
        }
        else {
            this.setupPages();
        }

        this.refreshBalance();
    }

    /**
     * 设置礼物的页面
     *
     */
    final void setupPages() {
        // Ceiling division. With 17 gifts, 17 % 8 = 1, so 17 / 8 + 1 = 3 pages; 16 gifts give
        // exactly 2; an empty list gives 0.
        this.pageCount = this.gifts.size() % PAGE_SIZE == 0
                ? this.gifts.size() / PAGE_SIZE :
                (this.gifts.size() / PAGE_SIZE) + 1;

        // Dots appear only when there is more than one page.
        if (this.pageCount > 1) {
            this.dotLayout.setPageCount(this.pageCount);
            this.dotLayout.setVisibility(View.VISIBLE);
        } else {
            this.dotLayout.setVisibility(View.GONE);
        }

        buildPages(this.gifts);

        // A fresh adapter replaces the old page views each time the pages are rebuilt.
        this.pager.setAdapter(new StickerPagerAdapter(this.pageViews));
    }

    /**
     * 生成每一页的列表界面
     *
     * @param gifts
     */
    private void buildPages(final List<GiftInfo> gifts) {
        // Starts a new page list on each call. Page i holds gifts from i*8 up to min((i+1)*8,
        // size), with the end clamped to the list size. For 17 gifts, page 2 is subList(16, 17), a
        // single gift.
        this.pageViews = new ArrayList<View>();

        for (int i = 0; i < this.pageCount; i++) {
            int end = (i + 1) * PAGE_SIZE;
            if (end > gifts.size()) {
                end = gifts.size();
            }

            // subList returns a view backed by gifts rather than a copy.
            final List<GiftInfo> pageItems = gifts.subList(i * PAGE_SIZE, end);
            // pageStart is captured for each page so a grid position maps back to a position in
            // the whole list: position 3 on page 1 is gift 11.
            final int pageStart = i * PAGE_SIZE;
            View homeView = this.inflater.inflate(R.layout.item_live_gift_list, null);

            GridView gridView = (GridView) homeView.findViewById(R.id.live_gift_gridview);
            gridView.setAdapter(new CommonAdapter<GiftInfo>(this.context, pageItems, R.layout.item_live_gift_list_item) {
                @Override
                protected void convert(ViewHolder holder, GiftInfo item, int position) {
                    assert (holder != null);

                    holder.setImageByUrl(R.id.live_gift_icon, item.iconUrl);
                    String price = String.format(ResourceUtils.getString(R.string.gift_price), item.price);
                    holder.setTextValue(R.id.live_gift_price, price);
                    // Repeatable gifts show the repeat icon in the flag slot; resource 0 clears
                    // the flag for every other gift.
                    if (item.repeat == REPEAT_ONE) {
                        holder.setImageResource(R.id.live_gift_flag, R.drawable.ic_live_gift_repeat);
                    } else {
                        holder.setImageResource(R.id.live_gift_flag, 0);
                    }
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectGift(view, pageStart + position);
                }
            });

            this.pageViews.add(homeView);
        }
    }

    /**
     * 选择发送的礼物
     *
     * @param itemView
     * @param position
     */
    final void selectGift(View itemView, int position) {
        // Works as a toggle. Any previous cell is first restored (repeat icon or none, price
        // colour com_bg2). If the same index was chosen again, the selection is cleared and send
        // is disabled. Otherwise the new cell gets the selected icon and the com_bg_th colour, and
        // send is enabled. Example: choosing 3 and then 3 again leaves nothing selected, while
        // choosing 3 and then 5 moves the highlight.
        if (this.selectedIndex >= 0) {
            // 清除上一个选中的礼物
            ImageView imageView = (ImageView) ViewHolderUtils.get(this.selectedView, R.id.live_gift_flag);

            // 恢复为初始状态的图标
            GiftInfo info = this.gifts.get(this.selectedIndex);
            if (info != null) {
                if (info.repeat == REPEAT_ONE) {
                    imageView.setImageResource(R.drawable.ic_live_gift_repeat);
                } else {
                    imageView.setImageDrawable(null);
                }
            }

            TextView textView = (TextView) ViewHolderUtils.get(selectedView, R.id.live_gift_price);
            textView.setTextColor(ResourceUtils.getColor(R.color.com_bg2));

            if (position == this.selectedIndex) {
                // 当前选中的索引就是选定的索引
                // 清空记录
                this.selectedIndex = -1;
                this.selectedView = null;
                // 屏蔽掉赠送按钮
                this.sendButton.setEnabled(false);

                return;
            }
        }

        ImageView imageView = (ImageView) ViewHolderUtils.get(itemView, R.id.live_gift_flag);
        imageView.setImageResource(R.drawable.ic_live_gift_selected);

        TextView textView = (TextView) ViewHolderUtils.get(itemView, R.id.live_gift_price);
        textView.setTextColor(ResourceUtils.getColor(R.color.com_bg_th));
        this.selectedView = itemView;
        this.selectedIndex = position;

        this.sendButton.setEnabled(true);
    }

    /**
     * 刷新余额数目
     *
     */
    private void refreshBalance() {
        // With no account info the previous balance stays (0 at first), so sending any gift with a
        // positive price opens recharge.
        AccountInfo accountInfo = AccountManager2.getInstance().getAccountInfo();
        if (accountInfo != null) {
            this.balance = accountInfo.coins;
            if (this.goldCountText != null) {
                this.goldCountText.setText(String.valueOf(this.balance));
            }
        }
    }

    /**
     * 扣除money的b币
     *
     * @param money
     */
    private void deductBalance(int money) {
        // Changes only the local figure and its label; the account's value replaces it on the next
        // refresh or AccountInfo event.
        this.balance -= money;
        this.goldCountText.setText(String.valueOf(this.balance));
    }

    /**
     * 显示提示充值界面
     *
     */
    final void showRecharge() {
        // The dialog is created once and reused. Each call also asks AccountManager2 to refresh
        // the account.
        if(rechargeDialog == null){
            rechargeDialog = new InsufficientCoinDialog(context);
            rechargeDialog.setContent(R.string.gift_recharge_content_gift);
        }
        rechargeDialog.show();

        AccountManager2.getInstance().refresh();
    }

    //////////////////////////////////////////////////////////////////////////
    // public function
    //////////////////////////////////////////////////////////////////////////
    /**
     * 打开礼物面板
     *
     */
    public void show(LiveInfo2 liveInfo) {
        // Stores the room info and slides the panel from its own height up to 0 over 300 ms,
        // making it visible when the animation starts. It then registers on EventBus again if it
        // is not registered, and reloads the balance.
        this.currentBatch = liveInfo;
        // The start offset is the current height, so a panel that has not been measured starts at
        // 0 and appears without sliding.
        final ObjectAnimator animatorIn = ObjectAnimator.ofFloat(contentView, "translationY", this.contentView.getHeight(), 0f);
        animatorIn.setDuration(300);
        animatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }
        });
        animatorIn.start();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 打开面板时，刷新一下账户的余额
        this.refreshBalance();
    }

    /**
     * 关闭礼物面板
     *
     */
    public void hide() {
        // Reports onClose first, then slides the panel down by its height after a 100 ms delay and
        // sets it GONE at the end. Unregistering happens at once, so balance events stop while the
        // panel is still animating out.
        if (this.panelListener != null) {
            this.panelListener.onClose();
        }

        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(contentView, "translationY", this.contentView.getHeight());
        animatorOut.setDuration(300).setStartDelay(100);
        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 隐藏面板
                setVisibility(View.GONE);
            }
        });
        animatorOut.start();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 账户信息变化的处理
     *
     * @param accountInfo
     */
    public void onEventMainThread(AccountInfo accountInfo) {
        // EventBus calls this on the main thread for each posted AccountInfo while registered; the
        // account's coins overwrite any local deductions.
        JDLogger.info("LiveGiftListLayout: onEventMainThread");
        if(accountInfo != null){
            this.balance = accountInfo.coins;
            this.goldCountText.setText(String.valueOf(balance));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setPanelListener(GiftPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Closes the recharge dialog if it is showing and unregisters from EventBus, without animating
     * the panel.
     */
    public void dismiss() {
        if (this.rechargeDialog != null) {
            if (this.rechargeDialog.isShowing()) {
                this.rechargeDialog.dismiss();
            }
        }

        EventBus.getDefault().unregister(this);
    }

}
