/*
 * Sends a click on an emoji grid cell back to the panel, which inserts that emoji into its edit
 * text or deletes from it.
 */
package com.ixlefen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixlefen.model.EmojiItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final EmojiGroupView group;
	private final GridView grid;
	private final EmojiGridAdapter adapter;
	
	ItemClickListener(EmojiGroupView group, GridView gridView, EmojiGridAdapter adapter) {
		this.group = group;
		this.grid = gridView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The delete cell is last in each page's adapter, and a page has at most 21 cells, fitting
		// the 7-by-3 grid, so the last visible position is that cell.
		int last = grid.getLastVisiblePosition();
		if(position == last ) {  
			// 如果是删除按钮，点击则删除
			group.sendDelete(group.editText);
        } else {
        	EmojiItem bean = adapter.getEmoji(position);  
        	// 插入图片
        	group.insertEmoji(group.editText, bean);
        }
	}
	
}
