/*
 * Saves a chat's state on the server from the session user's side, then reloads that user into the
 * session, off the main thread.
 */
package com.elrira;

import android.os.AsyncTask;

import com.elrira.model.Chat;
import com.elrira.model.User;

final class UpdateChatTask extends AsyncTask<Chat, Void, Object> {

    private ChatActivity chatActivity;

    UpdateChatTask(final ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    /**
     * Only the first Chat argument is used; a null chat skips the chat update but still refreshes the
     * user.
     */
    protected final Object doInBackground(final Chat... array) {
        final Chat chat = array[0];
        final User user = this.chatActivity.sessionManager.getUser();
        if (chat != null) {
            // Any session user who is not the chat's buyer is treated as its seller.
            if (user.getId().equals(chat.getBuyer())) {
                this.chatActivity.getElriraApplication().chatService.updateBuyerChat(chat);
            } else {
                this.chatActivity.getElriraApplication().chatService.updateSellerChat(chat);
            }
        }
        // Runs even for a null chat, so every call refreshes the session user's data.
        this.chatActivity.sessionManager.updateUser(this.chatActivity.getElriraApplication().userClient.getUser(user.getId()));
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
