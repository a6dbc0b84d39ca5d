/*
 * Starts a game with cleared progress and checks that the menu is the scene. It then checks, on
 * the game thread, that the textures, atlas region, font, colour, jewel, clock and explosion frame
 * strips are loaded, along with the three-level puzzle pack with only the first level unlocked.
 */
package com.valsarex.hexjewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nguyendo.engine.TnE;
import com.valsarex.hexjewels.res.PuzzleLevelPack;
import com.valsarex.hexjewels.res.ResourceHolder;
import com.valsarex.hexjewels.screen.MenuScreen;

import org.junit.After;
import org.junit.Test;

/** G1: the assets load, then the main menu shows. */
public class GameStartTest {
	private final GameDriver game = new GameDriver();

	@After
	public void exit() {
		game.exit();
	}

	@Test
	public void startLoadsTheAssetsThenShowsTheMenu() {
		assertTrue(game.scene() instanceof MenuScreen);
		// TnE and ResourceHolder are read on the game thread, where they are filled.
		game.run(() -> {
			assertNotNull(TnE.texture("bgTexture"));
			assertNotNull(TnE.atlas("atlasLevelFontsTexture").findRegion("colon"));
			assertNotNull(TnE.font("scoreFont"));
			assertNotNull(TnE.color("light_red"));
			assertNotNull(TnE.textureRegion("bg3"));
			assertEquals(10, ResourceHolder.get().jewelRegions[0].size);
			assertEquals(20, ResourceHolder.get().jewelRegions[4].size);
			assertEquals(5, ResourceHolder.get().glassClockRegions[6].size);
			assertEquals(18, ResourceHolder.get().explodeRegions.size);
			assertEquals(3, PuzzleLevelPack.get().levels.size);
			assertEquals(1, PuzzleLevelPack.get().puzzleUnlocked[0]);
		});
		// The menu must then run 60 frames without throwing.
		game.seconds(1);
	}
}
