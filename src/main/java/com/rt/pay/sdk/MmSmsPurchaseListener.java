/*
 * Handles the purchase library's callbacks for MmSmsSdkParams. The init outcome sets the ready
 * flag that gates the mmsms branch of pay. Each billing outcome stores the trade and order ids
 * before reporting paid or unpaid through BasicEntryParams.payResult.
 */
package com.rt.pay.sdk;

import com.rt.pay.BasicEntryParams;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmSmsPurchaseListener implements OnPurchaseListener {
	private final MmSmsSdkParams params;

	public MmSmsPurchaseListener(MmSmsSdkParams params) {
		this.params = params;
	}

	@Override
	public void onInitFinish(int code) {
		params.isInitOk = code == Purchase.INIT_OK;
	}

	@Override
	public void onBillingFinish(int code, HashMap<String, String> result) {
		params.tradeID = result.get(Purchase.TRADEID);
		params.orderID = result.get(Purchase.ORDERID);
		BasicEntryParams.payResult(code == Purchase.ORDER_OK);
	}
}
