package com.elrira.ui;

/**
 * Task for toggling the authenticated user top header
 */
final class HeaderToggleTask implements Runnable {

    /** Main fragment parent of the header */
    private MainListFragment fragment;

    /**
     *
     * @param fragment Main fragment parent of the header
     */
    HeaderToggleTask(MainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
		// Views are touched only while the fragment is attached, but the task reposts itself every
		// 5 seconds either way until onStop removes it.
		if (fragment.isAdded()) {
			if (fragment.registeredLayout1.getVisibility()== 0) {
				fragment.registeredLayout2.setVisibility(0);
				fragment.registeredLayout1.setVisibility(8);				
			} else {
				fragment.registeredLayout1.setVisibility(0);
				fragment.registeredLayout2.setVisibility(8);				
			}			
		}
		fragment.handler.postDelayed(this, 5000);			
	}
}
