/*
 * Records microphone audio to a caller-chosen path as AMR narrowband at 8000 Hz, keeping one
 * MediaRecorder between recordings. startRecording resets or creates the recorder, then configures
 * and starts it. stopRecording stops, releases and clears it, so the next start builds a new
 * recorder. The path lives in a static field shared by every instance and survives stop, so
 * getFileName and getFileDuration report the last path passed to startRecording.
 */
package com.solvinia.chat.util.audio;

import android.media.MediaRecorder;
import android.util.Log;

public class RecordVoice {

	private static final String LOG_TAG = "RecordVoice";
	private static String mFileName = null;

	private MediaRecorder mRecorder = null;
	
	/**
	 * Returns false for a null path or when prepare or start throws. reset returns a reused
	 * recorder to its initial state so the setters below are accepted again.
	 */
	public boolean startRecording(String path) {
		boolean returnValue = false;

		if (path != null) {

			if (mRecorder != null) {
				mRecorder.reset();
			} else {
				mRecorder = new MediaRecorder();
				if (mRecorder == null) {
					return returnValue;
				}
			}

			mFileName = path;

			// The setters follow the order MediaRecorder requires: source, then output format,
			// then encoder and output file, all before prepare.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 声音来源麦克风
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 音频格式
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 音频编码器
			mRecorder.setAudioSamplingRate(8000);
			mRecorder.setOutputFile(mFileName);

			try {
				mRecorder.prepare();

			} catch (SecurityException e) {
				// missing permission: give up without starting
				return returnValue;
			} catch (Exception e) {
				Log.e(LOG_TAG, "Could not prepare MediaRecorder: " + e.toString());
				return returnValue;
			}

			try {
				mRecorder.start();
				returnValue = true;
			} catch (SecurityException e) {
			} catch (Exception e) {
			}
		}

		return returnValue;

	}

	/**
	 * Returns true only when both stop and release succeed. The recorder is released and the
	 * field cleared even when stop throws.
	 */
	public boolean stopRecording() {
		boolean retValue = false;
		if (mRecorder != null) {
			try {
				mRecorder.stop();
				Log.e(LOG_TAG, "Recorded from MediaRecorder.AudioSource.MIC");
				retValue = true;
			} catch (SecurityException e) {
				return retValue;
			} catch (Exception e) {
				return retValue;
			} finally {
				mRecorder.release();
				mRecorder = null;
			}

			mRecorder = null;
		}

		return retValue;
	}

	public String getFileName() {
		return mFileName;
	}
	
	public int getFileDuration() {
		return Recorder.getFileDuration(mFileName);
	}
}
