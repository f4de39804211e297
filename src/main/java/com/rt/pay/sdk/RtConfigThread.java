/*
 * Fetches the billing config off the main thread, where Android forbids network calls. It then
 * posts one message with what 0 to params.handler, which carries the answer to that handler's
 * looper.
 */
package com.rt.pay.sdk;

import com.rt.pay.RtLog;
import com.rt.pay.RtSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the config server (configUrl of the current serviceFlag) for the serial's billing config and
 * posts the body, or "fail" when there is no answer, to params.handler.
 */
public class RtConfigThread extends Thread {
	private final RtSdkParams params;
	private final String serial;

	public RtConfigThread(RtSdkParams params, String serial) {
		this.params = params;
		this.serial = serial;
	}

	@Override
	public void run() {
		String result = "fail";
		try {
			// The base URL is the setting "configUrl" plus serviceFlag, e.g. "configUrl1". The
			// URL-encoded serial and the sign are appended as query parameters.
			URL url = new URL(RtSettings.getConfig("configUrl" + RtSdkParams.serviceFlag) + "?serial="
					+ URLEncoder.encode(serial, "UTF-8") + "&sign=" + RtSdkParams.buildSign());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Any status other than 200 leaves the result as "fail", just like a network error.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
				}
				// The body is decoded only once it is complete, so a multi-byte character split
				// across two 1024-byte reads stays whole.
				result = body.toString("UTF-8");
			}
			conn.disconnect();
		} catch (IOException e) {
			RtLog.log("config: " + e);
		}
		params.handler.obtainMessage(0, result).sendToTarget();
	}
}
