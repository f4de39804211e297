package mm.purchasesdk;

import java.util.HashMap;

/** Stand-in for the MM purchase SDK's listener. */
public interface OnPurchaseListener {
	void onInitFinish(int code);

	/** result holds Purchase.TRADEID and Purchase.ORDERID */
	void onBillingFinish(int code, HashMap<String, String> result);
}
