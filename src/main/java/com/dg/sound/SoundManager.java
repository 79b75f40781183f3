/*
 * Plays background music and one sound effect. Music is static: playMusic maps musicId 0 to 3 to
 * an mp3 asset and replaces any earlier MediaPlayer, and pause, resume and stop act on that single
 * player. soundEnabled, set through setSoundEnabled, gates playMusic, resumeMusic and playEffect,
 * but not pause or stop. Each instance owns a SoundPool holding one effect under key 0.
 */
package com.dg.sound;

import a.gd.fkdpz.mmsms.GameActivity;
import a.gd.fkdpz.mmsms.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/**
 * 声音管理者
 */
public final class SoundManager {

	private static boolean soundEnabled;

	/**
	 * 活动类
	 */
	private Activity activity;
	/**
	 * 音效播放器
	 */
	private SoundPool soundPool;
	/**
	 * 音效列表
	 */
	private HashMap soundIds;
	/**
	 * 音效流ID列表
	 */
	private int[] streamIds = new int[20];

	public static boolean musicOn = false;

	public static boolean muted = false;

	private static MediaPlayer musicPlayer = null;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            Activity
	 */
	public SoundManager(Activity activity) {
		this.activity = activity;
		soundPool = null;
		soundIds = null;

		// 创建音效播放器
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		// 创建音效HashMap
		soundIds = new HashMap();
		// 加载音效
		soundIds.put(0,
				soundPool.load(this.activity, R.raw.ball_, 1));
	}

	public static void stopMusic() {
		
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
	}
	
	/**
	 * musicId outside 0 to 3 throws ArrayIndexOutOfBoundsException, which is not among the caught
	 * exceptions.
	 */
	public static void playMusic(int musicId, boolean isLooping) {
				
		if (soundEnabled) {
			// Stopping and releasing the old player first means only one track plays and its
			// native resources are freed before a new player is created.
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer.release();
				musicPlayer = null;
			}
			String[] musicName = new String[4];
			musicName[0] = "menu.mp3";
			musicName[1] = "ingame.mp3";
			musicName[2] = "complete.mp3";
			musicName[3] = "fail.mp3";

			try {
				AssetFileDescriptor afd = GameActivity.getContext().getAssets()
						.openFd(musicName[musicId]);
				musicPlayer = new MediaPlayer();
				
				musicPlayer.setLooping(isLooping);
				musicPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				// prepare is synchronous, so start runs only once the asset is ready; any failure
				// is printed and leaves musicPlayer non-null but unstarted.
				musicPlayer.prepare();
				musicPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}
	
	public static void pauseMusic() {
		if (musicPlayer != null) {
			musicPlayer.pause();
		}
	}
	
	public static void resumeMusic() {
		if (soundEnabled) {
			if (musicPlayer != null) {
				// Resuming restarts the paused player from where it stopped, but only while sound
				// is enabled.
				musicPlayer.start();
			}
		}
	}
	
	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * 触发音效
	 */
	public final void playEffect() {
		// 如果允许音效
		if (soundEnabled) {
			AudioManager mgr = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Playback volume follows the music stream: a current level of 6 out of a maximum of
			// 15 gives 0.4 for both channels.
			float volume = streamVolumeCurrent / streamVolumeMax;

			// 如果有音效
			if (soundIds != null) {
				// 触发已加载的音效
				streamIds[0] = soundPool.play(
						((Integer) soundIds.get(0))
								.intValue(), volume, volume, 1, 0, 1);
			}
		}
	}
}
