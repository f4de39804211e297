/*
 * Starts a fresh game for each test and clears the start prompt. It then drives the menu through
 * screen taps and the back key, checking St_Menu's state fields, screen pixels, started intents
 * and the music player.
 */
package st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import me.solrilor.MyActivity;
import me.solrilor.R;
import me.solrilor.ShitThread;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the menu does, driven through MyGameView's touches and MyActivity's keys. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Play play;

	@Before
	public void start() {
		play = Play.start();
		play.tap(240, 400);
	}

	@After
	public void stop() {
		play.stop();
	}

	/** the centre of menu entry i (St_Menu.menuXy, 250 x 60) */
	void entry(int i) {
		// An entry's left edge is at x 115, so adding 125 and 30 reaches the middle of its 250 x
		// 60 box.
		play.tap(115 + 125, St_Menu.menuXy[i][1] + 30);
	}

	@Test
	public void tapTurnsPromptIntoSixEntryMenu() {
		assertFalse(St_Menu.isStart);
		play.frames(2);
		// isStart goes false on the tap, and two frames later the menu's colour shows at (130,
		// 745).
		assertEquals(0xff3070c0, play.screen().getPixel(130, 745));
	}

	@Test
	public void helpAboutAndRankOpenAndReturn() {
		entry(2);
		assertEquals(St_Menu.state_HELP, St_Menu.menuState);
		// Help and rank close on a tap anywhere, while about closes with the back key.
		play.tap(10, 10);
		assertEquals(St_Menu.STATE_MENU, St_Menu.menuState);
		entry(3);
		assertEquals(St_Menu.state_ABOUT, St_Menu.menuState);
		play.back();
		assertEquals(St_Menu.STATE_MENU, St_Menu.menuState);
		entry(4);
		assertEquals(St_Menu.state_RANK, St_Menu.menuState);
		play.tap(10, 10);
		assertEquals(St_Menu.STATE_MENU, St_Menu.menuState);
	}

	@Test
	public void soundButtonFlipsSoundAndMusic() {
		assertTrue(Play.music.isPlaying());
		play.tap(440, 40);
		assertFalse(MyActivity.isSound);
		assertFalse(Play.music.isPlaying());
		play.tap(440, 40);
		assertTrue(MyActivity.isSound);
		assertTrue(Play.music.isPlaying());
	}

	@Test
	public void moreGamesOpensThePageInTheBrowser() {
		entry(5);
		Intent it = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(play.activity.getString(R.string.more_url), it.getDataString());
	}

	@Test
	public void shopOfferOpensPurchaseDialogThatCancelCloses() {
		// The point (440, 240) toggles the shop open and shut. Cell 2 at (180, 460) opens offer 2,
		// and the button 130 px right of centre cancels.
		play.tap(440, 240);
		assertTrue(St_Menu.isShop);
		play.tap(180, 460);
		assertTrue(State.is_buy);
		assertEquals(2, State.buy_index);
		play.tap(240 + 130, 427 + 70);
		assertFalse(State.is_buy);
		play.tap(440, 240);
		assertFalse(St_Menu.isShop);
	}

	@Test
	public void backOnMenuAsksToExitAndCancelKeepsTheGame() {
		play.back();
		// The exit dialog appears later on the main looper, so the test waits instead of reading
		// it at once.
		play.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		play.frames(2);
		assertFalse(dialog.isShowing());
		assertFalse(play.activity.isFinishing());
		assertEquals(State.ST_菜单, State.gamestate);
	}

	@Test
	public void pauseAndResumeStopAndRestartFramesAndMusic() {
		play.controller.pause();
		assertFalse(Play.music.isPlaying());
		// The first sleep lets a frame in progress finish, so an unchanged count over the next 300
		// ms shows the game thread is held.
		SystemClock.sleep(100);
		int time = ShitThread.gameTime;
		SystemClock.sleep(300);
		assertEquals(time, ShitThread.gameTime);
		play.controller.resume();
		play.frames(2);
		assertNotEquals(time, ShitThread.gameTime);
		assertTrue(Play.music.isPlaying());
	}
}
