package com.cynotro.common.view;

import android.view.View;

/**
 * One instance per OperaMenuDialog row: closes the menu first, then reports the row's tagged text
 * to the menu listener when both are present.
 */
class MenuItemClickListener implements View.OnClickListener {
    final OperaMenuDialog menu;
    
    MenuItemClickListener(OperaMenuDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        String name = (String) v.getTag();
        if (name != null && menu.itemListener != null) {
        	menu.itemListener.onItemClick(name);
		}
    }
}
