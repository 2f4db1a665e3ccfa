/*
 * Carries out the options dialog choice: only the delete label added in showActionDialog removes
 * the adapter's selected item, and any other label, such as cancel, does nothing here.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.OperaMenuDialog;

/**
 * Click listener for options
 */
class FavoOptionListener implements OperaMenuDialog.MenuItemListener {

    final TagGridAdapter adapter;

    FavoOptionListener(TagGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(String item) {
        if (item.equals("删除")) {
            // remove this item
            adapter.removeItem(adapter.selectedItem);
        }
    }
}
