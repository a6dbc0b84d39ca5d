/*
 * Tests the hex board model on its 9-row, 8-column grid, starting from a pattern with no matches.
 * Each test paints a few cells one colour, then checks matching, locking, falling, the solution
 * search or the clear test against that board. noMatches can be called mid-test to restore the
 * pattern.
 */
package com.valsarex.hexjewels.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

public class BoardTest {
	private final Board board = new Board();

	/** Colours (row + 2 * col) % 7: no line of three and no swap that makes one. */
	@Before
	public void noMatches() {
		board.initBoard();
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 8; c++)
				board.cells[r][c].jewel.color = (r + 2 * c) % 7;
	}

	private void paint(int color, int[]... cells) {
		for (int[] p : cells)
			board.cells[p[0]][p[1]].jewel.color = color;
	}

	private void assertOnlyMatch(int[]... cells) {
		// Requires exactly one match made of exactly these cells, so it fails if the paint
		// happened to form a second line.
		MatchArray matches = board.checkMatches();
		assertEquals(1, matches.size);
		assertEquals(cells.length, matches.first().size);
		for (int[] p : cells)
			assertTrue(matches.isMatched(new Point(p[0], p[1])));
	}

	@Test
	public void linesOfThreeOrMoreMatchOnAllThreeHexAxes() {
		// Four cells down column 6, then a line along each diagonal axis, each painted on a
		// freshly restored pattern.
		paint(0, new int[] { 5, 6 }, new int[] { 6, 6 }, new int[] { 7, 6 }, new int[] { 8, 6 });
		assertOnlyMatch(new int[] { 5, 6 }, new int[] { 6, 6 }, new int[] { 7, 6 }, new int[] { 8, 6 });
		noMatches();
		paint(0, new int[] { 4, 0 }, new int[] { 5, 1 }, new int[] { 5, 2 });
		assertOnlyMatch(new int[] { 4, 0 }, new int[] { 5, 1 }, new int[] { 5, 2 });
		noMatches();
		paint(6, new int[] { 5, 0 }, new int[] { 5, 1 }, new int[] { 4, 2 });
		assertOnlyMatch(new int[] { 5, 0 }, new int[] { 5, 1 }, new int[] { 4, 2 });
	}

	@Test
	public void disabledAndLockedCellsBreakALine() {
		paint(0, new int[] { 2, 3 }, new int[] { 3, 3 }, new int[] { 4, 3 });
		// numBg 0 disables the cell; a disabled cell and a locked cell must each break the
		// three-in-a-line.
		board.cells[3][3].numBg = 0;
		assertEquals(0, board.checkMatches().size);
		board.cells[3][3].numBg = 1;
		board.cells[3][3].isLocked = true;
		assertEquals(0, board.checkMatches().size);
		board.cells[3][3].isLocked = false;
		assertEquals(1, board.checkMatches().size);
	}

	@Test
	public void anEmptyCellLocksTheCellsAboveIt() {
		// Removing the jewel at (5,2) must lock rows 0 to 4 of column 2 and nothing in column 3.
		board.cells[5][2].jewel = null;
		board.checkLocks();
		for (int r = 0; r < 9; r++) {
			assertEquals(r < 5, board.cells[r][2].isLocked);
			assertFalse(board.cells[r][3].isLocked);
		}
		board.resetLocks();
		assertFalse(board.cells[0][2].isLocked);
	}

	@Test
	public void jewelsFallPastHolesOntoEnabledCells() {
		// In column 4 the bottom cell is disabled and the cell above it is empty, so rows 0 to 6
		// each drop 1, skipping the disabled cell. In column 5 two rows are empty, so rows above
		// them drop 2 and rows below them stay.
		board.cells[8][4].numBg = 0;
		board.cells[7][4].jewel = null;
		board.cells[3][5].jewel = null;
		board.cells[2][5].jewel = null;
		board.calcFalling();
		for (int r = 0; r < 7; r++) {
			assertTrue(board.cells[r][4].needFall);
			assertEquals("the hole at the bottom is skipped", 1, board.cells[r][4].dstY);
		}
		assertEquals(2, board.cells[1][5].dstY);
		assertEquals(0, board.cells[4][5].dstY);
		assertFalse(board.cells[4][5].needFall);
		board.resetFalls();
		assertEquals(0, board.cells[1][5].dstY);
	}

	@Test
	public void solutionsAreSwapsThatMakeAMatch() {
		assertEquals(0, board.checkSolutions().size);
		paint(0, new int[] { 2, 0 }, new int[] { 3, 0 }, new int[] { 4, 1 });
		Array<Match> solutions = board.checkSolutions();
		assertTrue(solutions.size > 0);
		for (Match swap : solutions) {
			Point a = swap.get(0), b = swap.get(1);
			assertTrue(a.isNeighbor(b));
			// Each solution is applied and then undone by swapping the same pair twice.
			board.swap(a.row, a.col, b.row, b.col);
			assertTrue(board.checkMatches().size > 0);
			board.swap(a.row, a.col, b.row, b.col);
		}
		assertEquals("the board is left as it was", 0, board.checkMatches().size);
		// Swapping (4,0) with (4,1) completes the painted line, and while a match stands the
		// solution search returns nothing.
		board.swap(4, 0, 4, 1);
		assertEquals("no solutions while a match stands", 0, board.checkSolutions().size);
	}

	@Test
	public void theBoardIsClearWhenNoCellNeedsMoreThanOneClear() {
		// A disabled cell counts as clear; a cell with numBg 2 still needs clearing.
		board.cells[0][0].numBg = 0;
		assertTrue(board.isBoardClear());
		board.cells[6][6].numBg = 2;
		assertFalse(board.isBoardClear());
	}
}
