/*
 * Forwards a confirmed exit to MobileAndSdkParams.exitCallback, which must be set beforehand; a
 * cancelled exit does nothing.
 */
package com.rt.pay.sdk;

import cn.cmgame.billing.api.GameInterface;

public class MobileExitListener implements GameInterface.GameExitCallback {
	@Override
	public void onConfirmExit() {
		MobileAndSdkParams.exitCallback.onConfirmQuit();
	}

	@Override
	public void onCancelExit() {
	}
}
