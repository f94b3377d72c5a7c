/*
 * Submits the main screen's alert when the Enter key reaches the watched view.
 */
package com.elrira;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {

    private MainActivity mainActivity;

    EnterKeyListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Matches on the key code alone, for a down or an up event. Returning false lets the view
     * still handle the key.
     */
    public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            this.mainActivity.submitAlert();
        }
        return false;
    }
}
