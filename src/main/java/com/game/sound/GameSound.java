/*
 * Both hooks play the same effect through GameActivity's static SoundManager. That field stays
 * null until GameActivity.onCreate has run, and calling either hook before then throws.
 */
package com.game.sound;

import a.gd.fkdpz.mmsms.GameActivity;

/**
 * 游戏音效
 */
public final class GameSound {
	// 钥匙数量变化时播放音效
	public static void onKeyCountChanged() {
		GameActivity.soundManager.playEffect();
	}

	// 后悔丸数量变化时播放音效
	public static void onPillCountChanged() {
		GameActivity.soundManager.playEffect();
	}
}
