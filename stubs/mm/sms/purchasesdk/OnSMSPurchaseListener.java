/*
 * 桩（替身）：短信计费SDK的回调接口。真SDK无法取得，此处只有SmsPurchaseHandler实现的成员。
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int retCode);

	void onBillingFinish(int resultCode, HashMap extras);
}
