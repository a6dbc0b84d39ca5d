/*
 * Plays classic mode through GameDriver with real frames and touches. Each test builds a level-1
 * ClassicScreen on the game thread, passes its board to Play.swapReady and starts it with
 * Play.start. It then acts by taps, drags or Play.swap and runs frames with settle or until before
 * asserting on the board, score, timer and scene.
 */
package com.valsarex.hexjewels.screen;

import static com.valsarex.hexjewels.screen.Play.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.nguyendo.engine.TnE;
import com.valsarex.hexjewels.GameDriver;
import com.valsarex.hexjewels.model.Jewel;
import com.valsarex.hexjewels.model.Point;
import com.valsarex.hexjewels.popup.PausePopup;
import com.valsarex.hexjewels.res.ScoreManager;

import org.junit.After;
import org.junit.Test;

/** G4 classic play, G5 level up, G6 game over, G11 pause. */
public class ClassicScreenTest {
	private final GameDriver game = new GameDriver();

	@After
	public void exit() {
		game.exit();
	}

	private ClassicScreen classic(boolean crossing) {
		ClassicScreen screen = game.on(() -> new ClassicScreen(1, 0));
		Play.swapReady(screen.board, crossing);
		return Play.start(game, screen);
	}

	@Test
	public void aSwapThatLinesUpThreeClearsScoresAndRefills() {
		ClassicScreen s = classic(false);
		Jewel lined = s.board.cells[2][0].jewel;
		float remain = s.timerBar.getRemain();
		// The first tap only selects; the second tap, on a neighbour, makes the swap.
		Play.tapCell(game, s, 4, 0);
		assertEquals(new Point(4, 0), s.selectedPoint);
		Play.tapCell(game, s, 4, 1);
		Play.settle(game, s);
		// The jewel that was at (2,0) must have left column 0 entirely, which shows the line was
		// cleared and the column refilled.
		for (int r = 0; r < 9; r++)
			assertNotSame(lined, s.board.cells[r][0].jewel);
		assertTrue(s.currentAmount >= 3);
		assertTrue("each cleared jewel scores its colour + 1", s.score >= 3 * (Play.X + 1));
		assertTrue("the timer runs", s.timerBar.getRemain() < remain);
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 8; c++)
				assertNotNull(s.jewels[r][c]);
	}

	@Test
	public void aSwapThatMatchesNothingSwapsBack() {
		ClassicScreen s = classic(false);
		Jewel a = s.board.cells[7][3].jewel, b = s.board.cells[8][3].jewel;
		Play.tapCell(game, s, 7, 3);
		assertEquals(new Point(7, 3), s.selectedPoint);
		// The second tap clears the selection at once, even for a swap that will match nothing.
		Play.tapCell(game, s, 8, 3);
		assertNull(s.selectedPoint);
		Play.settle(game, s);
		assertSame(a, s.board.cells[7][3].jewel);
		assertSame(b, s.board.cells[8][3].jewel);
		assertEquals(0, s.score);
	}

	@Test
	public void dragOntoANeighbourSwaps() {
		ClassicScreen s = classic(false);
		Jewel lined = s.board.cells[3][0].jewel;
		float[] from = Play.cellCentre(s, 4, 0), to = Play.cellCentre(s, 4, 1);
		game.touchDown(from[0], from[1]);
		game.touchDragged(to[0], to[1]);
		game.touchUp(to[0], to[1]);
		Play.settle(game, s);
		assertNotSame(lined, s.board.cells[3][0].jewel);
		assertTrue(s.score > 0);
	}

	@Test
	public void aChainEndingOnItsSeventhPassAddsTheX4Combo() {
		ClassicScreen s = classic(false);
		// Setting runCount to 6 makes the single match the chain's seventh pass.
		game.run(() -> s.runCount = 6);
		Play.swap(game, s);
		Play.settle(game, s);
		assertEquals("the pass's 3 points, then 3 times them", 4 * 3 * (Play.X + 1), s.score);
	}

	@Test
	public void aCrossingMatchLeavesADynamite() {
		ClassicScreen s = classic(true);
		Play.swap(game, s);
		// Up to 60 frames for a type-2 jewel to appear at (4,0), the shared cell of the crossing
		// lines.
		assertTrue(game.until(() -> s.board.cells[4][0].jewel != null && s.board.cells[4][0].jewel.type == 2, 1));
		assertEquals(Play.X, s.board.cells[4][0].jewel.color);
	}

	@Test
	public void powerfulJewelsClearMore() {
		ClassicScreen s = game.on(() -> new ClassicScreen(1, 0));
		Play.swapReady(s.board, false);
		// Before start, (2,0) becomes type 2 and (3,0) type 5, the jewels the assertion messages
		// call the dynamite and the clock.
		s.board.cells[2][0].jewel.type = 2;
		s.board.cells[3][0].jewel.type = 5;
		Play.start(game, s);
		Jewel[] around = { s.board.cells[1][0].jewel, s.board.cells[2][1].jewel, s.board.cells[3][1].jewel };
		float remain = s.timerBar.getRemain();
		Play.swap(game, s);
		// Checking for more than 3 s of gain within 60 frames allows for the time that runs down
		// during those frames.
		assertTrue("the clock adds 5 s", game.until(() -> s.timerBar.getRemain() > remain + 3, 1));
		Play.settle(game, s);
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 8; c++)
				for (Jewel j : around)
					assertNotSame("the dynamite blows its neighbours", j, s.board.cells[r][c].jewel);

		Jewel bottom = s.board.cells[8][7].jewel;
		game.run(() -> {
			// (0,7) becomes type 3 and takes the colour of (2,7), as does (1,7), forming a line of
			// three down column 7; isNeedCheckMatches makes the screen look for it without a swap.
			s.board.cells[0][7].jewel.type = 3;
			s.board.cells[0][7].jewel.color = s.board.cells[1][7].jewel.color = s.board.cells[2][7].jewel.color;
			s.isNeedCheckMatches = true;
		});
		Play.settle(game, s);
		assertNotSame("the bolt clears its column", bottom, s.board.cells[8][7].jewel);
	}

	private static boolean anyShrunk(BaseGameScreen s) {
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 8; c++)
				if (s.jewels[r][c].getScaleX() < 1)
					return true;
		return false;
	}

	@Test
	public void aHintFlashesAfterSixIdleSeconds() {
		ClassicScreen s = classic(false);
		// After 2.5 s (150 frames) no jewel is shrunk yet; within 3 more seconds some jewel's
		// scale must drop below 1.
		game.seconds(2.5f);
		assertFalse(anyShrunk(s));
		assertTrue(game.until(() -> anyShrunk(s), 3));
	}

	@Test
	public void reachingTheTargetGoesToTheNextLevelWithTheScoreKept() {
		ClassicScreen s = classic(false);
		// Three short of the target, so one match of three reaches it.
		s.currentAmount = s.levelTarget - 3;
		Play.swap(game, s);
		assertTrue(game.until(() -> game.scene() != s, 6));
		ClassicScreen next = (ClassicScreen) game.scene();
		assertEquals(2, next.level);
		assertEquals(s.score, next.score);
		// Level 2 asks for 230 and gives 180 s.
		assertEquals(230, next.levelTarget);
		assertEquals(180, next.timerBar.getTotal(), 0);
	}

	@Test
	public void timeOutSavesTheScoreAndOpensTheScoresWithReplayAndMenu() {
		ClassicScreen s = classic(false);
		Play.swap(game, s);
		Play.settle(game, s);
		game.run(() -> s.timerBar.updateRemain(1));
		assertTrue(game.until(() -> game.scene() instanceof ClassicScoreScreen, 6));
		ScoreManager.ScoreInfo saved = ScoreManager.get().classicScores.first();
		assertTrue(saved.isNewest);
		assertEquals(s.score, saved.score);
		// SCORE_NUM_CLASSIC in the game's preferences must count one saved score.
		assertEquals(1, (int) game.on(() -> TnE.getPreference().getInteger("SCORE_NUM_CLASSIC")));
		ClassicScoreScreen scores = (ClassicScoreScreen) game.scene();
		assertNotNull(find(scores, "menu"));
		game.tap(find(scores, "replay"));
		ClassicScreen replay = (ClassicScreen) game.scene();
		assertEquals(1, replay.level);
		assertEquals(0, replay.score);
	}

	@Test
	public void noPossibleSwapEndsTheGame() {
		ClassicScreen s = game.on(() -> new ClassicScreen(1, 0));
		// The screen is set as the scene directly, without Play.start; a board with no possible
		// swap must end the game while more than 100 s remain on the timer.
		Play.noMoves(s.board);
		game.run(() -> TnE.setMainScene(s));
		assertTrue(game.until(() -> game.scene() instanceof ClassicScoreScreen, 8));
		assertTrue(s.timerBar.getRemain() > 100);
	}

	@Test
	public void pauseFreezesPlayUnderTheOverlayUntilResume() {
		ClassicScreen s = classic(false);
		// ESCAPE opens the pause popup, and three seconds of frames must then leave the timer
		// unchanged.
		game.key(Keys.ESCAPE);
		PausePopup pause = (PausePopup) game.popup();
		assertTrue(TnE.isPause());
		float remain = s.timerBar.getRemain();
		game.seconds(3);
		assertEquals(remain, s.timerBar.getRemain(), 0);
		game.tap(find(pause, "btnmoregame"));
		assertTrue(game.hostCalls.contains("showMoreGames"));
		game.tap(find(pause, "resumebtn"));
		assertNull(game.popup());
		assertFalse(TnE.isPause());
		// Resuming must leave hideAds as the last host call.
		assertEquals("hideAds", game.hostCalls.get(game.hostCalls.size() - 1));
		game.seconds(2);
		assertTrue(s.timerBar.getRemain() < remain);

		// Pausing the app opens a popup whose menu button returns to the menu and clears the
		// pause; a further app pause on the menu adds no popup.
		game.pauseApp();
		game.tap(find(game.popup(), "menubtn"));
		assertTrue(game.scene() instanceof MenuScreen);
		assertFalse(TnE.isPause());
		game.pauseApp();
		assertNull("the menu takes no pause", game.popup());
		assertFalse(TnE.isPause());
	}
}
