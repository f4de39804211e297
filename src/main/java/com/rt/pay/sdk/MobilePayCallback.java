/*
 * Receives the game billing library's result for an order. It keeps the billing index as
 * MobileAndSdkParams' orderID and reports success as paid through BasicEntryParams.payResult.
 */
package com.rt.pay.sdk;

import cn.cmgame.billing.api.GameInterface;

import com.rt.pay.BasicEntryParams;

public class MobilePayCallback implements GameInterface.IPayCallback {
	private final MobileAndSdkParams params;

	public MobilePayCallback(MobileAndSdkParams params) {
		this.params = params;
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		params.orderID = billingIndex;
		BasicEntryParams.payResult(resultCode == GameInterface.BILLING_SUCCESS);
	}
}
