package com.rt.pay;

/**
 * The current order, set by BasicEntryParams.pay before it calls the channel.
 */
public class RtPayConfig {
	/** the channel: mobilepay, mmapp, mmsms, ctepay, woplus or skpay */
	public static String thirdPartyTypeString = "";
	/** the pay code */
	public static String thirdPartyLibParamString = "";
	/** the order id */
	public static String thirdPartyLibComString = "";
}
