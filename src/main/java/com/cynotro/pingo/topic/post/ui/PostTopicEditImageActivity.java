/*
 * Runs the photo-editing step of a post, between the camera and text steps: the PostDraft bitmap
 * is drawn on a GLSurfaceView through a GPUImage filter, and the user picks filters and places
 * stickers over it. onCreate must call initViews first, because the renderer and the sticker pager
 * container it creates are used by bindListeners and loadEditedBitmap. Sticker groups from
 * StickerCache are split into ViewPager pages of PAGE_SIZE stickers, and page and category
 * positions are converted through pageCount. saveAndContinue captures the filtered render, draws
 * the sticker snapshot over it, saves it to a temp path, stores it in PostDraft and opens the text
 * step.
 */
package com.cynotro.pingo.topic.post.ui;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.PathConfig;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.topic.post.beauty.BeautyOrgPanel;
import com.cynotro.pingo.topic.post.filter.CaptureRenderer;
import com.cynotro.pingo.topic.post.filter.FilterAdapter;
import com.cynotro.pingo.topic.post.filter.FilterFactory;
import com.cynotro.pingo.topic.post.filter.FilterItem;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.pingo.topic.post.sticker.StickerCache;
import com.cynotro.pingo.topic.post.sticker.StickerGridAdapter;
import com.cynotro.pingo.topic.post.sticker.StickerGroup;
import com.cynotro.pingo.topic.post.sticker.StickerListAdapter;
import com.cynotro.pingo.topic.post.sticker.StickerManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PostTopicEditImageActivity extends BaseActivity {

    /**
     * Log tag, used by selectCategory's debug output.
     */
    static final String TAG = PostTopicEditImageActivity.class.getSimpleName();

    /**
     * Maximum number of stickers on one pager page; pageCount and buildStickerPages both divide by
     * it, rounding up.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Starts as NONE; onCreate switches it to STICKER before the screen is shown.
     */
    private EditMode editMode = EditMode.NONE;
    private TitleBarMain titleBar;
    private StickerListAdapter stickerCategoryAdapter;
    private ArrayList<StickerGroup> categories;
    private GridView stickerGrid;

    private GLSurfaceView photoSurface;
    private Bitmap sourceBitmap;

    private ViewGroup topLayout;
    private ViewGroup middleLayout;
    private ViewGroup bottomLayout;
    private TextView stickerText;
    private TextView filterText;
    private ViewGroup switchLayout;
    ViewGroup listViewLayout;
    StickersLayout stickersLayout;
    ViewPager stickerPager;
    RelativeLayout stickerPagerContainer;
    private StickerDotLayout stickerDotLayout;
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Zero-based page within the current category, set by toSpecialPosition and passed to the dot
     * indicator.
     */
    private int selectedItemIndex;
    private LayoutInflater inflater;

    private GPUImageFilter gpuFilter;
    private CaptureRenderer gpuRenderer;
    FilterAdapter filterAdapter;
    private GridView filterGrid;
    HorizontalScrollView stickerScroll;
    HorizontalScrollView filterScroll;
    /**
     * Index of the highlighted sticker category, or -1 when none is; selectCategory skips work
     * when asked for this same index again.
     */
    int selectedCategory = -1;
    private BeautyOrgPanel keyboardWatcher;

    /**
     * Registered with StickerManager in initStickerPager and removed in unbindListeners, so this
     * activity is not held after destroy.
     */
    StickerManager.Listener stickerListener;
    /**
     * Compared in generateStickerInfo to decide whether the panel must be reset when a sticker is
     * removed.
     */
    String currentStickerId;      //记录当前显示的贴图id

    /**
     * Registered with MessageNotifier in bindListeners and removed in unbindListeners.
     */
    private MessageNotifier.MessageListener stickerSelectListener;


    /**
     * Launches this screen from the given activity with an explicit intent and no extras; the
     * image to edit comes from PostDraft, not the intent.
     */
    public static void start(Activity startingActivity) {
        Intent intent = new Intent();
        intent.setClass(startingActivity, PostTopicEditImageActivity.class);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views and the GL renderer must exist before listeners are bound and
        // before the draft bitmap is handed to the renderer. Draft items and target are cleared
        // afterwards, so the bitmap is kept but earlier stickers and filter choice are dropped.
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();
        loadEditedBitmap();

        PostDraft.getInstance().clearItems();
        PostDraft.getInstance().setTarget(null);

        // Opens on the sticker tab, with the sticker row visible and the filter row hidden.
        setEditMode(EditMode.STICKER);
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before super.onDestroy so the StickerManager and MessageNotifier
        // singletons stop calling into this activity.
        unbindListeners();
        releaseViews();

        super.onDestroy();
    }

    private void releaseViews() {

    }

    private void initViews() {
        setContentView(R.layout.activity_post_topic_edit_image);

        topLayout = (ViewGroup) findViewById(R.id.top_layout);
        middleLayout = (ViewGroup) findViewById(R.id.middle_layout);
        bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        photoSurface = (GLSurfaceView) findViewById(R.id.photo_surface);
        switchLayout = (ViewGroup) findViewById(R.id.switch_layout);
        stickerText = (TextView) findViewById(R.id.sticker_text);
        filterText = (TextView) findViewById(R.id.filter_text);

        listViewLayout = (ViewGroup) findViewById(R.id.listview_layout);
        stickersLayout = (StickersLayout) findViewById(R.id.sticker_layout);
        stickerScroll = (HorizontalScrollView) findViewById(R.id.sticker_listview);
        stickerGrid = (GridView) findViewById(R.id.sticker_grid_view);
        filterScroll = (HorizontalScrollView) findViewById(R.id.filter_listview);
        filterGrid = (GridView) findViewById(R.id.filter_grid_view);

        titleBar.setTitleText("编辑照片");
        titleBar.setLeftVisibility(0);
        titleBar.setLeftIcon(R.drawable.ic_back);
        titleBar.setRightVisibility(0);
        titleBar.setRightText(R.string.next_step);

        // Renderer setup needs OpenGL ES 2.0; without it an IllegalStateException is thrown and
        // the activity cannot be created.
        if (ScreenUtils.isGles2Supported(AppContext.getContext())) {
            gpuFilter = new GPUImageFilter();
            gpuRenderer = new CaptureRenderer(gpuFilter);
            photoSurface.setEGLContextClientVersion(2);
            photoSurface.setRenderer(gpuRenderer);
            // With RENDERMODE_WHEN_DIRTY the surface draws only when asked, which is why
            // onFilterSelected calls requestRender after swapping filters.
            photoSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        } else {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        // The sticker area is a square of screen width, matching the square preview that
        // sizeStickerPreview gives middleLayout.
        stickersLayout.setEditArea(screenWidth, screenWidth);

        initFilters();
        sizeStickerPreview();
        // initStickerPager must run here because it assigns stickerPagerContainer, which
        // bindListeners uses right after initViews returns.
        initStickerPager();
        View rootView = this.findViewById(R.id.root_view);
        keyboardWatcher = new BeautyOrgPanel(rootView, new StickerPickListener(this));
    }

    /**
     * Lays every item out in one row: with rowCount fixed at 1, columnCount equals ToolCount. The
     * grid gets an explicit width of columnCount*(itemWidth+hSpace)+hSpace; for example 5 items of
     * 60 px with a 10 px gap give 5*70+10 = 360 px, so items sit side by side instead of wrapping
     * to the screen width.
     */
    private void configureGrid(GridView toolGrid, int ToolCount) {
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.sticker_category_gridview_width);
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.sticker_category_gridview_height);
        int hSpace = getResources().getDimensionPixelSize(R.dimen.sticker_category_gridview_horizontal_gap);
        int vSpace = getResources().getDimensionPixelSize(R.dimen.sticker_category_gridview_vertical_gap);

        int rowCount = 1;
        int columnCount = ToolCount / rowCount;
        if (ToolCount % rowCount != 0) {
            columnCount += 1;
        }

        int gridWidth = columnCount * (itemWidth + hSpace) + hSpace;
        int gridHeight = rowCount * (itemHeight + vSpace);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                gridWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        toolGrid.setLayoutParams(params);
        toolGrid.setColumnWidth(itemWidth);
        toolGrid.setHorizontalSpacing(hSpace);
        toolGrid.setVerticalSpacing(vSpace);
        toolGrid.setStretchMode(GridView.NO_STRETCH);
        toolGrid.setNumColumns(columnCount);
    }


    /**
     * 贴图
     */
    private void initStickerPager() {
        // The category strip is filled before the pager, and refreshStickers then uses
        // stickerCategoryAdapter, which initStickerGrid creates.
        initStickerGrid();
        stickerPagerContainer = (RelativeLayout) findViewById(R.id.layout_sticker_viewpager);
        stickerDotLayout = (StickerDotLayout) findViewById(R.id.dotLayout);
        stickerPager = (ViewPager) findViewById(R.id.sticker_viewpager);
        stickerPager.setVisibility(View.VISIBLE);

        stickerPager.setPageMargin(0);
        // Keeps up to three pages on each side of the current one alive, so nearby sticker grids
        // are not re-created while swiping.
        stickerPager.setOffscreenPageLimit(3);
        stickerPager.setOnPageChangeListener(new ImagePageListener(this));

        this.stickerListener = new RefreshListener(this);
        StickerManager.getInstance().addListener(this.stickerListener);
        refreshStickers();
    }

    /**
     * 计算指定页所在的分类，并更新页码指示点
     */
    int toSpecialPosition(int stickerIndex) {
        // Walks the categories in order, counting pages across all of them until the running count
        // reaches stickerIndex; the matching page's position inside its category becomes
        // selectedItemIndex. The return value is the number of categories visited. For example,
        // with groups of 10 and 5 stickers (2 and 1 pages), stickerIndex 2 lands on page 0 of the
        // second group, so it returns 2, shows 1 dot and selects dot 0. With no match it returns
        // the group count, and the dots reflect the last group.
        ArrayList<StickerGroup> categories = StickerCache.getGroups();

        int pagePassed = 0, pageCount = 0;
        int index = 0;
        boolean done = false;
        for (int i = 0; i < categories.size() && !done; i++) {
            StickerGroup match = categories.get(i);
            pageCount = pageCount(match.stickers);
            for (int p = 0; p < pageCount; p++) {
                if (stickerIndex == pagePassed) {
                    done = true;
                    selectedItemIndex = p;
                    break;
                }
                pagePassed++;
            }
            index++;
        }

        stickerDotLayout.setDotCount(pageCount);
        stickerDotLayout.setVisibility(View.VISIBLE);
        stickerDotLayout.selectDot(selectedItemIndex);
        return index;
    }

    /**
     * Returns the global pager index of the first page of the given category by summing the page
     * counts of all earlier categories. For example, with groups of 10 and 5 stickers,
     * categoryOrdinal 1 gives 2. Null groups add nothing.
     */
    int getScrollerItem(int categoryOrdinal) {
        ArrayList<StickerGroup> categories = StickerCache.getGroups();

        int result = 0;
        for (int catPassed = 0; catPassed < categoryOrdinal; catPassed++) {
            StickerGroup match = categories.get(catPassed);
            if (match != null) {
                result += pageCount(match.stickers);
            }
        }
        return result;
    }

    /**
     * Rounds up: 10 stickers give 2 pages, 16 give 2, 0 give 0, and a null list gives 0.
     */
    private int pageCount(List<Sticker> stick) {
        int pageCount = 0;
        if (stick != null) {
            int itemCount = stick.size();
            pageCount = itemCount % PostTopicEditImageActivity.PAGE_SIZE == 0
                    ? (itemCount / PostTopicEditImageActivity.PAGE_SIZE)
                    : (itemCount / PostTopicEditImageActivity.PAGE_SIZE + 1);
        }
        return pageCount;
    }

    /**
     * Updates the category strip first, then rebuilds every pager page from the same StickerCache
     * groups.
     */
    final void refreshStickers() {
        refreshCategoryAdapter();
        buildStickerPages();
    }

    private void buildStickerPages() {
        ArrayList<StickerGroup> categories = StickerCache.getGroups();
        // When StickerCache has no groups the old pages and adapter are kept as they are.
        if (categories.size() != 0) {
            if (this.pageViews != null) {
                synchronized (pageViews) {
                    this.pageViews.clear();
                }
            }
            StickerGroup current;
            for (int i = 0; i < categories.size(); i++) {
                current = categories.get(i);
                View sticker;
                ArrayList<Sticker> stickers = current.stickers;
                int count = stickers.size();
                int size = count;
                // Groups with no stickers contribute no pages, which keeps them consistent with
                // pageCount returning 0 for them.
                if (count != 0) {
                    int pageCount = (size % PostTopicEditImageActivity.PAGE_SIZE == 0)
                            ? (size / PostTopicEditImageActivity.PAGE_SIZE)
                            : (size / PostTopicEditImageActivity.PAGE_SIZE + 1);
                    for (int page = 0; page < pageCount; page++) {
                        int begin = page * PostTopicEditImageActivity.PAGE_SIZE;
                        int end = (page + 1) * PostTopicEditImageActivity.PAGE_SIZE;
                        // The last page of a group is cut at the list size; with 10 stickers, page
                        // 1 uses subList(8, 10) instead of (8, 16).
                        if (end <= size)
                            sticker = createStickerPage(stickers.subList(begin, end));
                        else
                            sticker = createStickerPage(stickers.subList(begin, size));

                        synchronized (pageViews) {
                            pageViews.add(sticker);
                        }

                    }
                }
            }

            ImagePagerAdapter mPagerAdapter = new ImagePagerAdapter(pageViews);
            stickerPager.setAdapter(mPagerAdapter);
            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(stickerPager.getContext());
            fixedSpeedScroller.attachToViewPager(stickerPager);
            fixedSpeedScroller.setDuration(300);
            // Resets the dot indicator to the first page of the first category to match the
            // freshly set adapter.
            toSpecialPosition(0);
        }
    }

    /**
     * Created when the instance is built, before onCreate, so it is ready for every page that
     * createStickerPage builds.
     */
    private StickerGridAdapter.OnItemSelectListener stickerItemListener =
            new EditResultListener(this);

    /**
     * Each page gets its own inflated grid and adapter over a sublist view of the group's
     * stickers; the click listener is given that page's adapter so it can look up the tapped
     * sticker.
     */
    private View createStickerPage(List<Sticker> stickerList) {
        inflater = LayoutInflater.from(this);
        View stickerView = inflater.inflate(R.layout.sticker_gridview, null);

        // 设置grid
        GridView grid = (GridView) stickerView.findViewById(R.id.sticker_gridview);
        // 初始化gridAdapter
        StickerGridAdapter mGridAdapter = new StickerGridAdapter(AppContext.getContext());

        mGridAdapter.setStickers(stickerList);
        mGridAdapter.setOnItemSelectListener(stickerItemListener);
        grid.setAdapter(mGridAdapter);
        grid.setOnItemClickListener(new StickerItemClickListener(this, mGridAdapter));
        return stickerView;
    }

    @Override
    public void onBackPressed() {
        // Back does not just close this screen; it goes through returnToCamera.
        returnToCamera();
    }

    private void sizeStickerPreview() {
        int wt = getScreenWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
        params.width = wt;
        params.height = wt;
        middleLayout.setLayoutParams(params);
    }

    /**
     * Posting the runnable delays its work until listViewLayout has been laid out.
     */
    private void scheduleLayoutUpdate() {
        listViewLayout.post(new StickerMarginRunnable(this));
    }

    private int getScreenWidth() {
        return ScreenUtils.getScreenWidth(AppContext.getContext());
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new EditImageFirstClickListener(this));
        titleBar.setRightClickListener(new EditImageSecondClickListener(this));
        stickerText.setOnClickListener(new StickerTabClickListener(this));
        filterText.setOnClickListener(new FilterTabClickListener(this));
        stickersLayout.setStickerSelectListener(new StickerSelectListener(this));
        stickerPagerContainer.setOnClickListener(new BottomPanelClickListener(this));

        stickerSelectListener = new PostStatusListener(this);
        MessageNotifier.getInstance().addListener(stickerSelectListener);
    }

    private void unbindListeners() {
        MessageNotifier.getInstance().removeListener(stickerSelectListener);
        stickerSelectListener = null;
        StickerManager.getInstance().removeListener(this.stickerListener);
        this.stickerListener = null;
    }

    /**
     * Finishes this screen and reopens the camera screen, with a slide transition for going back.
     */
    final void returnToCamera() {
        finish();
        PostTopicCameraActivity.start(this);
        overridePendingTransition(R.anim.translate_between_interface_left_in,
                R.anim.translate_between_interface_right_out);
    }

    /**
     * Uses the GPU-filtered capture when available; otherwise an immutable ARGB_8888 copy of
     * sourceBitmap, which leaves the original untouched. The result is passed to
     * BitmapUtils.scaleBitmap with 720 x 720. When stickers are present they are drawn on via
     * composeBitmap; when none are, the draft's sticker items are cleared so they match the saved
     * image. Both paths store the path, bitmap and, if one is selected, the filter in PostDraft,
     * then open the text step without finishing this activity.
     */
    final void saveAndContinue() {
        Bitmap processedGpuBitmap = gpuRenderer.captureBitmap();
        String path = PathConfig.getTempImagePath();
        Bitmap edited;
        if (processedGpuBitmap == null)
            edited = sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        else
            edited = processedGpuBitmap;
        edited = BitmapUtils.scaleBitmap(edited, 720, 720);
        if (this.stickersLayout.hasChildren()) {
            edited = composeBitmap(edited);
            BitmapUtils.saveBitmap(edited, path);
            PostDraft.getInstance().setPath(path);
            PostDraft.getInstance().setBitmap(edited);
            FilterItem filterItem = getCurrentFilter();
            if (filterItem != null) {
                PostDraft.getInstance().setTarget(filterItem);
            }
        } else {
            BitmapUtils.saveBitmap(edited, path);
            PostDraft.getInstance().setPath(path);
            PostDraft.getInstance().setBitmap(edited);
            PostDraft.getInstance().clearItems();
            FilterItem filterItem = getCurrentFilter();
            if (filterItem != null) {
                PostDraft.getInstance().setTarget(filterItem);
            }
        }

        PostTopicEditTextActivity.start(this);
    }

    private void loadEditedBitmap() {
        // The bitmap is only handed to the renderer when PostDraft holds one; gpuRenderer exists
        // here because initViews ran first.
        Bitmap editedBitmap = PostDraft.getInstance().getBitmap();
        if (editedBitmap != null) {
            sourceBitmap = editedBitmap;
            gpuRenderer.setImageBitmap(sourceBitmap);
        }
    }

    private void initStickerGrid() {
        stickerCategoryAdapter = new StickerListAdapter(AppContext.getContext());
        categories = StickerCache.getGroups();
        stickerCategoryAdapter.setItems(categories);
        stickerGrid.setAdapter(stickerCategoryAdapter);
        stickerGrid.setOnItemClickListener(new ThumbnailItemClickListener(this));

        // Sizes the horizontal strip to the number of categories that were just set on the
        // adapter.
        configureGrid(stickerGrid, stickerCategoryAdapter.getCount());
    }

    final void showStickerPanel() {
        // The container is made visible before the animation starts so the margin change can be
        // seen from its first frame.
        stickerPagerContainer.setVisibility(View.VISIBLE);
        ValueAnimator marginAnimator = ValueAnimator.ofInt(0, bottomLayout.getHeight());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerPagerContainer.getLayoutParams();
        marginAnimator.addUpdateListener(new BottomMarginUpdater(this, params));
        marginAnimator.setDuration(300);
        marginAnimator.start();
    }

    final void hideStickerPanel() {
        // Animates from the bottom bar's height back to 0, the reverse of showStickerPanel.
        ValueAnimator marginAnimator = ValueAnimator.ofInt(bottomLayout.getHeight(), 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerPagerContainer.getLayoutParams();
        marginAnimator.addUpdateListener(new HideBottomMarginUpdater(this, params));
        marginAnimator.setDuration(300);
        marginAnimator.start();

        for (int pos = 0; pos < categories.size(); pos++) {
            categories.get(pos).selected = false;
        }
        stickerCategoryAdapter.notifyDataSetChanged();

        // Reset to -1 so any later selectCategory call, even for the same category, runs again.
        selectedCategory = -1;
    }

    /**
     * Marks only the chosen category as selected and scrolls the strip so it sits one slot from
     * the left edge. With item width 60 and gap 10, index 3 scrolls (60+10)*2 = 140 px; indices 0
     * and 1 both scroll to 0.
     */
    final void selectCategory(int index) {
        if (selectedCategory != index) {
            Logger.debug(TAG, "=======excute========");
            for (int pos = 0; pos < categories.size(); pos++) {
                if (pos == index) {
                    categories.get(pos).selected = true;
                } else {
                    categories.get(pos).selected = false;
                }
            }
            StickerCache.removeFromRecord(categories.get(index).categoryId);
            stickerCategoryAdapter.notifyDataSetChanged();

            selectedCategory = index;

            int gridWidth = getResources().getDimensionPixelSize(R.dimen.sticker_category_gridview_width);
            int hSpace = getResources().getDimensionPixelSize(R.dimen.sticker_category_gridview_horizontal_gap);
            int willScoll = selectedCategory > 0 ? selectedCategory - 1 : 0;
            int lengthScoll = (gridWidth + hSpace) * willScoll;
            stickerScroll.scrollTo(lengthScoll, 0);
        }
    }

    /**
     * 刷新贴图列表
     */
    private void refreshCategoryAdapter() {
        // A null list leaves the adapter's current items in place.
        ArrayList<StickerGroup> list = StickerCache.getGroups();
        if (list != null) {
            stickerCategoryAdapter.setItems(list);
        }
    }

    /**
     * Stickers whose image is not cached yet are ignored. Stickers with a link open a
     * StickerDialog on the top activity, whose DecalApplyListener handles the result; others are
     * placed on the sticker layout and added to the draft right away.
     */
    final void onStickerSelected(final Sticker sticker) {
        if (sticker.isImageCached()) {
            if (sticker.hasLink()) {
                DecalApplyListener listener =
                        new DecalApplyListener(this, sticker);
                BaseActivity context = BaseActivity.getTopActivity();
                new StickerDialog(context, sticker, listener).show();
            } else {
                stickersLayout.addSticker(sticker);
                PostDraft.getInstance().addItem(sticker);
            }
        }
    }

    /**
     * Always removes the sticker from the draft; only when it is the sticker recorded in
     * currentStickerId is its bitmap cleared and the panel reset.
     */
    final void generateStickerInfo(final Sticker sticker) {
        PostDraft.getInstance().removeItem(sticker);
        if (sticker.stickerId.equals(currentStickerId) && keyboardWatcher != null) {
            sticker.setBitmap(null);
            keyboardWatcher.reset();
        }
    }

    /**
     * Draws the sticker-layer snapshot over the photo at the photo's own size, and returns null if
     * either bitmap is missing. The cross-multiplied test compares aspect ratios without dividing.
     * The axis that fits sets the scale, and the snapshot is shifted to centre it on the other
     * axis. For example, a 1080x1000 surface and a 720x720 photo take the first branch: scale
     * 0.72, the 1080-wide snapshot becomes 777.6 wide, and it is shifted left by 28.8 px.
     */
    private Bitmap composeBitmap(Bitmap srcBitmap) {
        Bitmap stickersBitmap = stickersLayout.getSnapshot();
        if (srcBitmap == null || stickersBitmap == null) {
            return null;
        }

        float photoSurfaceWidth = photoSurface.getWidth();
        float photoSurfaceHeight = photoSurface.getHeight();
        float srcWidth = srcBitmap.getWidth();
        float srcHeight = srcBitmap.getHeight();
        float edittingWidth = stickersBitmap.getWidth();
        float edittingHeight = stickersBitmap.getHeight();

        float xOffset = 0;
        float yOffset = 0;
        float scaleX = 1;
        float scaleY = 1;

        if (photoSurfaceWidth * srcHeight > photoSurfaceHeight * srcWidth) {

            // photo surface height fits
            scaleY = srcHeight / photoSurfaceHeight;
            scaleX = scaleY;
            float scaledEdittingWidth = scaleX * edittingWidth;
            xOffset = (scaledEdittingWidth - srcWidth) / 2;
        } else {

            // photo surface width fits
            scaleX = srcWidth / photoSurfaceWidth;
            scaleY = scaleX;
            float scaledEdittingHeight = scaleY * edittingHeight;
            yOffset = (scaledEdittingHeight - srcHeight) / 2;
        }

        // The output starts as a fresh ARGB_8888 bitmap of the photo's size; the photo is drawn at
        // the origin so it fills it unscaled.
        Bitmap resultBitmap = Bitmap.createBitmap((int) srcWidth, (int) srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // postTranslate applies after the scale, so the offsets are in output pixels, not snapshot
        // pixels.
        matrix.postTranslate(-xOffset, -yOffset);
        canvas.drawBitmap(stickersBitmap, matrix, paint);

        // cleanup
        stickersLayout.setDrawingCacheEnabled(false);
        return resultBitmap;
    }

    final void changeToEditMode(EditMode newMode) {
        setEditMode(newMode);
    }

    /**
     * NONE changes no views. Entering FILTER also hides the sticker editing controls so they do
     * not sit over the preview while filters are chosen.
     */
    void setEditMode(EditMode mode) {
        editMode = mode;

        if (editMode == EditMode.STICKER) {
            stickerScroll.setVisibility(View.VISIBLE);
            filterScroll.setVisibility(View.GONE);
            stickerText.setSelected(true);
            filterText.setSelected(false);
        } else if (editMode == EditMode.FILTER) {
            stickerScroll.setVisibility(View.GONE);
            filterScroll.setVisibility(View.VISIBLE);
            stickerText.setSelected(false);
            filterText.setSelected(true);
            stickersLayout.hideAllControls();
        }
    }

    private void initFilters() {
        TemplatePickListener listener = new TemplatePickListener(this);

        // The filter list comes from FilterFactory, and each entry's index is later passed back to
        // FilterFactory.createFilter in onFilterSelected.
        filterAdapter = new FilterAdapter(AppContext.getContext(), FilterFactory.getFilters());
        filterAdapter.setListener(listener);
        filterGrid.setAdapter(filterAdapter);

        ToolItemClickListener itemClickListener = new ToolItemClickListener(this);
        filterGrid.setOnItemClickListener(itemClickListener);

        // Sized after the adapter is set so the strip width matches the number of filters.
        configureGrid(filterGrid, filterAdapter.getCount());
    }

    final void onFilterSelected(FilterItem filterItem) {
        // Builds a new filter for the item's index and swaps it into the renderer; requestRender
        // is needed because the surface only draws on demand.
        gpuFilter = FilterFactory.createFilter(filterItem.index);
        gpuRenderer.setFilter(gpuFilter);
        photoSurface.requestRender();
    }

    /**
     * May return null when no filter is selected; saveAndContinue checks for that before storing a
     * target.
     */
    public FilterItem getCurrentFilter() {
        return filterAdapter.getSelectedItem();
    }

    /**
     * NONE applies only until onCreate sets STICKER.
     */
    enum EditMode {
        NONE, STICKER, FILTER
    }
}
