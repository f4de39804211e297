/*
 * Opens the shop of a freshly started game and buys through it. The tests check which billing
 * channel gets the order, the toast the result brings, and the item counts in State.gnNum,
 * including after a restart. The unpaid test picks each channel by re-initialising RtSdkParams
 * with a config code and a SIM operator, then waits for that channel's init.
 */
package st;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import com.rt.pay.RtPayConfig;
import com.rt.pay.sdk.CTEStoreSDKParams;
import com.rt.pay.sdk.MmAppSdkParams;
import com.rt.pay.sdk.MmSmsSdkParams;
import com.rt.pay.sdk.RtSdkParams;
import com.rt.pay.sdk.SKSdkParams;
import com.rt.pay.sdk.UnicomWoSdkParams;
import com.skymobi.pay.sdk.SkyPayServer;
import com.sun.net.httpserver.HttpServer;
import configserver.ConfigServer;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying in the started game's shop, through the billing glue and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShopBillingTest {
	/** taps shop cell i (1 to 8, St_Menu.buy_item_array) and the dialog's 确定 */
	static void buy(Play play, int i) {
		// Cells are 120 px wide, four to a row, with rows at y 460 and 645; for example, cell 6
		// gives x = (5 % 4) * 120 + 60 = 180 and y 645.
		play.tap((i - 1) % 4 * 120 + 60, i <= 4 ? 460 : 645);
		// The confirm button sits 130 px left of the dialog's centre, and the cancel button sits
		// 130 px right.
		play.tap(240 - 130, 427 + 70);
	}

	static Play openShop() {
		Play play = Play.start();
		play.tap(240, 400);
		play.tap(440, 240);
		return play;
	}

	@Test
	public void anOrderReachesTheChosenChannelAndUnpaidGrantsNothing() throws Exception {
		HttpServer server = ConfigServer.start(18080, new File("stubs/configserver"));
		Play play = openShop();
		Object[][] cases = {{"2", "46000", "mobilepay", (BooleanSupplier) () -> true},
				{"1", "46000", "mmapp", (BooleanSupplier) () -> MmAppSdkParams.isInitOk},
				{"9", "46000", "mmsms", (BooleanSupplier) () -> MmSmsSdkParams.isInitOk},
				{"8", "", "skpay", (BooleanSupplier) () -> SKSdkParams.isInitOk},
				{"7", "46003", "ctepay", (BooleanSupplier) () -> CTEStoreSDKParams.isInitOk},
				{"11", "46001", "woplus", (BooleanSupplier) () -> UnicomWoSdkParams.isInitOk}};
		for (Object[] c : cases) {
			// Cleared each round so waitFor returns only once this round's channel has
			// initialised.
			MmAppSdkParams.isInitOk = MmSmsSdkParams.isInitOk = SKSdkParams.isInitOk = false;
			CTEStoreSDKParams.isInitOk = UnicomWoSdkParams.isInitOk = false;
			shadowOf(play.activity.getSystemService(TelephonyManager.class)).setSimOperator((String) c[1]);
			RtSdkParams.getIntence(play.activity).rtSdkInit("100001", "200001", (String) c[0]);
			play.waitFor((BooleanSupplier) c[3]);
			int toasts = ShadowToast.shownToastCount();
			buy(play, 2);
			assertEquals(c[2], RtPayConfig.thirdPartyTypeString);
			if (c[2].equals("ctepay") || c[2].equals("woplus")) {
				// These two channels open a screen for a result, and cancelling that screen brings
				// back the unpaid answer.
				Intent screen = shadowOf(play.activity).getNextStartedActivityForResult().intent;
				shadowOf(play.activity).receiveResult(screen, Activity.RESULT_CANCELED, new Intent());
			}
			play.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
			// The first item count stays at its start value of 1, because an unpaid order grants
			// nothing.
			assertEquals(1, State.gnNum[0]);
		}
		play.stop();
		server.stop(0);
	}

	@Test
	public void paidOffersAreGrantedAndKeptAfterARestart() {
		Play play = openShop();
		SkyPayServer.answerPaid = true;
		for (int i = 1; i <= 8; i++) {
			buy(play, i);
		}
		// Results come back through handler messages, so the test waits for the last grant to
		// land.
		play.waitFor(() -> State.gnNum[2] == 28);
		assertTrue(State.is_注册);
		assertArrayEquals(new int[]{23, 23, 28}, State.gnNum);
		play = play.restart();
		assertTrue(State.is_注册);
		assertArrayEquals(new int[]{23, 23, 28}, State.gnNum);
		play.stop();
	}

	@Test
	public void aRegisteredGameRefusesASecondRegistration() {
		Play play = openShop();
		State.is_注册 = true;
		// The point (60, 460) is cell 1, the registration offer.
		play.tap(60, 460);
		play.waitFor(() -> "注册只可以购买一次！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(State.is_buy);
		play.stop();
	}

	@Test
	public void afterThreeFreeGamesStartOpensTheRegistration() {
		Play play = Play.start();
		play.tap(240, 400);
		for (int i = 0; i < 3; i++) {
			// The point (240, 335) is the start entry, and back returns to the menu after each of
			// three free games.
			play.tap(240, 335);
			play.waitFor(() -> State.gamestate == State.ST_连连看 && !State.isLoading);
			play.back();
			play.waitFor(() -> State.gamestate == State.ST_菜单 && !State.isLoading);
		}
		play.tap(240, 335);
		assertTrue(State.is_buy);
		assertEquals(1, State.buy_index);
		assertEquals(State.ST_菜单, State.gamestate);
		play.stop();
	}
}
