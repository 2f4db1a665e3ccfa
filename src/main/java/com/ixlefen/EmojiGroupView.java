/*
 * Emoji input panel: at construction it loads the emoji list, inflates a pager with a row of page
 * dots and sizes the pager from dimension resources and screen width, but it builds pages only
 * once setEditText supplies a target. Each page is a seven-column grid of up to twenty emojis plus
 * a delete cell. Clicks on a cell come back through ItemClickListener to insertEmoji or
 * sendDelete, and page changes come back through PageChangeListener to selectPointer. The grid
 * sizes computed here are reused by every page built later.
 */
package com.ixlefen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlefen.model.EmojiItem;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 表情面板
 */
public class EmojiGroupView extends LinearLayout {
    
	/**
	 * Emojis per page; with the added delete cell a full page holds 21 cells, exactly columnCount
	 * times pageRows.
	 */
	final int pageSize = 20;
	
    private List<EmojiItem> emojiList;
    
    private View panelView;
    
    private ViewPager viewPager;
    // 用于显示小圆点
    private ViewGroup pointerContainer;
    
    private int pageIndex; 
    
    private int scrollState;
    
    private static final int columnCount = 7;  // 横向个数
    
    private int itemPadding;
    
    private int cellSpacing;
    
    private int itemWidth;	// gridView item 的实际宽度
    private int itemHeight;	// gridView item 的实际高度
    
    private static final int pageRows = 3;  // 纵向行数
    
    private int gridHeight;
    
    private int scrollOffset;
    
    /**
     * Package-visible so ItemClickListener can read the target for inserts and deletes; it stays
     * null until setEditText stores it, and page building waits for it.
     */
    EditText editText;
    
    public EmojiGroupView(Context context) {
        super (context);
        init();
    }
    
    public EmojiGroupView(Context context, AttributeSet attributeSet) {
        super (context, attributeSet);
        init();
    }
    
    /**
     * Once a target is stored later calls are ignored, so pages and dots are built only once; a
     * null argument builds nothing.
     */
    public void setEditText(EditText editText) {
    	if (this.editText == null) {
    		this.editText = editText;
    		populatePages();
    	}
    }
    
    public void show() {
    	setVisibility(View.VISIBLE);
    }
    
    public boolean isPanelVisible() {
    	return getVisibility() == View.VISIBLE;
    }
    
    public void hide() {
    	setVisibility(View.GONE);
    }
    
    /**
     * Each page holds its own copy of its slice, so clearing after pages are built leaves them
     * unchanged, while clearing before setEditText leaves zero pages.
     */
    public void clearEmojis() {
    	emojiList.clear();
    }
    
    /**
     * Back to the first page, as the panel is shown again after another input mode.
     */
    public void reset() {
    	if (viewPager.getAdapter() != null) {
    		viewPager.setCurrentItem(0, false);
    	}
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    // 内部函数
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    private void init() {
		loadEmojis();
		// Order matters: computeLayout reads the pager that inflatePanel looks up.
		inflatePanel();
		computeLayout();
    }

    private void computeLayout() {
    	Context context = getContext();
    	
    	itemPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_item_padding);
    	int emojiSize = context.getResources().getDimensionPixelSize(R.dimen.emoji_item_size);
    	
    	int screenWidth = ScreenUtils.getScreenWidth(context);
    	itemWidth = itemPadding * 2 + emojiSize;
    	itemHeight = itemPadding * 2 + emojiSize;
    	
    	// Splits the leftover width into eight equal gaps, two at the edges and six between the
    	// seven columns. Example: screen 1080, padding 8, emoji 96 gives items of 112, so (1080 -
    	// 784) / 8 = 37, with integer division dropping any remainder.
    	cellSpacing = (screenWidth - itemWidth * columnCount) / ((columnCount + 1));
    	
    	// Three rows each get one gap; with the numbers above the pager is 3 * 112 + 3 * 37 = 447
    	// pixels high, the first gap coming from the pager's top padding set below.
    	gridHeight = itemHeight * pageRows + cellSpacing * pageRows;
    	
    	// The cast requires the pager's parent in the panel layout to be a LinearLayout.
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
    	layoutParams.height = gridHeight;
    	viewPager.setLayoutParams(layoutParams);
    	
    	viewPager.setPadding(0, cellSpacing, 0, 0);
    }
    
    private void loadEmojis() {
    	emojiList = EmojiLoader.load(getContext());
    }

    private final void inflatePanel() {
        panelView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_panel_layout, this);
        viewPager = (ViewPager) panelView.findViewById(R.id.viewpager);
        pointerContainer = (ViewGroup) panelView.findViewById(R.id.navi_pointer);
    }
    
    private void populatePages() {
    	if (emojiList == null || editText == null) {
    		return;
    	}
    	
    	log("mBeanList : " + emojiList.size());
    	
        LinkedList<View> pageViews = new LinkedList<View>();
        // Ceiling division: 41 emojis give (41 + 19) / 20 = 3 pages, and an empty list gives none.
        int pageCount = (emojiList.size() + pageSize - 1) / pageSize;
        addPointers(pageCount);

        Context context = getContext();
        if (context == null) {
        	return;
        }
        
        // 初始化各个ViewPage
        for (int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
        	View pageView = LayoutInflater.from(context).inflate(R.layout.emoji_expression_layout, null);
        	GridView gridView = (GridView) pageView.findViewById(R.id.gridview);
        	
        	EmojiGridAdapter emotionGridViewAdapter = new EmojiGridAdapter(pageEmojis(emojiList, pageIndex), context);
        	emotionGridViewAdapter.setItemSize(itemWidth, itemHeight);
        	
        	gridView.setNumColumns(columnCount);
        	gridView.setVerticalSpacing(cellSpacing);
        	gridView.setHorizontalSpacing(cellSpacing);
        	// Left and right padding equal to the gap reproduce the edge gaps counted in
        	// computeLayout, and the vertical spacing supplies the gaps between rows.
        	gridView.setPadding(cellSpacing, 0, cellSpacing, 0);
        	
        	gridView.setAdapter(emotionGridViewAdapter);
        	gridView.setTag(pageIndex);
        	gridView.setOnItemClickListener(new ItemClickListener(this, gridView, emotionGridViewAdapter));
        	
        	pageViews.addLast(pageView);
        }
        
        viewPager.setAdapter(new ExpressionPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(pageChangeListener);
    }
    
    void insertEmoji(EditText editText, EmojiItem emojiBean) {
		if (editText == null || emojiBean == null) {
			return;
		}

		// A negative selection start means there is no cursor, so the emoji is appended; otherwise
		// min and max normalise a selection made backwards, and a caret with equal ends becomes a
		// plain insertion.
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append( emojiBean.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end),
					Math.max(start, end), emojiBean.getEmoji(), 0,
					emojiBean.getEmoji().length());
		}
	}
    
    void sendDelete(EditText editText) {
		// Builds a key-down event for the delete key, flagged as from a soft keyboard, and lets
		// the edit text's own key handling remove the character before the cursor or the selected
		// text.
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0,
				0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		editText.dispatchKeyEvent(event);
	}
    
    /**
     * Every page but the last gets 20 emojis plus a 21st delete cell. The last page holds the
     * remaining emojis followed by the delete key. With 41 emojis, page 2 holds one emoji and
     * the delete key.
     */
    private List<EmojiItem> pageEmojis(List<EmojiItem> emojis, int pageIndex) {
    	List<EmojiItem> pageEmojis = new ArrayList<EmojiItem>();
    	int count = emojis.size();
    	// Every page except the last takes the full-page branch; the last page, even one with
    	// exactly 20 emojis, takes the remainder branch.
    	if (pageIndex < (count + pageSize - 1) / pageSize - 1) {
    		for (int i = 0; i <= pageSize; ++i) {
        		if (i == pageSize) {
        			pageEmojis.add(EmojiItem.fromResource(R.drawable.emoji_delete, 0));
        		} else {
        			pageEmojis.add(emojis.get(pageIndex * pageSize + i));
        		}
        	}
    		return pageEmojis;
    	} else {
    		// With 40 emojis the last page is page 1 and gets 40 - 20 = 20 emojis plus the delete
    		// cell.
    		count = count - pageIndex * pageSize;
    		for (int i = 0; i <= count; ++i) {
        		if (i == count) {
        			pageEmojis.add(EmojiItem.fromResource(R.drawable.emoji_delete, 0));
        		} else {
        			pageEmojis.add(emojis.get(pageIndex * pageSize + i));
        		}
        	}
    		return pageEmojis;
    	}
    }
    
    // 添加pointer
    private final void addPointers(int pointCount) {
        int right = getContext().getResources().
        		getDimensionPixelSize(R.dimen.emoji_point_padding_right);
        for (int i = 0; i < pointCount; ++i) {
        	ImageView pointer = new ImageView(getContext());
            pointer.setPadding(0, 0, right, 0);
            pointerContainer.addView(pointer);
            if (i == 0) {
                ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
            } else {
                ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
            }
        }
        
        log("point : " + pointCount);
    }
    
    private void log(String string) {
    	Logger.log("View", "emoji : " + string);
    }
    
    private void sendBackspace() {
    	if (editText != null) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL);
			editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    	}
    }
    
    void selectPointer(int pageIndex) {
    	selectPointerImpl(pageIndex);
	}
    
    /**
     * Highlights only the dot at the given index and resets the rest; an index past the last dot
     * leaves all of them plain.
     */
    private void selectPointerImpl(int newPageIndex) {
    	if (pointerContainer != null) {
        	int count = pointerContainer.getChildCount();
        	for (int i = 0; i < count; ++i) {
                if (newPageIndex == i) {
                    ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
                } else {
                    ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
                }
            }
        }
    }
    
    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
}
