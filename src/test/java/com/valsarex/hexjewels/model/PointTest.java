/*
 * Tests Point.isNeighbor on the hex grid by scanning every point out to one step beyond a 9-by-8
 * board and requiring the neighbours found to be exactly the listed ones.
 */
package com.valsarex.hexjewels.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PointTest {
	private static void assertNeighbours(Point p, int[]... expected) {
		int found = 0;
		// Rows -1 to 9 and columns -1 to 8 reach one step past every edge, so an off-board
		// neighbour would be counted and fail.
		for (int r = -1; r <= 9; r++)
			for (int c = -1; c <= 8; c++)
				if (p.isNeighbor(new Point(r, c))) {
					found++;
					boolean listed = false;
					for (int[] e : expected)
						listed |= e[0] == r && e[1] == c;
					assertEquals(r + "," + c, true, listed);
				}
		assertEquals(expected.length, found);
	}

	@Test
	public void oddColumnsSitHalfARowHigher() {
		// Even column 2 takes its side neighbours from rows r and r+1; odd column 3 takes them
		// from rows r-1 and r.
		assertNeighbours(new Point(3, 2), new int[] { 2, 2 }, new int[] { 4, 2 }, new int[] { 3, 1 }, new int[] { 4, 1 },
				new int[] { 3, 3 }, new int[] { 4, 3 });
		assertNeighbours(new Point(3, 3), new int[] { 2, 3 }, new int[] { 4, 3 }, new int[] { 2, 2 }, new int[] { 3, 2 },
				new int[] { 2, 4 }, new int[] { 3, 4 });
	}

	@Test
	public void edgesAndUnsetPointsHaveNoOutsideNeighbours() {
		assertNeighbours(new Point(8, 7), new int[] { 7, 7 }, new int[] { 7, 6 }, new int[] { 8, 6 });
		assertNeighbours(new Point(0, 0), new int[] { 1, 0 }, new int[] { 0, 1 }, new int[] { 1, 1 });
		// A point made with no arguments is a neighbour of nothing, not even (0,0).
		assertFalse(new Point().isNeighbor(new Point(0, 0)));
	}
}
