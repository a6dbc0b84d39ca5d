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
		assertEquals("cells that are not holes", 68, second.numCell);
	}

	@Test
	public void progressIsSavedAndLoadedBack() {
		assertArrayEquals(new int[] { 1, 0, 0 }, pack.puzzleUnlocked);
		assertArrayEquals(new long[] { 0, 0, 0 }, pack.puzzleScores);
		pack.puzzleScores[0] = 120;
		pack.puzzleBestScores[0] = 150;
		pack.puzzleStars[0] = 2;
		pack.puzzleUnlocked[1] = 1;
		pack.saveScores(prefs);
		pack.saveUnlocked(prefs);
		assertEquals("120;0;0", prefs.getString("PUZZLE_SCORES"));

		load();
		assertArrayEquals(new long[] { 120, 0, 0 }, pack.puzzleScores);
		assertArrayEquals(new long[] { 150, 0, 0 }, pack.puzzleBestScores);
		assertArrayEquals(new int[] { 2, 0, 0 }, pack.puzzleStars);
		assertArrayEquals(new int[] { 1, 1, 0 }, pack.puzzleUnlocked);

		pack.resetLevels(prefs);
		load();
		assertArrayEquals(new int[] { 1, 0, 0 }, pack.puzzleUnlocked);
		assertArrayEquals(new long[] { 0, 0, 0 }, pack.puzzleBestScores);
	}

	@Test
	public void levelZeroIsAlwaysUnlocked() {
		prefs.putString("PUZZLE_UNLOCK_LEVELS", "0;1");
		pack.loadUnlocked(prefs);
		assertArrayEquals(new int[] { 1, 1, 0 }, pack.puzzleUnlocked);
	}
}
