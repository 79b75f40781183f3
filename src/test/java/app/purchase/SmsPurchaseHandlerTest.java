/*
 * Tests SmsPurchaseHandler against the stubbed SMS SDK, using GameActivityTest's start, runWorker
 * and sound helpers. They cover SDK initialisation at startup, what a paid result grants for each
 * product, unpaid orders, and orders placed before initialisation or after it failed.
 */
package app.purchase;

import static a.gd.fkdpz.mmsms.GameActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a.gd.fkdpz.mmsms.GameActivity;
import a.gd.fkdpz.mmsms.GameView;
import a.gd.fkdpz.mmsms.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import com.game.state.GameFlags;

import mm.sms.purchasesdk.SMSPurchase;

@RunWith(RobolectricTestRunner.class)
public class SmsPurchaseHandlerTest {
	@Test
	public void startInitialisesSdkPlaysMenuMusicAndShowsGameView() throws Exception {
		GameActivity activity = start().get();
		assertTrue(GameActivity.purchaseHandler.sdkReady);
		assertTrue(GameActivity.purchaseHandler.initSucceeded);
		assertTrue(music().isPlaying() && music().isLooping());
		assertTrue(shadowOf(activity).getContentView() instanceof GameView);
	}

	@Test
	public void paidResultGrantsWhatEachProductDescribes() throws Exception {
		start();
		SmsPurchaseHandler handler = GameActivity.purchaseHandler;
		ShadowSoundPool effects = effects();
		// 各商品所给的{钥匙, 后悔丸}
		int[][] grants = { { 15, 15 }, { 10, 10 }, { 0, 10 }, { 3, 0 }, { 5, 0 }, { 0, 1 } };
		for (int i = 0; i < grants.length; i++) {
			int keys = GameActivity.keyCount;
			int pills = GameActivity.pillCount;
			handler.resetResult();
			effects.clearPlayed();
			handler.productIndex = (byte) i;
			// Calls the billing callback directly instead of ordering through the stub. The stub
			// only ever answers unpaid, so this is the only way to reach the grant path. Product 5
			// is given code 1214 and the others 1001, and the test expects both codes to grant,
			// play the effect, set purchaseResult to 1 and clear productIndex.
			handler.onBillingFinish(i == 5 ? 1214 : 1001, new HashMap());
			assertEquals(keys + grants[i][0], GameActivity.keyCount);
			assertEquals(pills + grants[i][1], GameActivity.pillCount);
			assertTrue(effects.wasResourcePlayed(R.raw.ball_));
			assertEquals(1, PurchaseHandlerBase.purchaseResult);
			assertEquals(-1, handler.productIndex);
		}
	}

	@Test
	public void unpaidOrderFailsAndOnlyProductZeroChangesState() throws Exception {
		start();
		SmsPurchaseHandler handler = GameActivity.purchaseHandler;
		int keys = GameActivity.keyCount;
		int pills = GameActivity.pillCount;
		GameActivity.changeState(0);
		// Runs product 1 and then product 0. Decrementing a byte from 0 gives -1, which ends the
		// loop. Only product 0's unpaid result is expected to move the state to 4.
		for (byte product = 1; product >= 0; product--) {
			GameFlags.purchasing = true;
			handler.startPurchase(product);
			runWorker();
			assertEquals(2, PurchaseHandlerBase.purchaseResult);
			assertFalse(GameFlags.purchasing);
			assertEquals(product == 0 ? 4 : 0, GameActivity.state);
		}
		assertEquals(keys, GameActivity.keyCount);
		assertEquals(pills, GameActivity.pillCount);
	}

	@Test
	public void orderBeforeInitOrAfterFailedInitOrdersNothing() throws Exception {
		start();
		SmsPurchaseHandler handler = GameActivity.purchaseHandler;
		// Forces the not-yet-initialised branch. The order is expected to show a toast and leave
		// purchaseResult at 0.
		handler.sdkReady = false;
		handler.startPurchase((byte) 1);
		runWorker();
		assertEquals("初始化尚未完成，请稍后购买", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PurchaseHandlerBase.purchaseResult);

		// Simulates a failed initialisation. The next order is expected to show a toast saying
		// initialisation is being retried, with the retry succeeding before runWorker returns.
		handler.onInitFinish(SMSPurchase.INIT_NO_APP_INFO);
		handler.startPurchase((byte) 1);
		runWorker();
		assertEquals("初始化失败，正在重新初始化", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PurchaseHandlerBase.purchaseResult);
		// 已重新初始化
		assertTrue(handler.initSucceeded);
	}
}
