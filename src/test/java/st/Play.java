/*
 * Boots MyActivity under Robolectric with SurfaceView swapped for Display, so every frame the game
 * thread draws lands in one shared Bitmap. start resets the static game state, builds the
 * activity, plays the surface callbacks by hand and waits for the menu. Tests then drive the game
 * through tap, back and waitFor, which idle the main looper while the game thread runs. frames
 * counts ShitThread.gameTime, so a tap gets two of its ticks to be handled.
 */
package st;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;
import com.skymobi.pay.sdk.SkyPayServer;
import java.util.function.BooleanSupplier;
import me.solrilor.MyActivity;
import me.solrilor.ShitThread;
import mm.purchasesdk.Purchase;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game as a person would: the real MyActivity, MyGameView, ShitThread and states. The
 * test plays only the display's part: a 480 x 854 surface whose canvas draws into a Bitmap.
 */
public class Play {
	public static final int W = 480, H = 854;
	public ActivityController<MyActivity> controller;
	public MyActivity activity;
	public SurfaceView view;
	/** the last music player the game created */
	public static MediaPlayer music;

	/** The display: SurfaceView's holder draws into a Bitmap (robolectric.properties names it). */
	@Implements(SurfaceView.class)
	public static class Display extends ShadowSurfaceView {
		private final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * There is one bitmap per view, and every lockCanvas reuses it; unlockCanvasAndPost does
		 * nothing, so each frame simply stays in the bitmap.
		 */
		final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored, and the whole bitmap is always handed out.
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}

	/** A new start: what a new process holds in memory, then the game up to its menu. */
	public static Play start() {
		// Static fields keep their values from test to test in one run, so these are set to a new
		// process's values. Whatever still holds after restart must therefore come from the game's
		// saved data.
		State.str_道具 = null;
		State.gamestate = State.ST_菜单;
		State.is_buy = false;
		State.is_注册 = false;
		State.is_第一次玩 = 3;
		State.game_关卡 = 0;
		State.gnNum = new int[]{1, 1, 1};
		St_Menu.isStart = true;
		St_Menu.menuState = St_Menu.STATE_MENU;
		St_Menu.isShop = false;
		St_LLK.rankScore = new int[8];
		St_LLK.score = 0;
		St_LLK.isScoreFlash = false;
		Purchase.answerPaid = false;
		GameInterface.answerPaid = false;
		SkyPayServer.answerPaid = false;
		// Every source reports a one-hour duration and no preparation delay, so setting a data
		// source finds media info and the music does not end within a test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		Play play = new Play();
		play.controller = Robolectric.buildActivity(MyActivity.class).setup();
		play.activity = play.controller.get();
		play.view = (SurfaceView) ((ViewGroup) play.activity.findViewById(android.R.id.content)).getChildAt(0);
		Holder holder = (Holder) play.view.getHolder();
		// No real surface exists, so the game's holder callbacks are called here: created first,
		// then changed to 480 x 854.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
		}
		play.waitFor(() -> State.gamestate == State.ST_菜单 && !State.isLoading);
		return play;
	}

	/** Ends this start and starts again, as after the process was killed. */
	public Play restart() {
		stop();
		return start();
	}

	public void stop() {
		controller.pause().stop().destroy();
	}

	/** Runs the main looper until done holds, at most 20 s. */
	public void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
		// One last idle runs whatever the final step posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets n frames pass. */
	public void frames(int n) {
		int end = ShitThread.gameTime + n;
		waitFor(() -> ShitThread.gameTime >= end);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A tap at a point of the 480 x 854 screen, and two frames to handle it. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/** What the screen shows now, taken between two frames. */
	public Bitmap screen() {
		Holder holder = (Holder) view.getHolder();
		// The copy is taken under the holder's lock, so a drawing side that synchronizes on the
		// holder cannot change the bitmap mid-copy.
		synchronized (holder) {
			return holder.screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
