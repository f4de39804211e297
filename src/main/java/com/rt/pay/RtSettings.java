/*
 * Loads the billing settings once, when the class loads, and answers string lookups by key. A read
 * failure is only logged and leaves every lookup null.
 */
package com.rt.pay;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The billing settings, read once from rtsettings.properties beside this class.
 */
public class RtSettings {
	private static final Properties settings = new Properties();

	static {
		try (InputStream in = RtSettings.class.getResourceAsStream("rtsettings.properties")) {
			settings.load(in);
		} catch (IOException e) {
			RtLog.log("rtsettings: " + e);
		}
	}

	/**
	 * Static initialisers run in text order, so these constants are read only after the block
	 * above has loaded the file.
	 */
	public static final String MMSMS_APPID = getConfig("mmSmsAppId");
	public static final String MMSMS_APPKEY = getConfig("mmSmsAppKey");

	/** null when the key is not set */
	public static String getConfig(String key) {
		return settings.getProperty(key);
	}

	public static String getSignKey() {
		return getConfig("signKey");
	}
}
