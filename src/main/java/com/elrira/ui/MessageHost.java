package com.elrira.ui;

/**
 * Implemented by whatever hosts MessagesFragment; getBuyerId is compared against the session user
 * to decide message direction.
 */
public interface MessageHost {
    Long getConversationId();

    void showLockerRequest(final String message);

    String getBuyerId();
}
