/*
 * GridView that adds header and footer rows by wrapping the caller's adapter in a RowAdapter. Each
 * header and footer view is wrapped in a FullWidthLayout that stretches it across the grid.
 * RowAdapter gives every header and footer a row of column cells, with the view in the first cell
 * and RowFiller views in the rest. Adding a header or footer after setAdapter notifies the wrapper
 * so the grid rebuilds. columns() keeps every row calculation away from a count below 1.
 */
package com.cynotro.pingo.discover.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header and footer rows. Each header or footer takes a row of its own;
 * the other cells of that row are empty.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Hold the wrapped views in insertion order; header row i shows headers.get(i).
     */
    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();

    private RowAdapter rowAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(wrap(view));
        // Before setAdapter there is no wrapper yet, and the lists are read whenever the wrapper
        // computes positions.
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(wrap(view));
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every call builds a new wrapper; a null adapter still gets one that shows only headers,
        // footers and fillers.
        rowAdapter = new RowAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    private View wrap(View view) {
        FullWidthLayout layout = new FullWidthLayout(getContext());
        layout.addView(view);
        return layout;
    }

    int columns() {
        int columns = getNumColumns();
        // A zero or negative count becomes 1, so the divisions and modulo below never divide by
        // zero.
        return columns > 0 ? columns : 1;
    }

    /**
     * Measured as wide as the grid's content and moved to its left edge, whatever cell it is in.
     */
    class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // Content width of the grid, for example 1080 px with 24 px padding on each side gives
            // 1032 px, measured EXACTLY whatever the cell's width; before the grid has a width,
            // the cell's own spec is kept.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Moves the view by the gap between its left edge and the grid's left padding; for
            // example, a left edge of 40 with padding 24 gives an offset of -16, putting it at 24.
            int offset = GridViewWithHeaderAndFooter.this.getPaddingLeft() - getLeft();
            if (offset != 0) {
                offsetLeftAndRight(offset);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Positions: header rows, the items (last row filled with empty cells), footer rows.
     */
    class RowAdapter extends BaseAdapter {
        final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        int itemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        int paddedItemCount() {
            int columns = columns();
            // Rounds the item count up to whole rows: 7 items in 3 columns give (7+2)/3*3 = 9, so
            // 2 filler cells close the last row; 0 items give 0.
            return (itemCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 1 footer, 3 columns and 7 items give (1+1)*3 + 9 = 15
            // positions.
            return (headers.size() + footers.size()) * columns() + paddedItemCount();
        }

        @Override
        public Object getItem(int position) {
            // Subtracting the header cells gives the wrapped adapter's index; header, padding and
            // footer positions give null.
            int index = position - headers.size() * columns();
            return index >= 0 && index < itemCount() ? adapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = position - headers.size() * columns();
            return index >= 0 && index < itemCount() ? adapter.getItemId(index) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // Header, footer and filler cells are reported as ITEM_VIEW_TYPE_IGNORE below, so only
            // the wrapped adapter's types need counting, with 1 when there is no adapter.
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - headers.size() * columns();
            // IGNORE keeps the grid from recycling header, footer and filler views, so the wrapped
            // adapter never gets one of them as convertView.
            return index >= 0 && index < itemCount() ? adapter.getItemViewType(index) : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = position - headers.size() * columns();
            // Only real items can be clicked or selected; headers, footers and fillers are
            // disabled.
            return index >= 0 && index < itemCount() && adapter.isEnabled(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columns = columns();
            int headerCells = headers.size() * columns;
            if (position < headerCells) {
                // With 3 columns, header positions 0, 1 and 2 give the first header at 0 and
                // fillers at 1 and 2; the same header view is returned on every call.
                return position % columns == 0 ? headers.get(position / columns) : new RowFiller(parent.getContext());
            }
            int index = position - headerCells;
            if (index < itemCount()) {
                return adapter.getView(index, convertView, parent);
            }
            // Continuing with 1 header, 3 columns and 7 items: position 10 gives index 7 and
            // footerPosition -2, a padding filler; position 12 gives footerPosition 0, the first
            // footer; positions 13 and 14 are fillers.
            int footerPosition = index - paddedItemCount();
            if (footerPosition >= 0 && footerPosition % columns == 0) {
                return footers.get(footerPosition / columns);
            }
            return new RowFiller(parent.getContext());
        }
    }

    /**
     * An empty cell as high as the cell beside it in its row: GridView places the next row below
     * the row's last cell, so a 0 px filler would let that row overlap a header or footer.
     */
    static class RowFiller extends View {

        RowFiller(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                int index = parent.indexOfChild(this);
                // Checks only the neighbours at index-1 and index+1 and takes the taller measured
                // height, so a filler beside a header takes the header's height.
                for (int i = index - 1; i <= index + 1; i += 2) {
                    if (i >= 0 && i < parent.getChildCount()) {
                        height = Math.max(height, parent.getChildAt(i).getMeasuredHeight());
                    }
                }
            }
            // Width follows the cell's spec; height stays 0 when the filler is detached or no
            // neighbour has been measured.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
        }
    }
}
