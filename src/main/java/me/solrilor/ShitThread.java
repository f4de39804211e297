/*
 * Runs the game loop on its own thread. Each pass it advances the state machine, adopts any
 * pending renderer, runs queued tasks, and blocks while the surface is not created or the game is
 * paused. It then calls process() and, when the renderer paints, draws one frame on a locked
 * canvas. Other threads change the flags through synchronized setters that notify the loop, and
 * onExit joins it.
 */
package me.solrilor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import tools.Tools;

/**
* 文件名称：ShitThread
* 文件描述：游戏像素流
*/
public class ShitThread extends Thread {

	/**
	 * Counts frames where painting was attempted; it rises even when lockCanvas returns null, and
	 * runLater reads it.
	 */
	public static int gameTime;//游戏时间 
	/**
	 * Tasks posted from other threads, guarded by this object's monitor and run in FIFO order on
	 * the loop thread before each frame.
	 */
	private ArrayList<Runnable> runableQueue;
	private MyRender render;//当前游戏
	/**
	 * Pending renderer; run() adopts it at the top of each pass, so setRendBase takes effect on
	 * the next frame.
	 */
	private MyRender nextBase;//下一个游戏 
	private SurfaceHolder holder;
	private boolean isDone;//游戏是否结束
	private boolean isCreate;//游戏是否创建
	private boolean isPause;//游戏是否暂停
	public ShitThread(MyRender render, SurfaceHolder holder) {//构造方法
		super();
		nextBase = render;//设置下一个游戏
		this.render = render;//设置当前游戏
		this.holder = holder;
		runableQueue = new ArrayList<Runnable>();
		isDone = false;//默认游戏没有结束
		isCreate = false;
		isPause = false;
	}
	public void setRendBase(MyRender render){//设置下一个游戏
		synchronized (this){
			nextBase = render;
		}
	}
	public void OnCreated(){
		synchronized (this){
			isCreate = true;
			this.notify();
		}
	}
	public void OnDestroyed(){
		synchronized (this){
			isCreate = false;
			this.notify();
		}
	}
	public void onPause(){
		synchronized (this){
			isPause = true;
		}
	}
	public void onResume(){
		synchronized (this){
			isPause = false;
			this.notify();
		}
	}
	/**
	 * Must not be called from the loop thread itself: notify lets a waiting loop see isDone, then
	 * join blocks the caller until run() returns.
	 */
	public void onExit(){
		synchronized (this){
			isDone = true;
			this.notify();
		}
		try {
			this.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	public void AddRunable(Runnable runnable){
		synchronized (this){
			runableQueue.add(runnable);
		}
	}
	public Runnable GetRunable(){
		synchronized (this){
			Runnable runnable = null;
			if (runableQueue.size() > 0){
				runnable = runableQueue.remove(0);
			}
			return runnable;
		}
	}
	/**
	 * True on every nth counted frame, e.g. n=2 is true whenever gameTime is even; n=0 throws
	 * ArithmeticException.
	 */
	public static boolean runLater(int n){
		return gameTime%n==0;
	}
	@Override
	public void run() {
		while (!isDone){
			
			//检查其他游戏的切换
			st.State.nextState();
			//设置当前游戏
			synchronized (this){
				if (render == null || render != nextBase){
					render = nextBase;
				}
			}
	
//			强制执行像素
			synchronized (this){
				for (;;){
					Runnable runnable = GetRunable();
					if (runnable != null)
						runnable.run();
					else
						break;
				}
				
				// wait releases the monitor so the setters can change the flags; NeedWait is
				// checked again after every wakeup.
				for (;NeedWait();){
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (isDone)
				break;
			
			
			//执行每一帧的像素	
			long time = 0;
			synchronized (holder) {
				
				Canvas c = null;
				render.process();//执行逻辑
				time = System.currentTimeMillis();
				if (render.isPaint()){
					try {
						c = holder.lockCanvas(null);
						Tools.canvas = c;//设置画布
						if (c != null) {
							c.drawColor(Color.BLACK);//画布背景颜色
							render.draw();//执行渲染
						}
						gameTime++;//游戏时间+1
					} finally{
						if (c != null) {
							holder.unlockCanvasAndPost(c);//手动释放画布
						}
					}
				}
				// Measures only locking and drawing, not process(); e.g. 20 ms of drawing leads to
				// a 30 ms sleep, so a pass takes at least 50 ms.
				time = System.currentTimeMillis() - time;
				if(time<50){//一秒执行20次 1000/20
					try {
						Thread.sleep(50-time);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
	private boolean NeedWait(){
		if (isDone)
			return false;

		return isPause || !isCreate;	// Wait till State is created AND resumed.
	}
}
