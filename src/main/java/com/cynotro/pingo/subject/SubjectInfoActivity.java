/*
 * Shows one subject's header (poster, title, description, activity link) above two swipeable topic
 * lists, newest and hottest, inside a sticky layout that collapses the header as the lists scroll.
 * The subject arrives either as a SubjectDetail from the subject list or as an id whose details
 * are fetched. onCreate must resolve the subject before building the pager, because each list
 * panel is created with the subject id, and before binding listeners, which attach to those
 * panels. As the header height changes, the poster overlay darkens and a compact title appears. A
 * weakly held handler fades the send-topic button in and out.
 */
package com.cynotro.pingo.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.etsy.android.grid.StaggeredGridView;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.notify.UserChangeNotifier;
import com.cynotro.pingo.subject2.ReportReadSubjectRequest;
import com.cynotro.pingo.subject2.SubjectDetailRequest;
import com.cynotro.pingo.share.ShareActivity;
import com.cynotro.pingo.share.ShareDialog;
import com.cynotro.pingo.subject.ui.CustomPageIndicator;
import com.cynotro.pingo.subject.ui.IndicatorAdapter;
import com.cynotro.pingo.subject.ui.StickyLayout;
import com.cynotro.pingo.subject.ui.UnderlinePageIndicator;
import com.cynotro.pingo.topic.post.publish.PostDraft;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubjectInfoActivity extends ShareActivity implements
        StickyLayout.ContentTopChecker,
        StickyLayout.HeaderHeightListener {
    static final String TAG = SubjectInfoActivity.class.getSimpleName();
    /**
     * Tab indices double as page positions and as indexes into pageViews and tabTitles.
     */
    private static final int TAB_NEW = 0, TAB_HOT = 1;
    private static final String KEY_SUBJECT_INFO = "key_subject_info";
    private static final String KEY_SUBJECT_ID = "key_subject_id";
    private static final String KEY_SUBJECT_FROM = "key_subject_from";

    private static final String FROM_SUBJECTS = "subject_from_subjects",
            FROM_MAIN = "subject_from_main";
    private String fromType;//进入来源：subject_from_main 或 subject_from_subjects

    private StickyLayout stickyLayout;

    private ImageView backButton;
    private ImageView shareButton;

    private ImageView posterView;

    private TextView titleView;
    private TextView descView;
    private TextView activityView;
    private EmojiTextView topNameView;
    private View posterLayer;

    public CustomPageIndicator pageIndicator;

    /**
     * The order must match TAB_NEW and TAB_HOT.
     */
    private String[] tabTitles = {"最新", "最热"};
    private List<View> pageViews;
    private PagerAdapter pagerAdapter;
    ViewPager viewPager;

    SubjectListPanel newTopicList, hotTopicList;

    private UnderlinePageIndicator underlineIndicator;

    boolean autoRefresh = true;
    private String currentSort = "0";

    SubjectDetail subjectInfo;
    String subjectId;
    ImageView sendTopicView;
    CustomPageIndicator.OnIndicatorClickListener pageIndicatorListener = new PageIndicatorListener(this);

    AlphaAnimation showAnimation;
    AlphaAnimation hideAnimation;
    ActivityRefHandler handler;

    private MessageNotifier.MessageListener favoListener;
    private UserChangeNotifier.UserChangeListener subjectListener;

    public static void startFromList(Activity activity, SubjectDetail subjectInfo) {
        Intent intent = new Intent(activity, SubjectInfoActivity.class);
        intent.putExtra(KEY_SUBJECT_INFO, subjectInfo);
        intent.putExtra(KEY_SUBJECT_FROM, FROM_SUBJECTS);
        // Started for a result with request code 1, so the caller's onActivityResult hears back
        // when this screen finishes.
        activity.startActivityForResult(intent, 1);
    }
    
    public static void startById(Activity activity, String subjectId) {
        Intent intent = new Intent(activity, SubjectInfoActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_FROM, FROM_MAIN);
        // Plain start: this path returns no result.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadIntentData needs the views from initViews, and it builds the list
        // panels that bindListeners then wires to the scheduler.
        initViews();
        loadIntentData();
        bindListeners();

        initAnimations();

        // The newest tab is shown first, so its sort name "new" is reported on entry.
        EventReporter.onEventSubjectTab(getSortName(TAB_NEW));

        handler = new ActivityRefHandler(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_subject_info);

        stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        backButton = (ImageView) findViewById(R.id.back_image);
        shareButton = (ImageView) findViewById(R.id.share_image);
        posterView = (ImageView) findViewById(R.id.subject_poster);
        titleView = (TextView) findViewById(R.id.subject_title);
        descView = (TextView) findViewById(R.id.subject_desc);
        activityView = (TextView) findViewById(R.id.subject_activity);
        topNameView = (EmojiTextView)findViewById(R.id.top_subject_name);
        posterLayer = findViewById(R.id.subject_poster_layer);
        sendTopicView = (ImageView) findViewById(R.id.subject_info_send_topic);

        // Share stays hidden until bindSubjectInfo has subject data to share.
        shareButton.setVisibility(View.GONE);

        activityView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        stickyLayout.setContentTopChecker((StickyLayout.ContentTopChecker) this);
        stickyLayout.setHeaderHeightListener((StickyLayout.HeaderHeightListener) this);
        // The header can collapse no lower than the title bar height.
        stickyLayout.setMinHeaderHeight(getResources().getDimensionPixelSize(R.dimen.titlebar_height));
        backButton.setOnClickListener(new BackClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        sendTopicView.setOnClickListener(new SendTopicClickListener(this));
        favoListener = new FavoChangeCallback(this);
        subjectListener = new SubjectInfoUpdater(this);
        // Registered with app-wide singletons; onDestroy removes both listeners.
        MessageNotifier.getInstance().addListener(favoListener);
        UserChangeNotifier.getInstance().addListener(this.subjectListener);

        // One scheduler instance serves both panels.
        SubjectInfoScheduler scheduler = new SubjectInfoScheduler(this);
        newTopicList.setListener(scheduler);
        hotTopicList.setListener(scheduler);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setPageMargin(0);
        pageViews = new ArrayList<View>();

        View newTopicView = getLayoutInflater().inflate(R.layout.layout_subject_topic_list, null);
        // Inserting at the tab index keeps pageViews positions equal to TAB_NEW and TAB_HOT.
        pageViews.add(TAB_NEW, newTopicView);
        newTopicList = new SubjectListPanel(this, newTopicView, TAB_NEW, subjectId);
        newTopicList.initView();
        // The newest tab is the first page shown, so its panel starts as current.
        newTopicList.setCurrent(true);

        View hotTopicView = getLayoutInflater().inflate(R.layout.layout_subject_topic_list, null);
        pageViews.add(TAB_HOT, hotTopicView);
        hotTopicList = new SubjectListPanel(this, hotTopicView, TAB_HOT, subjectId);
        hotTopicList.initView();


        pagerAdapter = new SubjectPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 1 keeps the other page built while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        pageIndicator = (CustomPageIndicator) findViewById(R.id.indicator);

        pageIndicator.setViewPager(viewPager);
        pageIndicator.setIndicatorListener(pageIndicatorListener);
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setLineHeight(ResourceUtils.getDimension(R.dimen.com_space_unit4));
        underlineIndicator.setSelectedColor(ResourceUtils.getColor(R.color.com_bg_th));
        underlineIndicator.setOnPageChangeListener(new SubjectInfoPageListener(this));
    }

    private void loadIntentData() {
        Intent intent = getIntent();

        fromType = intent.getStringExtra(KEY_SUBJECT_FROM);
        // From the subject list, the full SubjectDetail is passed and bound at once. From
        // elsewhere only an id arrives, and loadSubjectById fetches the details.
        if(fromType.equals(FROM_SUBJECTS)) {
            subjectInfo = (SubjectDetail) intent.getSerializableExtra(KEY_SUBJECT_INFO);

            if (subjectInfo != null) {
                subjectId = subjectInfo.id;
            }

            bindSubjectInfo();
        } else {
            subjectId = intent.getStringExtra(KEY_SUBJECT_ID);
            loadSubjectById();
        }

        // Runs after subjectId is resolved, since each list panel is built with it.
        initViewPager();

        loadSubjectDetail();
    }

    private void loadSubjectById() {
        SubjectDetailRequest request = new SubjectDetailRequest();
        SubjectDetailRequest.SubjectDetailParams params = new SubjectDetailRequest.SubjectDetailParams();
        params.subjectId = subjectId;
        request.sendRequest(params, new SubjectInfoResponseHandler(this));
    }

    /**
     * Reads subjectInfo throughout, so subjectInfo must be set before this runs.
     */
    final void bindSubjectInfo() {
        // Official subjects show the description and an optional activity link under the poster.
        // Other subjects get a different default poster and show only the title, pinned to the
        // poster's bottom-left with 20dp margins.
        if (subjectInfo.isOfficial == 1) {
            ImageLoader.getInstance().displayImage(subjectInfo.posterUrl, posterView, R.drawable.com_image_default_bg);
            descView.setText(subjectInfo.desc);

            // Without an activity, the description takes the activity line's place, pinned to the
            // poster bottom with 20dp bottom and left margins.
            if (subjectInfo.isActivity == 0) {
                activityView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.subject_poster);
                layoutParams.bottomMargin = DensityUtils.dip2px(AppContext.getContext(), 20);
                layoutParams.leftMargin = DensityUtils.dip2px(AppContext.getContext(), 20);
                descView.setLayoutParams(layoutParams);
            } else {
                // Type 0 gets the activity icon and type 1 the gift icon. Any other type keeps
                // whatever drawable the view already has.
                if (subjectInfo.activityUrlType == 0) {
                    activityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_subject_opera_activity, 0, 0, 0);
                } else if (subjectInfo.activityUrlType == 1) {
                    activityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_subject_opera_gift, 0, 0, 0);
                }
                activityView.setVisibility(View.VISIBLE);
            }
        } else {
            ImageLoader.getInstance().displayImage(subjectInfo.posterUrl, posterView, R.drawable.subject_poster_default);
            descView.setVisibility(View.GONE);
            activityView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.subject_poster);
            layoutParams.bottomMargin = DensityUtils.dip2px(AppContext.getContext(), 20);
            layoutParams.leftMargin = DensityUtils.dip2px(AppContext.getContext(), 20);
            titleView.setLayoutParams(layoutParams);
        }


        titleView.setText(subjectInfo.title);
        activityView.setOnClickListener(new OpenLinkClickListener(this));
        topNameView.setText(subjectInfo.title);

        shareButton.setVisibility(View.VISIBLE);
    }

    private class SubjectPagerAdapter extends PagerAdapter implements IndicatorAdapter {

        @Override
        public View getIndicatorView(View itemView, int position) {
            View view;
            // Reuses the given indicator view, or inflates one if none is given. Either way its
            // title and divider are rebound.
            if (itemView == null) {
                view = getLayoutInflater().inflate(R.layout.indicator_item, null);
            } else {
                view = itemView;
            }
            bindTabItem(view, position);
            return view;
        }

        public void bindTabItem(View itemView, int position) {
            // TITLE
            TextView title = (TextView) itemView.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setText(getPageTitle(position));

            View divier = itemView.findViewById(R.id.divider);
            // The divider is shown after every tab except the last. With two tabs, only position 0
            // gets one.
            if (position < getCount() - 1) {
                divier.setVisibility(View.VISIBLE);
            } else {
                divier.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == o;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt in pageViews; the pager only adds them to and removes them from
            // the container.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    @Override
    public boolean isContentAtTop(MotionEvent event) {
        StaggeredGridView gridView;
        // Checks the grid of whichever tab is shown: page 0 is newest, any other page is hottest.
        if (viewPager.getCurrentItem() == 0) {
            gridView = newTopicList.getGridView();
        } else {
            gridView = hotTopicList.getGridView();
        }

        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // An empty grid counts as at the top only while its top margin is below the full header
        // height.
        if (gridView.getChildCount() == 0) {
            if (titleLayoutParams.topMargin < stickyLayout.getOriginalHeaderHeight()) {
                return true;
            } else {
                return false;
            }
        } else if (gridView.getFirstVisiblePosition() == 0) {
            View childAt = gridView.getChildAt(0);
            if (childAt != null) {
                // With the first item visible, the list counts as at the top when that item's top
                // lies between 0 and half a spacing unit converted to pixels.
                if (childAt.getTop() >= 0 && childAt.getTop() <= DensityUtils.dip2px(AppContext.getContext(),
                        ResourceUtils.getDimension(R.dimen.com_space_unit_half))) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Scrolled past the first item, or no first child: the list is not at the top.
        return false;
    }

    @Override
    public void onHeaderHeightChanged(int height) {
        updateTitleAlpha(height);
    }

    private void updateTitleAlpha(int height) {
        float bottomHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        float topHeight = stickyLayout.getOriginalHeaderHeight();

        // Maps the header height to the overlay alpha: full height gives ratio 0 and alpha 0.35,
        // and the collapsed title-bar height gives ratio 1 and alpha 0.8. For example, a 100px
        // title bar, a 600px full header and height 150 give ratio 1 - 50/500 = 0.9 and alpha
        // 0.755.
        float alphaRatio = (1f - (height - bottomHeight) / (topHeight - bottomHeight));
        float alpha = 0.35f + alphaRatio * 0.45000002f;
        // The compact title appears only in the last tenth of the collapse, when the ratio is 0.9
        // or more.
        if(alphaRatio >= 0.9) {
            topNameView.setVisibility(View.VISIBLE);
        } else {
            topNameView.setVisibility(View.GONE);
        }

        posterLayer.setAlpha(alpha);
    }

    final void shareToWeixin() {
        String title = subjectInfo.title;
        // A separate group title: the localized prefix followed by the subject title in curly
        // quotation marks.
        String groupBortherTitle = ResourceUtils.getString(R.string.subject_share_title_weixini) + "“" + subjectInfo.title + "”";
        Logger.debug(TAG, "shareWeixinGroupTitle" + groupBortherTitle);
        // Built on the top activity, with the save-picture and report options hidden. The item
        // listener receives both titles and a callback tied to this activity.
        ShareDialog dialog = new ShareDialog(BaseActivity.getTopActivity());
        dialog.setSavePicVisible(false);
        dialog.setReportVisible(false);

        final ShareCallback shareCallback = new ShareCallback(this);

        dialog.setListener(new ShareItemClickListener(this, title, shareCallback, groupBortherTitle));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared PostDraft config and removes both notifier listeners, so the
        // singletons no longer refer to this activity.
        PostDraft.getInstance().setConfig((SubjectDetail) null);
        MessageNotifier.getInstance().removeListener(favoListener);
        UserChangeNotifier.getInstance().removeListener(this.subjectListener);
        super.onDestroy();
    }

    private void initAnimations() {
        // 300 ms fades that ActivityRefHandler plays on the send-topic button; their listeners
        // receive this activity.
        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        hideAnimation.setDuration(300);
    }

    static class ActivityRefHandler extends Handler {
        /**
         * Held weakly, so queued messages do not keep a finished activity reachable.
         */
        private WeakReference<SubjectInfoActivity> activityRef;

        public ActivityRefHandler(SubjectInfoActivity activity) {
            activityRef = new WeakReference<SubjectInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 fades the send-topic button out and what 1 fades it in. Each animates only
            // when the current visibility differs, so a repeated message does nothing.
            switch (msg.what) {
                case 0: // 隐藏发话题按钮
                    if (activityRef != null) {
                        SubjectInfoActivity activity = activityRef.get();
                        if (activity != null) {
                            if (activity.sendTopicView.getVisibility() == View.VISIBLE) {
                                activity.sendTopicView.startAnimation(activity.hideAnimation);
                            }
                        }
                    }
                    break;
                case 1: // 显示发话题按钮
                    if (activityRef != null) {
                        SubjectInfoActivity activity = activityRef.get();
                        if (activity != null) {
                            if (activity.sendTopicView.getVisibility() != View.VISIBLE) {
                                activity.sendTopicView.startAnimation(activity.showAnimation);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    public static String getSortName(int type) {
        // Any type other than the two tabs returns "undefine".
        String name = "undefine";
        switch (type) {
            case TAB_NEW:
                name = "new";
                break;
            case TAB_HOT:
                name = "hot";
                break;
        }
        return name;
    }

    //这是各种入口进话题进来请求上报为已读状态
    private void loadSubjectDetail() {
        // TextUtils.isEmpty also covers null, so a subject that never resolved an id reports
        // nothing.
        if(TextUtils.isEmpty(subjectId)) {
            return;
        }

        ReportReadSubjectRequest request = new ReportReadSubjectRequest();
        ReportReadSubjectRequest.ReportReadSubjectParams params = new ReportReadSubjectRequest.ReportReadSubjectParams();
        params.subjectId = subjectId;
        request.sendRequest(params, new ReportReadCallback(this));
    }
}
