/*
 * Checks that saved progress survives a restart. A puzzle level and a classic game are played to
 * their end on one driver, which then exits, and a second driver, built with false, must read back
 * the same results. The classic game gets the prepared swap so it scores, and its timer is then
 * cut to 1 so it ends on the scores screen. The second driver must read one classic score equal to
 * the one played, the same puzzle score and best score, and only level 2 unlocked.
 */
package com.valsarex.hexjewels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsarex.hexjewels.GameDriver;
import com.valsarex.hexjewels.popup.LevelFinishPopup;
import com.valsarex.hexjewels.res.PuzzleLevelPack;
import com.valsarex.hexjewels.res.ScoreManager;

import org.junit.Test;

/** G13: classic scores and puzzle progress survive a restart. */
public class SavedProgressTest {
	@Test
	public void scoresAndPuzzleProgressSurviveARestart() {
		GameDriver first = new GameDriver();
		// first stays final so the lambdas can use it, while game itself is reassigned for the
		// second driver.
		GameDriver game = first;
		PuzzleScreen puzzle = Play.oneSwapFromClear(game, 1);
		Play.swap(game, puzzle);
		assertTrue(game.until(() -> first.popup() instanceof LevelFinishPopup, 6));
		long puzzleScore = PuzzleLevelPack.get().puzzleScores[0];

		ClassicScreen classic = game.on(() -> new ClassicScreen(1, 0));
		Play.swapReady(classic.board, false);
		Play.start(game, classic);
		Play.swap(game, classic);
		Play.settle(game, classic);
		game.run(() -> classic.timerBar.updateRemain(1));
		assertTrue(game.until(() -> first.scene() instanceof ClassicScoreScreen, 6));
		game.exit();

		game = new GameDriver(false);
		try {
			assertEquals(1, ScoreManager.get().classicScores.size);
			assertEquals(classic.score, ScoreManager.get().classicScores.first().score);
			assertEquals(puzzleScore, PuzzleLevelPack.get().puzzleScores[0]);
			assertEquals(puzzleScore, PuzzleLevelPack.get().puzzleBestScores[0]);
			assertEquals(1, PuzzleLevelPack.get().puzzleUnlocked[1]);
			// Level 3 stays locked, since only level 1 was finished.
			assertEquals(0, PuzzleLevelPack.get().puzzleUnlocked[2]);
		} finally {
			game.exit();
		}
	}
}
