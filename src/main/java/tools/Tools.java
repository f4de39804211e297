/*
 * Holds the shared Canvas, Paint, screen size and sound state that every state draws and plays
 * through. Sizes in the 480x854 design space are scaled per axis, and bitmaps are decoded once per
 * resource id and cached. anchor turns an anchored point into a destination rectangle for images,
 * text and digit strips. Methods that change the shared Paint reset it with cleanDraw afterwards,
 * and canvas must be set before any draw call.
 */
package tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Random;

import me.solrilor.MyActivity;
import me.solrilor.SoundPlayer;

/**
 * 文件名称：Tools
 * 文件描述：绘图、声音和常用工具。坐标以480x854的设计尺寸给出，图片按同样比例缩放；
 * 锚点同J2ME：HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32，0即左上
 */
public class Tools {
	public static Canvas canvas;
	public static Paint p = new Paint();
	/**
	 * Set from the surface in MyGameView.surfaceChanged; until then every scaled size is 0.
	 */
	public static int SCREEN_WIDTH, SCREEN_HEIGHT, SCREEN_WIDTH_H, SCREEN_HEIGHT_H;
	public static SoundPlayer soundPlayer;
	static MediaPlayer music;
	static HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
	static Random random = new Random();

	public static float scaleSizeX(float v) {
		// e.g. on a 720-pixel-wide screen a 52-pixel design tile becomes 78 pixels.
		return v * SCREEN_WIDTH / 480f;
	}

	public static float scaleSizeY(float v) {
		return v * SCREEN_HEIGHT / 854f;
	}

	public static Bitmap getImage(int id) {
		Bitmap img = images.get(id);
		if (img == null) {
			// Needs MyActivity.context, so images can only load after MyActivity.onCreate. Each
			// bitmap stays cached until cleanImageAll.
			img = BitmapFactory.decodeResource(MyActivity.context.getResources(), id);
			images.put(id, img);
		}
		return img;
	}

	/** 清除图片缓存 */
	public static void cleanImageAll() {
		images.clear();
	}

	/** 重置画笔 */
	public static void cleanDraw() {
		p.reset();
	}

	/** 按锚点把左上角移到x,y处宽w高h的区域 */
	static RectF anchor(float x, float y, float w, float h, int anchor) {
		// HCENTER wins over RIGHT and VCENTER over BOTTOM. e.g. anchor 20, TOP|LEFT, keeps the
		// point as the corner, while 3 centres the rectangle on it.
		if ((anchor & 1) != 0) {
			x -= w / 2;
		} else if ((anchor & 8) != 0) {
			x -= w;
		}
		if ((anchor & 2) != 0) {
			y -= h / 2;
		} else if ((anchor & 32) != 0) {
			y -= h;
		}
		return new RectF(x, y, x + w, y + h);
	}

	/** trans是J2ME的翻转参数，这里只画不翻转的0 */
	public static void drawImage(int id, float x, float y, int anchor, int trans) {
		Bitmap img = getImage(id);
		// The null source rectangle draws the whole bitmap, scaled into the anchored rectangle.
		canvas.drawBitmap(img, null, anchor(x, y, scaleSizeX(img.getWidth()),
				scaleSizeY(img.getHeight()), anchor), p);
	}

	/** outline为描边宽度，0不描边 */
	public static void drawString(String str, float x, float y, int color, int anchor, float size,
			int outline) {
		p.setTextSize(size);
		Paint.FontMetrics fm = p.getFontMetrics();
		// The box is the measured width by the ascent-to-descent height. Drawing at top minus the
		// negative ascent puts the baseline so the glyphs start at the box's top.
		RectF r = anchor(x, y, p.measureText(str), fm.descent - fm.ascent, anchor);
		if (outline > 0) {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(outline);
			p.setColor(0xff000000);
			// The black stroke pass comes first, so the fill in the text colour then covers its
			// inner half.
			canvas.drawText(str, r.left, r.top - fm.ascent, p);
			p.setStyle(Paint.Style.FILL);
		}
		p.setColor(color);
		canvas.drawText(str, r.left, r.top - fm.ascent, p);
		cleanDraw();
	}

	/** 用0-9十个数字横排的图片画数字 */
	public static void drawImgNum(int img, int num, float x, float y, byte anchor) {
		Bitmap digits = getImage(img);
		String str = String.valueOf(num);
		// Each glyph is a tenth of the strip, e.g. a 200-pixel strip gives 20-pixel digits, and
		// 120 draws glyphs from source x 20, 40 and 0.
		int w = digits.getWidth() / 10;
		float dw = scaleSizeX(w);
		RectF r = anchor(x, y, dw * str.length(), scaleSizeY(digits.getHeight()), anchor);
		for (int i = 0; i < str.length(); i++) {
			int d = str.charAt(i) - '0';
			canvas.drawBitmap(digits, new Rect(d * w, 0, d * w + w, digits.getHeight()),
					new RectF(r.left + i * dw, r.top, r.left + (i + 1) * dw, r.bottom), p);
		}
	}

	public static void drawBgNumImg(int img, int num, float x, float y, int anchor) {
		drawImgNum(img, num, x, y, (byte) anchor);
	}

	public static boolean isHitRect(float px, float py, float x, float y, float w, float h) {
		// Left and top edges count as inside; right and bottom edges do not.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** 0到n-1的随机数 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	public static void sound_load(int id) {
		soundPlayer.LoadRes(id);
	}

	public static void sound_play(int id) {
		// Loading in sound_load is not gated by isSound; only playing is.
		if (MyActivity.isSound) {
			soundPlayer.Play(id);
		}
	}

	public static void sound_open(boolean open) {
		MyActivity.isSound = open;
	}

	/** 换一首音乐，声音关闭时只准备不播放 */
	public static void music_play(int id, boolean loop) {
		if (music != null) {
			// The old player is released before a new one is made, so at most one is held.
			music.release();
		}
		music = MediaPlayer.create(MyActivity.context, id);
		// MediaPlayer.create returns null when the resource cannot be prepared; music then stays
		// null and the other music calls do nothing.
		if (music != null) {
			music.setLooping(loop);
			music_resume();
		}
	}

	public static void music_pause() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public static void music_resume() {
		if (music != null && MyActivity.isSound) {
			music.start();
		}
	}

	public static void music_open(boolean open) {
		// Opening only resumes a prepared track; nothing is created if music_play never succeeded.
		if (open) {
			music_resume();
		} else {
			music_pause();
		}
	}
}
