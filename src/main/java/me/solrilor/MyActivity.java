/*
 * Starts the game and bridges Android to the game states. onCreate builds a main-looper handler
 * that shows toasts, opens the link input, and turns pay results into State.SMS_end or
 * State.no_buy. It then sets up billing, sound, the logo state and the game view. Pause and resume
 * go to the frame thread and the current state, keys are queued to the frame thread, and activity
 * results go to the billing layer. SMS and gameExit post their work to the handler, so billing
 * calls run on the main thread whichever thread calls them.
 */
package me.solrilor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.rt.pay.BasicEntryParams;
import com.rt.pay.sdk.ExitGameCallback;
import com.rt.pay.sdk.RtSdkParams;

import st.St_Menu;
import st.State;
import tools.Tools;

/**
 * 文件名称：MyActivity
 * 文件描述：游戏入口，界面、计费和浏览器都经handler在主线程执行
 */
public class MyActivity extends Activity {
	public static MyActivity context;
	/**
	 * Created in onCreate on the main looper and passed to rtPay with each order.
	 */
	public static Handler handler;
	public static boolean isSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					St_Menu.getInput(getString(R.string.more_url));
					break;
				case 2:
					Toast.makeText(MyActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case BasicEntryParams.MSG_PAY_RESULT:
					// arg1 1 means paid; obj must then be a numeric string, or parseInt throws.
					if (msg.arg1 == 1) {
						State.SMS_end(Integer.parseInt((String) msg.obj));
					} else {
						State.no_buy(getString(R.string.buy_fail));
					}
					break;
				}
			}
		};
		RtSdkParams.rtApplicationInit(getApplication());
		// The saved preference, read when the menu loads, overrides this.
		isSound = RtSdkParams.rtIsMusicEnabled();
		Tools.soundPlayer = new SoundPlayer(this);
		State.set_state_game(State.ST_LOGO, false);
		setContentView(new MyGameView(this));
		RtSdkParams.getIntence(this).rtSdkInit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyGameView.thread.onPause();
		State.getST(State.gamestate).callPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyGameView.thread.onResume();
		State.getST(State.gamestate).callResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyGameView.thread.onExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is handed on unfiltered. The pay-screen result methods ignore
		// request codes other than their own.
		RtSdkParams.getIntence(this).rtSendFeeResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The state's key handler runs later from the frame thread's queue, so its return value
		// cannot affect what this method returns.
		MyGameView.thread.AddRunable(new Runnable() {
			@Override
			public void run() {
				((MyKeyListener) State.getST(State.gamestate)).onKeyDown(keyCode, event);
			}
		});
		// Back is the game's own; other keys, such as volume, also reach the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/** 购买，buyIndex即State.buy_index */
	public void SMS(final int buyIndex) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Any code other than 10000 is shown as a failed purchase at once; an order that
				// was handed on reports later as MSG_PAY_RESULT.
				if (RtSdkParams.getIntence(context).rtPay(String.valueOf(buyIndex),
						getString(R.string.app_name), context, handler) != 10000) {
					State.no_buy(getString(R.string.buy_fail));
				}
			}
		});
	}

	/** 显示状态文字 */
	public void updataStatus(int what, int arg, String text) {
		// what selects the handler case: 1 opens the link input and 2 toasts text. arg becomes
		// arg1.
		handler.obtainMessage(what, arg, 0, text).sendToTarget();
	}

	public void gameExit() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// State.exit runs only when the billing layer invokes onConfirmQuit.
				RtSdkParams.getIntence(context).rtSdkExit(new ExitGameCallback() {
					@Override
					public void onConfirmQuit() {
						State.exit();
					}
				});
			}
		});
	}
}
