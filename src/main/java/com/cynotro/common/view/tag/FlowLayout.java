/*
 * Arranges children left to right in rows, starting a new row when the next child plus its
 * horizontal margins would overflow the width inside the padding. onMeasure sizes the rows, tags
 * each child with its row number and zeroes the bottom margins of the last row, remembering them
 * in removedBottomMargins so the next measure pass restores them first. onLayout then rebuilds the
 * rows into lines and lineHeights from the measured sizes and places each child.
 */
package com.cynotro.common.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.pingo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各种标签排放的布局
 * 
 */
@Deprecated
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public FlowLayout(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public FlowLayout(Context context) {

		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 当前宽度
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 测量模式
		int mode = MeasureSpec.getMode(widthMeasureSpec);

		int height = MeasureSpec.getSize(heightMeasureSpec);

		int mode1 = MeasureSpec.getMode(heightMeasureSpec);

		// 所有行的总高度
		int lHeight = 0;

		// 当前行的宽度
		int lWidth = 0;

		// 最宽一行的宽度
		int tWidth = 0;
		// 当前行的高度
		int tHeight = 0;

		int lineCount = 0;

		int cCount = this.getChildCount();

		// Margins zeroed by the previous pass are put back before measuring, so row heights start
		// from the real margins; a margin set to nonzero in between is left as it is.
		for (Map.Entry<MarginLayoutParams, Integer> e : removedBottomMargins.entrySet()) {
			if (e.getKey().bottomMargin == 0) {
				e.getKey().bottomMargin = e.getValue();
			}
		}
		removedBottomMargins.clear();

		for (int i = 0; i < cCount; ++i) {
			View child = this.getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			// 得到childView的宽高
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();

			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
					.getLayoutParams();
			cWidth += lp.leftMargin;

			cWidth += lp.rightMargin;
			cHeight += lp.topMargin + lp.bottomMargin;

			int offsetWidth = width - getPaddingLeft() - getPaddingRight();
			if (lWidth + cWidth > offsetWidth) {
				tWidth = Math.max(tWidth, lWidth);
				lineCount++;
				lWidth = cWidth;
				lHeight += tHeight;
				tHeight = cHeight;
			} else {
				lWidth += cWidth;
				tHeight = Math.max(tHeight, cHeight);
			}

			// The last row is never closed by a wrap, so its width and height are added here; with
			// no children both totals stay 0.
			if (i == cCount - 1) {
				tWidth = Math.max(lWidth, tWidth);
				lHeight += tHeight;
			}
			child.setTag(R.id.tag_line_num, lineCount);

		}

		// 去掉最后一行的底部margin
		int paddingInBottom = 0;
		// This changes the layout params of every child on the last line; the next measure pass
		// puts those margins back first. paddingInBottom keeps the margin of the last such child.
		for (int i = 0; i < cCount; i++) {
			View child = this.getChildAt(i);
			if (child.getTag(R.id.tag_line_num).equals(lineCount)) {
				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();
				paddingInBottom = lp.bottomMargin;
				removedBottomMargins.put(lp, lp.bottomMargin);
				lp.bottomMargin = 0;
			}
		}
		// The trailing bottom margin of the final row is left out of the reported content height.
		int tALength = lHeight - paddingInBottom;

		Log.w("TAG", width + "");
		Log.w("TAG", (getPaddingLeft() + tWidth + getPaddingRight()) + "");
		Log.w("TAG",
				(getPaddingBottom() + tALength + getPaddingTop()) + "");

		// In EXACTLY mode the spec size is used as is; otherwise the result is padding plus the
		// widest row, and padding plus the trimmed total height.
		setMeasuredDimension(
				mode == MeasureSpec.EXACTLY ? width : getPaddingLeft()
						+ tWidth + getPaddingRight(),
				mode1 == MeasureSpec.EXACTLY ? height : getPaddingBottom()
						+ tALength + getPaddingTop());

	}

	/**
	 * Wrapping is redone with the same rule against the actual width. Bottom margins on the last
	 * row are still zero from onMeasure, so that row's height stays trimmed here too.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		lines.clear();
		lineHeights.clear();
		int width = getWidth();

		int lineWidth = 0;
		int lineHeight = 0;

		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();

		// 遍历所有childView根据其宽和高，以及margin进行布局
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();

			// 如果已经需要换行
			if (cWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
					- getPaddingLeft() - getPaddingRight()) {

				// 记录LineHeight
				lineHeights.add(lineHeight);
				// 记录当前行的Views
				lines.add(lineViews);
				// 重置行的宽高
				lineWidth = 0;
				lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
				// 重置View的集合
				lineViews = new ArrayList<View>();
			}
			// After a wrap lineWidth is 0, so this adds the child as the first item of the new
			// row.
			lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + lp.topMargin
					+ lp.bottomMargin);
			lineViews.add(child);
		}
		// 记录最后一行
		lines.add(lineViews);
		lineHeights.add(lineHeight);

		int left = getPaddingLeft();
		int top = getPaddingTop();

		int lineNum = lines.size();

		for (int i = 0; i < lineNum; i++) {
			// 每行的所有的views
			lineViews = lines.get(i);
			// 当前行的最大高度
			lineHeight = lineHeights.get(i);

			// 遍历当前行所有的View
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				// GONE children were still grouped into a row above and their width counted when
				// wrapping, but they are not placed and do not move left.
				if (child.getVisibility() == View.GONE) {
					continue;
				}

				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();

				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);

				left += child.getMeasuredWidth() + lp.leftMargin
						+ lp.rightMargin;

			}
			left = getPaddingLeft();
			top += lineHeight;
		}

	}

	/**
	 * Inflated children get MarginLayoutParams, which the margin casts in onMeasure and onLayout
	 * need.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	// ============================================================================================
	// 私有数据
	// ============================================================================================

	/**
	 * 存储所有的View，按行记录
	 */
	private List<List<View>> lines = new ArrayList<List<View>>();
	/**
	 * 记录每一行的最大高度
	 */
	private List<Integer> lineHeights = new ArrayList<Integer>();
	/**
	 * 记录被去掉的底部margin
	 */
	private Map<MarginLayoutParams, Integer> removedBottomMargins = new HashMap<MarginLayoutParams, Integer>();
}
