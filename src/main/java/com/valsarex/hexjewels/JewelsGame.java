/*
 * Sets up the game on the engine base class: a 480 by 800 base resolution, the textures, atlases,
 * fonts and sounds to load by key, and the app name. When loading finishes, it registers extra
 * colours and scales the two bitmap fonts. It fills the shared ResourceHolder with the animation
 * regions for each jewel colour and effect, and loads saved scores and level data from
 * preferences. Only after all of that does it open the menu screen, so every screen can rely on
 * these resources being ready.
 */
package com.valsarex.hexjewels;

import com.badlogic.gdx.graphics.Color;
import com.valsarex.hexjewels.res.PuzzleLevelPack;
import com.valsarex.hexjewels.res.ResourceHolder;
import com.valsarex.hexjewels.res.ScoreManager;
import com.valsarex.hexjewels.screen.MenuScreen;
import com.nguyendo.engine.GameOptions;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.android.ActionResolver;
import com.nguyendo.engine.res.AssetPackage;

public class JewelsGame extends TnE {

	/**
	 * The resolver is handed to the engine base so game code can ask the host platform for ads,
	 * store pages and other activities.
	 */
	public JewelsGame(ActionResolver actionResolver) {
		
		super(actionResolver);
	}
	
	@Override
	public void setupGameOptions(GameOptions gameOptions) {
		
		// Portrait base size, 480 wide by 800 tall, which the engine receives as its default
		// dimensions.
		gameOptions.defaultWidth = 480;
		gameOptions.defaultHeight = 800;
		gameOptions.enableFpsLogger = false;
	}
	
	@Override
	public AssetPackage setupAssets() {
		
		AssetPackage assetPackage = new AssetPackage();
		
		// Each asset is registered under a key, and later lookups must use exactly these keys; for
		// example, font("scoreFont") and font("levelFont") below depend on the two addBitmapFont
		// entries.
		assetPackage.addTexture("bgTexture", "game/graphics/background.jpg")
		.addTexture("dlgTexture", "game/graphics/dlgbg.png")
		.addTexture("helpTexture", "game/graphics/helppanel.png")
		.addTextureAtlas("gameTexture", "game/graphics/game.pack", true)
		.addTextureAtlas("effectTexture", "game/graphics/effects.pack", true)
		.addTextureAtlas("jewelsTexture", "game/graphics/jewels.pack", true)
		.addTextureAtlas("fontsTexture", "game/graphics/fonts.pack", false)
		.addTextureAtlas("LevelFontsTexture", "game/graphics/levelFont.pack", false)
		.addBitmapFont("scoreFont", "game/fonts/ubuntu24.fnt")
		.addBitmapFont("levelFont", "game/fonts/janda16.fnt")
		.addSound("sndMatch1", "game/sound/match1.mp3")
		.addSound("sndMatch2", "game/sound/match2.mp3")
		.addSound("sndMatch3", "game/sound/match3.mp3")
		.addSound("sndMatch4", "game/sound/match4.mp3")
		.addSound("sndMatch5", "game/sound/match5.mp3")
		.addSound("sndMatch6", "game/sound/match6.mp3")
		.addSound("sndMatch7", "game/sound/match7.mp3")
		.addSound("sndClick", "game/sound/click.ogg")
		.addSound("sndClock", "game/sound/clock.ogg")
		.addSound("sndGameover", "game/sound/gameover.mp3")
		.addSound("sndSelect", "game/sound/select.mp3")
		.addSound("sndMiss", "game/sound/miss.mp3")
		.addSound("sndDrop", "game/sound/drop.mp3")
		.addSound("sndBolt", "game/sound/bolt.ogg")
		.addSound("sndExplosion", "game/sound/explosion.mp3")
		.addSound("sndWin", "game/sound/win.mp3");
		
		return assetPackage;
	}
	
	@Override
	public String getAppName() {
		
		return "HexJewelsGame";
	}

	@Override
	public void onLoadResourceComplete() {
		
    	// Colour channels are given as 0 to 255 values divided by 255 into the 0 to 1 range the
    	// Color class uses; for pink, 20/255 is about 0.078 for green.
    	addResource("pink", new Color(255.0f/255, 20.0f/255, 147.0f/255, 1.0f));
    	addResource("light_yellow", new Color(255.0f/255, 255.0f/255, 224.0f/255, 1.0f));
    	addResource("light_red", new Color(238.0f/255, 31.0f/255, 7.0f/255, 1.0f));
		
		/*
		 * Fonts and cells are scaled by the smaller of the horizontal and vertical screen scale factors.
		 */
		float scale = scaleX();
		// Keeps the smaller factor so scaled content fits both ways; for example, with scaleX()
		// 1.5 and scaleY() 1.6, scale stays 1.5.
		if (scale > scaleY()) {
			scale =  scaleY();
		}

		// Both fonts get the same factor as the cells, so text stays in proportion with the board.
		font("scoreFont").getData().setScale(scale);
		font("levelFont").getData().setScale(scale);
		
		// Stored in the shared holder so cell drawing elsewhere reads the same factor chosen
		// above.
		ResourceHolder.get().cellScale = scale; 
		// Indices 0 to 6 follow the same colour order (blue, green, magenta, orange, purple, red,
		// yellow) in the jewel, dynamite, lightning and clock arrays, so one index picks the same
		// colour in every set; the third argument varies per set, for example 20 for purple jewels
		// against 10 for the rest.
		ResourceHolder.get().jewelRegions[0] = getRegions("BlueJewelRegions", "blue", 10);
    	ResourceHolder.get().jewelRegions[1] = getRegions("GreenJewelRegions", "green", 10);
    	ResourceHolder.get().jewelRegions[2] = getRegions("MagentaJewelRegions", "magenta", 10);
    	ResourceHolder.get().jewelRegions[3] = getRegions("OrangeJewelRegions", "orange", 10);
    	ResourceHolder.get().jewelRegions[4] = getRegions("PurpleJewelRegions", "purple", 20);
    	ResourceHolder.get().jewelRegions[5] = getRegions("RedJewelRegions", "red", 10);
    	ResourceHolder.get().jewelRegions[6] = getRegions("YellowJewelRegions", "yellow", 10);
    	
    	ResourceHolder.get().dynamiteRegions[0] = getRegions("BlueDynamiteRegions", "bluedynamite", 20);
    	ResourceHolder.get().dynamiteRegions[1] = getRegions("GreenDynamiteRegions", "greendynamite", 20);
    	ResourceHolder.get().dynamiteRegions[2] = getRegions("MagentaDynamiteRegions", "magentadynamite", 20);
    	ResourceHolder.get().dynamiteRegions[3] = getRegions("OrangeDynamiteRegions", "orangedynamite", 20);
    	ResourceHolder.get().dynamiteRegions[4] = getRegions("PurpleDynamiteRegions", "purpledynamite", 20);
    	ResourceHolder.get().dynamiteRegions[5] = getRegions("RedDynamiteRegions", "reddynamite", 20);
    	ResourceHolder.get().dynamiteRegions[6] = getRegions("YellowDynamiteRegions", "yellowdynamite", 20);
    	
    	ResourceHolder.get().lightningRegions[0] = getRegions("BlueLightningRegions", "bluelightning", 20);
    	ResourceHolder.get().lightningRegions[1] = getRegions("GreenLightningRegions", "greenlightning", 20);
    	ResourceHolder.get().lightningRegions[2] = getRegions("MagentaLightningRegions", "magentalightning", 20);
    	ResourceHolder.get().lightningRegions[3] = getRegions("OrangeLightningRegions", "orangelightning", 20);
    	ResourceHolder.get().lightningRegions[4] = getRegions("PurpleLightningRegions", "purplelightning", 20);
    	ResourceHolder.get().lightningRegions[5] = getRegions("RedLightningRegions", "redlightning", 20);
    	ResourceHolder.get().lightningRegions[6] = getRegions("YellowLightningRegions", "yellowlightning", 20);
    	
    	ResourceHolder.get().glassClockRegions[0] = getRegions("BlueGlassClockRegions", "blueclock", 5);
    	ResourceHolder.get().glassClockRegions[1] = getRegions("GreenGlassClockRegions", "greenclock", 5);
    	ResourceHolder.get().glassClockRegions[2] = getRegions("MagentaGlassClockRegions", "magentaclock", 5);
    	ResourceHolder.get().glassClockRegions[3] = getRegions("OrangeGlassClockRegions", "orangeclock", 5);
    	ResourceHolder.get().glassClockRegions[4] = getRegions("PurpleGlassClockRegions", "purpleclock", 5);
    	ResourceHolder.get().glassClockRegions[5] = getRegions("RedGlassClockRegions", "redclock", 5);
    	ResourceHolder.get().glassClockRegions[6] = getRegions("YellowGlassClockRegions", "yellowclock", 5);
    	
    	// These effect animations have one set each rather than one per colour.
    	ResourceHolder.get().explodeRegions = getRegions("ExplodeRegions", "explode", 18);
    	ResourceHolder.get().boltRegions = getRegions("BoltRegions", "bolt", 11);
    	ResourceHolder.get().fireRegions = getRegions("FireRegions", "fire", 20);
    	
    	ResourceHolder.get().shineStarRegions = getRegions("ShineStarRegions", "shinestar", 6);
    	
    	
    	// Saved data is read only after the graphics are set up; the level file is loaded before
    	// stored scores and unlock flags are applied to the level pack.
    	ScoreManager.get().loadScores(getPreference());
    	PuzzleLevelPack.loadLevel("game/level/level.json");
    	PuzzleLevelPack.get().loadScores(getPreference());
    	PuzzleLevelPack.get().loadUnlocked(getPreference());
    	
		// The menu is shown last, once every resource above is in place.
		setMainScene(new MenuScreen());
	}
	
	@Override
	public void dispose() {
		
		// No cleanup of its own; disposal is left entirely to the engine base.
		super.dispose();
	}
}
