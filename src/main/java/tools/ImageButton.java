/*
 * A two-image button drawn centred on its set point. Its hit box is the normal image's scaled size
 * around that point.
 */
package tools;

import android.graphics.Bitmap;
import android.view.MotionEvent;

/**
 * 文件名称：ImageButton
 * 文件描述：图片按钮，img为{普通, 按下}
 */
public class ImageButton {
	int[] img;
	float x, y;
	boolean isDown;

	public ImageButton(int[] img) {
		this.img = img;
	}

	/** 设置按钮中心 */
	public void setButton(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void draw() {
		Tools.drawImage(img[isDown ? 1 : 0], x, y, 3, 0);
	}

	/** 0不在按钮上，1按下或移动，2在按钮上抬起（不要求先按下） */
	public int isFinish(int type, float px, float py) {
		Bitmap b = Tools.getImage(img[0]);
		float w = Tools.scaleSizeX(b.getWidth());
		float h = Tools.scaleSizeY(b.getHeight());
		if (!Tools.isHitRect(px, py, x - w / 2, y - h / 2, w, h)) {
			isDown = false;
			return 0;
		}
		// Any event inside other than a release, such as a down or a move, shows the pressed
		// image. A release returns 2 and shows the normal image again.
		isDown = type != MotionEvent.ACTION_UP;
		return isDown ? 1 : 2;
	}
}
