package com.elrira.ui;

/**
 * Implemented by whatever hosts MessagesFragment; getUserId is compared against the conversation's
 * user to decide message direction.
 */
public interface MessageHost {
    Long getConversationId();

    void sendMessage(final String message);

    String getConversationUserId();
}
