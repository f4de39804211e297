/*
 * Interprets SkyPayServer messages on the given looper. A pay result becomes paid or unpaid
 * through BasicEntryParams.payResult; any other message is logged with its arg1 as an init status.
 */
package com.rt.pay.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rt.pay.BasicEntryParams;
import com.rt.pay.RtLog;
import com.skymobi.pay.sdk.SkyPayServer;

/** SkyPayServer's init and pay results */
public class SkyPayHandler extends Handler {
	public SkyPayHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SkyPayServer.MSG_PAY_RESULT) {
			BasicEntryParams.payResult(msg.arg1 == SkyPayServer.PAY_SUCCESS);
		} else {
			RtLog.log("pay", "sky init: " + msg.arg1);
		}
	}
}
