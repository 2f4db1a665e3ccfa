/*
 * Recomputes the profile completion percentage whenever the tag grid's data changes.
 */
package com.cynotro.pingo.profile.ui;

/**
 * 处理刷新百分比
 *
 */
class RefreshCallback implements TagGridAdapter.OnDataChangedListener {

    final ProfileModifyActivity activity;

    RefreshCallback(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        activity.refreshCompletionPercent();
    }
}
