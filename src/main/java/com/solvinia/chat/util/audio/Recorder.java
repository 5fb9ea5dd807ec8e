package com.solvinia.chat.util.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice sample from the microphone into a file (state 0 idle, 1 recording) and tells
 * its length in seconds.
 */
public class Recorder {
	private static final String TAG = "Recorder";

	public static final int IDLE_STATE = 0;
	public static final int RECORDING_STATE = 1;

	private int state = IDLE_STATE;
	private MediaRecorder recorder;
	private File sampleFile;
	private long startTime;
	private long sampleLength;

	public int state() {
		return state;
	}

	/** Starts recording into the file (null: nothing happens) with the given output format. */
	public void startRecording(File file, int outputFormat, Context context) {
		stop();
		if (file == null) {
			return;
		}
		sampleFile = file;
		sampleLength = 0;
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(outputFormat);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			startTime = SystemClock.elapsedRealtime();
			state = RECORDING_STATE;
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "could not record: " + e);
			release();
		}
	}

	/** Ends a running recording; the sample length is kept. */
	public void stop() {
		if (recorder == null) {
			return;
		}
		if (state == RECORDING_STATE) {
			sampleLength = SystemClock.elapsedRealtime() - startTime;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before any data was written
				Log.e(TAG, "stop: " + e);
			}
		}
		release();
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		state = IDLE_STATE;
	}

	/** Loudest amplitude since the last call, 0 when not recording. */
	public int getMaxAmplitude() {
		if (state != RECORDING_STATE) {
			return 0;
		}
		try {
			return recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String getSampleFileAbsolutePath() {
		return sampleFile == null ? null : sampleFile.getAbsolutePath();
	}

	/**
	 * Length of the last sample in whole seconds (0 when shorter than one second).
	 * @throws IllegalStateException while still recording
	 * @throws IOException when there is no sample file
	 */
	public int getFileDuration() throws IllegalStateException, IOException {
		if (state == RECORDING_STATE) {
			throw new IllegalStateException("still recording");
		}
		if (sampleFile == null || !sampleFile.exists()) {
			throw new IOException("no sample file");
		}
		return (int) (sampleLength / 1000);
	}

	/** Playing length of an audio file in whole seconds, 0 when it cannot be read. */
	public static int getFileDuration(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			return player.getDuration() / 1000;
		} catch (IOException | RuntimeException e) {
			return 0;
		} finally {
			player.release();
		}
	}
}
