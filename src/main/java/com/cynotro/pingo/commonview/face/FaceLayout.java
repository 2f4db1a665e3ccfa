/*
 * Builds a swipeable emoji and sticker picker. setFaces turns a list of sticker groups into
 * categories, with a built-in emoji category first and then one category per group. It splits each
 * category into fixed-size grid pages and lays all pages end to end in one ViewPager. pageCounts
 * records how many pages each category has, and groupOfPage and pageInGroup map a global page
 * index back to a category and to a page inside it. A row of category icons and a row of page dots
 * track the current category and page. The last selected page and category live in static fields,
 * so they carry over to later setFaces calls and to other instances.
 */
package com.cynotro.pingo.commonview.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.CommentItem;
import com.cynotro.pingo.bean.Sticker;
import com.cynotro.pingo.bean.StickerGroup;
import com.cynotro.pingo.commonview.face.chat.ChatFaceAdapter;
import com.cynotro.pingo.commonview.face.chat.EmojiItem;
import com.cynotro.pingo.commonview.face.chat.EmojiRepository;
import com.cynotro.pingo.commonview.face.chat.FaceGridAdapter;
import com.cynotro.pingo.commonview.face.comment.CommentCategoryLayout;
import com.cynotro.pingo.commonview.face.comment.CommentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FaceLayout extends LinearLayout {

    /**
     * Receiver of emoji, sticker and comment selections. It is stored by setListener in the
     * package-private listener field.
     */
    public interface FaceLayoutListener {
        void onEmojiSelected(EmojiItem item, int action);
        void onStickerSelected(Sticker sticker);
        void onCommentSelected(CommentItem item);
    }

    // Items per page of the emoji grid (7 x 4) and of the sticker grid (4 x 2)
    private static final int CHAT_PAGE_SIZE = 28;
    private static final int FACE_PAGE_SIZE = 8;

    private ViewGroup pointerContainer;
    private CommentCategoryLayout categoryLayout;
    private ViewPager pager;

    private ArrayList<FaceCategory> categories;

    FaceLayoutListener listener;

    /**
     * Static, so every FaceLayout shares these values and they survive rebuilding; setFaces
     * restores them after building the pages.
     */
    private static int selectedPage = 0;
    private static int selectedCategory = 0;

    /**
     * Page count per category, index-aligned with categories. setFaces fills it before any page is
     * built, because every page lookup reads it.
     */
    int[] pageCounts;

    private final ViewPager.OnPageChangeListener pageChangeListener = new FacePageChangeListener(this);

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void init() {
        initViews();
        adjustPagerHeight();
    }

    /**
     * Fixes the pager height to 4/7 of the screen width. For example, a 1080 px wide screen gives
     * 1080 * 4 / 7 = 617 px, and both page builders reuse the same height.
     */
    private void adjustPagerHeight() {
        // Asks parent views not to intercept this layout's touch events.
        requestDisallowInterceptTouchEvent(true);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int pagerHeight = screenWidth * 4 / 7;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
        params.height = pagerHeight;
        pager.setLayoutParams(params);
    }

    private final void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.chat_tool_bg);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_face_comment, this);
        pager = (ViewPager) findViewById(R.id.comment_image_viewpager);
        pointerContainer = (ViewGroup) findViewById(R.id.navi_pointer);
        categoryLayout = (CommentCategoryLayout) findViewById(R.id.comment_category_layout);
    }

    /**
     * Rebuilds the category icon strip, one inflated view per category. Each view is tagged with
     * its position in the list, which is the same index that selectCategory and onPageChanged use.
     */
    private void buildCategoryViews(List<FaceCategory> categories) {
        if (categories != null) {
            categoryLayout.removeAllViews();
            int index = 0;
            for (FaceCategory category : categories) {
                View categoryView = LayoutInflater.from(getContext()).inflate(R.layout.item_face_comment_category, null);
                ImageView categoryImage = (ImageView) categoryView.findViewById(R.id.category_image);
                // The icon source depends on the type: 0 uses the emotion group's icon URL, 1 uses
                // a fixed drawable, 2 uses the sticker group's icon URL. Other types leave the
                // image empty.
                if (category.type == 0) {
                    ImageLoader.getInstance().displayImage(category.emotionGroup.iconUrl, categoryImage);
                } else if (category.type == 1) {
                    categoryImage.setImageResource(R.drawable.face001);
                } else if (category.type == 2) {
                    ImageLoader.getInstance().displayImage(category.stickerGroup.iconUrl, categoryImage);
                }

                categoryLayout.addView(categoryView);
                categoryView.setTag(index);
                categoryView.setOnClickListener(new CategoryClickListener(this));
                index++;
            }
        }
    }

    /**
     * Animates the pager to the page and records it in the static selectedPage, even when the
     * pager is null.
     */
    private void setPage (int page) {
        if (pager != null) {
            pager.setCurrentItem(page, true);
        }
        selectedPage = page;
    }

    /**
     * Clears the selected state on every icon, then marks only the requested one.
     */
    private void selectCategory(int category) {
        if (categoryLayout != null) {
            int count = categoryLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                categoryLayout.getChildAt(i).setSelected(false);
            }
            // An out-of-range index leaves no icon selected, but it is still scrolled to and
            // stored.
            if (category >=0 && category < count) {
                categoryLayout.getChildAt(category).setSelected(true);
            }
            categoryLayout.scrollToChild(category);
            selectedCategory = category;
        }
    }

    public FaceLayout(Context context) {
        super(context);
        init();
    }

    public FaceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the number of pages for each category by rounding up. For example, 60 emojis at 28
     * per page give (60 + 27) / 28 = 3, and 10 stickers at 8 per page give (10 + 7) / 8 = 2.
     */
    private int[] computePageCounts(List<FaceCategory> categories) {
        if (categories == null) {
            return null;
        }
        int[] counts = null;
        counts = new int[categories.size()];
        // buildCategoryList always puts the emoji category first, so entry 0 is counted from
        // emojis at CHAT_PAGE_SIZE per page.
        FaceCategory category = categories.get(0);
        counts[0] = (category.emojis.size() + CHAT_PAGE_SIZE - 1) / CHAT_PAGE_SIZE;
        int total = categories.size();
        for (int index = 1; index < total; index++) {
            category = categories.get(index);
            int length = 0;
            // Later categories are counted from their group's items. A type other than 0 or 2 gets
            // length 0 and therefore zero pages.
            if (category.type == 0) {
                length = categories.get(index).emotionGroup.items.size();
            } else if (category.type == 2) {
                length = categories.get(index).stickerGroup.items.size();
            }
            counts[index] = (length + FACE_PAGE_SIZE - 1) / FACE_PAGE_SIZE;
        }
        return counts;
    }

    private int totalPageCount(int[] pageCounts) {
        int pageCount = 0;
        if (pageCounts != null) {
            for (int count : pageCounts) {
                pageCount += count;
            }
        }
        return pageCount;
    }

    /**
     * Always returns a non-empty list: an emoji category of type 1 first, then one type 2 category
     * per sticker group. A null sticker list yields only the emoji category.
     */
    private ArrayList<FaceCategory> buildCategoryList(List<StickerGroup> stickers) {
        ArrayList<FaceCategory> categories = new ArrayList<FaceCategory>();
        FaceCategory category;
        category = new FaceCategory();
        category.type = 1;
        category.emojis = EmojiRepository.getEmojis();
        categories.add(category);
        if (stickers != null) {
            for (StickerGroup group : stickers) {
                category = new FaceCategory();
                category.type = 2;
                category.stickerGroup = group;
                categories.add(category);
            }
        }
        return categories;
    }

    public void setFaces(List<StickerGroup> stickers) {
        /*
         * 按组排列表情, 每组的第一个item的位置固定在有序位置
         */
        categories = buildCategoryList(stickers);
        // buildCategoryList never returns null, so this branch always runs.
        if (categories != null) {
            buildCategoryViews(categories);
            LinkedList<View> faceViews = new LinkedList<View>();
            pageCounts = computePageCounts(categories);
            int pageCount = totalPageCount(pageCounts);
            int catIndex;
            FaceCategory category;
            // Builds one view per global page index, choosing the grid type from the category that
            // owns the page. A category type other than 1 or 2 gets no view.
            for (int i = 0; i < pageCount; i++) {
                catIndex = groupOfPage(pageCounts, i);
                category = categories.get(catIndex);
                if (category.type == 1) {
                    faceViews.addLast(createChatPage(i));
                } else if (category.type == 2) {
                    faceViews.addLast(createFacePage(i));
                }
            }
            pager.setAdapter(new CommentPagerAdapter(faceViews));
            pager.setOnPageChangeListener(pageChangeListener);
            // The dot row starts out sized for the first category's pages.
            int point = pageCounts[0];
            initPointers(point);
            // Restores the static selection. The static page index is reused as it stands, even if
            // the new page list is shorter.
            setPage(selectedPage);
            selectCategory(selectedCategory);
        }
    }

    /**
     * Builds a 4 x 2 sticker grid page. With a 1080 px screen, the cells are 1080 / 4 = 270 px
     * wide and 617 / 2 = 308 px high.
     */
    private View createFacePage(int pageIndex) {
        Context context = getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int pagerHeight = screenWidth * 4 / 7;
        int itemWidth = screenWidth / 4;
        int itemHeight = pagerHeight / 2;

        LayoutInflater inflater = LayoutInflater.from(context);
        View commentView = inflater.inflate(R.layout.layout_face_comment_grid, null);
        GridView gridView = (GridView) commentView.findViewById(R.id.gridview);
        FaceGridAdapter adapter = new FaceGridAdapter(getFacePageItems(categories, pageIndex, pageCounts), context);
        adapter.setItemSize(itemWidth, itemHeight);
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
        // The tag holds the global page index of this grid.
        gridView.setTag(pageIndex);
        gridView.setOnItemClickListener(new FaceGridItemClickListener(this, adapter));
        return commentView;
    }

    /**
     * Builds a 7 x 4 emoji grid page. With a 1080 px screen, the cells are 1080 / 7 = 154 px wide
     * and 617 / 4 = 154 px high, so they come out square.
     */
    private View createChatPage(int pageIndex) {
        Context context = getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int pagerHeight = screenWidth * 4 / 7;
        int itemWidth = screenWidth / 7;
        int itemHeight = pagerHeight / 4;

        LayoutInflater inflater = LayoutInflater.from(context);
        View chatFace = inflater.inflate(R.layout.layout_face_chat_grid, null);
        GridView gridView = (GridView) chatFace.findViewById(R.id.gridview);
        ChatFaceAdapter adapter = new ChatFaceAdapter(getChatPageItems(categories, pageIndex, pageCounts), context);
        adapter.setItemSize(itemWidth, itemHeight);
        gridView.setNumColumns(7);
        gridView.setAdapter(adapter);
        gridView.setTag(pageIndex);
        gridView.setOnItemClickListener(new ChatGridItemClickListener(this, adapter));
        return chatFace;
    }

    /**
     * Slices the stickers for one global page out of its group. Every page before the group's last
     * takes a full FACE_PAGE_SIZE items, and the last page takes the remainder.
     */
    private List<Sticker> getFacePageItems(List<FaceCategory> categories, int pageIndex, int[] pageCounts) {
        int groupIndex = groupOfPage(pageCounts, pageIndex);
        pageIndex = pageInGroup(pageCounts, pageIndex);
        List<Sticker> items = categories.get(groupIndex).stickerGroup.items;
        int size = items.size();
        List<Sticker> results = new ArrayList<Sticker>();
        if (pageIndex < pageCounts[groupIndex] - 1) {
            for (int i = 0; i < FACE_PAGE_SIZE; i++) {
                results.add(items.get(pageIndex * FACE_PAGE_SIZE + i));
            }
        } else {
            // For example, 10 stickers on page 1 of the group give 10 - 8 = 2 items, at positions
            // 8 and 9.
            int last = size - pageIndex * FACE_PAGE_SIZE;
            for (int i = 0; i < last; i++) {
                results.add(items.get(pageIndex * FACE_PAGE_SIZE + i));
            }
        }
        return results;
    }

    /**
     * Works the same way as getFacePageItems, but reads the category's emojis at CHAT_PAGE_SIZE
     * per page. For example, 60 emojis on page 2 give 60 - 56 = 4 items.
     */
    private ArrayList<EmojiItem> getChatPageItems(List<FaceCategory> categories, int pageIndex, int[] pageCounts) {
        int groupIndex = groupOfPage(pageCounts, pageIndex);
        List<EmojiItem> items = categories.get(groupIndex).emojis;
        pageIndex = pageInGroup(pageCounts, pageIndex);
        ArrayList<EmojiItem> results = new ArrayList<EmojiItem>();
        if (pageIndex < pageCounts[groupIndex] - 1) {
            for (int i = 0; i < CHAT_PAGE_SIZE; i++) {
                results.add(items.get(pageIndex * CHAT_PAGE_SIZE + i));
            }
        } else {
            int last = items.size() - pageIndex * CHAT_PAGE_SIZE;
            for (int i = 0; i < last; i++) {
                results.add(items.get(pageIndex * CHAT_PAGE_SIZE + i));
            }
        }
        return results;
    }

    /**
     * Converts a global page index into an index within its category by subtracting the pages of
     * all earlier categories. For example, with counts {3, 2, 1}, page 4 gives 4 - 3 = 1.
     */
    private int pageInGroup(int[] pageCounts, int pageIndex) {
        int groupIndex = groupOfPage(pageCounts, pageIndex);
        int prev = 0;
        for (int i = 0; i < groupIndex; i++) {
            prev += pageCounts[i];
        }
        return pageIndex - prev;
    }

    /**
     * Returns the first category whose running page total exceeds the index. With counts {3, 2,
     * 1}, page 4 passes 3 and then stops at 5, giving 1. An index past the total falls back to 0.
     */
    private int groupOfPage(int[] pageCounts, int pageIndex) {
        int prevCount = 0;
        int length = pageCounts.length;
        for (int i = 0; i < length; i++) {
            prevCount += pageCounts[i];
            if (pageIndex < prevCount) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Replaces the dot row with one dot per page and highlights the first dot. Zero pages leaves
     * the row empty.
     */
    private final void initPointers(int point) {
        int rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.emoji_point_padding_right);
        pointerContainer.removeAllViews();
        for (int i = 0; i < point; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(0, 0, rightMargin, 0);
            pointerContainer.addView(imageView);
            if (i == 0) {
                ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
            } else {
                ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
            }
        }
    }

    /**
     * Handles a page change. It rebuilds the dots for the category that owns the new page,
     * highlights the dot for the page within that category, stores the page in the static field,
     * and selects the category's icon. Crossing into another category therefore resizes the dot
     * row.
     */
    final void onPageChanged(int pageIndex) {
        int group = groupOfPage(pageCounts, pageIndex);
        int point = pageCounts[group];
        int pointIndex = pageInGroup(pageCounts, pageIndex);
        initPointers(point);
        if (pointerContainer != null) {
            int count = pointerContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                if (pointIndex == i) {
                    ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
                } else {
                    ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
                }
            }
        }
        selectedPage = pageIndex;
        selectCategory(group);
    }

    public void setListener(FaceLayoutListener listener) {
        this.listener = listener;
    }
}
