/*
 * Completion listener that releases the MediaPlayer given at construction once playback ends,
 * rather than the player the callback receives.
 */
package com.rendadex.wx;

import android.media.MediaPlayer;

class SoundPlayerReleaseListener implements MediaPlayer.OnCompletionListener {

    final WXApplication application;

	private final MediaPlayer player;

	SoundPlayerReleaseListener(final WXApplication application,
			final MediaPlayer player) {
		this.application = application;
		this.player = player;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		player.release();
	}
}
