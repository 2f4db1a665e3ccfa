/*
 * Wraps children into rows on top of RelativeLayout, then aligns each row by the container's
 * gravity. onMeasure and onLayout use the same skip and wrap rules, so the rows found while
 * measuring match the rows placed later. onLayout collects each row in the shared childViews list
 * and hands it to layoutLine when the next child no longer fits, and once more for the last row.
 * Children at least as wide as the whole row are measured but never placed.
 */
package com.cynotro.common.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynotro.common.util.ScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class JDTagViewGroup extends RelativeLayout {

	public JDTagViewGroup(Context context) {
		super(context);
	}

	public JDTagViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int count = getChildCount();
		int maxWidth = 0;
		int maxHeight = 0;
		int lineHeight = 0;
		int lineWidth = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int width = widthSize - getPaddingLeft() - getPaddingRight();
		int childWidthSpec;
		// With no width limit the screen width becomes the row width, without subtracting padding;
		// either way children are measured AT_MOST the row width.
		if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
			childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		} else {
			width = ScreenUtils.getScreenWidth(getContext());
			childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		}

		int childState = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Skip children that don't need to be laid out
			if (child.getVisibility() == View.GONE
					|| lp.width == LayoutParams.MATCH_PARENT // invalidate match_parent
					|| lp.height == LayoutParams.MATCH_PARENT // same as above
					|| lp.width == 0
					|| lp.height == 0) {
				continue;
			}
			measureChildWithMargins(child, childWidthSpec, 0, heightMeasureSpec, 0);

			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

			// 能放在本行
			if (childWidth < width) {
				// The test is strict: with width 300 and 200 used, a 100-wide child gives 100 <
				// 100, false, and starts a new row.
				if (childWidth < width - lineWidth) {
					// 不换行
					lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

					lineWidth += childWidth;
				} else {
					// 换行
					maxHeight += lineHeight;
					lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
					lineWidth = childWidth;
				}
			}

			// Merged child states let resolveSizeAndState report a too-small result; the height
			// state is shifted into the height bits.
			childState = combineMeasuredStates(childState, child.getMeasuredState());
		}

		// The reported width is always the full line width plus padding, not the widest line.
		maxWidth = width + getPaddingLeft() + getPaddingRight();

		maxHeight += lineHeight;

		// Account for padding too
		maxHeight += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
				resolveSizeAndState(maxHeight, heightMeasureSpec,
						childState << MEASURED_HEIGHT_STATE_SHIFT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int lineHeight = 0;
		int lineWidth = 0;

		int maxHeight = 0;

		int width = getMeasuredWidth();

		// 得到layout定义的gravity
		int gravity = Gravity.CENTER;
		// Gravity is read from RelativeLayout's getGravity through reflection; if the lookup or
		// the call fails it stays CENTER.
		try {
			Method getGravity = RelativeLayout.class.getDeclaredMethod("getGravity");
			if (getGravity != null) {
				getGravity.setAccessible(true);
				gravity = (Integer) getGravity.invoke(this);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		// now do the layout.
		int loopCount = width - getPaddingLeft() - getPaddingRight();

		// childViews holds only the row being built; it is cleared before and after use so
		// layoutLine gets exactly one row.
		childViews.clear();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
			// The checks made in onMeasure are repeated here, and children with measured width 0
			// are skipped too.
			if (child.getMeasuredWidth() == 0 || child.getVisibility() == View.GONE
					|| layoutParams.width == LayoutParams.MATCH_PARENT
					|| layoutParams.height == LayoutParams.MATCH_PARENT
					|| layoutParams.width == 0 || layoutParams.height == 0) {
				continue;
			}
			int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

			if (childWidth < loopCount) {
				// 能放在本行
				if (childWidth < loopCount - lineWidth) {
					// 不需要换行
					childViews.add(child);

					lineHeight = Math.max(lineHeight, child.getMeasuredHeight() +
							layoutParams.topMargin + layoutParams.bottomMargin);

					lineWidth += childWidth;
				} else {
					// 换行
					layoutLine(childViews, gravity, loopCount, lineWidth, maxHeight, lineHeight);

					childViews.clear();
					childViews.add(child);

					maxHeight += lineHeight;

					lineHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
					lineWidth = childWidth;
				}
			}
		}

		if (!childViews.isEmpty()) {
			layoutLine(childViews, gravity, loopCount, lineWidth, maxHeight, lineHeight);
			childViews.clear();
		}
	}

	/**
	 * childWidth is the total width the row uses and maxHeight is the row's top; children are
	 * placed left to right from a start offset chosen by gravity.
	 */
	private void layoutLine(ArrayList<View> childViews, int gravity, int width,
			int childWidth, int maxHeight, int lineHeight) {

		int childTop = 0;

		// Centering example: row width 280, 200 used, left padding 10 gives childLeft 10 + 40 =
		// 50. A horizontal value other than LEFT or CENTER_HORIZONTAL, including none, aligns the
		// row right.
		int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

		int childLeft = 0;
		if (horizontalGravity == Gravity.LEFT) {
			childLeft = this.getPaddingLeft();
		} else if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
			childLeft = this.getPaddingLeft() + (width - childWidth) / 2;
		} else {
			childLeft = this.getPaddingLeft() + width - childWidth;
		}

		for (View view : childViews) {
			LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

			int topMargin = layoutParams.topMargin;
			int bottomMargin = layoutParams.bottomMargin;

			// Each child is aligned within its row: after its top margin, centered in the space
			// its margins leave, or otherwise flush with the row bottom less its bottom margin.
			if (verticalGravity == Gravity.TOP) {
				childTop = maxHeight + topMargin;
			} else if (verticalGravity == Gravity.CENTER_VERTICAL) {
				int offset = (lineHeight - view.getMeasuredHeight()
						- topMargin - bottomMargin) / 2;
				childTop = maxHeight + offset + topMargin;
			} else {
				childTop = maxHeight +
						lineHeight - view.getMeasuredHeight() - bottomMargin;
			}

			// The local named rightMargin holds the child's left margin, added before it, and
			// leftMargin holds its right margin, added after it.
			int rightMargin = layoutParams.leftMargin;
			int leftMargin = layoutParams.rightMargin;
			int newLeft = childLeft + rightMargin;
			int newRight = newLeft + view.getMeasuredWidth();
			int newBottom = childTop + view.getMeasuredHeight();
			view.layout(newLeft, childTop, newRight, newBottom);

			childLeft = newRight + leftMargin;
		}
	}

	// ============================================================
	private ArrayList<View> childViews = new ArrayList<View>();
	// ============================================================
}
