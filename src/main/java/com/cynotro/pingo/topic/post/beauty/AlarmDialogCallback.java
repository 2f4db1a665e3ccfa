/*
 * On confirm of the first-time alarm dialog, advances the panel to its next step. This replaces
 * the advance that AlarmAnimListener's end callback skipped.
 */
package com.cynotro.pingo.topic.post.beauty;

import com.cynotro.pingo.topic.post.ui.StickerDialog;

@SuppressWarnings("all")
class AlarmDialogCallback implements StickerDialog.ConfirmListener {

    final AlarmAnimListener animListener;

    AlarmDialogCallback(AlarmAnimListener animListener) {
        this.animListener = animListener;
    }

    @Override
    public void onConfirm() {
        this.animListener.clickListener.panel.showNextStep();
    }

}
