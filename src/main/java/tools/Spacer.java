/*
 * One shared counter that bounces between two bounds by a step per call.
 */
package tools;

/**
 * 文件名称：Spacer
 * 文件描述：在min和max之间来回变化的帧数，如渐隐渐现的透明度
 */
public class Spacer {
	private static Spacer spacer;
	public int frame;
	private int dir = 1;

	public static Spacer getSpacer() {
		if (spacer == null) {
			spacer = new Spacer();
		}
		return spacer;
	}

	/** frame走step，到min或max时掉头并返回true */
	public boolean isTurn(int step, int min, int max) {
		frame += dir * step;
		if (frame >= max || frame <= min) {
			// Clamps an overshoot, e.g. step 10 from 250 with max 255 stops at 255 and turns
			// downward.
			frame = Math.max(min, Math.min(max, frame));
			dir = -dir;
			return true;
		}
		return false;
	}
}
