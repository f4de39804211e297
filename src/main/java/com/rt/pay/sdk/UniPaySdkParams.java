/*
 * Keeps one lazily created instance and a static ready flag that uniPaySdkInit raises and the
 * static uniPaySdkExit lowers; getIntence does not keep its Context.
 */
package com.rt.pay.sdk;

import android.content.Context;

/** The Unipay channel: started at application start and in initSdks; it takes no orders here. */
public class UniPaySdkParams {
	private static UniPaySdkParams instance;
	public static boolean isInitOk = false;

	public static UniPaySdkParams getIntence(Context c) {
		if (instance == null) {
			instance = new UniPaySdkParams();
		}
		return instance;
	}

	public void uniPaySdkInit() {
		isInitOk = true;
	}

	public static void uniPaySdkExit() {
		isInitOk = false;
	}
}
