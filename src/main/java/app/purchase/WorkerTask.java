/*
 * Runnable meant for a background thread that passes its handler to
 * PurchaseHandlerBase.postToMainThread, so the stage itself runs on the main thread.
 */
package app.purchase;

/**
 * 后台任务：将处理器的当前阶段投递到主线程
 */
final class WorkerTask implements Runnable {
	private PurchaseHandlerBase handler;

	WorkerTask(PurchaseHandlerBase handler) {
		this.handler = handler;
	}

	public void run() {
		PurchaseHandlerBase.postToMainThread(handler);
	}
}
