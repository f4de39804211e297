/*
 * Calls RtSdkParams directly on a Robolectric activity. init asks the config server on port 18080
 * and idles the main looper until an answer lands. The tests then read the static channel flags,
 * the channel classes' isInitOk fields and the toasts. Most of this state is static, so each test
 * sets what it depends on first.
 */
package com.rt.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import cn.cmgame.billing.api.GameInterface;
import com.sun.net.httpserver.HttpServer;
import configserver.ConfigServer;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The billing library's own calls. */
@RunWith(RobolectricTestRunner.class)
public class RtSdkParamsTest {
	Activity activity;
	RtSdkParams params;
	int quits;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		params = RtSdkParams.getIntence(activity);
	}

	/** rtSdkInit and the config server's answer, or "fail" */
	void init(String serial, String config) {
		// Both are cleared so the loop waits for this call's answer; an answer that sets neither
		// field runs the loop for the full 10 seconds.
		params.networkFailed = false;
		params.appId = null;
		params.rtSdkInit("100001", serial, config);
		for (long end = System.currentTimeMillis() + 10000; !params.networkFailed && params.appId == null
				&& System.currentTimeMillis() < end;) {
			// Answers are posted to the main looper, and Robolectric runs that looper only when it
			// is idled.
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
	}

	/**
	 * The array's order follows config codes 1, 2, 4, 5, 6, 7, 8, 9, 10 and 11, as the parse test
	 * shows: 1 is mmApp, 7 is ctePay and 11 is woplus.
	 */
	boolean[] flags() {
		return new boolean[]{RtSdkParams.mmAppFlag, RtSdkParams.mobilePayFlag, RtSdkParams.eGameFlag,
				RtSdkParams.wPayFlag, RtSdkParams.rayPayAppFlag, RtSdkParams.ctePayFlag, RtSdkParams.sKAppFlag,
				RtSdkParams.mmSmsFlag, RtSdkParams.uniPayFlag, RtSdkParams.woplusFlag};
	}

	@Test
	public void theConfigServersAnswerOrItsAbsenceSetsTheMmChannels() throws Exception {
		HttpServer server = ConfigServer.start(18080, new File("stubs/configserver"));
		try {
			init("200001", "1,9");
			assertEquals("300000000001", params.appId);
			assertTrue(RtSdkParams.mmAppFlag && MmAppSdkParams.isInitOk && MmSmsSdkParams.isInitOk);
			// Serial 999999 has no answer file, so the server answers 404, and that counts as a
			// network failure.
			init("999999", "1");
			assertTrue(params.networkFailed);
		} finally {
			server.stop(0);
		}
		// Cleared so the last assert shows that, with no server, MM stays flagged from the config
		// but is never initialised.
		MmAppSdkParams.isInitOk = false;
		init("200001", "1");
		assertTrue(params.networkFailed);
		assertTrue(RtSdkParams.mmAppFlag);
		assertFalse(MmAppSdkParams.isInitOk);
	}

	@Test
	public void withoutAppIdOrSerialPayToastsAndRefuses() {
		RtSdkParams.globleRtSerialId = null;
		// A null serial makes rtPay answer 10001 and show a toast.
		assertEquals(10001, params.rtPay("2", "app", activity, params.handler));
		assertEquals("请设置appid或者serialid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void parseConfigKeepsOnlyListedChannelsAndToastsABadItem() {
		// The bad item x is reported by toast, but the items around it still count, so mmApp and
		// ctePay come on.
		init("200001", "1,x,7");
		assertEquals("输入的计费类型格式不对！", ShadowToast.getTextOfLatestToast());
		assertTrue(params.mmAppSelected);
		assertEquals("[true, false, false, false, false, true, false, false, false, false]",
				java.util.Arrays.toString(flags()));
		init("200001", "2,4,5,6,8,9,10,11");
		assertEquals("[false, true, true, true, true, false, true, true, true, true]",
				java.util.Arrays.toString(flags()));
		int toasts = ShadowToast.shownToastCount();
		// A null config clears every flag and, unlike a bad item, adds no toast.
		init("200001", null);
		assertEquals("[false, false, false, false, false, false, false, false, false, false]",
				java.util.Arrays.toString(flags()));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void isOnChecksWithAnEmptyConfigFollowTheDefaults() {
		assertTrue(RtSdkParams.isMmAppOn() && RtSdkParams.isMobileGameOn() && RtSdkParams.isUnipayOn());
		// With no config, the isOn checks follow these *Def fields; the finally restores them so
		// later tests see the defaults.
		RtSdkParams.mmAppPayDef = RtSdkParams.mmSmsPayDef = RtSdkParams.mobilePayDef = RtSdkParams.uniPayDef = false;
		try {
			assertFalse(RtSdkParams.isMmAppOn() || RtSdkParams.isMobileGameOn() || RtSdkParams.isUnipayOn());
		} finally {
			RtSdkParams.mmAppPayDef = RtSdkParams.mmSmsPayDef = RtSdkParams.mobilePayDef = RtSdkParams.uniPayDef = true;
		}
	}

	@Test
	public void handleConfigResultBranches() {
		String ok = "{\"YDJD_MM\":{\"ret\":1,\"appid\":\"A\",\"appkey\":\"K\"}}";
		RtSdkParams.mmAppFlag = RtSdkParams.mmSmsFlag = false;
		// With 0, a ret 1 answer turns on both MM channels whatever is selected; with 1, only the
		// selected ones come on.
		RtSdkParams.handleConfigResult(params, ok, 0);
		assertTrue(RtSdkParams.mmAppFlag && RtSdkParams.mmSmsFlag);
		assertEquals("K", params.appKey);
		RtSdkParams.mmAppFlag = RtSdkParams.mmSmsFlag = false;
		params.mmAppSelected = false;
		params.mmSmsSelected = true;
		RtSdkParams.handleConfigResult(params, ok, 1);
		assertFalse(RtSdkParams.mmAppFlag);
		assertTrue(RtSdkParams.mmSmsFlag);
		RtSdkParams.handleConfigResult(params, "{\"YDJD_MM\":{\"ret\":0}}", 0);
		assertFalse(RtSdkParams.mmAppFlag || RtSdkParams.mmSmsFlag);
		assertNull(params.appId);
		RtSdkParams.sKAppFlag = RtSdkParams.mmAppFlag = true;
		SKSdkParams.isInitOk = params.networkFailed = false;
		// Unparseable JSON is not a network failure: the flags stay and the flagged SK channel
		// still initialises, while the answer fail sets networkFailed.
		RtSdkParams.handleConfigResult(params, "{bad", 0);
		assertTrue(RtSdkParams.mmAppFlag && SKSdkParams.isInitOk);
		assertFalse(params.networkFailed);
		RtSdkParams.handleConfigResult(params, "fail", 0);
		assertTrue(params.networkFailed && RtSdkParams.mmAppFlag);
	}

	@Test
	public void exitGoesThroughTheMobileChannelWhenItIsOnElseExitsTheOthers() {
		RtSdkParams.mobilePayFlag = RtSdkParams.mmAppFlag = MmAppSdkParams.isInitOk = true;
		// With mobilePayFlag on, exit goes through GameInterface.exit and MM stays initialised;
		// with it off, the other channels exit, which clears MmAppSdkParams.isInitOk.
		params.rtSdkExit(() -> quits++);
		assertEquals(1, quits);
		assertTrue(MmAppSdkParams.isInitOk);
		RtSdkParams.mobilePayFlag = false;
		params.rtSdkExit(() -> quits++);
		assertEquals(2, quits);
		assertFalse(MmAppSdkParams.isInitOk);
	}

	@Test
	public void musicIsAskedOfTheMobileChannelOnlyWhenItIsOn() {
		GameInterface.musicEnabled = false;
		// Off the mobile channel, music is always on; on it, GameInterface gives the answer.
		RtSdkParams.mobilePayFlag = false;
		assertTrue(RtSdkParams.rtIsMusicEnabled());
		RtSdkParams.mobilePayFlag = true;
		assertFalse(RtSdkParams.rtIsMusicEnabled());
		GameInterface.musicEnabled = true;
	}
}
