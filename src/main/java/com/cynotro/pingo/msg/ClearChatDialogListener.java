/*
 * Confirms the clear-chat dialog for a MessageIndexView. It dismisses and drops the dialog, wipes
 * all conversations and cached chat messages, then empties the chat adapter.
 */
package com.cynotro.pingo.msg;

import android.content.DialogInterface;

import com.cynotro.pingo.cache.ChatMessageManager;
import com.cynotro.pingo.cache.ConversationManager;

class ClearChatDialogListener implements DialogInterface.OnClickListener {

    final MessageIndexView controller;

    ClearChatDialogListener(MessageIndexView messageIndexView) {
        this.controller = messageIndexView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        controller.clearDialog.dismiss();
        controller.clearDialog = null;
        ConversationManager.getInstance().clearAllConversations();
        ChatMessageManager.getInstance().clearAll();
        // The stores are cleared before the adapter, and updateEmptyState runs last so it sees the
        // emptied list.
        controller.chatAdapter.clearMessages();
        controller.updateEmptyState();
    }
}
