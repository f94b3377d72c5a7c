/*
 * Releases a MediaPlayer once its sound finishes, freeing the player's resources.
 */
package com.elrira;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    public final void onCompletion(final MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
