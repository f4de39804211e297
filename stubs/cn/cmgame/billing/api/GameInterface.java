/*
 * initializeApp and exitApp have empty bodies, and doBilling ignores context, isRepeated and
 * useSms and calls back before it returns.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for China Mobile's game billing SDK, no billing service behind it: bills answer unpaid
 * unless a test sets answerPaid, and exit confirms at once.
 */
public class GameInterface {
	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAIL = 2;
	public static boolean answerPaid = false;
	public static boolean musicEnabled = true;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
	}

	public static void exit(Context context, GameExitCallback callback) {
		callback.onConfirmExit();
	}

	public static void exitApp() {
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(answerPaid ? BILLING_SUCCESS : BILLING_FAIL, billingIndex, cpParam);
	}
}
