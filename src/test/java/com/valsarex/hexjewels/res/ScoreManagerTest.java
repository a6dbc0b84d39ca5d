/*
 * Tests ScoreManager's classic score list: the ordering, the fourteen-entry limit and a
 * save-and-load round trip through a cleared test preferences file. ScoreManager.get() returns a
 * shared instance, so each test first loads from empty preferences to start from an empty list.
 */
package com.valsarex.hexjewels.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class ScoreManagerTest {
	private final Preferences prefs = new HeadlessPreferences("ScoreManagerTest", ".prefs/hexjewels-test/");
	private final ScoreManager scores = ScoreManager.get();

	@Before
	public void empty() {
		prefs.clear();
		scores.loadScores(prefs);
	}

	private static ScoreManager.ScoreInfo info(int score, long time) {
		ScoreManager.ScoreInfo info = new ScoreManager.ScoreInfo();
		info.score = score;
		info.date = new Date(time);
		return info;
	}

	@Test
	public void bestScoreFirstAndTheNewerFirstAmongTies() {
		// Two scores of 10 tie; the later one, at 3000 ms, sorts ahead of the earlier one and is
		// the only entry marked newest.
		scores.addClassicScore(info(10, 1000));
		scores.addClassicScore(info(30, 2000));
		scores.addClassicScore(info(10, 3000));
		assertEquals(30, scores.classicScores.get(0).score);
		assertEquals(3000, scores.classicScores.get(1).date.getTime());
		assertEquals(1000, scores.classicScores.get(2).date.getTime());
		assertTrue(scores.classicScores.get(1).isNewest);
		assertFalse(scores.classicScores.get(0).isNewest || scores.classicScores.get(2).isNewest);
	}

	@Test
	public void classicKeepsFourteenWithTheNewest() {
		for (int i = 1; i <= 20; i++) {
			// Twenty scores from 101 to 120, then a score of 1: the list keeps fourteen, with the
			// new 1 at the end and 120 still first, so the newest entry survives even though it
			// falls below the cut.
			scores.addClassicScore(info(100 + i, i * 1000L));
		}
		scores.addClassicScore(info(1, 99000));
		assertEquals(14, scores.classicScores.size);
		assertEquals(1, scores.classicScores.peek().score);
		assertEquals(120, scores.classicScores.first().score);
	}

	@Test
	public void savedScoresAndDatesLoadBack() {
		Calendar calendar = Calendar.getInstance();
		// Milliseconds are zeroed so the date compares equal after saving and loading.
		calendar.set(2023, Calendar.NOVEMBER, 14, 15, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date afternoon = calendar.getTime();
		scores.addClassicScore(info(42, afternoon.getTime()));
		scores.addClassicScore(info(77, afternoon.getTime() + 1000));
		scores.saveScores(prefs);
		scores.loadScores(prefs);
		assertEquals(2, scores.classicScores.size);
		// The higher score loads first, and the earlier date ends up last.
		assertEquals(77, scores.classicScores.first().score);
		assertEquals(afternoon, scores.classicScores.peek().date);
	}
}
