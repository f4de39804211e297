package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the MM purchase SDK, no billing service behind it: init succeeds once app info is
 * set, and every order answers unpaid unless a test sets answerPaid.
 */
public class Purchase {
	public static final int INIT_OK = 100;
	public static final int INIT_FAIL = 101;
	public static final int ORDER_OK = 102;
	public static final int ORDER_FAIL = 103;
	public static final String TRADEID = "TradeID";
	public static final String ORDERID = "OrderID";
	public static boolean answerPaid = false;
	private static Purchase instance;
	private String appId;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(appId != null ? INIT_OK : INIT_FAIL);
	}

	public void order(Context context, String orderId, int count, String payCode, boolean needConfirm,
			OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put(TRADEID, payCode + "-" + orderId);
		result.put(ORDERID, orderId);
		listener.onBillingFinish(answerPaid ? ORDER_OK : ORDER_FAIL, result);
	}
}
