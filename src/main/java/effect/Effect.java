/*
 * Keeps a shared list of short-lived polylines, such as a matched pair's path, and draws them all
 * each frame until each one's life runs out.
 */
package effect;

import java.util.ArrayList;

import tools.Tools;

/**
 * 文件名称：Effect
 * 文件描述：短时特效，按点连成的折线显示life帧
 */
public class Effect {
	private static ArrayList<Effect> effects = new ArrayList<Effect>();
	private float[] points;// x0,y0,x1,y1...
	private int life;

	public Effect(float[] points, int life) {
		this.points = points;
		this.life = life;
	}

	public static void addEffect(Effect effect) {
		effects.add(effect);
	}

	/** 画所有特效，到时的移除 */
	public static void drawEffect() {
		Tools.p.setColor(0xffffff00);
		Tools.p.setStrokeWidth(Tools.scaleSizeX(6));
		// Walking backwards lets an expired effect be removed without skipping the next one.
		for (int i = effects.size() - 1; i >= 0; i--) {
			Effect e = effects.get(i);
			// Points come in x,y pairs, so n points make n-1 segments; e.g. 8 values draw 3 lines.
			for (int j = 0; j + 3 < e.points.length; j += 2) {
				Tools.canvas.drawLine(e.points[j], e.points[j + 1], e.points[j + 2], e.points[j + 3], Tools.p);
			}
			if (--e.life <= 0) {
				effects.remove(i);
			}
		}
		// Resets the shared paint so the yellow and the stroke width do not leak into later
		// drawing.
		Tools.cleanDraw();
	}

	public static void cleanEffect() {
		effects.clear();
	}
}
