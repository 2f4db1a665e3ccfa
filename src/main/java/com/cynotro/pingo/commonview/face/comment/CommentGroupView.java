/*
 * Builds an emoji panel with a scrolling category bar, a ViewPager of fixed-size grids, and a row
 * of page dots for the current category. setCategories flattens all categories into one run of
 * pages, each holding up to ROWS x COLUMNS items. The pageCounts array maps a global page number
 * back to its category and to its position inside that category. Page changes call onPageSelected,
 * which rebuilds the dots and highlights the category. Category clicks are wired through the
 * category views. The chosen page and category are held in static fields, so they are shared by
 * every instance and restored the next time data is set.
 */
package com.cynotro.pingo.commonview.face.comment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.CommentCategory;
import com.cynotro.pingo.model.CommentItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 评论表情面板，包含表情分类栏和按分类分页展示的表情网格。
 */
public class CommentGroupView extends LinearLayout {

    public interface OnEmojiSelectListener {
        void onEmojiSelected(CommentItem item);
    }

    public static final int COLUMNS = 4; // 设置每行展示4个
    public static final int ROWS = 2; // 设置以两行展示
    /**
     * With 4 columns and 2 rows, each page holds 8 items.
     */
    public static final int ITEMS_PER_PAGE = (ROWS * COLUMNS);

    OnEmojiSelectListener emojiSelectListener;

    private ViewPager pager; // 页面展示控件
    private ViewGroup pointerContainer; // 页面下方指示器容器
    private CommentCategoryLayout categoryLayout;

    /**
     * Static, so the selection outlives this view and is applied again in setCategories, even on a
     * new instance.
     */
    private static int selectedCategory; // 记录用户选择过的事件分类
    private static int selectedPage; // 记录用户选择过的页码
    private int itemHeight; // 每个表情item的宽，高
    private int itemSize;
    private int pagerHeight; // 表情预览viewpager高度
    private int itemPadding; // 表情item中表情图片边距
    private int itemSpacing; // 表情item之间展示间距
    private List<CommentCategory> categories; //表情数据
    /**
     * Holds one entry per category giving how many pages that category occupies. It is set by
     * setCategories and read by onPageSelected.
     */
    int[] pageCounts;

    public CommentGroupView(Context context) {
        super(context);
        init();
    }

    public CommentGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    // 初始化
    private void init() {
        // The inflation step must come first, because computeLayout resizes the pager that
        // inflateViews looks up.
        this.inflateViews();
        this.computeLayout();
    }

    // 计算布局
    private void computeLayout() {
        this.requestDisallowInterceptTouchEvent(true);

        Context context = getContext();
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_item_padding);
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.comment_image_size);
        int screenWidth = ScreenUtils.getScreenWidth(context);

        itemSize = imageSize + itemPadding * 2;
        itemHeight = imageSize + itemPadding * 2;
        // Splits the width left over from four items into five equal gaps, one on each side and
        // three between. For example, a 1080 px screen with 200 px items gives (1080 - 800) / 5 =
        // 56 px.
        itemSpacing = (screenWidth - itemSize * COLUMNS) / (COLUMNS + 1);

        // Two rows plus two gaps. With the numbers above this is 2 * (200 + 56) = 512 px, and the
        // pager's top padding of itemSpacing supplies the gap above the first row.
        pagerHeight = itemHeight * ROWS + itemSpacing * ROWS;
        LinearLayout.LayoutParams params = (LayoutParams) pager.getLayoutParams();
        params.height = pagerHeight;
        pager.setLayoutParams(params);
        pager.setPadding(0, itemSpacing, 0, 0);
    }

    // 从xml中获取控件，并初始化
    private final void inflateViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.color.chat_tool_bg);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching the inflated layout to this view makes the lookups below search its children.
        inflater.inflate(R.layout.layout_face_comment, this);

        pager = (ViewPager) findViewById(R.id.comment_image_viewpager);
        pointerContainer = (ViewGroup) findViewById(R.id.navi_pointer);
        categoryLayout = (CommentCategoryLayout) findViewById(R.id.comment_category_layout);
    }

    // 更新分类
    private void populateCategories(List<CommentCategory> categories) {
        if (categories == null) {
            return;
        }

        // Clearing first means calling this again replaces the bar instead of appending to it.
        categoryLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int i = 0;
        for (CommentCategory category : categories) {
            View convertView = inflater.inflate(R.layout.item_face_comment_category, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.category_image);
            ImageLoader.getInstance().displayImage(category.icon, imageView);

            categoryLayout.addView(convertView);

            // The tag is the category's position in the list, matching the indexes that pageCounts
            // and selectCategory use.
            convertView.setTag(i);
            convertView.setOnClickListener(new CategoryClickListener(this));

            ++i;
        }
    }

    // 选择页面
    private void selectPage(int pageIndex) {
        if (pager != null) {
            pager.setCurrentItem(pageIndex, true);
        }
        // Stored even if pager is null, so the choice can still be restored later.
        CommentGroupView.selectedPage = pageIndex;
    }

    // 选择事件分类
    private void selectCategory(int categoryIndex) {
        if (categoryLayout == null) {
            return;
        }

        final int childCount = categoryLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = categoryLayout.getChildAt(i);
            // Every child is deselected first so that exactly one, or none when the index is out
            // of range, shows as selected.
            child.setSelected(false);
        }

        if (categoryIndex >= 0 && categoryIndex < childCount) {
            View child = categoryLayout.getChildAt(categoryIndex);
            child.setSelected(true);
        }

        // An out-of-range index is ignored by scrollToChild, so the bar stays where it is.
        categoryLayout.scrollToChild(categoryIndex);
        CommentGroupView.selectedCategory = categoryIndex;
    }

    // 计算每个表情分类需要展示多少页，返回每个分类的页数
    private int[] computePageCounts(List<CommentCategory> categories) {
        if (categories == null) {
            return null;
        }

        int[] pageCounts = new int[categories.size()];

        int i = 0;
        for (CommentCategory category : categories) {
            // 计算当前表情分类下需要展现的页数
            int pageCount = (category.items.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
            pageCounts[i] = pageCount;
            ++i;
        }
        return pageCounts;
    }

    private int totalPages(int[] pageCounts){
        int count = 0;
        if (pageCounts != null) {
            for (int i : pageCounts) {
                count += i;
            }
        }
        return count;
    }

    // 设置表情数据
    public void setCategories(List<CommentCategory> categories) {
        this.categories = categories;
        // A null or empty list is stored but leaves the existing pager, dots and category bar
        // unchanged.
        if (this.categories != null && !this.categories.isEmpty()) {
            this.populateCategories(this.categories);

            LinkedList<View> pages = new LinkedList<>();

            pageCounts = this.computePageCounts(categories);
            int pagecounttotal = this.totalPages(pageCounts);
            // Dots start out sized for the first category, matching page 0 before any page change
            // arrives.
            this.updatePageIndicators(pageCounts[0]);

            Context context = getContext();
            // Pages are created for every category up front, in category order, so a global page
            // index runs continuously across categories.
            for (int i = 0; i < pagecounttotal; ++i) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View convertView = inflater.inflate(R.layout.layout_face_comment_grid, null);
                GridView gridView = (GridView) convertView.findViewById(R.id.gridview);

                // 获取这一页需要展示的数据
                List<CommentItem> itemList = getPageItems(this.categories, i, pageCounts);
                CommentGridAdapter gridAdapter = new CommentGridAdapter(itemList, context);
                Logger.d("View", "adapter: " + gridAdapter.getCount());
                gridAdapter.setItemSize(itemSize,itemHeight);

                gridView.setNumColumns(COLUMNS);
                gridView.setVerticalSpacing(itemSpacing);
                gridView.setHorizontalSpacing(itemSpacing);
                gridView.setPadding(itemSpacing, 0, itemSpacing, 0);
                gridView.setAdapter(gridAdapter);
                // The tag is the page's global index across all categories.
                gridView.setTag(i);
                gridView.setOnItemClickListener(new GridItemClickListener(this, gridAdapter));

                pages.add(convertView);
            }

            CommentPagerAdapter pagerAadapter = new CommentPagerAdapter(pages);
            pager.setAdapter(pagerAadapter);
            pager.setOnPageChangeListener(pageChangeListener);

            // Restores the static selections. selectPage animates the pager to the saved page.
            this.selectPage(selectedPage);
            this.selectCategory(selectedCategory);
        }
    }

    // 获得当前页面的数据
    private List<CommentItem> getPageItems(List<CommentCategory> categorys, int pageIndex, int[] pageCounts) {
        // For example, with pageCounts [2, 1, 3], global page 3 is category 2, and
        // getIndexInCategory gives 3 - (2 + 1) = 0, its first page.
        int categoryIndex = this.findCategoryIndex(pageCounts, pageIndex);
        int i = this.getIndexInCategory(pageCounts, pageIndex);

        List<CommentItem> items = new ArrayList<>();
        if (categoryIndex < categorys.size()) {
            CommentCategory category = categorys.get(categoryIndex);
            List<CommentItem> categoryItems = category.items;

            int j = 0;
            int realCount = categoryItems.size();

            // Fills whole pages. This loop runs only when the page is not the category's last, and
            // then takes exactly ITEMS_PER_PAGE items starting at i * ITEMS_PER_PAGE.
            for (int count = pageCounts[categoryIndex] - 1;i < count && j < ITEMS_PER_PAGE; ++j) {
                int m = i * ITEMS_PER_PAGE + j;
                if (m < categoryItems.size()) {
                    CommentItem item = categoryItems.get(m);
                    items.add(item);
                }
            }

            int index = pageCounts[categoryIndex] - 1;
            // The last page of a category takes only the remainder. For 9 items, page 1 runs j
            // from 0 to 9 - 8 = 1 and adds item 8, while page 0 is filled by the loop above.
            if (i == index) {
                for (int count = realCount - i * ITEMS_PER_PAGE; j < count;j++){
                    int m = i * ITEMS_PER_PAGE + j;
                    if (m < categoryItems.size()) {
                        CommentItem item = categoryItems.get(m);
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    // 查找页码在哪个事件分类下，返回的是这个页码是在事件分类中的索引
    private int getIndexInCategory(int[] pageCounts, int pageIndex) {
        int count = 0;
        int categoryIndex = findCategoryIndex(pageCounts, pageIndex);
        for (int i = 0; i < categoryIndex; i++) {
            count += pageCounts[i];
        }
        return pageIndex - count;
    }

    // 查找页面对应的事件分类在集合中的索引
    private int findCategoryIndex(int[] pageCounts, int pageIndex) {
        int offset = 0;
        int categoryCount = pageCounts.length;
        int i = 0;
        // Accumulates page counts until the running total passes pageIndex. Zero-page categories
        // never match, so they are skipped.
        for (int bound = categoryCount; i < bound; i++) {
            offset += pageCounts[i];
            if (pageIndex < offset) {
                return i;
            }
        }
        // A page index past the total falls back to category 0.
        return 0;
    }

    // 更新页面指示点
    private final void updatePageIndicators(int count) {
        int rightMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.emoji_point_padding_right);
        pointerContainer.removeAllViews();
        // Rebuilds the dots from scratch with the first one highlighted. onPageSelected then moves
        // the highlight to the current page.
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(this.getContext());
            view.setPadding(0, 0, rightMargin, 0);
            pointerContainer.addView(view);
            if (i == 0) {
                ((ImageView) pointerContainer.getChildAt(i))
                        .setImageResource(R.drawable.emoji_point_select);
            } else {
                ((ImageView) pointerContainer.getChildAt(i))
                        .setImageResource(R.drawable.emoji_point_normal);
            }
        }
    }

    // 当表情页面被滑动时，更新指示器
    final void onPageSelected(int position) {
        // Maps the global pager position to a category and to a page inside it. The dot count is
        // that category's page count, so the dots restart whenever the pager crosses into another
        // category.
        int categoryIndex = this.findCategoryIndex(pageCounts, position);
        int pageCount = pageCounts[categoryIndex];
        int i = this.getIndexInCategory(pageCounts, position);
        this.updatePageIndicators(pageCount);

        if (pointerContainer != null) {
            int count = pointerContainer.getChildCount();
            for (int j = 0; j < count; j++) {
                if (i == j) {
                    ((ImageView) pointerContainer.getChildAt(j))
                            .setImageResource(R.drawable.emoji_point_select);
                } else {
                    ((ImageView) pointerContainer.getChildAt(j))
                            .setImageResource(R.drawable.emoji_point_normal);
                }
            }
        }

        // Also moves the category bar highlight, and scrolls the bar if that category is off
        // screen.
        selectedPage = position;
        selectCategory(categoryIndex);
    }

    // 设置表情选择监听器
    public void setOnEmojiSelectListener(OnEmojiSelectListener listener) {
        this.emojiSelectListener = listener;
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
}
