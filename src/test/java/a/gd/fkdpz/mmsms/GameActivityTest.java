/*
 * Robolectric tests for sound switching, lifecycle handling and button taps. The shared helpers
 * are also imported by SmsPurchaseHandlerTest. start builds and sets up the activity and then runs
 * runWorker, so background purchase-SDK work has finished before any test asserts.
 */
package a.gd.fkdpz.mmsms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import com.dg.sound.SoundManager;
import com.game.sound.GameSound;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	// 宿主的一份：为音乐注册媒体信息，再启动游戏并执行初始化
	public static ActivityController<GameActivity> start() throws Exception {
		// Robolectric's MediaPlayer shadow refuses data sources it has no MediaInfo for. This
		// gives every source a 300 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		runWorker();
		return controller;
	}

	// 等后台线程投递完毕，再执行主线程上的任务
	public static void runWorker() throws Exception {
		// Joining every live thread named "Background" first ensures its tasks have been posted.
		// Idling the main looper afterwards then runs them; in the other order, posts made after
		// the idle would stay queued.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("Background")) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object field(Object owner, String name) throws Exception {
		// Reads private SoundManager fields by reflection. A null owner reads a static field, as
		// music() does for musicPlayer.
		Field field = SoundManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	public static MediaPlayer music() throws Exception {
		return (MediaPlayer) field(null, "musicPlayer");
	}

	public static ShadowSoundPool effects() throws Exception {
		return shadowOf((SoundPool) field(GameActivity.soundManager, "soundPool"));
	}

	// 在游戏坐标(x, y)处发送触屏事件
	private static void touch(View view, int action, int x, int y) {
		// Converts game coordinates to view pixels, mirroring GameView's scale. On a 1600x960
		// view, (150, 370) becomes (300, 740).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				x * view.getWidth() / 800.0F, y * view.getHeight() / 480.0F, 0));
	}

	/**
	 * Checks that two effects play while sound is on and that pause stops the music. While sound
	 * is off, the test expects an effect, a track switch and resume to do nothing, keeping the
	 * same paused player. After sound is back on, pause then resume restarts the music, and
	 * switching tracks ends the old player.
	 */
	@Test
	public void soundFollowsSwitchAndLifecycle() throws Exception {
		ActivityController<GameActivity> controller = start();
		GameSound.onKeyCountChanged();
		GameSound.onPillCountChanged();
		assertEquals(2, effects().getResourcePlaybacks(R.raw.ball_).size());
		controller.pause();
		assertFalse(music().isPlaying());

		SoundManager.setSoundEnabled(false);
		MediaPlayer menuMusic = music();
		GameSound.onKeyCountChanged();
		SoundManager.playMusic(1, true);
		controller.resume();
		assertEquals(2, effects().getResourcePlaybacks(R.raw.ball_).size());
		assertSame(menuMusic, music());
		assertFalse(music().isPlaying());

		SoundManager.setSoundEnabled(true);
		controller.pause().resume();
		assertTrue(music().isPlaying());
		// 切换音乐时释放旧的播放器
		SoundManager.playMusic(1, true);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
	}

	/**
	 * (150, 370) lies in button 3, Rect(40, 310, 260, 430), labelled 钥匙x3. Before runWorker the
	 * purchase has started but the stub's unpaid answer has not yet arrived.
	 */
	@Test
	public void tapOnButtonStartsThatProductsPurchase() throws Exception {
		View view = shadowOf(start().get()).getContentView();
		touch(view, MotionEvent.ACTION_DOWN, 150, 370);
		touch(view, MotionEvent.ACTION_UP, 150, 370);
		assertEquals(3, GameActivity.purchaseHandler.lastProductIndex);
		runWorker();
		// 替身答未付费，购买结束
		assertEquals(-1, GameActivity.purchaseHandler.productIndex);
		// 松开后不再选中，再次松开不会重复购买
		touch(view, MotionEvent.ACTION_UP, 150, 370);
		assertEquals(-1, GameActivity.purchaseHandler.productIndex);
	}

	/**
	 * The finger presses button 3, moves to (400, 50), which is above every button, and then
	 * releases back on button 3. The test expects that gesture and a tap at (400, 50) to start no
	 * purchase, leaving lastProductIndex at -1 on the handler that start() just created.
	 */
	@Test
	public void moveOffOrTapOutsideFiresNothing() throws Exception {
		View view = shadowOf(start().get()).getContentView();
		touch(view, MotionEvent.ACTION_DOWN, 150, 370);
		touch(view, MotionEvent.ACTION_MOVE, 400, 50);
		touch(view, MotionEvent.ACTION_UP, 150, 370);
		touch(view, MotionEvent.ACTION_DOWN, 400, 50);
		touch(view, MotionEvent.ACTION_UP, 400, 50);
		assertEquals(-1, GameActivity.purchaseHandler.lastProductIndex);
	}
}
