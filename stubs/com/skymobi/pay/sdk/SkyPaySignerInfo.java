/*
 * The setters only record fields, in order, for SkyPayServer to sign; setReserved1 ignores encode
 * and stores the value unchanged.
 */
package com.skymobi.pay.sdk;

import java.util.LinkedHashMap;

/** Stand-in for the SK pay SDK's order fields, kept in the order they are set. */
public class SkyPaySignerInfo {
	final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

	public void setMerchantPasswd(String v) {
		fields.put("merchantPasswd", v);
	}

	public void setMerchantId(String v) {
		fields.put("merchantId", v);
	}

	public void setAppId(String v) {
		fields.put("appId", v);
	}

	public void setAppName(String v) {
		fields.put("appName", v);
	}

	public void setAppVersion(String v) {
		fields.put("appVersion", v);
	}

	public void setPayType(String v) {
		fields.put("payType", v);
	}

	public void setPrice(String v) {
		fields.put("price", v);
	}

	public void setOrderId(String v) {
		fields.put("orderId", v);
	}

	public void setReserved1(String v, boolean encode) {
		fields.put("reserved1", v);
	}

	public void setNotifyAddress(String v) {
		fields.put("notifyAddress", v);
	}
}
