/*
 * Shows the built-in emoji set as a paged 7 x 4 grid, with a row of page dots and a delete button,
 * for editing a FactChatEditText. Construction loads the emojis, inflates the layout, sizes the
 * pager from dimension resources and binds the delete button. No pages exist until setInputField
 * supplies the field and calls buildPages. Each page gets its own ChatFaceAdapter and click
 * listener, and selectPointer moves the dot highlight to a given page.
 */
package com.cynotro.pingo.commonview.face.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceChatGroupView extends LinearLayout {

    public static final int COLUMNS = 7;
    public static final int ROWS = 4;
    /**
     * 28 emojis per page.
     */
    public static final  int FACES_PER_PAGE = COLUMNS * ROWS;

    private ViewPager pager;
    private ViewGroup pointerContainer;

    FactChatEditText inputField;
    private List<EmojiItem> faces;
    private ImageView deleteButton;

    private View rootView;

    private final ViewPager.OnPageChangeListener pageChangeListener = new FaceGroupPageChangeListener(this);

    private int itemWidth;
    private int itemHeight;
    private int gridHeight;
    private int itemPadding;
    private int gridSpacing;

    /**
     * Only the first non-null field is kept and triggers page building. Later calls are ignored.
     */
    public void setInputField(FactChatEditText editText) {
        if (inputField == null) {
            inputField = editText;
            buildPages();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Empties the face list. Pages that are already built are not rebuilt.
     */
    public void clearFaces() {
        faces.clear();
    }

    /**
     * The order matters: initSizes reads the pager that initViews finds, and buildPages later uses
     * the sizes that initSizes computes.
     */
    private void init() {
        loadFaces();
        initViews();
        initSizes();
        bindDelete();
    }

    /**
     * Each cell is the emoji size plus padding on both sides. The leftover width is split into 8
     * equal gaps, one before each of the 7 columns and one after the last.
     */
    private void initSizes() {
        Context context = getContext();
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_item_padding);
        int emojiSize = context.getResources().getDimensionPixelSize(R.dimen.emoji_item_size);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        itemWidth = itemPadding + emojiSize + itemPadding;
        itemHeight = itemPadding + emojiSize + itemPadding;
        // For example, a 1080 px screen with 120 px cells gives (1080 - 840) / 8 = 30 px spacing
        // and a grid height of 4 * 120 + 4 * 30 = 600 px.
        gridSpacing = (screenWidth - itemWidth * COLUMNS) / (COLUMNS + 1);
        gridHeight = itemHeight * ROWS + gridSpacing * ROWS;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
        params.height = gridHeight;
        pager.setLayoutParams(params);
        // The top padding supplies the gap above the first row; the grids supply the gaps between
        // rows and at the sides.
        pager.setPadding(0, gridSpacing, 0, 0);
    }

    private void loadFaces() {
        faces = EmojiRepository.getEmojis();
    }

    private final void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.chat_tool_bg);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.layout_face_chat, this);
        pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pointerContainer = (ViewGroup) rootView.findViewById(R.id.navi_pointer);
        deleteButton = (ImageView) rootView.findViewById(R.id.face_delete_image);
    }

    private void bindDelete() {
        deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
    }

    // Removes a trailing [face] tag as a whole, otherwise the last character
    private void deleteLastFace(EditText editText) {
        // Matches a bracketed tag with at least one character that is not ']'. The loop leaves
        // start and end set to the last match in the text, or -1 when there is none.
        String regex = "\\[[^\\]]+\\]";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        String content = editText.getText().toString();
        Matcher matcher = pattern.matcher(content);
        int startIndex = -1;
        int endIndex = -1;
        while (matcher.find()) {
            startIndex = matcher.start();
            endIndex = matcher.end();
        }
        // The tag is removed only when the last match ends the text. For example, "hi[smile]"
        // becomes "hi", while "hi[smile]!" loses only the "!". Empty text is left as it is.
        if (endIndex == content.length()) {
            content = content.substring(0, startIndex);
        } else if (content.length() > 0) {
            content = content.substring(0, content.length() - 1);
        }
        editText.setText(content);
        // Puts the cursor at the end of the new text.
        editText.setSelection(content.length());
    }

    public FaceChatGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceChatGroupView(Context context) {
        super(context);
        init();
    }

    /**
     * Builds nothing until both the face list and the input field are set. The page count rounds
     * up, so 60 faces give (60 + 27) / 28 = 3 pages.
     */
    private void buildPages() {
        if (faces != null && inputField != null) {
            logDebug("mBeanList : " + faces.size());
            LinkedList<View> facesPages = new LinkedList<View>();
            int perCount = FACES_PER_PAGE;
            int count = faces.size();
            int pageCount = (count + perCount - 1) / perCount;
            addPointers(pageCount);
            Context context = getContext();
            if (context != null) {
                for (int i = 0; i < pageCount; i++) {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    View chatFace = layoutInflater.inflate(R.layout.layout_face_chat_grid, null);
                    GridView gridView = (GridView) chatFace.findViewById(R.id.gridview);
                    ChatFaceAdapter adapter = new ChatFaceAdapter(getPageFaces(faces, i, pageCount), context);
                    adapter.setItemSize(itemWidth, itemHeight);
                    gridView.setNumColumns(COLUMNS);
                    gridView.setVerticalSpacing(gridSpacing);
                    gridView.setHorizontalSpacing(gridSpacing);
                    // Side padding equal to the spacing gives the outer gaps that initSizes
                    // allowed for.
                    gridView.setPadding(gridSpacing, 0, gridSpacing, 0);
                    gridView.setAdapter(adapter);
                    // The tag holds the page index of this grid.
                    gridView.setTag(i);
                    gridView.setOnItemClickListener(new GroupItemClickListener(this, adapter));
                    facesPages.addLast(chatFace);
                }
                pager.setAdapter(new FacePagerAdapter(facesPages));
                pager.setOnPageChangeListener(pageChangeListener);
            }
        }
    }

    /**
     * Inserts the emoji's text at the cursor, or replaces the selected range with it. Null
     * arguments do nothing.
     */
    final void insertFace(EditText editText, EmojiItem item) {
        if (editText == null || item == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means the field has no cursor, so the text is appended at the
        // end.
        if (start < 0) {
            editText.append(item.text);
        } else {
            Editable editable = editText.getText();
            // The selection may run backwards, so the lower bound is taken as the start. With
            // start 5 and end 2, the range 2 to 5 is replaced.
            int startPos = Math.min(start, end);
            int endPos = Math.max(start, end);
            editable.replace(startPos, endPos, item.text, 0, item.text.length());
        }
    }

    /**
     * Returns a full FACES_PER_PAGE slice for every page before the last, and the remainder for
     * the last page. For example, 60 faces on page 2 give 60 - 56 = 4 items.
     */
    private List<EmojiItem> getPageFaces(List<EmojiItem> items, int pageIndex, int pageCount) {
        List<EmojiItem> results = new ArrayList<EmojiItem>();
        int position;
        int last = items.size();
        if (pageIndex < pageCount - 1) {
            for (int i = 0; i < FACES_PER_PAGE; i++) {
                position = pageIndex * FACES_PER_PAGE + i;
                results.add(items.get(position));
            }
        } else {
            for (int i = 0, count = last - pageIndex * FACES_PER_PAGE; i < count; i++) {
                position = pageIndex * FACES_PER_PAGE + i;
                results.add(items.get(position));
            }
        }
        return results;
    }

    /**
     * Appends one dot per page with right-side spacing from resources, and highlights the first
     * dot.
     */
    private final void addPointers(int pageCount) {
        Context context = getContext();
        int rightPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_point_padding_right);
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setPadding(0, 0, rightPadding, 0);
            pointerContainer.addView(imageView);
            if (i == 0) {
                ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
            } else {
                ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
            }
        }
        logDebug("point : " + pageCount);
    }

    /**
     * Highlights only the dot at the given page. A position outside the row leaves every dot in
     * the normal state.
     */
    final void selectPointer(int position) {
        if (pointerContainer != null) {
            int count = pointerContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                if (position == i) {
                    ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
                } else {
                    ((ImageView) pointerContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
                }
            }
        }
    }

    private void logDebug(String info) {
        log("emoji : " + info);
    }

    private void log(String text) {
        Logger.debug("View", text);
    }

}
