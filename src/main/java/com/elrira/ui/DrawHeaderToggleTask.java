package com.elrira.ui;

import android.view.View;

/**
 * Task for toggling the authenticated user's draw header between the ticket row and the good luck
 * row
 */
final class DrawHeaderToggleTask implements Runnable {

    /** Main fragment parent of the header */
    private MainListFragment fragment;

    /**
     *
     * @param fragment Main fragment parent of the header
     */
    DrawHeaderToggleTask(MainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
		// Views are touched only while the fragment is attached, but the task reposts itself every
		// 5 seconds either way until onStop removes it.
		if (fragment.isAdded()) {
			// Any visibility other than VISIBLE, including INVISIBLE, counts as hidden, so the
			// ticket row is shown next.
			if (fragment.ticketRow.getVisibility()== View.VISIBLE) {
				fragment.goodLuckRow.setVisibility(View.VISIBLE);
				fragment.ticketRow.setVisibility(View.GONE);				
			} else {
				fragment.ticketRow.setVisibility(View.VISIBLE);
				fragment.goodLuckRow.setVisibility(View.GONE);				
			}			
		}
		// This same instance is reposted, so there is one chain, and removing this runnable from
		// the handler stops it.
		fragment.handler.postDelayed(this, 5000);			
	}
}
