/*
 * Wraps one operator pay screen. ctePayInit marks the channel ready for BasicEntryParams.pay,
 * ctePay opens the screen, and ctePayResult turns the returned activity result into payResult.
 */
package com.rt.pay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.rt.pay.BasicEntryParams;

/** China Telecom's store: an order opens its pay screen, whose result comes back to ctePayResult. */
public class CTEStoreSDKParams {
	public static final String ACTION_PAY = "com.rt.pay.action.CTE_PAY";
	public static final int REQUEST_PAY = 7;
	private static CTEStoreSDKParams instance;
	private static Activity activity;
	public static boolean isInitOk = false;

	public static CTEStoreSDKParams getIntence(Activity a) {
		if (instance == null) {
			instance = new CTEStoreSDKParams();
		}
		// Each call replaces the stored Activity, so ctePay opens the screen from the Activity
		// passed in last.
		activity = a;
		return instance;
	}

	public void ctePayInit() {
		isInitOk = true;
	}

	public void ctePay() {
		BasicEntryParams.startPayScreen(activity, ACTION_PAY, REQUEST_PAY);
	}

	public void ctePayResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored, so every activity result may be passed here. RESULT_OK
		// counts as paid.
		if (requestCode == REQUEST_PAY) {
			BasicEntryParams.payResult(resultCode == Activity.RESULT_OK);
		}
	}
}
