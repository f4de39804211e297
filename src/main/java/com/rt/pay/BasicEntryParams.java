/*
 * Routes one purchase at a time to a billing channel and brings every channel's outcome back to
 * the caller's Handler. pay reads the SIM type and the channels' ready flags to choose a channel.
 * It records the order in RtPayConfig and in this class's static fields, then calls that channel.
 * Screen-based channels go through startPayScreen, and every channel ends in payResult. The
 * handler and reserved1 are single static fields, so a second pay before the first result arrives
 * makes the first result report under the second order. init must run before pay, because each
 * channel is given the Activity stored there.
 */
package com.rt.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.rt.pay.sdk.CTEStoreSDKParams;
import com.rt.pay.sdk.MmAppSdkParams;
import com.rt.pay.sdk.MmSmsSdkParams;
import com.rt.pay.sdk.MobileAndSdkParams;
import com.rt.pay.sdk.RtSdkParams;
import com.rt.pay.sdk.SKSdkParams;
import com.rt.pay.sdk.UnicomWoSdkParams;

/**
 * Hands an order to one channel. Every channel's result reaches the Handler given to pay as one
 * MSG_PAY_RESULT message: arg1 1 when paid, else 0, obj the order's reserved1.
 */
public class BasicEntryParams {
	public static final int MSG_PAY_RESULT = 100;
	/** the order id of the current order */
	public static String client_timetag = "";
	/**
	 * Set by init and handed to every channel by pay; pay's own context argument is only used to
	 * read the SIM type.
	 */
	private static Activity activity;
	/**
	 * Both are overwritten by each pay call and read by payResult, so payResult must not run
	 * before the first pay.
	 */
	private static Handler payHandler;
	private static String payReserved1;

	public static void showToast(Context c, String text) {
		Toast.makeText(c, text, Toast.LENGTH_LONG).show();
	}

	public static void init(Activity a) {
		activity = a;
	}

	/**
	 * China Mobile: the mobile game channel, else MM app, else MM SMS; China Telecom and China
	 * Unicom: their pay screens; SK for any SIM when nothing before it fits. 10000 when an order
	 * was handed on, 10002 when no channel is ready.
	 */
	public static int pay(String serial, String reserved1, String appName, Context context, Handler handler) {
		int sim = BasicPhoneStateClass.getSimType(context);
		payHandler = handler;
		payReserved1 = reserved1;
		// The order id is the serial followed by the current time in milliseconds, e.g. serial "3"
		// at 123456 gives "3123456".
		client_timetag = serial + System.currentTimeMillis();
		RtPayConfig.thirdPartyLibComString = client_timetag;
		// The pay code comes from the settings key "paycode" plus reserved1, e.g. "paycode2"; it
		// is null when that key is not set.
		RtPayConfig.thirdPartyLibParamString = RtSettings.getConfig("paycode" + reserved1);
		// The branches are tried in order and the first match wins. With SIM type 1, the mobile
		// game channel therefore shadows both MM channels whenever both of its flags are set.
		if (sim == 1 && RtSdkParams.mobilePayFlag && RtSdkParams.mobilePayDef) {
			RtPayConfig.thirdPartyTypeString = "mobilepay";
			MobileAndSdkParams.getIntence(activity).MobileAndSdkParamsPay();
		} else if (sim == 1 && RtSdkParams.mmAppFlag && MmAppSdkParams.isInitOk) {
			RtPayConfig.thirdPartyTypeString = "mmapp";
			MmAppSdkParams.getIntence(activity).mmAppPay();
		} else if (sim == 1 && RtSdkParams.mmSmsFlag && MmSmsSdkParams.isInitOk) {
			RtPayConfig.thirdPartyTypeString = "mmsms";
			MmSmsSdkParams.getIntence(activity).mmSmsPay();
		} else if (sim == 3 && RtSdkParams.ctePayFlag && CTEStoreSDKParams.isInitOk) {
			RtPayConfig.thirdPartyTypeString = "ctepay";
			CTEStoreSDKParams.getIntence(activity).ctePay();
		} else if (sim == 2 && RtSdkParams.woplusFlag && UnicomWoSdkParams.isInitOk) {
			RtPayConfig.thirdPartyTypeString = "woplus";
			UnicomWoSdkParams.getIntence(activity).woPlusPay();
		} else if (RtSdkParams.sKAppFlag && SKSdkParams.isInitOk) {
			RtPayConfig.thirdPartyTypeString = "skpay";
			SKSdkParams.getIntence(activity).startPay(Double.parseDouble(RtSettings.getConfig("price" + reserved1)),
					Integer.parseInt(reserved1), appName, reserved1);
		} else {
			return 10002;
		}
		// 10000 only means the order was handed on; whether it was paid arrives later through
		// payResult.
		return 10000;
	}

	/** opens an operator's pay screen for the current order; no such screen is an unpaid order */
	public static void startPayScreen(Activity a, String action, int requestCode) {
		// An implicit intent with the channel's action. The pay code and order id that pay
		// recorded travel with it as extras.
		Intent it = new Intent(action);
		it.putExtra("payCode", RtPayConfig.thirdPartyLibParamString);
		it.putExtra("orderId", RtPayConfig.thirdPartyLibComString);
		try {
			a.startActivityForResult(it, requestCode);
		} catch (ActivityNotFoundException e) {
			payResult(false);
		}
	}

	/** reports the current order's result to the Handler given to pay */
	public static void payResult(boolean paid) {
		// what is MSG_PAY_RESULT, arg1 is 1 or 0, arg2 is 0 and obj is reserved1. sendToTarget
		// queues the message on the handler's own looper, so the caller sees it on that thread
		// whichever thread reported.
		payHandler.obtainMessage(MSG_PAY_RESULT, paid ? 1 : 0, 0, payReserved1).sendToTarget();
	}
}
