/*
 * Runs SMS billing for six products, indexed 0 to 5 across the parallel arrays productIds,
 * productDescriptions and orderIds. The constructor sets stage 0 and starts a worker;
 * runCurrentStage at stage 0 initializes the SDK. startPurchase switches to stage 1, so the next
 * run places an order, or shows a toast and drops the request if initialization is pending or
 * failed. onBillingFinish maps SDK codes to onPurchaseResult, which credits keys and pills and
 * sets the static result to 1 or 2.
 */
package app.purchase;

import a.gd.fkdpz.mmsms.GameActivity;

import android.widget.Toast;

import java.util.HashMap;

import com.game.sound.GameSound;
import com.game.state.GameFlags;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public final class SmsPurchaseHandler extends PurchaseHandlerBase implements
		OnSMSPurchaseListener {
	public static final boolean[] purchaseFlags = new boolean[6];

	private SMSPurchase smsPurchase;

	/**
	 * sdkReady turns true on any onInitFinish callback, whatever its outcome, and initSucceeded
	 * records whether retCode was 1000; together they give three order paths: not ready, failed
	 * with re-init, or order.
	 */
	boolean sdkReady = false;
	boolean initSucceeded = false;
	private SmsPurchaseHandler purchaseListener = this;

	private static final String APP_ID = "YOUR_APP_ID";
	private static final String APP_KEY = "YOUR_APP_KEY";

	public static final String productIds[] = { "YOUR_PAYCODE_01",
			"YOUR_PAYCODE_02", "YOUR_PAYCODE_03", "YOUR_PAYCODE_04",
			"YOUR_PAYCODE_05", "YOUR_PAYCODE_06" };
	public static final String productDescriptions[] = {
			"只需20元就能获得含有15把“神秘钥匙”，15个“后悔丸”的大礼包，还等什么，快来获取吧！"
					+ "!只需支付信息费10元，需发送1条短信，10元/条（不含通信费）。",
			"只需6元就能获得含有10把“神秘钥匙”，10个“后悔丸”的大礼包，还等什么，快来获取吧！"
					+ "!只需支付信息费6元，需发送1条短信，6元/条（不含通信费）。",
			"谁说没有“后悔药”，立即获得10个后悔丸，走错了，咱就重新来过!"
					+ "只需支付信息费2元，需发送1条短信，2元/条（不含通信费）。",
			"拥有神秘钥匙，无需一关一关体验，使用“神秘钥匙”，穿过关卡锁，畅玩你想玩的任意关卡，立即获得3把神秘钥匙!"
					+ "只需支付信息费2元，需发送1条短信，2元/条（不含通信费）。",
			"拥有神秘钥匙，无需一关一关体验，使用“神秘钥匙”，穿过关卡锁，畅玩你想玩的任意关卡，立即获得5把神秘钥匙!"
					+ "只需支付信息费3元，需发送1条短信，3元/条（不含通信费）。",
			"只需0.01元就能获得含有1个“后悔丸”的小礼包，还等什么，快来获取吧！"
					+ "!只需支付信息费0.01元，需发送1条短信，0.01元/条（不含通信费）。" };
	public static final String[] orderIds = { "20140612140801",
			"20140612140802", "20140612140803", "20140612140804",
			"20140612140805", "20140612140806" };

	public SmsPurchaseHandler() {
		stage = 0;
		startWorker();
	}

	/**
	 * Exceptions are printed and swallowed, so a throw here leaves sdkReady and initSucceeded as
	 * they were and later orders take the matching toast path.
	 */
	private void initSdk() {
		try {
			smsPurchase = SMSPurchase.getInstance();

			smsPurchase.setAppInfo(APP_ID, APP_KEY);

			smsPurchase.smsInit(PurchaseHandlerBase.currentActivity,
					purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void resetResult() {
		purchaseResult = 0;
	}

	@Override
	public final void onPurchaseResult(int orderResult) {
		// Example: productIndex 1 with orderResult 0 adds 10 keys and 10 pills, sets the result to
		// 1 and resets the index to -1; an index outside 0 to 5 credits nothing but still reports
		// success.
		if (orderResult == 0) // 成功
		{
			if (productIndex == 0) {
				GameActivity.keyCount += 15;
				GameActivity.pillCount += 15;
				GameSound.onKeyCountChanged();
				GameSound.onPillCountChanged();
			} else if (productIndex == 1) {
				GameActivity.keyCount += 10;
				GameActivity.pillCount += 10;
				GameSound.onKeyCountChanged();
				GameSound.onPillCountChanged();
			} else if (productIndex == 2) {
				GameActivity.pillCount += 10;
				GameSound.onPillCountChanged();
			} else if (productIndex == 3) {
				GameActivity.keyCount += 3;
				GameSound.onKeyCountChanged();
			} else if (productIndex == 4) {
				GameActivity.keyCount += 5;
				GameSound.onKeyCountChanged();
			} else if (productIndex == 5) {
				GameActivity.pillCount += 1;
				GameSound.onPillCountChanged();
			}

			PurchaseHandlerBase.purchaseResult = 1;
			super.clearProductIndex();
		} else // 失败
		{
			// Every failure sets the result to 2, clears the index and GameFlags.purchasing; only
			// product 0 also calls GameActivity.changeState(4).
			if (productIndex == 0) {
				PurchaseHandlerBase.purchaseResult = 2;
				super.clearProductIndex();

				GameFlags.purchasing = false;

				GameActivity.changeState(4);
			} else {
				PurchaseHandlerBase.purchaseResult = 2;
				super.clearProductIndex();

				GameFlags.purchasing = false;
			}
		}
	}

	@Override
	public final void clearProductIndex()
	{
		super.clearProductIndex();
	}
	
	@Override
	public final void enterOrderStage()
	{
		stage = 1;
		startWorker();
	}
	@Override
	public final void runCurrentStage() {
		switch (stage) {
		case 0:
			initSdk();
			break;
		case 1:
			// productIndex must be 0 to 5 here, because it indexes both productIds and orderIds.
			if (!sdkReady) {
				Toast.makeText(currentActivity, "初始化尚未完成，请稍后购买",
						Toast.LENGTH_SHORT).show();
				super.clearProductIndex();
			} else {
				if (initSucceeded) {
					smsPurchase.smsOrder(currentActivity,
							productIds[productIndex], purchaseListener,
							orderIds[productIndex]);
				} else {
					Toast.makeText(currentActivity, "初始化失败，正在重新初始化", Toast.LENGTH_SHORT)
							.show();
					super.clearProductIndex();
					initSdk();
				}
			}
			break;
		}
	}

	@Override
	public final void onBillingFinish(int resultCode, HashMap extras) {
		// 1001、1214视为订购成功
		if (resultCode != 1001
				&& resultCode != 1214) {
			String message = "订购结果：" + SMSPurchase.getReason(resultCode);

			// Every code other than 1001 and 1214 lands here, and the nonzero argument selects the
			// failure branch of onPurchaseResult.
			onPurchaseResult(1);
		} else {
			onPurchaseResult(0);
		}
	}

	@Override
	public final void onInitFinish(int retCode) {
		sdkReady = true;

		// 1000为初始化成功
		if (retCode == 1000) {
			initSucceeded = true;
		} else {
			initSucceeded = false;
		}
	}
}
