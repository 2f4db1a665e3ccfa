/*
 * Lays out child views left to right in rows, starting a new row when the next child does not fit
 * in the width left, and aligns each row using this layout's gravity. onMeasure and onLayout
 * repeat the same row-breaking test, so both agree on where rows end; onMeasure sums row heights
 * to get the total height, and onLayout collects each row's views in a shared list and hands them
 * to layoutRow for positioning. The gravity is read through reflection from RelativeLayout's
 * getGravity and falls back to CENTER if that fails.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cynotro.common.util.ScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 按行排列子View，一行放不下时换到下一行；对齐方式通过反射读取RelativeLayout的gravity
 *
 */
public class TagViewGroup extends RelativeLayout
{
    /**
     * Views of the current row, filled and cleared by onLayout and read by layoutRow; only valid
     * during a layout pass.
     */
    private ArrayList<View> children = new ArrayList<View>();

    public TagViewGroup(Context context)
    {
        super(context);
    }

    public TagViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int childCount = getChildCount();

        int measureState = 0;
        int rowHeight = 0;
        int rowWidth = 0;
        int height = 0;

        int maxRowWidth = 0;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Available row width excludes horizontal padding.
        int size = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST)
        {
            // maxRowWidth is a MeasureSpec, not a pixel count; it is passed to children as their
            // parent width spec so no child is measured wider than a row.
            maxRowWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        else
        {
            // With an UNSPECIFIED width the screen width is used as the row width, without
            // subtracting padding.
            size = ScreenUtils.getScreenWidth(getContext());
            maxRowWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        for (int i=0; i<childCount; i++)
        {
            View view = getChildAt(i);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            if (view.getVisibility() != View.GONE)
            {
                boolean ignoreHeight = false;

                // Children that match the parent or have a zero width or height are not measured
                // and take no space in any row.
                if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT
                        || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)
                {
                    // 作为TagViewGroup的孩子，这样的View应该属性无效
                    ignoreHeight = true;
                }
                else if (layoutParams.width == 0 || layoutParams.height == 0)
                {
                    // 表明用户没有想要进行measure，这里也得跳过
                    ignoreHeight = true;
                }

                if (!ignoreHeight)
                {
                    measureChildWithMargins(view, maxRowWidth, 0, heightMeasureSpec, 0);

                    int childWidth = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    int childHeight = view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

                    // A child at least as wide as a whole row is measured but placed in no row,
                    // matching onLayout, which also skips it.
                    if (childWidth < size)
                    {
                        // The test is strict, so a child exactly filling the remaining space
                        // starts a new row; with size 300 and widths 120, 120, 100, the first two
                        // share a row (240) and the third wraps since 100 is not less than 60.
                        if (childWidth < size - rowWidth)
                        {
                            rowWidth += childWidth;
                            rowHeight = Math.max(rowHeight, childHeight);
                        }
                        else
                        {
                            height += rowHeight;
                            rowHeight = view.getMeasuredHeight() + layoutParams.topMargin;
                            rowHeight = rowHeight + layoutParams.bottomMargin;
                            rowWidth = childWidth;
                        }
                    }

                    measureState = TagViewGroup.combineMeasuredStates(measureState, view.getMeasuredState());
                }
            }
        }

        // Adds the last, still open row and the vertical padding.
        height = height + rowHeight + getPaddingTop() + getPaddingBottom();

        // Width reports the full available row width plus padding, not the widest row.
        int width = View.resolveSizeAndState(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, measureState);
        height = View.resolveSizeAndState(height, heightMeasureSpec, measureState << MEASURED_HEIGHT_STATE_SHIFT);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childCount = getChildCount();

        // Usable row width inside the horizontal padding, the same limit onMeasure used.
        int rightEdge = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int gravity = Gravity.CENTER;

        try
        {
            // If getGravity cannot be found the stack trace is printed, and any other failure is
            // ignored; in both cases gravity stays CENTER.
            Method method = RelativeLayout.class.getDeclaredMethod("getGravity", (Class<?>[])null);
            if (method != null)
            {
                method.setAccessible(true);
                gravity = (Integer)method.invoke(this, (Object[])null);
            }
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {

        }

        int rowWidth = 0;
        int rowHeight = 0;
        int rowTop = 0;

        children.clear();

        for (int i=0; i<childCount; i++)
        {
            View view = getChildAt(i);
            // 宽度为0的View跳过
            if (view.getVisibility() == View.GONE || view.getMeasuredWidth() == 0)
            {
                continue;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();

            int childWidth = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

            if (childWidth < rightEdge)
            {
                if (childWidth < rightEdge - rowWidth)
                {
                    children.add(view);
                    rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
                    rowWidth += childWidth;
                }
                else
                {
                    // The current row is full: it is placed before this child starts the next row
                    // below it.
                    layoutRow(children, gravity, rightEdge, rowWidth, rowTop, rowHeight);
                    children.clear();

                    children.add(view);
                    rowTop += rowHeight;
                    rowHeight = view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                    rowWidth = childWidth;
                }
            }
        }

        // Places the final row, which the loop leaves unplaced.
        if (!children.isEmpty())
        {
            layoutRow(children, gravity, rightEdge, rowWidth, rowTop, rowHeight);
            children.clear();
        }
    }

    /**
     * Positions the views of one row; x starts from the row's horizontal alignment and advances by
     * each child's width plus margins.
     */
    private void layoutRow(ArrayList<View> views, int gravity, int rightEdge, int rowWidth, int rowTop, int rowHeight)
    {
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        int x = 0;

        if (horizontalGravity == Gravity.LEFT)
        {
            x = getPaddingLeft();
        }
        else if (horizontalGravity == Gravity.CENTER_HORIZONTAL)
        {
            // Centering splits the free space evenly; with rightEdge 300, rowWidth 240 and left
            // padding 10, x starts at 30 + 10 = 40.
            x += (rightEdge - rowWidth)/2 + getPaddingLeft();
        }
        else
        {
            // Any horizontal gravity other than LEFT or CENTER_HORIZONTAL aligns the row to the
            // right edge.
            x += rightEdge - rowWidth + getPaddingLeft();
        }

        for (View child:children)
        {
            LayoutParams lp = (LayoutParams)child.getLayoutParams();

            int childTop = 0;

            if (verticalGravity == Gravity.TOP)
            {
                childTop = lp.topMargin + rowTop;
            }
            else if (verticalGravity == Gravity.CENTER_VERTICAL)
            {
                // Centers the child with its margins inside the row height, then shifts it down by
                // its top margin.
                childTop = (rowHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin)/2 + rowTop + lp.topMargin;
            }
            else
            {
                // 底部对齐
                childTop = rowTop + rowHeight - child.getMeasuredHeight() - lp.bottomMargin;
            }

            int left = x + lp.leftMargin;
            int right = left + child.getMeasuredWidth();
            int bottom = childTop + child.getMeasuredHeight();

            child.layout(left, childTop, right, bottom);
            x += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
    }
}
