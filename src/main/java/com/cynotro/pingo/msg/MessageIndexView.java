/*
 * Runs the chat index list inside a given container. It binds a MessageListAdapter to the list
 * view, fills it from ChatIndexCache, and keeps it current through a ConversationManager listener
 * and a MessageNotifier listener registered in the constructor. updateEmptyState shows the
 * exception layout and disables the clear button when the adapter has no rows, and hides the
 * layout and enables the button otherwise. The clear button is attached afterwards with
 * setClearButton. Until onDestroy unregisters both listeners, the manager and the notifier hold
 * this view through them.
 */
package com.cynotro.pingo.msg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.dao.ChatIndexCache;
import com.cynotro.pingo.chat.MessageListAdapter;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.notify.MessageNotifier;

import java.util.List;

public class MessageIndexView {
    private FrameLayout container;
    private ListView listView;
    private JDExceptionLayout exceptionLayout;
    private TextView clearButton;

    /**
     * Read and changed by MessageChatListener and MessageCacheListener.
     */
    MessageListAdapter chatAdapter;
    private ConversationManager.ConversationListener chatListener = new MessageChatListener(this);
    MessageNotifier.MessageListener cacheListener = new MessageCacheListener(this);
    /**
     * Set by showClearDialog. A second call while the dialog is showing, or the left-button
     * listener, dismisses it and sets this back to null.
     */
    JDDialog clearDialog;

    public MessageIndexView(FrameLayout container) {
        this.container = container;

        listView = (ListView) container.findViewById(R.id.msg_chat_index_listview);
        exceptionLayout = (JDExceptionLayout) container
                .findViewById(R.id.msg_chat_index_jdexception);

        chatAdapter = new MessageListAdapter();
        listView.setAdapter(chatAdapter);

        List<ChatSession> sessions = ChatIndexCache.getInstance().getRecentIndexes(0, 0);
        chatAdapter.setMessages(sessions);
        
        updateEmptyState();
        // Registration comes after the adapter is created and filled, so callbacks find
        // chatAdapter set.
        registerListeners();
    }

    /**
     * Rechecks the empty state at once, because earlier updates had no button to enable or
     * disable.
     */
    public void setClearButton(TextView clearButton) {
        this.clearButton = clearButton;
        clearButton.setOnClickListener(new MessageClearClickListener(this));
        updateEmptyState();
    }
    
    /**
     * Works as a toggle. A dialog that is showing is dismissed and dropped. Otherwise a new one is
     * built on the top activity, with cancel on the left and ok on the right, replacing any
     * earlier dialog that is not showing.
     */
    public void showClearDialog() {
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
            clearDialog = null;
        } else {
            clearDialog = new JDDialog(BaseActivity.getTopActivity());
            clearDialog.setTitleText(ResourceUtils.getString(R.string.tips));
            clearDialog.setContent(ResourceUtils.getString(R.string.topic_praise_clear_message));
            clearDialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
            clearDialog.setLeftButtonListener(new ClearDialogConfirmListener(this));
            clearDialog.setRightButton(ResourceUtils.getString(R.string.ok));
            clearDialog.setRightButtonListener(new ClearChatDialogListener(this));
            clearDialog.show();
        }
    }

    final void updateEmptyState() {
        if (chatAdapter != null) {
            if (chatAdapter.getCount() == 0) {
                exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
                exceptionLayout.setVisibility(View.VISIBLE);
                
                if (clearButton != null) {
                    clearButton.setEnabled(false);
                }
            } else {
                exceptionLayout.setVisibility(View.GONE);
                
                if (clearButton != null) {
                    clearButton.setEnabled(true);
                }
            }
        }
    }

    private void registerListeners() {
        ConversationManager.getInstance().addListener(chatListener);
        MessageNotifier.getInstance().addListener(cacheListener);
    }

    private void unregisterListeners() {
        ConversationManager.getInstance().removeListener(chatListener);
        MessageNotifier.getInstance().removeListener(cacheListener);
    }

    /**
     * Nothing else in this class removes the two listeners, so this must run when the view goes
     * away.
     */
    public void onDestroy() {
        unregisterListeners();
    }

    /**
     * Scrolls to the first session with unread messages whose row lies below the first visible
     * row; if there is none, it passes -1 to smoothScrollToPosition. Example: with row 2 first
     * visible and unread rows at 1 and 5, it scrolls to 5.
     */
    public void scrollToNextUnread() {
        if (chatAdapter == null || chatAdapter.getCount() == 0) {
            return;
        }

        int firstVisibleIndex = listView.getFirstVisiblePosition();
        int count = chatAdapter.getCount();
        int unreadIndex = -1;

        for (int i = 0; i < count; i++) {
            ChatSession session = chatAdapter.getItemAt(i);
            if (session.unreadCount > 0 && i > firstVisibleIndex) {
                unreadIndex = i;
                break;
            }
        }

        if (unreadIndex != -1) {
            listView.smoothScrollToPosition(unreadIndex);
        } else {
            listView.smoothScrollToPosition(-1);
        }
    }
}
