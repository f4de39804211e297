/*
 * Game states implement this; the current state is cast to it unconditionally.
 */
package me.solrilor;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 文件名称：MyKeyListener
 * 文件描述：按键消息，由MyActivity交给当前状态
 */
public interface MyKeyListener {
	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent e);
}
