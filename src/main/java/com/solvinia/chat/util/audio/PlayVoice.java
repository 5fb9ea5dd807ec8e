package com.solvinia.chat.util.audio;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one voice file; the listener hears when it ends.
 */
public class PlayVoice {
	private MediaPlayer player;

	public void startPlaying(String path, MediaPlayer.OnCompletionListener listener) {
		stopPlaying();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnCompletionListener(listener);
			player.prepare();
			player.start();
		} catch (IOException | RuntimeException e) {
			Log.e("PlayVoice", "could not play " + path + ": " + e);
			stopPlaying();
		}
	}

	public void stopPlaying() {
		if (player != null) {
			try {
				player.stop();
			} catch (RuntimeException e) {
				// never started
			}
			player.release();
			player = null;
		}
	}

	public boolean isPlaying() {
		try {
			return player != null && player.isPlaying();
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Length in ms, -1 without a player. */
	public int getDuration() {
		return player == null ? -1 : player.getDuration();
	}

	/** Position in ms, -1 without a player. */
	public int getCurrentPosition() {
		return player == null ? -1 : player.getCurrentPosition();
	}
}
