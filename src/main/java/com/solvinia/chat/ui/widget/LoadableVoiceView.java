/*
 * ImageView that fetches a voice clip through the shared FileLoaderMgr and plays it with
 * PlayVoice, switching between a still default image and an animated playing image. doLoad acts as
 * a toggle: while a clip plays it stops it; otherwise it drops any old player and requests the
 * file. onComplete then starts playback when the download matches the bound URL. Loader callbacks
 * for any other URL reset the view to OFF. The optional VoicePlayListener hears about each play
 * and stop.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.http.download.FileLoaderMgr;
import com.solvinia.android.http.download.LoadableObj;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.audio.PlayVoice;

import java.io.File;

public class LoadableVoiceView extends ImageView implements LoadableObj<File>, MediaPlayer.OnCompletionListener {

	public static final int STATE_OFF = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_FAIL = 3;
	public static final int STATE_PLAYING = 4;
	
	private static final String VOICE_PRE = "voice/";
	
	private VoicePlayListener voicePlayListener;
	/**
	 * Written only by changeState; LOADING and FAIL look the same as OFF on screen.
	 */
	private int state = STATE_OFF;

	private String url = null;
	private int defaultImageRes;
	private int playingImageRes;
	/**
	 * Created lazily in play and set back to null by stop and doLoad, so isPlaying reports false
	 * whenever it is null.
	 */
	private PlayVoice voicePlayer = null;
	private final static String LOG_TAG = LoadableVoiceView.class
			.getSimpleName();

	public LoadableVoiceView(Context context) {
		super(context);
	}

	public LoadableVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadableVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public void setUrl(String url) {
		// The same non-empty URL is ignored. A new URL resets the image to OFF and stops a
		// running player.
		if(!TextUtils.isEmpty(this.url) && this.url.equals(url)){
			return;
		}
		
		if (isPlaying()) {
			stop();
		}
		this.url = url;
		changeState(STATE_OFF);
	}

	public void doLoad() {
		// Tapping a playing clip stops it; any other tap starts a fresh load.
		if (!TextUtils.isEmpty(url) && voicePlayer != null
				&& voicePlayer.isPlaying()) {
			stop();
		} else {
			if (voicePlayer != null) {
				// A leftover player is stopped and discarded, so the next play creates a new one.
				voicePlayer.stopPlaying();
				voicePlayer = null;
			}
			FileLoaderMgr.getInstance().load(url, this);
		}
	}

	@Override
	public boolean onComplete(String url, File obj) {
		boolean isHandle = false;
		if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
			// Only a download for the currently bound URL starts playback and counts as handled.
			play(obj);
			isHandle = true;
		} else {
			changeState(STATE_OFF);
		}

		return isHandle;
	}

	@Override
	public void onFail(String url, Exception err) {
		if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
			changeState(STATE_FAIL);
			// With no SD card, the no-card message is shown instead of the generic failure
			// message.
			if(!ApplicationUtil.hasSdCard()){ 
			    Toast.makeText(ApplicationUtil.getApplicationContext(), ApplicationUtil.getApplicationContext().getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
				return;
			}
            Toast.makeText(ApplicationUtil.getApplicationContext(), ApplicationUtil.getApplicationContext().getString(R.string.string_download_fail), Toast.LENGTH_SHORT).show();
		} else {
			changeState(STATE_OFF);
		}

	}

	@Override
	public void onProgress(String url, int percent) {
		// Progress is not displayed; only a mismatched URL has an effect, resetting the image.
		if (TextUtils.isEmpty(this.url) || !this.url.equals(url)) {
			changeState(STATE_OFF);
		}

	}

	@Override
	public void onStartLoad(String url) {
		if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
			changeState(STATE_LOADING);
		} else {
			changeState(STATE_OFF);
		}

	}

	private void onMediaPlay() {
		changeState(STATE_PLAYING);
	}

	private void onMediaStop() {
		changeState(STATE_OFF);
	}

	private void changeState(int newState) {
		this.state = newState;
		// Only PLAYING uses the animated image; every other state shows defaultImageRes.
		switch (state) {
		case STATE_PLAYING:
			setAnimImageResource(playingImageRes);
			break;
		case STATE_LOADING:
		case STATE_FAIL:
		case STATE_OFF:
		default:
			setImageResource(defaultImageRes);
			break;
		}
	}

	/**
	 * 设置动画图片资源
	 * 
	 * @param resId
	 */
	public void setAnimImageResource(int resId) {
		// resId must name an AnimationDrawable, or the cast below fails; the animation starts
		// right after the image is set.
		setImageResource(resId);
		AnimationDrawable animation = (AnimationDrawable) getDrawable();
		animation.start();
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void finalize() throws Throwable {
		try {
			FileLoaderMgr.getInstance().release(LoadableVoiceView.this);
		} catch (Throwable t) {
			LogUtil.i(LOG_TAG, "Finalize: " + t.toString());
		} finally {
			super.finalize();
		}
	}

	private void play(File voiceFile) {
		// Reuses the player if one exists, otherwise creates it.
		if (voicePlayer == null) {
			voicePlayer = new PlayVoice();
		}
		if(voicePlayListener != null){
			// The listener is told before playback starts, even when voiceFile is null and nothing
			// plays.
			voicePlayListener.beforeVoicePlay(this, voicePlayer);
		}
		if (voiceFile != null) {
			// The view passes itself as the second argument, and onCompletion returns the image to
			// OFF.
			voicePlayer.startPlaying(voiceFile.getPath(), this);
			onMediaPlay();
		}
	}

	/**
	 * Requires a non-null player; setUrl and doLoad call it only after confirming playback. The
	 * image resets first, then the listener receives the player before it is stopped and dropped.
	 */
	public void stop() {
		onMediaStop();
		if(voicePlayListener != null){
			voicePlayListener.onVoiceStop(this, voicePlayer);
		}
		voicePlayer.stopPlaying();
		voicePlayer = null;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		onMediaStop();
	}
	

	
	public int getDuration(){
		// Returns -1 when no player exists.
		return voicePlayer == null ? -1 : voicePlayer.getDuration();
	}
	
	public int getCurrentPostion(){
		return voicePlayer == null ? -1 : voicePlayer.getCurrentPosition();
	}

	/**
	 * @param defaultImageRes
	 *            the defaultImageRes to set
	 */
	public void setDefaultImageRes(int defaultImageRes) {
		// Takes effect at the next state change; the current image is not redrawn.
		this.defaultImageRes = defaultImageRes;
	}

	/**
	 * @param playingImageRes
	 *            the playingImageRes to set
	 */
	public void setPlayingImageRes(int playingImageRes) {
		this.playingImageRes = playingImageRes;
	}

	
	public PlayVoice getVoicePlayer(){
		return voicePlayer;
	}
	
	/**
	 * 判断是否正在播放
	 */
	public boolean isPlaying(){
		return voicePlayer != null && voicePlayer.isPlaying();
	}
	
	

	public VoicePlayListener getVoicePlayListener() {
		return voicePlayListener;
	}

	public void setVoicePlayListener(VoicePlayListener voicePlayListener) {
		this.voicePlayListener = voicePlayListener;
	}

	/**
	 * Hooks around playback, each given this view and its current player.
	 */
	public interface VoicePlayListener{
		void beforeVoicePlay(LoadableVoiceView curView, PlayVoice curPlayer);
		void onVoiceStop(LoadableVoiceView curView, PlayVoice curPlayer);
	}

	
}
