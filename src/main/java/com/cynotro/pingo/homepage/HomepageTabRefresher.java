/*
 * Reacts to notification changes by refreshing the tab bar's red dot, but only when the changed
 * type belongs to the tab currently selected.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.pingo.notify2.NotifyManager;

class HomepageTabRefresher implements NotifyManager.NotifyListener {

    final HomepageTabView tabView;

    HomepageTabRefresher(HomepageTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onChanged(NotifyManager.NotifyListener.NotifyType type) {
        boolean refresh = false;

        // TYPE_MENU_USER maps to tab 3, TYPE_TAB_MSG to tab 2 and TYPE_TAB_HOME to tab 0. For
        // example, TYPE_TAB_MSG while tab 0 is selected does nothing, and unlisted types leave
        // refresh false.
        switch (type) {
            case TYPE_MENU_USER:
                if (tabView.selectedTab == 3) {
                    refresh = true;
                }
                break;
            case TYPE_TAB_MSG:
                if (tabView.selectedTab == 2) {
                    refresh = true;
                }
                break;
            case TYPE_TAB_HOME:
                if (tabView.selectedTab == 0) {
                    refresh = true;
                }
                break;
        }

        if (refresh) {
            tabView.refreshRedDot();
        }
    }
}
