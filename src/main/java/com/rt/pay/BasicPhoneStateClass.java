/*
 * Maps the SIM's operator code to the carrier number that BasicEntryParams.pay uses to pick a
 * channel.
 */
package com.rt.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

public class BasicPhoneStateClass {
	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 4 unknown, from the SIM operator */
	public static int getSimType(Context c) {
		String op = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (op == null) {
			return 4;
		} else if (op.matches("4600[0278]")) {
			return 1;
		} else if (op.matches("4600[169]")) {
			return 2;
		} else if (op.matches("460(03|05|11)")) {
			return 3;
		}
		return 4;
	}
}
