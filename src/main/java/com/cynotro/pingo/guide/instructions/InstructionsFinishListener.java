/*
 * Removes the instructions view from its parent when the last page's start button is tapped; the
 * view must still be attached to a ViewGroup.
 */
package com.cynotro.pingo.guide.instructions;

import android.view.ViewGroup;

class InstructionsFinishListener implements InstructionsAdapter.OnFinishListener {
    final InstructionsView instructionsView;
    InstructionsFinishListener(InstructionsView instructionsView) {
        this.instructionsView = instructionsView;
    }
    @Override
    public void onFinish() {
        ((ViewGroup) instructionsView.getParent()).removeView(instructionsView);
    }
}
