/*
 * The game implements this; MyActivity.gameExit and MobileExitListener pass the confirmation
 * through it.
 */
package com.rt.pay.sdk;

/** called when the player confirms leaving the game */
public interface ExitGameCallback {
	void onConfirmQuit();
}
