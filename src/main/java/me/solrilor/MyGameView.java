/*
 * Hosts the game surface, owns the one frame thread, and passes surface and touch events to it. A
 * touch goes first to the current state's onTouchEvent; an unclaimed one is copied and queued to
 * run as onTouch on the frame thread. A surface change sets the Tools screen sizes before the
 * thread is told the surface exists.
 */
package me.solrilor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import st.State;
import tools.Tools;

/**
 * 文件名称：MyGameView
 * 文件描述：游戏画面，触屏交给ShitThread
 */
public class MyGameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Static so that MyActivity and setRenderBase reach the one thread; constructing a new view
	 * replaces it.
	 */
	static ShitThread thread;

	public MyGameView(Context context) {
		super(context);
		getHolder().addCallback(this);
		thread = new ShitThread(null, getHolder());
		thread.start();
	}

	/** 设置当前游戏，由State.nextState调用 */
	public static void setRenderBase(MyRender render) {
		thread.setRendBase(render);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The state may take the raw event first; else it reaches onTouch on the frame thread.
		if (((MyKeyListener) State.getST(State.gamestate)).onTouchEvent(event)) {
			return true;
		}
		// The values are copied out because the framework recycles the MotionEvent after dispatch,
		// before the queued task runs.
		final int type = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		final long downTime = event.getDownTime();
		final long eventTime = event.getEventTime();
		thread.AddRunable(new Runnable() {
			@Override
			public void run() {
				State.getST(State.gamestate).onTouch(type, x, y, downTime, eventTime);
			}
		});
		// Returning true keeps the gesture's later move and up events coming to this view.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The size is known only here, so the thread starts drawing after it is set.
		Tools.SCREEN_WIDTH = width;
		Tools.SCREEN_HEIGHT = height;
		Tools.SCREEN_WIDTH_H = width / 2;
		Tools.SCREEN_HEIGHT_H = height / 2;
		thread.OnCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.OnDestroyed();
	}
}
