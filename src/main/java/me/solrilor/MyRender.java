/*
 * The lifecycle each game state offers the frame thread: drawing, per-frame logic, touch, pause
 * and resume.
 */
package me.solrilor;

/**
 * 文件名称：MyRender
 * 文件描述：ShitThread每帧驱动的游戏状态
 */
public interface MyRender {
	void draw();

	boolean isPaint();

	void repaint();

	boolean enter();

	void leave();

	void process();

	void onTouch(int type, float x, float y, long downTime, long eventTime);

	void callPause();

	void callResume();
}
