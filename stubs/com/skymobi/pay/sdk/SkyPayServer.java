/*
 * startActivityAndPay ignores both arguments and opens no screen. getSignOrderString leaves
 * merchantPasswd out of the order text but appends it to what is digested.
 */
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import com.rt.pay.RtDigest;

/**
 * Stand-in for the SK pay SDK, no billing service behind it: init answers 0, and every pay answers
 * unpaid on the init handler unless a test sets answerPaid.
 */
public class SkyPayServer {
	public static final int MSG_INIT_RESULT = 1;
	public static final int MSG_PAY_RESULT = 2;
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = 1;
	public static boolean answerPaid = false;
	private static SkyPayServer instance;
	private Handler handler;

	public static SkyPayServer getInstance() {
		if (instance == null) {
			instance = new SkyPayServer();
		}
		return instance;
	}

	public int init(Handler handler) {
		this.handler = handler;
		handler.obtainMessage(MSG_INIT_RESULT, 0, 0).sendToTarget();
		return 0;
	}

	/** the fields as key=value pairs joined by &amp;, then their MD5 as sign */
	public String getSignOrderString(SkyPaySignerInfo info) {
		StringBuilder order = new StringBuilder();
		for (java.util.Map.Entry<String, String> f : info.fields.entrySet()) {
			if (!f.getKey().equals("merchantPasswd")) {
				order.append(f.getKey()).append('=').append(f.getValue()).append('&');
			}
		}
		return order.append("sign=").append(RtDigest.digest(order + info.fields.get("merchantPasswd"))).toString();
	}

	public int startActivityAndPay(Activity activity, String payInfo) {
		handler.obtainMessage(MSG_PAY_RESULT, answerPaid ? PAY_SUCCESS : PAY_FAIL, 0).sendToTarget();
		return 0;
	}
}
