/*
 * Runs the image-editing step of posting a topic. It shows the bitmap held by PostTopicManager on
 * a GLSurfaceView through a GPUImage filter renderer, lets the user pick a filter or add stickers
 * from a category-based, paged sticker panel, and writes the result back to PostTopicManager.
 * onCreate builds the views, jumping to the text step when OpenGL ES 2.0 is missing, then
 * registers listeners, loads the cached bitmap and clears earlier stickers and filter. Categories
 * from StickerCategoryRepository feed both the horizontal category strip and the ViewPager, where
 * each category fills a run of pages of 8 stickers or 3 groups. saveAndNext captures and
 * composites the final image and opens the text step; goBack resets the manager and returns to the
 * camera.
 */
package com.cynotro.pingo.topic.post;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.config.CacheConfig;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.state.AppStateManager;
import com.cynotro.pingo.state.AppStateManager.AppStateListener;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.topic.helper.gesture.GestureHelper;
import com.cynotro.pingo.topic.helper.drag.DragHelper;
import com.cynotro.pingo.topic.post.filter.CaptureRenderer;
import com.cynotro.pingo.topic.post.filter.FilterAdapter;
import com.cynotro.pingo.topic.post.filter.FilterFactory;
import com.cynotro.pingo.topic.post.filter.FilterItem;
import com.cynotro.pingo.topic.post.manager.PostTopicManager;
import com.cynotro.pingo.topic.post.sticker.GroupStickerPageAdapter;
import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.pingo.topic.post.sticker.Sticker2;
import com.cynotro.pingo.topic.post.sticker.StickerCategoryAdapter;
import com.cynotro.pingo.topic.post.sticker.StickerCategoryRepository;
import com.cynotro.pingo.topic.post.sticker.StickerGroup;
import com.cynotro.pingo.topic.post.sticker.StickerManager;
import com.cynotro.pingo.topic.post.sticker.StickerPageAdapter;
import com.cynotro.pingo.topic.post.ui.StickerDotLayout;
import com.cynotro.pingo.topic.post.ui.StickerDialog;
import com.cynotro.pingo.topic.post.ui.StickerPagerAdapter;
import com.cynotro.pingo.topic.post.ui.StickerPagerScroller;
import com.cynotro.pingo.topic.post.ui.StickersLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 帖子发布，图片编辑界面
 */
public class PostTopicEditImageActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply must carry a Sticker2 in the
     * "sticker_info" serializable extra, which is then applied without the confirmation dialog.
     */
    public static final int REQUEST_STICKER = 1;

    static final String TAG = PostTopicEditImageActivity.class.getSimpleName();

    /**
     * Delay before the guide task is posted on the root view, and only when CacheConfig says the
     * guide should show.
     */
    private static final int DELAY_MS = 500;

    /**
     * Page sizes for the sticker ViewPager; populateStickerPages, countPages and countPagesBefore
     * all split categories by these same values, so changing one changes the page numbering
     * everywhere.
     */
    private static final int STICKERS_PER_PAGE = 8;
    private static final int GROUPS_PER_PAGE = 3;

    private AppStateListener appStateListener;

    StickerManager.StickerListener stickerListener;

    private GestureHelper gestureHelper;
    private DragHelper dragHelper;

    private ViewGroup topLayout;
    private ViewGroup middleLayout;
    private ViewGroup bottomLayout;

    private TitleBarMain titleBar;
    private GLSurfaceView photoSurface;

    private ViewGroup switchLayout;
    private TextView stickerText;
    private TextView filterText;
    ViewGroup listviewLayout;

    StickersLayout stickersLayout;

    HorizontalScrollView stickerListView;
    private GridView stickerGridView;
    ViewPager stickerViewPager;
    RelativeLayout stickerViewPagerLayout;
    private LayoutInflater inflater;
    /**
     * Views for every sticker pager page in category order; access is synchronized on the list
     * while it is rebuilt.
     */
    private List<View> pageList = new ArrayList<>();

    enum EditTab {
        NONE,
        STICKER,
        FILTER
    }
    /**
     * Only STICKER and FILTER change what setTab shows; NONE is the starting value before onCreate
     * calls setTab(STICKER).
     */
    private EditTab currentTab = EditTab.NONE;


    HorizontalScrollView filterListView;
    private GridView filterGridView;

    ImageView beautyClickImage;
    ImageView moodClickImage;

    private CaptureRenderer gpuRenderer;
    private GPUImageFilter gpuFilter;

    /**
     * 原始图像
     */
    private Bitmap sourceBitmap;

    /**
     * Launches the editor with no extras; the image to edit is read from PostTopicManager, not
     * from the intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PostTopicEditImageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews throws IllegalStateException when the device lacks OpenGL ES 2.0; the editor
        // is then skipped and the text step opened instead, with no listeners registered.
        try {
            initViews();
        } catch (IllegalStateException e) {
            PostTopicEditTextActivity.start(this);
            finish();
            return;
        }
        // Must follow initViews, because registerListeners uses the title bar, tabs and sticker
        // views it finds, and loadCachedBitmap needs the renderer it creates.
        registerListeners();
        loadCachedBitmap();

        // Clears stickers and filter left in the shared manager so each editing session starts
        // from the plain image.
        PostTopicManager.getInstance().clearStickers();
        PostTopicManager.getInstance().setFilter(null);
        setTab(EditTab.STICKER);
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before cleanUp so the singleton managers stop calling back into a
        // destroyed activity.
        unregisterListeners();
        cleanUp();
        super.onDestroy();
    }

    private void cleanUp() {

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The layout is set before the OpenGL check so the views exist even when the check fails
        // and onCreate falls back to the text step.
        setContentView(R.layout.activity_post_topic_edit_image);

        topLayout = (ViewGroup) findViewById(R.id.top_layout);
        middleLayout = (ViewGroup) findViewById(R.id.middle_layout);
        bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);

        titleBar = (TitleBarMain) findViewById(R.id.title_bar);

        photoSurface = (GLSurfaceView) findViewById(R.id.photo_surface);

        switchLayout = (ViewGroup) findViewById(R.id.switch_layout);
        stickerText = (TextView) findViewById(R.id.sticker_text);
        filterText = (TextView) findViewById(R.id.filter_text);
        listviewLayout = (ViewGroup) findViewById(R.id.listview_layout);

        stickersLayout = (StickersLayout) findViewById(R.id.sticker_layout);

        stickerListView = (HorizontalScrollView) findViewById(R.id.sticker_listview);
        stickerGridView = (GridView) findViewById(R.id.sticker_grid_view);
        filterListView = (HorizontalScrollView) findViewById(R.id.filter_listview);
        filterGridView = (GridView) findViewById(R.id.filter_grid_view);

        beautyClickImage = (ImageView) findViewById(R.id.beauty_click_image);
        moodClickImage = (ImageView) findViewById(R.id.mood_click_image);

        titleBar.setTitle("编辑照片");
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftIcon(R.drawable.ic_back);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightText(R.string.next_step);

        if (!ScreenUtils.isGles2Supported(AppContext.getContext())) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        gpuFilter = new GPUImageFilter();
        gpuRenderer = new CaptureRenderer(gpuFilter);
        photoSurface.setEGLContextClientVersion(2);
        photoSurface.setRenderer(gpuRenderer);
        // In this mode a frame is drawn only after requestRender, which is why applyFilter calls
        // it after swapping the filter.
        photoSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        int screenW = ScreenUtils.getScreenWidth(AppContext.getContext());

        // The sticker canvas is a square of screen width, matching the square preview that
        // adjustPreviewSize gives the middle layout, so renderWithSticker can map the sticker
        // layer onto the image by a single scale.
        stickersLayout.setCanvasSize(screenW, screenW);

        initFilters();
        adjustPreviewSize();
        // Builds the category grid first, because updateStickerAdapter inside it relies on
        // stickerAdapter already existing.
        initStickerViewPager();

        View root = findViewById(R.id.root_view);
        gestureHelper = new GestureHelper(root, new GestureCallback(this));
        dragHelper = new DragHelper(root, new DragCallback(this));

        // One EditCallback instance listens to both helpers, so gesture and drag events arrive at
        // the same handler.
        EditCallback callback = new EditCallback(this);
        gestureHelper.setListener(callback);
        dragHelper.setListener(callback);

        if (CacheConfig.shouldShowGuide()) {
            root.postDelayed(new DelayedShowTask(this), DELAY_MS);
        }

    }

    // Sizes the grid as a single row wide enough for all items
    private void configureGrid(GridView gridView, int itemsNum) {
        // The grid is laid out as one row whose width is computed from the item dimensions; e.g. 5
        // items of width 60 px with a 10 px gap give (60 + 10) * 5 + 10 = 360 px.
        int gridViewWidth = getResources().getDimensionPixelSize(
                R.dimen.sticker_category_gridview_width);
        int gridViewHeight = getResources().getDimensionPixelSize(
                R.dimen.sticker_category_gridview_height);
        int gridViewHSpacing = getResources().getDimensionPixelSize(
                R.dimen.sticker_category_gridview_horizontal_gap);
        int gridViewVSpacing = getResources().getDimensionPixelSize(
                R.dimen.sticker_category_gridview_vertical_gap);
        // With a single row the column count equals the item count.
        int numColumns = itemsNum / 1;
        if (numColumns % 1 != 0) {
            numColumns++;
        }

        int totalHeight = (gridViewHeight + gridViewVSpacing) * 1;
        int totalWidth = (gridViewWidth + gridViewHSpacing) * numColumns + gridViewHSpacing;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(gridViewWidth);
        gridView.setHorizontalSpacing(gridViewHSpacing);
        gridView.setVerticalSpacing(gridViewVSpacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(numColumns);
    }

    /**
     * Sticker group currently tracked by the drag helper and sticker id tracked by the gesture
     * helper; removeSticker clears them when their sticker goes away.
     */
    StickerGroup currentGroup;
    String currentStickerId;

    private void initStickerViewPager() {
        initStickerGrid();
        stickerViewPagerLayout = (RelativeLayout) findViewById(R.id.layout_sticker_viewpager);
        dotLayout = (StickerDotLayout) findViewById(R.id.dotLayout);
        stickerViewPager = (ViewPager) findViewById(R.id.sticker_viewpager);
        stickerViewPager.setVisibility(View.VISIBLE);
        stickerViewPager.setPageMargin(0);
        // Keeps up to 3 pages on each side of the current one alive instead of recreating them
        // while swiping.
        stickerViewPager.setOffscreenPageLimit(3);

        stickerViewPager.setOnPageChangeListener(new PageChangeListener(this));
        stickerListener = new StickerListenerImpl(this);
        // Registers with the StickerManager singleton; unregisterListeners removes this listener
        // in onDestroy.
        StickerManager.getInstance().addListener(stickerListener);

        refreshStickers();
    }

    /**
     * Position of the current pager page within its own category, shown as the selected dot.
     */
    private int selectedStickerIndex;

    /**
     * Walks categories adding up page counts until the run that holds the given pager position is
     * found, then sets the dot indicator to that category's page count and the offset within it.
     * The loop's update clause runs once more after a match, so the return value is the category
     * index plus one; e.g. with a first category of 2 pages, position 0 returns 1 and position 3
     * in a following 2-page category returns 2. When no category matches, the dots use the last
     * category's count.
     */
    private int getPageForPosition(int position) {
        int page = 0;

        // Keeps the page count of the last category looked at
        int count = 0;
        int currentPosition = 0;
        boolean processed = false;
        for (int i = 0; i < categories.size()
                && processed == false; page++, i++) {
            Sticker category = categories.get(i);
            ArrayList<Sticker2> stickers = category.stickers;
            count = 0;
            // Type 0 categories page their single stickers 8 to a page; any other type pages its
            // groups 3 to a page, and a null group list counts as zero pages.
            if (category.type == 0) {
                count = countPages(stickers, null, STICKERS_PER_PAGE);
            } else {
                if (category.groups != null) {
                    List<StickerGroup> groups = category.groups;
                    count = countPages(null, groups, GROUPS_PER_PAGE);
                }
            }
            for (int j = 0; j < count; j++, currentPosition++) {
                if (position == currentPosition) {
                    processed = true;
                    selectedStickerIndex = j;
                    break;
                }
            }
        }
        dotLayout.setCount(count);
        dotLayout.setVisibility(View.VISIBLE);
        dotLayout.setSelected(selectedStickerIndex);

        return page;
    }

    /**
     * Sums the page counts of every category before index, skipping null entries, giving the pager
     * position where that category's first page starts; e.g. 10 stickers (2 pages) then 4 groups
     * (2 pages) give 4 for index 2.
     */
    int countPagesBefore(int index) {
        int total = 0;
        ArrayList<Sticker> categories = StickerCategoryRepository.getCategories();
        for (int i = 0; i < index; i++) {
            if(categories.get(i) != null){
                Sticker category = categories.get(i);
                int count = 0;
                if (category.type == 0) {
                    count = countPages(categories.get(i).stickers, null, STICKERS_PER_PAGE);
                } else {
                    if (categories.get(i).groups != null) {
                        count = countPages(null, categories.get(i).groups, GROUPS_PER_PAGE);
                    }
                }
                total += count;
            }
        }
        return total;
    }

    /**
     * Ceiling division of the list size by size; stickers win when both lists are given and 0 is
     * returned when both are null, e.g. 10 stickers with size 8 give 10 / 8 + 1 = 2 pages, and 16
     * give exactly 2.
     */
    private int countPages(List<Sticker2> stickers, List<StickerGroup> groups, int size) {
        int pages = 0;
        if (stickers != null) {
            int count = stickers.size();
            if (count % size == 0) {
                pages = count / size;
            } else {
                pages = count / size + 1;
            }
        } else if (groups != null) {
            int count = groups.size();
            if (count % size == 0) {
                pages = count / size;
            } else {
                pages = count / size + 1;
            }
        }
        return pages;
    }

    /**
     * Index of the category highlighted in the strip, or -1 when none; selectCategory uses it to
     * skip reselecting the same one.
     */
    int selectedCategory = -1;

    void refreshStickers() {
        updateStickerAdapter();
        populateStickerPages();
    }

    private void populateStickerPages() {

        ArrayList<Sticker> serverCategories = StickerCategoryRepository.getCategories();

        // With an empty category list the earlier pages and adapter stay in place.
        if (serverCategories.size() == 0) {
            // No sticker categories, nothing to show.
            return;
        }

        if (pageList != null) {

            synchronized (pageList) {
                pageList.clear();
            }

        }

        for (int i = 0; i < serverCategories.size(); i++) {

            Sticker category = serverCategories.get(i);
            if (category.type == 0) {
                ArrayList<Sticker2> stickers = category.stickers;
                // A type 0 category's sticker list is used without a null check, unlike the group
                // list below.
                int count = stickers.size();
                int pageCount = count % STICKERS_PER_PAGE == 0 ? count / STICKERS_PER_PAGE : count
                        / STICKERS_PER_PAGE + 1;
                for (int j = 0; j < pageCount; j++) {

                    View stickerView = null;
                    int start = j * STICKERS_PER_PAGE;
                    // The last page takes only what is left; e.g. with 10 stickers, page 1 spans
                    // start 8 to min(16, 10) = 10, holding 2 stickers.
                    int end = (j + 1) * STICKERS_PER_PAGE;
                    if (end <= count) {
                        // The second argument is 0 for every sticker page and 1 for every group
                        // page, not the page's position in the pager.
                        stickerView = createStickerPage(stickers.subList(start, end), 0);
                    } else {
                        stickerView = createStickerPage(stickers.subList(start, count), 0);
                    }

                    synchronized (pageList) {
                        pageList.add(stickerView);
                    }
                }
            } else {
                if (category.groups != null) {
                    ArrayList<StickerGroup> groups = category.groups;
                    int count = groups.size();
                    int newPageCount = count % GROUPS_PER_PAGE == 0 ? count / GROUPS_PER_PAGE
                            : count / GROUPS_PER_PAGE + 1;
                    for (int j = 0; j < newPageCount; j++) {

                        View groupStickerView = null;
                        int start = j * GROUPS_PER_PAGE;
                        int end = (j + 1) * GROUPS_PER_PAGE;
                        if (end <= count) {
                            groupStickerView = createGroupStickerPage(groups.subList(start, end), 1);
                        } else {
                            groupStickerView = createGroupStickerPage(groups.subList(start, count),
                                    1);
                        }

                        synchronized (pageList) {
                            pageList.add(groupStickerView);
                        }
                    }
                }
            }
        }

        // A new adapter replaces the old one each time the pages are rebuilt, and a fresh scroller
        // sets a 300 ms page-change animation.
        stickerViewPager.setAdapter(new StickerPagerAdapter(pageList));
        StickerPagerScroller scroller = new StickerPagerScroller(stickerViewPager.getContext());
        scroller.attach(stickerViewPager);
        scroller.setDuration(300);

        // Called for its side effect of sizing and selecting the dot indicator for the first page;
        // the returned value is ignored.
        getPageForPosition(0);
    }

    private View createStickerPage(List<Sticker2> stickers, int pageIndex) {
        inflater = LayoutInflater.from(this);
        View stickerView = inflater.inflate(R.layout.sticker_gridview, null);
        GridView gridView = (GridView) stickerView.findViewById(R.id.sticker_gridview);
        StickerPageAdapter pageAdapter = new StickerPageAdapter(AppContext.getContext());
        pageAdapter.setStickers(stickers);
        pageAdapter.setPageIndex(pageIndex);
        pageAdapter.setListener(stickerCallback);
        gridView.setAdapter(pageAdapter);
        gridView.setOnItemClickListener(new StickerPageItemClick(PostTopicEditImageActivity.this,
                pageAdapter));
        return stickerView;
    }

    private View createGroupStickerPage(List<StickerGroup> groups, int pageIndex) {
        inflater = LayoutInflater.from(this);
        View stickerView = inflater.inflate(R.layout.group_sticker_gridview, null);
        GridView gridView = (GridView) stickerView.findViewById(R.id.group_sticker_gridview);
        GroupStickerPageAdapter pageAdapter = new GroupStickerPageAdapter(AppContext.getContext());
        pageAdapter.setGroups(groups);
        pageAdapter.setPageIndex(pageIndex);
        pageAdapter.setListener(stickerCallback);
        gridView.setAdapter(pageAdapter);
        gridView.setOnItemClickListener(new GroupPageItemClick(PostTopicEditImageActivity.this,
                pageAdapter));
        return stickerView;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Makes the preview area a square of screen width so it matches the sticker canvas size.
     */
    private void adjustPreviewSize() {

        int newSize = getScreenWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) middleLayout
                .getLayoutParams();
        params.width = newSize;
        params.height = newSize;
        middleLayout.setLayoutParams(params);

    }

    /**
     * Posts the layout task on listviewLayout's queue so it runs later on the UI thread rather
     * than during the current call.
     */
    private void scheduleLayout() {
        Runnable layoutTask = new LayoutTask(this);

        listviewLayout.post(layoutTask);
    }

    private int getScreenWidth() {
        return ScreenUtils.getScreenWidth(AppContext.getContext());
    }

    private void registerListeners() {

        titleBar.setLeftListener(new TitleLeftClick(this));
        titleBar.setRightListener(new TitleRightClick(this));

        stickerText.setOnClickListener(new StickerTextClick(this));
        filterText.setOnClickListener(new FilterTextClick(this));

        stickersLayout.setStickerListener(new StickersCallback(this));

        stickerViewPagerLayout.setOnClickListener(new BackgroundClick(this));

        appStateListener = new AppStateCallback(this);
        AppStateManager.getInstance().addListener(appStateListener);
    }

    /**
     * Each listener is nulled after removal, so repeated calls do nothing.
     */
    private void unregisterListeners() {
        if (appStateListener != null) {
            AppStateManager.getInstance().removeListener(appStateListener);
            appStateListener = null;
        }

        if (stickerListener != null) {
            StickerManager.getInstance().removeListener(stickerListener);
            stickerListener = null;
        }
    }

    void showEffectButtons() {
        beautyClickImage.setVisibility(View.VISIBLE);
        moodClickImage.setVisibility(View.VISIBLE);

        // Scales opacity-style values from 0 up to 1.2 and back to 1 over one second, giving an
        // overshoot before settling.
        ValueAnimator startAnimation = ValueAnimator.ofFloat(0, 1.2f, 1);
        startAnimation.setDuration(1000);
        startAnimation.addUpdateListener(new FadeUpdate(this));
        startAnimation.start();

    }

    void hideEffectButtons() {
        hideBeautyButton();
        hideMoodButton();
    }

    void hideBeautyButton() {
        beautyClickImage.setVisibility(View.INVISIBLE);
    }

    void hideMoodButton() {
        moodClickImage.setVisibility(View.INVISIBLE);
    }

    void showEffectButtonsAndReset() {
        beautyClickImage.setVisibility(View.VISIBLE);
        moodClickImage.setVisibility(View.VISIBLE);

        // Besides showing both buttons, resets the shared manager's step to 0.
        PostTopicManager.getInstance().setStep(0);
    }

    /**
     * Resets everything stored in PostTopicManager before going back, so the camera screen starts
     * a new post, and plays a left-to-right slide transition.
     */
    void goBack() {
        finish();
        PostTopicManager.getInstance().reset();
        PostTopicCameraActivity.start(this);
        overridePendingTransition(R.anim.translate_between_interface_left_in,
                R.anim.translate_between_interface_right_out);
    }

    void saveAndNext() {
        // Uses the frame with the current filter applied; when the renderer returns nothing, a
        // copy of the unfiltered source bitmap is used instead.
        Bitmap filteredBitmap = gpuRenderer.captureBitmap();

        String path = PathConfig.getTempImagePath();
        final int expectedSize = 1080;

        Bitmap source = filteredBitmap;
        if (source == null) {
            source = sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        // Both branches below work on the image scaled to 1080 by 1080.
        source = BitmapUtils.scaleBitmap(source, expectedSize, expectedSize);

        // With stickers, the saved and stored bitmap is the composite; without, the scaled image
        // is stored and the manager's sticker list is cleared. In both cases a filter is recorded
        // only when one is selected.
        if (stickersLayout.hasStickers()) {
            Bitmap bitmapWithStickers = renderWithSticker(source);

            BitmapUtils.saveBitmap(bitmapWithStickers, path);
            PostTopicManager.getInstance().setImagePath(path);
            PostTopicManager.getInstance().setBitmap(bitmapWithStickers);
            FilterItem filterItem = getSelectedFilter();
            if (filterItem != null) {
                PostTopicManager.getInstance().setFilter(filterItem);
            }
        } else {
            BitmapUtils.saveBitmap(source, path);
            PostTopicManager.getInstance().setImagePath(path);
            PostTopicManager.getInstance().setBitmap(source);
            PostTopicManager.getInstance().clearStickers();
            FilterItem filterItem = getSelectedFilter();
            if (filterItem != null) {
                PostTopicManager.getInstance().setFilter(filterItem);
            }
        }

        PostTopicEditTextActivity.start(this);
    }

    /**
     * When the manager holds no bitmap, sourceBitmap stays null and the renderer is given no
     * image.
     */
    private void loadCachedBitmap() {
        Bitmap b = PostTopicManager.getInstance().getBitmap();
        if (b != null) {
            sourceBitmap = b;
            gpuRenderer.setImageBitmap(sourceBitmap);
        }
    }

    private void initStickerGrid() {
        stickerAdapter = new StickerCategoryAdapter(AppContext.getContext());
        categories = StickerCategoryRepository.getCategories();
        stickerAdapter.setCategories(categories);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setOnItemClickListener(new StickerGridItemClick(this));

        // The strip width comes from the adapter's count, so it reflects the categories present at
        // this point.
        configureGrid(stickerGridView, stickerAdapter.getCount());
    }

    StickerCategoryAdapter stickerAdapter;
    private StickerPageAdapter.StickerPageListener stickerCallback = new StickerPageCallback(this);

    /**
     * The panel is made visible first and then grown from 0 to the bottom layout's height over 300
     * ms through SlideUpUpdate.
     */
    void showStickerPanel() {
        stickerViewPagerLayout.setVisibility(View.VISIBLE);
        // 底部layout的总高度
        final int height = bottomLayout.getHeight();
        // 初始化属性动画
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        // 获得该动画中需要动画的View的布局参数
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerViewPagerLayout
                .getLayoutParams();
        // 给动画添加事件监听
        animator.addUpdateListener(new SlideUpUpdate(this, layoutParams));
        // 该动画的持续时间
        animator.setDuration(300);
        // 启动动画
        animator.start();

    }

    void hideStickerPanel() {
        // 底部layout的总高度
        final int height = bottomLayout.getHeight();
        // 初始化属性动画
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        // 获得该动画中需要动画的View的布局参数
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerViewPagerLayout
                .getLayoutParams();
        // 给动画添加事件监听
        animator.addUpdateListener(new SlideDownUpdate(this, layoutParams));
        // 该动画的持续时间
        animator.setDuration(300);
        // 启动动画
        animator.start();

        // After starting the collapse, clears every category's highlight and resets
        // selectedCategory to -1, so the next selectCategory call for any position runs in full.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).selected = false;
        }

        stickerAdapter.notifyDataSetChanged();
        selectedCategory = -1;
    }

    /**
     * Highlights only the category at position, records its id in the repository and scrolls the
     * strip so the previous category sits at the left edge; e.g. width 60 px, gap 10 px and
     * position 3 scroll to (60 + 10) * 2 = 140 px. A position past the end clears every highlight
     * but leaves selectedCategory and the scroll unchanged.
     */
    void selectCategory(int position) {
        if (selectedCategory != position) {
            Logger.debug(TAG, "=======excute========");
            for (int i = 0; i < categories.size(); i++) {
                if (i == position) {
                    categories.get(i).selected = true;
                } else {
                    categories.get(i).selected = false;
                }
            }

            if (position < categories.size()) {
                StickerCategoryRepository.setSelectedCategory(categories.get(position).categoryId);
                stickerAdapter.notifyDataSetChanged();
                selectedCategory = position;

                int gridViewWidth = getResources().getDimensionPixelSize(
                        R.dimen.sticker_category_gridview_width);
                int gridViewHSpacing = getResources().getDimensionPixelSize(
                        R.dimen.sticker_category_gridview_horizontal_gap);
                int base = selectedCategory > 0 ? selectedCategory - 1 : 0;
                int left = (gridViewWidth + gridViewHSpacing) * base;
                stickerListView.smoothScrollTo(left, 0);
            }
        }
    }

    private void updateStickerAdapter() {
        ArrayList<Sticker> serverCategories = StickerCategoryRepository.getCategories();
        if (serverCategories != null) {
            stickerAdapter.setCategories(serverCategories);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stickers coming back from this request are applied with performed set, so no
        // confirmation dialog appears again.
        if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK) {
            Sticker2 sticker = (Sticker2) data
                    .getSerializableExtra("sticker_info");
            applySticker(sticker, true);
        }
    }

    /**
     * Null or unavailable stickers are ignored; a sticker needing confirmation opens a
     * StickerDialog on the top activity unless performed is true; otherwise it is added to both
     * the on-screen layer and the manager's sticker list.
     */
    private void applySticker(Sticker2 sticker, boolean performed) {
        if (sticker == null) {
            return;
        }

        if (!sticker.isAvailable()) {
            return;
        }

        if (sticker.needsConfirm() && !performed) {
            ApplyConfirm provider = new ApplyConfirm(this, sticker);
            BaseActivity activity = BaseActivity.getTopActivity();
            StickerDialog dialog = new StickerDialog(activity, sticker, provider);
            dialog.show();
        } else {
            stickersLayout.addSticker(sticker);
            PostTopicManager.getInstance().addSticker(sticker);
        }
    }

    /**
     * Works like applySticker but has no flag to skip confirmation, shows the dialog on this
     * activity, and adds each sticker of the group to the manager one by one.
     */
    private void applyGroup(StickerGroup group) {
        if (group == null) {
            return;
        }
        if (!group.isAvailable()) {
            return;
        }
        if (group.needsConfirm()) {
            GroupApplyConfirm provider = new GroupApplyConfirm(this, group);
            StickerDialog dialog = new StickerDialog(this, group, provider, 1);
            dialog.show();
        } else {
            stickersLayout.addGroup(group);
            for (Sticker2 sticker : group.stickers) {
                PostTopicManager.getInstance().addSticker(sticker);
            }
        }
    }

    /**
     * Removes the sticker from the manager, then clears gesture tracking when it was the current
     * gesture sticker. It also drops the sticker from the current group, and once that group is
     * empty it resets the drag helper and forgets the group. The sticker's id must not be null.
     */
    private void removeSticker(Sticker2 sticker) {
        PostTopicManager.getInstance().removeSticker(sticker);
        if (sticker.id.equals(currentStickerId)) {
            if (gestureHelper != null) {
                sticker.setPendingGroup(null);
                currentStickerId = null;
                gestureHelper.reset();
            }
        }

        if (currentGroup != null && currentGroup.stickers != null) {
            if (currentGroup.stickers.size() > 0 && currentGroup.stickers.contains(sticker)) {
                if (gestureHelper != null) {
                    currentGroup.stickers.remove(sticker);
                }
            }

            if (currentGroup.stickers.size() == 0) {
                dragHelper.reset();
                currentGroup = null;
            }
        }

    }

    /**
     * Draws the image and then the sticker layer on a new bitmap of the image's size, scaling the
     * layer from preview pixels to image pixels; returns null when either bitmap is missing.
     */
    private Bitmap renderWithSticker(Bitmap source) {
        Bitmap stickerBitmap = stickersLayout.getStickerBitmap();
        Bitmap bitmap = null;
        if (source != null && stickerBitmap != null) {
            float surfaceWidth = photoSurface.getWidth();
            float surfaceHeight = photoSurface.getHeight();

            float imageWidth = source.getWidth();
            float imageHeight = source.getHeight();

            float outWidth = stickerBitmap.getWidth();
            float outHeight = stickerBitmap.getHeight();

            float ratio = 0;
            float axisX = 0;
            float axisY = 0;

            // Compares aspect ratios by cross-multiplying, picks the ratio from the side that
            // fills the surface, and centers the overflow on the other axis; e.g. a 720 by 720
            // surface and layer with a 1080 by 1080 image take the else branch with ratio 1.5 and
            // axisY = (1.5 * 720 - 1080) / 2 = 0.
            if (surfaceWidth * imageHeight > surfaceHeight * imageWidth) {
                ratio = imageHeight / surfaceHeight;
                axisY = 0;
                axisX = (ratio * outWidth - imageWidth) / 2.0f;
            } else {
                ratio = imageWidth / surfaceWidth;
                axisX = 0;
                axisY = (ratio * outHeight - imageHeight) / 2.0f;
            }

            int bitmapWidth = (int) imageWidth;
            int bitmapHeight = (int) imageHeight;
            try {
                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                bitmap = Bitmap.createBitmap((int) imageWidth, (int) imageHeight,
                        Bitmap.Config.ARGB_4444);
            }

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(source, 0, 0, paint);

            Matrix matrix = new Matrix();
            // Scales first and then shifts back by the centering offset, so the offset is in image
            // pixels.
            matrix.setScale(ratio, ratio);
            matrix.postTranslate(-axisX, -axisY);

            canvas.drawBitmap(stickerBitmap, matrix, paint);

            stickersLayout.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    private void setTab(EditTab tab) {
        currentTab = tab;
        if (currentTab == EditTab.STICKER) {
            stickerListView.setVisibility(View.VISIBLE);
            filterListView.setVisibility(View.GONE);
            stickerText.setSelected(true);
            filterText.setSelected(false);
        } else if (currentTab == EditTab.FILTER) {
            stickerListView.setVisibility(View.GONE);
            filterListView.setVisibility(View.VISIBLE);
            stickerText.setSelected(false);
            filterText.setSelected(true);
            // Switching to filters also drops any sticker selection on the canvas.
            stickersLayout.clearSelection();
        }
    }

    private void initFilters() {
        FilterChangeCallback listener = new FilterChangeCallback(this);
        filterAdapter = new FilterAdapter(AppContext.getContext(), FilterFactory.getFilters());
        filterAdapter.setListener(listener);
        filterGridView.setAdapter(filterAdapter);
        filterGridView.setOnItemClickListener(new FilterItemClick(this));

        // Sizes the filter strip with the same category dimensions used for the sticker strip.
        configureGrid(filterGridView, filterAdapter.getCount());
    }

    /**
     * Replaces the current filter with a new one built from the item's type and asks for a redraw,
     * which the when-dirty render mode needs before the change shows.
     */
    private void applyFilter(FilterItem filterItem) {
        gpuFilter = FilterFactory.createFilter(filterItem.filterType);
        gpuRenderer.setFilter(gpuFilter);
        photoSurface.requestRender();
    }

    private StickerDotLayout dotLayout;

    FilterAdapter filterAdapter;
    private ArrayList<Sticker> categories;

    /**
     * saveAndNext treats a null result as no filter chosen.
     */
    public FilterItem getSelectedFilter() {
        return filterAdapter.getSelectedItem();
    }
}
