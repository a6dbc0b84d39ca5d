/*
 * Tests MatchArray over hand-built matches. A point shared by two matches becomes one dynamite
 * point that takes the colour of the match added first, disjoint matches give none, and isMatched
 * covers every point of every match.
 */
package com.valsarex.hexjewels.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class MatchArrayTest {
	private static Match match(int color, int[]... points) {
		Match m = new Match();
		m.color = color;
		for (int[] p : points)
			m.add(new Point(p[0], p[1]));
		return m;
	}

	@Test
	public void crossingMatchesGiveOneDynamiteInTheFirstMatchsColour() {
		MatchArray matches = new MatchArray();
		// (4,0) is in both matches and the colour-4 match is added first, so the dynamite is
		// colour 4, not 5.
		matches.add(match(4, new int[] { 2, 0 }, new int[] { 3, 0 }, new int[] { 4, 0 }));
		matches.add(match(5, new int[] { 4, 0 }, new int[] { 5, 1 }, new int[] { 5, 2 }, new int[] { 6, 3 }));
		Array<Point> dynamites = matches.getDynamitePoints();
		assertEquals(1, dynamites.size);
		assertEquals(new Point(4, 0), dynamites.first());
		assertEquals(4, dynamites.first().color);
		assertTrue(matches.isMatched(new Point(6, 3)));
		assertFalse(matches.isMatched(new Point(6, 4)));
	}

	@Test
	public void separateMatchesGiveNoDynamite() {
		MatchArray matches = new MatchArray();
		matches.add(match(1, new int[] { 0, 0 }, new int[] { 1, 0 }, new int[] { 2, 0 }));
		matches.add(match(1, new int[] { 0, 2 }, new int[] { 1, 2 }, new int[] { 2, 2 }));
		assertEquals(0, matches.getDynamitePoints().size);
	}
}
