/*
 * Forwards a tap on the last page's start button to the adapter's finish listener, which must
 * already be set.
 */
package com.cynotro.pingo.guide.instructions;

import android.view.View;

class StartButtonClickListener implements View.OnClickListener {
    final InstructionsAdapter adapter;
    StartButtonClickListener(InstructionsAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.finishListener.onFinish();
    }
}
