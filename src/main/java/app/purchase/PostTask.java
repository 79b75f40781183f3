/*
 * Runnable that advances the given purchase handler one stage by calling its runCurrentStage.
 */
package app.purchase;

/**
 * 主线程任务：执行处理器的当前阶段
 */
final class PostTask implements Runnable {
	private PurchaseHandlerBase handler;

	PostTask(PurchaseHandlerBase handler) {
		this.handler = handler;
	}

	public void run() {
		handler.runCurrentStage();
	}
}
