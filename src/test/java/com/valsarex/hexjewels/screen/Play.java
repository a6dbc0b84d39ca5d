/*
 * Test helpers shared by the game-screen tests. They set a board to known colours, show a screen
 * on it, wait until play is idle, and tap cells at their screen position. noMoves and swapReady
 * write jewel colours straight into the 9-by-8 cell grid. oneSwapFromClear and start build on
 * them, and swap taps the one pair that swapReady prepares. start seeds MathUtils.random before
 * showing the screen, so the random draws made after that repeat from run to run.
 */
package com.valsarex.hexjewels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nguyendo.engine.StageScreen;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomImage;
import com.valsarex.hexjewels.GameDriver;
import com.valsarex.hexjewels.model.Board;

/** Known board layouts, taps on cells and waits shared by the game-screen tests. */
class Play {
	/** The colour that swapReady lines up. */
	static final int X = 0;

	/** Colours (row + 2 * col) % 7: no line of three and no swap that makes one. */
	static void noMoves(Board board) {
		// For example, row 0 gives 0, 2, 4, 6, 1, 3, 5, 0 across the eight columns, and column 0
		// gives 0 to 6, then 0, 1 down the nine rows.
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 8; c++)
				board.cells[r][c].jewel.color = (r + 2 * c) % 7;
	}

	/**
	 * noMoves, then swapping (4,0) with (4,1) lines up (2,0), (3,0), (4,0); with crossing, also
	 * the diagonal (4,0), (5,1), (5,2).
	 */
	static void swapReady(Board board, boolean crossing) {
		noMoves(board);
		// Colour X at (2,0), (3,0) and (4,1) makes no line yet. The swap moves the X from (4,1)
		// into (4,0), just under the other two.
		int[][] cells = crossing ? new int[][] { { 2, 0 }, { 3, 0 }, { 4, 1 }, { 5, 1 }, { 5, 2 } }
				: new int[][] { { 2, 0 }, { 3, 0 }, { 4, 1 } };
		for (int[] p : cells)
			board.cells[p[0]][p[1]].jewel.color = X;
		// Fails at once if the prepared colours already make a match, which would let the board
		// clear before the swap.
		assertEquals(0, board.checkMatches().size);
	}

	/** Starts the puzzle level with only (3,0) needing a second clear, which the prepared swap gives. */
	static PuzzleScreen oneSwapFromClear(GameDriver game, int level) {
		PuzzleScreen screen = game.on(() -> new PuzzleScreen(level));
		// These layers are set before start shows the screen. The puzzle tests then read bgCount 2
		// at (3,0) once play starts.
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 8; c++)
				screen.board.cells[r][c].numBg = 1;
		screen.board.cells[3][0].numBg = 2;
		swapReady(screen.board, false);
		return start(game, screen);
	}

	/** Shows the screen with its prepared board and waits until play has begun and is idle. */
	static <T extends BaseGameScreen> T start(GameDriver game, T screen) {
		MathUtils.random.setSeed(7);
		game.run(() -> TnE.setMainScene(screen));
		settle(game, screen);
		return screen;
	}

	static void settle(GameDriver game, BaseGameScreen s) {
		// Waits, with a limit of 20 given to until, for Playing with no match check, processing or
		// swap under way. The assertion fails if play never gets there; once it does, 1.5 more
		// seconds pass.
		assertTrue("play settles", game.until(() -> s.gameState == GameState.Playing && s.numOfCheckMatches == 0
				&& !s.isProcessing && !s.isSwapping && s.swap == null && !s.isNeedCheckMatches, 20));
		game.seconds(1.5f);
	}

	static float[] cellCentre(BaseGameScreen s, int row, int col) {
		// Columns step right by CELL_WIDTH - CELL_OFFSET and rows step down from START_Y. Even
		// columns sit half a cell lower than odd ones. For example, (4,1) lies at START_X +
		// (CELL_WIDTH - CELL_OFFSET) + CELL_WIDTH / 2 across and START_Y - 4 * CELL_HEIGHT up.
		return new float[] { s.START_X + (s.CELL_WIDTH - s.CELL_OFFSET) * col + s.CELL_WIDTH / 2,
				s.START_Y - s.CELL_HEIGHT * row - (col % 2 == 0 ? s.CELL_HEIGHT / 2 : 0) };
	}

	static void tapCell(GameDriver game, BaseGameScreen s, int row, int col) {
		float[] p = cellCentre(s, row, col);
		game.touch(p[0], p[1]);
		// A short wait follows each touch so the screen handles it before the next tap.
		game.seconds(0.2f);
	}

	/** Taps (4,0) then (4,1), the swap that swapReady prepares. */
	static void swap(GameDriver game, BaseGameScreen s) {
		tapCell(game, s, 4, 0);
		tapCell(game, s, 4, 1);
	}

	/** The first image or button of that name under the group, or null. */
	static CustomImage find(Group group, String name) {
		// Searches depth first in child order, so a direct child that matches wins over anything
		// inside an earlier subgroup only if it comes first.
		for (Actor actor : group.getChildren()) {
			if (actor instanceof CustomImage && name.equals(((CustomImage) actor).name))
				return (CustomImage) actor;
			if (actor instanceof Group && find((Group) actor, name) != null)
				return find((Group) actor, name);
		}
		return null;
	}

	static CustomImage find(StageScreen screen, String name) {
		return find(screen.stage.getRoot(), name);
	}
}
