/*
 * Tests the puzzle level pack against the level JSON, read through headless files. Stars and
 * unlocks are stored in a test preferences file that is cleared before each test.
 */
package com.valsarex.hexjewels.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import org.junit.Before;
import org.junit.Test;

public class PuzzleLevelPackTest {
	private final Preferences prefs = new HeadlessPreferences("PuzzleLevelPackTest", ".prefs/hexjewels-test/");
	private PuzzleLevelPack pack;

	@Before
	public void clear() {
		// Headless files let the pack read its level file without starting an application.
		Gdx.files = new HeadlessFiles();
		prefs.clear();
		load();
	}

	private void load() {
		PuzzleLevelPack.loadLevel("game/level/level.json");
		pack = PuzzleLevelPack.get();
		pack.loadScores(prefs);
		pack.loadUnlocked(prefs);
	}

	@Test
	public void theLevelFileGivesEachLevelsTimeAndLayout() {
		assertEquals(3, pack.levels.size);
		PuzzleLevelPack.PuzzleLevel second = pack.levels.get(1);
		assertEquals(150, second.time, 0);
		assertArrayEquals(new int[] { 0, 1, 1, 1, 1, 1, 1, 0 }, second.data[0]);
		assertEquals(3, second.data[4][3]);
	}

	@Test
	public void resetClearsTheStarsToo() {
		pack.puzzleStars[0] = 3;
		pack.resetLevels(prefs);
		// Reloading after the reset reads the stars back from preferences, so the zeros must have
		// been written there and not only in memory.
		load();
		assertArrayEquals(new int[] { 0, 0, 0 }, pack.puzzleStars);
	}

	@Test
	public void levelZeroIsAlwaysUnlocked() {
		// Stored unlocks of 0 and 1 give levels 0 and 1 unlocked and level 2 locked.
		prefs.putString("PUZZLE_UNLOCK_LEVELS", "0;1");
		pack.loadUnlocked(prefs);
		assertArrayEquals(new int[] { 1, 1, 0 }, pack.puzzleUnlocked);
	}
}
