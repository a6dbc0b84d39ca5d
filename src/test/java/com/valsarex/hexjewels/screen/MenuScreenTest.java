/*
 * JUnit tests of the main menu, driven through a GameDriver whose first scene is a MenuScreen.
 * Each test taps the menu's buttons or presses keys, then checks the scene that follows, the calls
 * made to the host, the sound setting and icon, and whether any tweens are still running. Tapping
 * a button leaves the menu, so freshMenu puts a new menu up and waits one second before the next
 * tap. The @After method ends the driver once each test is done.
 */
package com.valsarex.hexjewels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomButton;
import com.nguyendo.engine.ui.CustomImage;
import com.valsarex.hexjewels.GameDriver;

import org.junit.After;
import org.junit.Test;

/** G2 main menu, G3 sound toggle, G12 help. */
public class MenuScreenTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own driver.
	 */
	private final GameDriver game = new GameDriver();

	@After
	public void exit() {
		game.exit();
	}

	private MenuScreen freshMenu() {
		// The menu is built and shown through game.run, and the test waits one second so its
		// buttons have faded in before any tap.
		game.run(() -> TnE.setMainScene(new MenuScreen()));
		game.seconds(1);
		return (MenuScreen) game.scene();
	}

	@Test
	public void buttonsFadeInAndEachDoesItsJob() {
		MenuScreen menu = (MenuScreen) game.scene();
		// Right after start the buttons are fully transparent. After one second every button has
		// reached alpha 1, within 0.001 for float rounding.
		assertEquals(0, menu.btnClassic.getColor().a, 0);
		game.seconds(1);
		for (CustomButton btn : new CustomButton[] { menu.btnClassic, menu.btnPuzzle, menu.btnMore, menu.btnRate, menu.btnScore, menu.btnHelp })
			assertEquals(1, btn.getColor().a, 0.001f);
		boolean light = false;
		// The light effect shows up as a CustomImage named light among the children of the top
		// layer.
		for (Actor actor : menu.getTopLayer().getChildren())
			light |= actor instanceof CustomImage && "light".equals(((CustomImage) actor).name);
		assertTrue("the light effect runs", light);

		game.tap(menu.btnClassic);
		assertTrue(game.scene() instanceof ClassicScreen);
		// Each earlier tap has left the menu, so a new menu is shown before the next button is
		// tried.
		game.tap(freshMenu().btnPuzzle);
		assertTrue(game.scene() instanceof LevelScreen);
		game.tap(freshMenu().btnScore);
		assertTrue(game.scene() instanceof ClassicScoreScreen);
		game.tap(freshMenu().btnHelp);
		assertTrue(game.scene() instanceof HelpScreen);
		menu = freshMenu();
		// Cleared so that the list holds only the two host calls below, in tap order. Rate and
		// more call the host and keep the same menu as the scene.
		game.hostCalls.clear();
		game.tap(menu.btnRate);
		game.tap(menu.btnMore);
		assertEquals("[gotoMarket, showMoreGames]", game.hostCalls.toString());
		assertSame(menu, game.scene());

		game.key(Keys.ESCAPE);
		assertTrue("Escape on the menu exits", game.hasEnded());
	}

	@Test
	public void leavingTheMenuStopsTheLightEffectAndItsTweens() {
		MenuScreen menu = (MenuScreen) game.scene();
		game.seconds(1);
		game.tap(menu.btnHelp);
		// The child count of the old menu's top layer is read right after leaving and again three
		// seconds later. Equal counts show that nothing more was added to it, and the tween
		// manager must have no tween left running.
		int lights = game.on(() -> menu.getTopLayer().getChildren().size);
		game.seconds(3);
		assertEquals(lights, (int) game.on(() -> menu.getTopLayer().getChildren().size));
		assertEquals(0, (int) game.on(() -> TnE.getTweenManager().getRunningTweensCount()));
	}

	@Test
	public void soundButtonSwitchesSoundsAndItsIcon() {
		MenuScreen menu = freshMenu();
		Sound click = mock(Sound.class);
		// A mock click sound is put under sndClick in place of the loaded one, so its play calls
		// can be counted.
		game.run(() -> TnE.addResource("sndClick", click));
		game.tap(menu.soundBtn);
		// The first tap turns sound off and swaps the button's region to soundoff.
		assertFalse(TnE.isSoundOn());
		assertSame(game.on(() -> TnE.textureRegion("soundoff")), menu.soundBtn.getRegion());
		game.tap(menu.btnHelp);
		// The setting outlives the menu. On a new menu the same button turns sound back on and
		// shows soundon.
		game.tap(freshMenu().soundBtn);
		assertTrue(TnE.isSoundOn());
		assertSame(game.on(() -> TnE.textureRegion("soundon")), ((MenuScreen) game.scene()).soundBtn.getRegion());
		// The three taps so far give exactly one click. The help tap below, made with sound on,
		// gives the second.
		verify(click, times(1)).play(anyFloat());
		game.tap(((MenuScreen) game.scene()).btnHelp);
		verify(click, times(2)).play(anyFloat());
	}

	@Test
	public void helpShowsUntilBackReturnsToTheMenu() {
		game.seconds(1);
		game.tap(((MenuScreen) game.scene()).btnHelp);
		HelpScreen help = (HelpScreen) game.scene();
		// Help shows exactly two actors across its middle and bottom layers. Back then returns to
		// a menu.
		assertEquals(2, help.getMiddleLayer().getChildren().size + help.getBottomLayer().getChildren().size);
		game.key(Keys.BACK);
		assertTrue(game.scene() instanceof MenuScreen);
	}
}
