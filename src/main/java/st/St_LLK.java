/*
 * Runs one timed round on a board with an empty border. deal fills the board with pairs by level,
 * then shuffle rearranges them until findPair finds a linkable pair. Taps go through pick, which
 * calls link and, on success, remove. remove keeps a linkable pair on the board by moving to the
 * next level when the board is empty or reshuffling when stuck; useItem's bomb relies on this.
 * process counts the timer down one frame at a time and ends the game through gameOver, which
 * ranks the score and returns to the menu.
 */
package st;

import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import effect.Effect;

import java.io.IOException;

import me.solrilor.MyKeyListener;
import me.solrilor.R;

import tools.ImageButton;

/**
 * 连连看: a tap picks a tile, a tap on another tile of the same kind removes both when a path of at
 * most three straight segments through empty cells joins them.
 */
public class St_LLK extends State implements MyKeyListener {
	/** 排行榜，St_Menu.drawRank每行84，屏幕放得下8行 */
	public static int[] rankScore = new int[8];
	public static int score;
	/** 本局分数进了排行榜，排行榜上该行闪烁 */
	public static boolean isScoreFlash;

	static final int[] tileImg = {
			R.drawable.tile0, R.drawable.tile1, R.drawable.tile2, R.drawable.tile3,
			R.drawable.tile4, R.drawable.tile5, R.drawable.tile6, R.drawable.tile7,
			R.drawable.tile8, R.drawable.tile9
	};
	/** 棋盘行列，map四周多一圈空格 */
	static final int ROWS = 12, COLS = 8;
	/** 格子大小和棋盘左上角，设计坐标 */
	static final int TILE = 52, X0 = 32, Y0 = 140;
	/** 每秒帧数，同ShitThread */
	static final int FPS = 20;
	/** 时间道具加的秒数 */
	static final int ADD_TIME = 20;
	/** 道具用完时打开的购买：时间3个，换位3个，炸弹10个 */
	static final int[] itemBuy = {2, 3, 6};

	/**
	 * Row 0, row ROWS+1, column 0 and column COLS+1 are never filled, so link can route paths
	 * around the board's edge.
	 */
	int[][] map = new int[ROWS + 2][COLS + 2];// -1为空
	/**
	 * selR -1 means nothing is selected; selC only counts while selR is not -1.
	 */
	int selR = -1, selC;
	/**
	 * time drops by one each process call; timeMax is the starting value and scales the time bar.
	 */
	int time, timeMax;// 帧
	ImageButton[] itemButton = new ImageButton[3];

	private void init() {
		if (!isContinue) {
			// A new game resets the level to 0 and calls set_道具; a continued game keeps both.
			game_关卡 = 0;
			set_道具();
		}
		// The score always restarts at 0, even when continuing.
		score = 0;
		for (int i = 0; i < itemButton.length; i++) {
			itemButton[i] = new ImageButton(new int[]{gnImg[i], gnImg[i]});
		}
		sound_load(R.raw.menuselect);
		deal();
		isLoading = false;
	}

	/** 按关卡发牌：关卡越高种类越多、时间越少 */
	void deal() {
		// e.g. level 0 has 4 kinds and 180 s, i.e. 3600 frames; level 3 has 10 kinds and 120 s;
		// from level 6 on, the time stays at the 60 s floor.
		int kinds = Math.min(4 + 2 * game_关卡, tileImg.length);
		timeMax = time = Math.max(60, 180 - 20 * game_关卡) * FPS;
		for (int r = 0; r < ROWS + 2; r++) {
			for (int c = 0; c < COLS + 2; c++) {
				boolean inside = r > 0 && r <= ROWS && c > 0 && c <= COLS;
				// Cells are numbered 0..95 row by row, and each two consecutive cells share a
				// kind, so every kind appears an even number of times. e.g. with 4 kinds the 48
				// pairs cycle 0,1,2,3, giving each kind 12 pairs.
				map[r][c] = inside ? ((r - 1) * COLS + c - 1) / 2 % kinds : -1;
			}
		}
		selR = -1;
		shuffle();
	}

	/** 打乱剩下的牌，直到有一对能连 */
	void shuffle() {
		do {
			// A Fisher-Yates pass over the 96 cells that swaps only when both cells hold tiles.
			// Empty cells stay empty, and the count of each kind is unchanged.
			for (int i = ROWS * COLS - 1; i > 0; i--) {
				int j = nextInt(i + 1);
				int r1 = i / COLS + 1, c1 = i % COLS + 1, r2 = j / COLS + 1, c2 = j % COLS + 1;
				if (map[r1][c1] >= 0 && map[r2][c2] >= 0) {
					int t = map[r1][c1];
					map[r1][c1] = map[r2][c2];
					map[r2][c2] = t;
				}
			}
		} while (findPair() == null);
		// Clears the selection, since the selected cell may now hold another kind.
		selR = -1;
	}

	/** 第一对能连的牌{r1,c1,r2,c2}，没有为null */
	int[] findPair() {
		// Scans every unordered pair of inner cells in row-major order and returns the first
		// linkable one; 96 cells make 4560 pairs per call.
		for (int i = 0; i < ROWS * COLS; i++) {
			for (int j = i + 1; j < ROWS * COLS; j++) {
				int r1 = i / COLS + 1, c1 = i % COLS + 1, r2 = j / COLS + 1, c2 = j % COLS + 1;
				if (map[r1][c1] >= 0 && map[r1][c1] == map[r2][c2] && link(r1, c1, r2, c2) != null) {
					return new int[]{r1, c1, r2, c2};
				}
			}
		}
		return null;
	}

	/** a到b之间（不含两端）同一行或列的格子都空 */
	boolean clear(int r1, int c1, int r2, int c2) {
		// signum gives a step of one cell along the line, since callers pass two cells on one row
		// or column. For two equal cells the loop never runs and the result is true.
		int dr = Integer.signum(r2 - r1), dc = Integer.signum(c2 - c1);
		for (int r = r1 + dr, c = c1 + dc; r != r2 || c != c2; r += dr, c += dc) {
			if (map[r][c] >= 0) {
				return false;
			}
		}
		return true;
	}

	/** a经拐点p、q到b的路可走 */
	boolean way(int[] w) {
		// w holds four cells {a, p, q, b} as row,col pairs. A corner must be empty unless it is
		// its own end, p being a or q being b. Each of the three segments must be clear between
		// its ends.
		return (w[2] == w[0] && w[3] == w[1] || map[w[2]][w[3]] < 0)
				&& (w[4] == w[6] && w[5] == w[7] || map[w[4]][w[5]] < 0)
				&& clear(w[0], w[1], w[2], w[3]) && clear(w[2], w[3], w[4], w[5])
				&& clear(w[4], w[5], w[6], w[7]);
	}

	/** 最多拐两个弯连起两格的路{a,p,q,b}，棋盘外一圈算空；连不上为null */
	int[] link(int r1, int c1, int r2, int c2) {
		for (int r = 0; r < ROWS + 2; r++) {
			// Tries paths that leave a along its column to row r, cross that row, then reach b
			// along b's column; r includes the border rows.
			int[] w = {r1, c1, r, c1, r, c2, r2, c2};
			if (way(w)) {
				return w;
			}
		}
		for (int c = 0; c < COLS + 2; c++) {
			// Next tries paths along a's row to column c, along that column, then along b's row. A
			// straight or one-turn path is the case where a corner equals an end or the two
			// corners coincide.
			int[] w = {r1, c1, r1, c, r2, c, r2, c2};
			if (way(w)) {
				return w;
			}
		}
		return null;
	}

	float cellX(int c) {
		// Turns a board column into a scaled screen x. Border column 0 has its centre at 32-52+26
		// = 6 design pixels, which is where edge paths are drawn.
		return scaleSizeX(X0 + (c - 1) * TILE);
	}

	float cellY(int r) {
		return scaleSizeY(Y0 + (r - 1) * TILE);
	}

	/** 消掉一对，清空后进下一关，无对可连时重排 */
	void remove(int r1, int c1, int r2, int c2, int[] w) {
		map[r1][c1] = -1;
		map[r2][c2] = -1;
		score += 10;
		float[] points = new float[8];
		// w stores row then column for each corner, so x comes from the odd index and y from the
		// even one. Each corner is taken at its cell centre.
		for (int i = 0; i < 8; i += 2) {
			points[i] = cellX(w[i + 1]) + scaleSizeX(TILE / 2);
			points[i + 1] = cellY(w[i]) + scaleSizeY(TILE / 2);
		}
		// A life of 5 frames shows the path for a quarter second at 20 frames a second.
		Effect.addEffect(new Effect(points, 5));
		selR = -1;
		boolean empty = true;
		for (int r = 1; r <= ROWS; r++) {
			for (int c = 1; c <= COLS; c++) {
				empty &= map[r][c] < 0;
			}
		}
		if (empty) {
			// Clearing the board adds one point per remaining second, e.g. 40 s left adds 40.
			score += time / FPS;
			game_关卡++;
			set_道具();
			// deal resets the timer and shuffles, so the next level also starts with a linkable
			// pair.
			deal();
		} else if (findPair() == null) {
			shuffle();
		}
	}

	void pick(int r, int c) {
		// Tapping an empty cell or the tile already selected changes nothing.
		if (map[r][c] < 0 || r == selR && c == selC) {
			return;
		}
		// Only a tile of the same kind is tried against the selection. Otherwise, or when no path
		// exists, the tapped tile becomes the new selection.
		int[] w = selR < 0 || map[r][c] != map[selR][selC] ? null : link(selR, selC, r, c);
		if (w != null) {
			remove(selR, selC, r, c, w);
		} else {
			selR = r;
			selC = c;
			sound_play(R.raw.menuselect);
		}
	}

	/** 分数按高到低插入排行榜，进榜返回true */
	static boolean insertRank(int s) {
		// A score of 0 never enters. A score equal to an entry goes above it; the rows from there
		// down shift one place and the last drops off, e.g. {50, 30, 0, ...} with 30 becomes {50,
		// 30, 30, 0, ...}.
		for (int i = 0; s > 0 && i < rankScore.length; i++) {
			if (s >= rankScore[i]) {
				System.arraycopy(rankScore, i, rankScore, i + 1, rankScore.length - i - 1);
				rankScore[i] = s;
				return true;
			}
		}
		return false;
	}

	void gameOver() {
		isScoreFlash = insertRank(score);
		// The player data is saved whether or not the score ranked; a failure is only printed.
		try {
			save_PlayerData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		St_Menu.menuState = St_Menu.state_RANK;
		set_state_game(ST_菜单, true);
	}

	void useItem(int i) {
		// With none left, the tap opens the purchase dialog for that item's offer in itemBuy, and
		// no item is used.
		if (gnNum[i] <= 0) {
			is_buy = true;
			buy_index = itemBuy[i];
			return;
		}
		gnNum[i]--;
		set_道具();
		switch (i) {
		case item_时间:
			// Adds 400 frames, with no cap at timeMax.
			time += ADD_TIME * FPS;
			break;
		case item_换位:
			shuffle();
			break;
		case item_炸弹:
			// findPair cannot return null here, because deal, shuffle and remove always leave a
			// linkable pair on the board.
			int[] pair = findPair();
			remove(pair[0], pair[1], pair[2], pair[3], link(pair[0], pair[1], pair[2], pair[3]));
			break;
		}
	}

	@Override
	public void process() {
		// Time out ends the game; only the frame thread counts down, so a pause stops the clock.
		if (!isLoading && --time <= 0) {
			gameOver();
		}
		super.process();
	}

	@Override
	public void draw() {
		// isLoading stays true until init finishes, and process and onTouch skip their work until
		// then.
		if (isLoading) {
			init();
		}
		drawImage(R.drawable.menubg, 0, 0, 20, 0);
		drawImgNum(R.drawable.scorenum1, score, SCREEN_WIDTH_H, scaleSizeY(20), (byte) 17);
		p.setColor(0xff404040);
		canvas.drawRect(scaleSizeX(40), scaleSizeY(90), scaleSizeX(440), scaleSizeY(110), p);
		p.setColor(0xff30c030);
		// The bar spans 400 design pixels times the remaining share, e.g. half the time left ends
		// it at 240.
		canvas.drawRect(scaleSizeX(40), scaleSizeY(90), scaleSizeX(40 + 400f * time / timeMax),
				scaleSizeY(110), p);
		// Resets the shared paint so the fill colour does not tint the tile bitmaps drawn next.
		cleanDraw();
		for (int r = 1; r <= ROWS; r++) {
			for (int c = 1; c <= COLS; c++) {
				if (map[r][c] >= 0) {
					drawImage(tileImg[map[r][c]], cellX(c), cellY(r), 20, 0);
				}
			}
		}
		if (selR >= 0) {
			// The selection is a red outline one tile in size, drawn after the tiles so it lies on
			// top.
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(scaleSizeX(4));
			p.setColor(0xffff0000);
			canvas.drawRect(cellX(selC), cellY(selR), cellX(selC + 1), cellY(selR + 1), p);
			cleanDraw();
		}
		Effect.drawEffect();
		for (int i = 0; i < 3; i++) {
			// Buttons sit 140 design pixels apart with their centres at y 818; each count is drawn
			// beside its button.
			itemButton[i].setButton(scaleSizeX(50) + i * scaleSizeX(140), scaleSizeY(818));
			itemButton[i].draw();
			drawImage(R.drawable.ui_13, scaleSizeX(75) + i * scaleSizeX(140), scaleSizeY(830), 3, 0);
			drawImgNum(R.drawable.ui_12, gnNum[i], scaleSizeX(85) + i * scaleSizeX(140),
					scaleSizeY(817), (byte) 20);
		}
		draw_buy();
	}

	@Override
	public void onTouch(int type, float x, float y, long downTime, long eventTime) {
		if (isLoading) return;
		// When touchBuy returns true the touch goes no further. Otherwise the item buttons come
		// next, and the board only gets touches neither takes.
		if (touchBuy(type, x, y)) {
			return;
		}
		for (int i = 0; i < itemButton.length; i++) {
			// isFinish also updates each button's pressed look; a result of 2, a release over the
			// button, uses the item.
			if (itemButton[i].isFinish(type, x, y) == 2) {
				useItem(i);
				return;
			}
		}
		if (type == MotionEvent.ACTION_UP) {
			// floor rather than a cast keeps touches left of or above the board out. e.g. 10
			// design pixels left of column 1 gives -1+1 = 0, which the range test rejects, while a
			// cast would give column 1.
			int c = (int) Math.floor((x - cellX(1)) / scaleSizeX(TILE)) + 1;
			int r = (int) Math.floor((y - cellY(1)) / scaleSizeY(TILE)) + 1;
			if (r > 0 && r <= ROWS && c > 0 && c <= COLS) {
				pick(r, c);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the purchase dialog first, then returns to the menu; the level stays saved.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_buy) {
				is_buy = false;
			} else {
				set_state_game(ST_菜单, true);
			}
		}
		// MyActivity runs this from the frame thread's queue and never reads the result.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false leaves every touch to be queued as onTouch by MyGameView.
		return false;
	}
}
