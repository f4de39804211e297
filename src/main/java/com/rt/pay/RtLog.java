/*
 * Writes info-level log lines, under "RtPay" unless another tag is given.
 */
package com.rt.pay;

import android.util.Log;

public class RtLog {
	public static void log(String msg) {
		log("RtPay", msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
