/*
 * Wraps one operator pay screen. woPlusSdkInit marks the channel ready for BasicEntryParams.pay,
 * woPlusPay opens the screen, and woPlusPayResult turns the returned activity result into
 * payResult.
 */
package com.rt.pay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.rt.pay.BasicEntryParams;

/** China Unicom Wo: an order opens its pay screen, whose result comes back to woPlusPayResult. */
public class UnicomWoSdkParams {
	public static final String ACTION_PAY = "com.rt.pay.action.WO_PAY";
	public static final int REQUEST_PAY = 11;
	private static UnicomWoSdkParams instance;
	private static Activity activity;
	public static boolean isInitOk = false;

	public static UnicomWoSdkParams getIntence(Activity a) {
		if (instance == null) {
			instance = new UnicomWoSdkParams();
		}
		// Each call replaces the stored Activity, so woPlusPay opens the screen from the Activity
		// passed in last.
		activity = a;
		return instance;
	}

	public void woPlusSdkInit() {
		isInitOk = true;
	}

	public void woPlusPay() {
		BasicEntryParams.startPayScreen(activity, ACTION_PAY, REQUEST_PAY);
	}

	public void woPlusPayResult(int requestCode, int resultCode, Intent data) {
		// Request code 11 differs from the other screen channel's 7, so both result methods can be
		// given every result. RESULT_OK counts as paid.
		if (requestCode == REQUEST_PAY) {
			BasicEntryParams.payResult(resultCode == Activity.RESULT_OK);
		}
	}
}
