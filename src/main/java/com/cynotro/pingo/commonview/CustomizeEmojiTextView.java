/*
 * Caps an emoji text view's line count at what fits in the height it is offered at measure time,
 * and at most at maxLines. maxLines is read from XML through TextViewUtils, with 10 as the
 * fallback. onMeasure works out how many lines fit from the font metrics and then switches between
 * single-line mode and setMaxLines before the superclass measures. singleLine records whether
 * setSingleLine was applied, so clearSingleLine undoes it only when needed.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixlefen.EmojiTextView;
import com.cynotro.common.util.TextViewUtils;
import com.cynotro.pingo.util.font.TypefaceCache;

/**
 * 自定义的 EmojiTextView
 */
public class CustomizeEmojiTextView extends EmojiTextView {

    public static final int DEFAULT_MAX_LINES = 10;

    private int maxLines = DEFAULT_MAX_LINES;

    private boolean singleLine;

    public CustomizeEmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initMaxLines();
    }

    public CustomizeEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initMaxLines();
    }

    public CustomizeEmojiTextView(Context context) {
        super(context);

        initMaxLines();
    }

    /**
     * 重置 max line 的数量
     */
    public void resetMaxLines() {
        // Resets to the constant 10, not to the XML value read by initMaxLines.
        maxLines = DEFAULT_MAX_LINES;

        clearSingleLine();
        setMaxLines(maxLines);
    }

    public int getMaxLineCount() {
        return maxLines;
    }

    private void clearSingleLine() {
        if (singleLine) {
            singleLine = false;
            setSingleLine(false);
        }
    }
    /**
     * 初始化最大行数
     */
    private void initMaxLines() {
        maxLines = TextViewUtils.getMaxLines(this, DEFAULT_MAX_LINES);
    }

    // 入参： 文字内容块的最大可用高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int paramsSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under UNSPECIFIED the size means nothing, so the previous line settings are left as they
        // were.
        if (paramsSpecMode == MeasureSpec.EXACTLY || paramsSpecMode == MeasureSpec.AT_MOST) {
            // 计算最大可用行数
            int maxLines = calculateMaxLines(maxHeight);
            // A result of 0, when the height is below one line, falls to the next branch and sets
            // zero max lines.
            if (maxLines == 1) {
                setSingleLine();
                singleLine = true;
            } else if (maxLines < this.maxLines) {
                clearSingleLine();
                setMaxLines(maxLines);
            } else {
                clearSingleLine();
                setMaxLines(this.maxLines);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int calculateMaxLines(int maxHeight) {
        float fontSize = getTextSize();

        Paint paint = new Paint();
        paint.setTextSize(fontSize);

        Paint.FontMetrics metrics = paint.getFontMetrics();

        // The line height comes from a fresh Paint with only the text size, so typeface and line
        // spacing are ignored. With an ascent of -28 and a descent of 7 it is 35, and a height of
        // 100 allows 100/35 = 2 lines.
        int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);

        return maxHeight / lineHeight;
    }

    /**
     * 根据字体的名字，加载字体
     */
    public void applyFont(String name) {
        this.setTypeface(TypefaceCache.getInstance().getTypeface(name));
    }
}
