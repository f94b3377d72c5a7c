/*
 * Releases a MediaPlayer once playback ends; the task passed in is not kept.
 */
package com.elrira.ui;

import android.media.MediaPlayer;

final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

	ReleasePlayerListener(SendMessageTask task) {
		
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		player.release();
	}

}
