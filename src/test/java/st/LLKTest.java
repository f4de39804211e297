/*
 * Plays the 连连看 board through Play's taps and calls St_LLK's link and rank methods directly. The
 * map runs from 1 to ROWS and COLS inside a ring of cells at index 0 and at ROWS + 1 or COLS + 1,
 * and -1 marks an empty cell. Play.start resets the static fields, so tests that restart are
 * checking saved data.
 */
package st;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LLKTest {
	/** From the menu: 开始游戏 (0) or 继续游戏 (1), until the board is dealt. */
	static St_LLK enter(Play play, int entry) {
		play.tap(240, 400);
		// The first tap clears the start prompt; this one hits the middle of the 60 px high entry.
		play.tap(240, St_Menu.menuXy[entry][1] + 30);
		play.waitFor(() -> State.gamestate == State.ST_连连看 && !State.isLoading);
		return (St_LLK) State.getST(State.ST_连连看);
	}

	static void tapCell(Play play, int r, int c) {
		// Cell (1, 1) starts at X0, Y0, each step adds TILE, and the tap lands 26 px in from the
		// cell's corner.
		play.tap(St_LLK.X0 + (c - 1) * St_LLK.TILE + 26, St_LLK.Y0 + (r - 1) * St_LLK.TILE + 26);
	}

	static int tiles(St_LLK llk) {
		int n = 0;
		for (int[] row : llk.map) {
			for (int kind : row) {
				n += kind >= 0 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void tapsRemoveAJoinablePairAndKeepABlockedOne() {
		Play play = Play.start();
		St_LLK llk = enter(play, 0);
		assertEquals(0, State.game_关卡);
		assertEquals(96, tiles(llk));
		// findPair answers with row, column, row, column of two joinable tiles.
		int[] pair = llk.findPair();
		tapCell(play, pair[0], pair[1]);
		tapCell(play, pair[2], pair[3]);
		assertEquals(-1, llk.map[pair[0]][pair[1]]);
		assertEquals(-1, llk.map[pair[2]][pair[3]]);
		assertEquals(10, St_LLK.score);
		// (6,4) and a tile of its kind, with full cells around both, can't be joined
		for (int r = 3; r <= St_LLK.ROWS - 1; r++) {
			for (int c = 2; c < St_LLK.COLS; c++) {
				if (llk.map[r][c] == llk.map[6][4] && llk.link(6, 4, r, c) == null) {
					tapCell(play, 6, 4);
					tapCell(play, r, c);
					// A count of 94 means the blocked pair stayed on the board, and the selection
					// moved to the second tile.
					assertEquals(94, tiles(llk));
					assertEquals(r, llk.selR);
					play.stop();
					return;
				}
			}
		}
		throw new AssertionError("no blocked pair dealt");
	}

	@Test
	public void itemsWorkAndAnEmptyItemOpensThePurchase() {
		Play play = Play.start();
		St_LLK llk = enter(play, 0);
		int time = llk.time;
		play.tap(50, 818);
		// The bound is one second's frames less than ADD_TIME, since the clock keeps running while
		// the tap is handled.
		assertTrue(llk.time > time + (St_LLK.ADD_TIME - 1) * St_LLK.FPS);
		int[][] before = new int[St_LLK.ROWS + 2][];
		for (int r = 0; r < before.length; r++) {
			// Rows are cloned one by one, because cloning only the outer array would share the
			// rows that the shuffle changes.
			before[r] = llk.map[r].clone();
		}
		play.tap(190, 818);
		assertFalse(Arrays.deepEquals(before, llk.map));
		play.tap(330, 818);
		assertEquals(94, tiles(llk));
		assertArrayEquals(new int[]{0, 0, 0}, State.gnNum);
		play = play.restart();
		// Each item started at 1 and was used once, so zeros after the restart show the counts
		// were saved.
		assertArrayEquals(new int[]{0, 0, 0}, State.gnNum);
		llk = enter(play, 1);
		play.tap(330, 818);
		assertTrue(State.is_buy);
		assertEquals(6, State.buy_index);
		play.stop();
	}

	@Test
	public void clearedBoardDealsTheNextLevelWhichContinueResumes() {
		Play play = Play.start();
		St_LLK llk = enter(play, 0);
		int[] pair = llk.findPair();
		for (int r = 1; r <= St_LLK.ROWS; r++) {
			for (int c = 1; c <= St_LLK.COLS; c++) {
				if (!(r == pair[0] && c == pair[1] || r == pair[2] && c == pair[3])) {
					// Everything but the pair is emptied, so taking the pair clears the board and
					// deals level 1 anew.
					llk.map[r][c] = -1;
				}
			}
		}
		tapCell(play, pair[0], pair[1]);
		tapCell(play, pair[2], pair[3]);
		assertEquals(1, State.game_关卡);
		assertEquals(96, tiles(llk));
		assertTrue(St_LLK.score > 10);
		play = play.restart();
		enter(play, 1);
		assertEquals(1, State.game_关卡);
		play.stop();
	}

	@Test
	public void timeOutRanksTheScoreAndTheTableSurvivesARestart() {
		Play play = Play.start();
		St_LLK llk = enter(play, 0);
		int[] pair = llk.findPair();
		tapCell(play, pair[0], pair[1]);
		tapCell(play, pair[2], pair[3]);
		llk.time = 2;
		play.waitFor(() -> State.gamestate == State.ST_菜单 && St_Menu.menuState == St_Menu.state_RANK);
		assertTrue(St_LLK.isScoreFlash);
		assertEquals(10, St_LLK.rankScore[0]);
		play = play.restart();
		assertEquals(10, St_LLK.rankScore[0]);
		play.stop();
	}

	@Test
	public void linkTakesAtMostTwoTurnsThroughEmptyCellsAndTheRing() {
		St_LLK llk = new St_LLK();
		for (int[] row : llk.map) {
			Arrays.fill(row, -1);
		}
		llk.map[2][2] = llk.map[2][5] = 0;
		assertNotNull("straight", llk.link(2, 2, 2, 5));
		llk.map[2][3] = 1;
		assertNotNull("two turns round a tile", llk.link(2, 2, 2, 5));
		llk.map[4][5] = 0;
		assertNotNull("one turn", llk.link(2, 2, 4, 5));
		llk.map[1][2] = llk.map[3][2] = llk.map[2][1] = 1;
		// With (2,3) full as well, every neighbour of (2,2) is taken.
		assertNull("walled in", llk.link(2, 2, 2, 5));
		for (int[] row : llk.map) {
			// Columns 1 to COLS of every row get kind 2, then row 0 is emptied, which leaves the
			// top ring row and both side ring columns open.
			Arrays.fill(row, 1, St_LLK.COLS + 1, 2);
		}
		Arrays.fill(llk.map[0], -1);
		llk.map[1][2] = llk.map[1][6] = 0;
		int[] w = llk.link(1, 2, 1, 6);
		assertEquals("round the edge", 0, w[2]);
		llk.map[1][8] = llk.map[12][1] = 3;
		// Any way round, over the top ring row and down a side ring column, needs three turns.
		assertNull("three turns", llk.link(1, 8, 12, 1));
	}

	@Test
	public void rankInsertsHighToLowAndDropsTheLowest() {
		St_LLK.rankScore = new int[]{50, 30, 30, 0};
		assertTrue(St_LLK.insertRank(40));
		assertArrayEquals(new int[]{50, 40, 30, 30}, St_LLK.rankScore);
		// A tie still returns true, yet the array looks unchanged because equal 30s cannot be told
		// apart; 20 and 0 rank below all four entries.
		assertTrue(St_LLK.insertRank(30));
		assertArrayEquals(new int[]{50, 40, 30, 30}, St_LLK.rankScore);
		assertFalse(St_LLK.insertRank(20));
		assertFalse(St_LLK.insertRank(0));
		assertTrue(St_LLK.insertRank(60));
		assertArrayEquals(new int[]{60, 50, 40, 30}, St_LLK.rankScore);
	}
}
