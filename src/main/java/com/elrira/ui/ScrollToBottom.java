/*
 * Selects the last row of MessagesFragment's list, e.g. position 11 of 12 rows, which scrolls it
 * into view.
 */
package com.elrira.ui;

final class ScrollToBottom implements Runnable {
    private MessagesFragment fragment;

    ScrollToBottom(MessagesFragment messagesFragment) {
        fragment = messagesFragment;
    }

    public final void run() {
        fragment.getListView().setSelection(fragment.getListAdapter().getCount() - 1);
    }
}
