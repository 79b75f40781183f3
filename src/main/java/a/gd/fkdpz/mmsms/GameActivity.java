/*
 * Entry activity that wires up the game's shared statics and then shows GameView. onCreate stores
 * itself in instance, switches sound on, creates the static SoundManager and SmsPurchaseHandler,
 * installs a GameView and starts music track 0 looping. The pause, resume and destroy callbacks
 * forward to SoundManager's music controls. The static keyCount, pillCount and state fields are
 * read by GameView's on-screen counter, and the tests expect purchase results to change them.
 */
package a.gd.fkdpz.mmsms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.purchase.SmsPurchaseHandler;

import com.dg.sound.SoundManager;

/**
 * 游戏活动（程序入口）
 */
public final class GameActivity extends Activity {
	// 正在运行的活动
	public static GameActivity instance = null;
	// 主线程Handler
	public Handler handler = new Handler(Looper.getMainLooper());
	// 神秘钥匙数量
	public static int keyCount = 0;
	// 后悔丸数量
	public static int pillCount = 0;
	// 游戏状态
	public static int state = 0;
	// 声音管理者
	public static SoundManager soundManager = null;
	// 短信购买处理器
	public static SmsPurchaseHandler purchaseHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the sound manager, purchase handler and view are built, so any of them
		// that calls getContext while being constructed gets this activity rather than null.
		instance = this;
		SoundManager.setSoundEnabled(true);
		soundManager = new SoundManager(this);
		// GameView's button listeners read this static field on every tap, so each new onCreate
		// replaces the handler they use.
		purchaseHandler = new SmsPurchaseHandler();
		setContentView(new GameView(this));
		// 播放菜单音乐
		SoundManager.playMusic(0, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundManager.resumeMusic();
	}

	@Override
	protected void onDestroy() {
		SoundManager.stopMusic();
		super.onDestroy();
	}

	/**
	 * 切换游戏状态
	 */
	public static void changeState(int newState) {
		state = newState;
	}

	/**
	 * Returns the most recently created activity, or null if onCreate has not run yet.
	 */
	public static Context getContext() {
		return instance;
	}
}
