// Stand-in for the forked etsy StaggeredGrid library's StaggeredGridView (com.etsy.android.grid).
// Items are laid out in one column, one under the other, with the item margin between them; the
// column count is kept.
package com.etsy.android.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

public class StaggeredGridView extends ExtendableListView {

    private int columnCount = 2;

    public StaggeredGridView(Context context) {
        super(context);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
    }

    public void setItemMargin(int margin) {
        setDividerHeight(margin);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
