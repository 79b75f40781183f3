/*
 * 桩（替身）：短信计费SDK。真SDK无法取得；此替身不发短信，每笔订单都答未付费。
 */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public final class SMSPurchase {
	// 初始化成功
	public static final int INIT_OK = 1000;
	// 初始化失败：缺少应用信息
	public static final int INIT_NO_APP_INFO = 1100;
	// 订购失败：未付费
	public static final int ORDER_UNPAID = 1200;

	private static SMSPurchase instance = null;

	private String appId;
	private String appKey;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		boolean hasAppInfo = appId != null && appId.length() > 0
				&& appKey != null && appKey.length() > 0;
		listener.onInitFinish(hasAppInfo ? INIT_OK : INIT_NO_APP_INFO);
	}

	public void smsOrder(Context context, String paycode,
			OnSMSPurchaseListener listener, String orderId) {
		HashMap extras = new HashMap();
		extras.put("Paycode", paycode);
		extras.put("OrderId", orderId);
		listener.onBillingFinish(ORDER_UNPAID, extras);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "缺少应用信息";
		case ORDER_UNPAID:
			return "未付费";
		default:
			return "未知结果";
		}
	}
}
