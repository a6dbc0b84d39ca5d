/*
 * Adds three classic scores, opens the scores screen from the menu and checks it through its
 * labels, gathered in stage order. The first two labels are the Date and Score headers, followed
 * by a date and score pair per row, best score first. Only the most recently added score is drawn
 * in yellow. The screen must have a menu button but no replay button, and Back returns to the
 * menu.
 */
package com.valsarex.hexjewels.screen;

import static com.valsarex.hexjewels.screen.Play.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.valsarex.hexjewels.GameDriver;
import com.valsarex.hexjewels.res.ScoreManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** G7: the classic scores screen opened from the menu. */
public class ScoresScreenTest {
	private final GameDriver game = new GameDriver();

	@After
	public void exit() {
		game.exit();
	}

	@Test
	public void scoresShowBestFirstWithTheNewestHighlightedAndOnlyMenu() {
		game.run(() -> {
			for (int score : new int[] { 100, 300, 200 }) {
				ScoreManager.ScoreInfo info = new ScoreManager.ScoreInfo();
				info.score = score;
				// Each date is offset by its score in milliseconds, so the expected date text can
				// be rebuilt below from the score alone.
				info.date = new Date(1700000000000L + score);
				ScoreManager.get().addClassicScore(info);
			}
		});
		game.seconds(1);
		game.tap(((MenuScreen) game.scene()).btnScore);
		ClassicScoreScreen scores = (ClassicScoreScreen) game.scene();
		List<Label> labels = new ArrayList<Label>();
		game.run(() -> {
			// The labels are gathered depth first in stage order, so the list runs headers first,
			// then each row's date and then its score.
			for (Actor actor : scores.stage.getActors())
				collect(actor, labels);
		});
		assertEquals("Date", labels.get(0).getText().toString());
		assertEquals("Score", labels.get(1).getText().toString());
		String[] order = { "300", "200", "100" };
		for (int i = 0; i < 3; i++) {
			// Row i's labels sit at 2 + 2i and 3 + 2i: row 0 at 2 and 3, row 2 at 6 and 7.
			Label date = labels.get(2 + 2 * i), score = labels.get(3 + 2 * i);
			assertEquals(order[i], score.getText().toString());
			assertEquals(ScoreManager.get().dateToStr(new Date(1700000000000L + Integer.parseInt(order[i]))),
					date.getText().toString());
			// Row 1 holds 200, the last score added, so it is the only row expected in yellow.
			assertEquals("only the newest is yellow", i == 1, Color.YELLOW.equals(score.getStyle().fontColor));
		}
		assertNotNull(find(scores, "menu"));
		assertNull(find(scores, "replay"));
		game.key(Keys.BACK);
		assertTrue(game.scene() instanceof MenuScreen);
	}

	private static void collect(Actor actor, List<Label> labels) {
		// Collects the label itself, then recurses into the children of any group, in child order.
		if (actor instanceof Label)
			labels.add((Label) actor);
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group)
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren())
				collect(child, labels);
	}
}
