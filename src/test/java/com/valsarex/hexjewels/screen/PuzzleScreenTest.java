/*
 * JUnit tests of puzzle mode: the level list and its locks, finishing a level by clearing cell
 * layers, the progress saved after that, the finish and game-over popups, and a pause opened over
 * the finish popup. Most tests start level 1 or 3 with Play.oneSwapFromClear and make the one
 * prepared swap. They then wait, with a limit of 6, for the LevelFinishPopup and wait another 0.6
 * seconds before tapping its buttons. Buttons are found by image name through Play.find, so the
 * tests rely on names such as nextbtn, menubtn and resumebtn.
 */
package com.valsarex.hexjewels.screen;

import static com.valsarex.hexjewels.screen.Play.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomImage;
import com.valsarex.hexjewels.GameDriver;
import com.valsarex.hexjewels.popup.GameOverPopup;
import com.valsarex.hexjewels.popup.LevelFinishPopup;
import com.valsarex.hexjewels.res.PuzzleLevelPack;

import org.junit.After;
import org.junit.Test;

/** G8 puzzle level list, G9 puzzle play and finish, G10 puzzle game over, G11 pause over a popup. */
public class PuzzleScreenTest {
	private final GameDriver game = new GameDriver();

	@After
	public void exit() {
		game.exit();
	}

	@Test
	public void listShowsEachLevelAndOpensOnlyUnlockedOnes() {
		game.seconds(1);
		game.tap(((MenuScreen) game.scene()).btnPuzzle);
		LevelScreen list = (LevelScreen) game.scene();
		game.seconds(0.1f);
		CustomImage unlocked = find(list, "lvlbgunlock");
		CustomImage locked = find(list, "lvlbglock");
		// Each unlocked level background sits two groups below the container of rows, so that
		// grandparent holds one child per row.
		Group rows = unlocked.getParent().getParent();
		assertEquals(3, rows.getChildren().size);
		int lockedRows = 0;
		for (Actor row : rows.getChildren())
			lockedRows += find((Group) row, "lock") != null ? 1 : 0;
		// Three rows, of which two carry a lock image, so only one level is open at this point.
		assertEquals(2, lockedRows);
		// Tapping a locked level keeps the list as the scene. Tapping the unlocked one opens level
		// 1, whose cell (3,3) has two background layers.
		game.tap(locked);
		assertSame(list, game.scene());
		game.tap(unlocked);
		PuzzleScreen puzzle = (PuzzleScreen) game.scene();
		assertEquals(1, puzzle.level);
		assertEquals(2, puzzle.board.cells[3][3].numBg);
	}

	@Test
	public void onAScreenWiderForItsHeightEveryRowStaysInTheList() {
		// A width of 600 makes the screen wider for its height, and every row must still sit at or
		// above y 0.
		game.width = 600;
		game.run(() -> TnE.setMainScene(new LevelScreen()));
		Group rows = find(game.scene(), "lvlbgunlock").getParent().getParent();
		for (Actor row : rows.getChildren())
			assertTrue(row.getY() >= 0);
	}

	@Test
	public void clearingEveryLayerFinishesTheLevelAndUnlocksTheNext() {
		PuzzleScreen s = Play.oneSwapFromClear(game, 1);
		// (3,0) has two layers when play starts and has one left once the finish popup is open.
		assertEquals(2, s.cellBgs[3][0].bgCount);
		Play.swap(game, s);
		assertTrue(game.until(() -> game.popup() instanceof LevelFinishPopup, 6));
		assertEquals(1, s.cellBgs[3][0].bgCount);
		PuzzleLevelPack pack = PuzzleLevelPack.get();
		// The saved score is the play score plus 5 per whole unit left on the timer. The cast
		// applies to getRemain before the multiplication, so a score of 120 with 30.4 left gives
		// 120 + 30 * 5 = 270.
		int bonus = (int) s.timerBar.getRemain() * 5;
		assertEquals(s.score + bonus, pack.puzzleScores[0]);
		assertEquals(pack.puzzleScores[0], pack.puzzleBestScores[0]);
		// A finished level 1 earns three stars and unlocks level 2. That is saved under
		// PUZZLE_UNLOCK_LEVELS as "1;1;0", one flag per level.
		assertEquals(3, pack.puzzleStars[0]);
		assertEquals(1, pack.puzzleUnlocked[1]);
		assertEquals("1;1;0", game.on(() -> TnE.getPreference().getString("PUZZLE_UNLOCK_LEVELS")));
		game.seconds(0.6f);
		game.tap(find(game.popup(), "nextbtn"));
		assertNull(game.popup());
		PuzzleScreen next = (PuzzleScreen) game.scene();
		assertEquals(2, next.level);
		// Level 2 has no background layer at (0,0), so no cell background object is made there.
		assertEquals(0, next.board.cells[0][0].numBg);
		assertNull(next.cellBgs[0][0]);
	}

	@Test
	public void aPauseOverTheFinishPopupGivesItBackOnResume() {
		PuzzleScreen s = Play.oneSwapFromClear(game, 1);
		Play.swap(game, s);
		assertTrue(game.until(() -> game.popup() instanceof LevelFinishPopup, 6));
		LevelFinishPopup finish = (LevelFinishPopup) game.popup();
		game.seconds(0.6f);
		// A pause over the finish popup puts the pause popup on top. Resume must give back the
		// same finish popup, whose next button still works.
		game.pauseApp();
		game.tap(find(game.popup(), "resumebtn"));
		assertSame(finish, game.popup());
		game.tap(find(finish, "nextbtn"));
		assertEquals(2, ((PuzzleScreen) game.scene()).level);
	}

	@Test
	public void menuOnThePauseOverTheFinishPopupLeavesNoPopupOverTheMenu() {
		PuzzleScreen s = Play.oneSwapFromClear(game, 1);
		Play.swap(game, s);
		assertTrue(game.until(() -> game.popup() instanceof LevelFinishPopup, 6));
		game.seconds(0.6f);
		game.pauseApp();
		game.tap(find(game.popup(), "menubtn"));
		// Menu from that pause popup leaves no popup over the menu. The puzzle button then working
		// shows that the menu has the input.
		assertNull(game.popup());
		game.tap(((MenuScreen) game.scene()).btnPuzzle);
		assertTrue(game.scene() instanceof LevelScreen);
	}

	@Test
	public void theLastLevelOffersOnlyTheMenu() {
		PuzzleScreen s = Play.oneSwapFromClear(game, 3);
		Play.swap(game, s);
		assertTrue(game.until(() -> game.popup() instanceof LevelFinishPopup, 6));
		game.seconds(0.6f);
		// Level 3 has no next button on its finish popup, only the menu.
		assertNull(find(game.popup(), "nextbtn"));
		game.tap(find(game.popup(), "menubtn"));
		assertTrue(game.scene() instanceof MenuScreen);
	}

	@Test
	public void timeOutOpensTheGameOverPopupWhoseReplayRestartsTheLevel() {
		PuzzleScreen s = Play.oneSwapFromClear(game, 1);
		// Cutting the remaining time to 1 lets the timer run out within the limit of 6 given to
		// until.
		game.run(() -> s.timerBar.updateRemain(1));
		assertTrue(game.until(() -> game.popup() instanceof GameOverPopup, 6));
		game.seconds(0.6f);
		assertNotNull(find(game.popup(), "menubtn"));
		game.tap(find(game.popup(), "nextbtn"));
		PuzzleScreen replay = (PuzzleScreen) game.scene();
		// Replay builds a new screen for the same level and closes the popup.
		assertTrue(replay != s);
		assertEquals(1, replay.level);
		assertNull(game.popup());
	}
}
