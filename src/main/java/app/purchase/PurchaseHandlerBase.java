/*
 * Shared purchase flow: startPurchase records the product index, clears the shared static result
 * to 0, then calls the subclass's resetResult and enterOrderStage. startWorker runs workerTask on
 * a new thread named "Background", and postToMainThread queues postTask on GameActivity's handler.
 * The static currentActivity is taken from GameActivity.instance at construction.
 */
package app.purchase;

import a.gd.fkdpz.mmsms.GameActivity;

import android.app.Activity;

public abstract class PurchaseHandlerBase {
	public static Activity currentActivity = null;

	/**
	 * productIndex is -1 when no purchase is pending and is reset by clearProductIndex, while
	 * lastProductIndex keeps the most recent request.
	 */
	public byte productIndex = -1;
	public byte lastProductIndex = -1;

	// 0：初始化SDK，1：下单
	public byte stage = 0;
	// 购买结果：0未定，1成功，2失败
	static byte purchaseResult = 0;

	private Runnable workerTask = new WorkerTask(this);
	Runnable postTask = new PostTask(this);

	public PurchaseHandlerBase() {
		currentActivity = GameActivity.instance;
	}

	// 将postTask投递到主线程执行
	static void postToMainThread(PurchaseHandlerBase handler) {
		GameActivity.instance.handler.post(handler.postTask);
	}

	public abstract void resetResult();

	public final void startPurchase(byte productIndex) {
		this.productIndex = productIndex;
		this.lastProductIndex = productIndex;

		PurchaseHandlerBase.purchaseResult = 0;

		resetResult();
		enterOrderStage();
	}

	public void onPurchaseResult(int purchaseResult) {
	}

	public void clearProductIndex() {
		productIndex = -1;
	}

	public abstract void enterOrderStage();

	public void runCurrentStage() {
	}

	public final void startWorker() {
		new Thread(null, workerTask, "Background").start();
	}
}
