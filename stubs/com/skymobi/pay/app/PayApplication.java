/*
 * applicationOnCreat ignores its context, and its body is empty.
 */
package com.skymobi.pay.app;

import android.content.Context;

/** Stand-in for the SK pay SDK's application hook: nothing to set up. */
public class PayApplication {
	public void applicationOnCreat(Context context) {
	}
}
