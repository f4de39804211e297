/*
 * Runs on the looper given at construction and ignores msg.what, so any message queued to it is
 * treated as a config answer whose obj is the server body or "fail".
 */
package com.rt.pay.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** passes RtConfigThread's answer to handleConfigResult on its looper */
public class RtConfigHandler extends Handler {
	private final RtSdkParams params;

	public RtConfigHandler(RtSdkParams params, Looper looper) {
		super(looper);
		this.params = params;
	}

	@Override
	public void handleMessage(Message msg) {
		// spec_flag is 1 when parseConfig chose the channels, 0 when the defaults did.
		RtSdkParams.handleConfigResult(params, (String) msg.obj, RtSdkParams.spec_flag);
	}
}
