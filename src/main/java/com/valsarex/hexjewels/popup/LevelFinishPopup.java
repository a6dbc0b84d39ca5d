/*
 * Builds the level-complete dialog, which slides down from above the screen to its centre. The
 * panel shows the level, a row of three stars (yellow up to the earned count, grey for the rest),
 * score, bonus, total, and buttons that report a code to closeListener: 2 for menu, 1 for next.
 * When finished is true, the menu button is centred and the next button is left out, so the only
 * way forward is back to the menu. Every row is positioned relative to the row above it.
 */
package com.valsarex.hexjewels.popup;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.nguyendo.engine.PopupLayer;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomButton;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.FontCharMaps;
import com.nguyendo.engine.ui.TextView;
import com.nguyendo.engine.ui.TweenableGroup;
import com.nguyendo.engine.ui.UIUtils;

public class LevelFinishPopup extends PopupLayer {
	

	int score;
	int bonus;
	int stars;
	boolean finished;
	FontCharMaps scoreFontChars;
	FontCharMaps levelFontChars;
	int level;

	public LevelFinishPopup(int level,int score, int bonus, int stars, boolean finished) {
		super();
		
		this.score = score;
		this.stars = stars;
		this.finished = finished;
		this.bonus = bonus;
		this.level = level;
		scoreFontChars =
				new FontCharMaps(TnE.atlas("atlasfontsTexture"));
		levelFontChars =
				new FontCharMaps(TnE.atlas("atlasLevelFontsTexture"));
	}

	@Override
	public void init() {
		TweenableGroup group = new TweenableGroup();
		group.setWidth(450f * TnE.scaleX());
		group.setHeight(520f * TnE.scaleY());
		group.setOriginX(group.getWidth() / 2);
		group.setOriginY(group.getHeight() / 2);
		group.setX((TnE.screenWidth() - group.getWidth()) / 2);
		group.setY(TnE.screenHeight());


		CustomImage bg = UIUtils.createImageFromTexture("bg", "dlgTexture");
		bg.setWidth(450f * TnE.scaleX());
		bg.setHeight(520f * TnE.scaleY());
		group.addActor(bg);


		TextView lvlText = new TextView(scoreFontChars, "level " + level, Align.center);
		lvlText.setScale(1.3f * TnE.scaleX(), 1.3f * TnE.scaleY());
		lvlText.setWidth(group.getWidth());
		lvlText.setHeight(40f * TnE.scaleY());
		lvlText.setX(0);
		lvlText.setY(group.getHeight() - lvlText.getHeight() - 30f * TnE.scaleY());
		group.addActor(lvlText);


		
		// Centres a 300-unit-wide row inside the group. At scale 1 the row starts at x = (450 -
		// 300) / 2 = 75.
		float startX = (group.getWidth() - 300 * TnE.scaleX())/2;
		// Always draws three stars. If stars is 0 or negative, all three are grey; if it is above
		// 3, all three are yellow.
		for (int k = 0;k < 3;k++) {
			if (k < stars) {
				CustomImage star = UIUtils.createImage("staryellow","starbigyellow");
				star.setWidth(88 * TnE.scaleX());
				star.setHeight(83* TnE.scaleX());
				// Each step is the star width plus an unscaled 10-unit gap. At scale 1 this gives
				// x = 75, 173 and 271.
				star.setX(k*(star.getWidth() + 10) + startX);
				// Star height is scaled by scaleX, unlike the text heights. At scale 1 the stars
				// sit at y = 450 - 83 - 30 = 337.
				star.setY(lvlText.getY() - star.getHeight() - 30f * TnE.scaleY());
				group.addActor(star);
			} else {
				CustomImage star = UIUtils.createImage("staryellow","starbiggrey");
				star.setWidth(88 * TnE.scaleX());
				star.setHeight(83* TnE.scaleX());
				star.setX(k*(star.getWidth() + 10) + startX);
				star.setY(lvlText.getY() - star.getHeight() - 30f * TnE.scaleY());
				group.addActor(star);
			}
		}

		

		
		
		TextView scoreText = new TextView(levelFontChars, "score : " + score, Align.center);
		scoreText.setScale(0.7f * TnE.scaleX(), 0.7f * TnE.scaleY());
		scoreText.setWidth(group.getWidth());
		scoreText.setHeight(30f * TnE.scaleY());
		scoreText.setColor(0.9882353f, 0.9882353f, 0.9882353f, 1);
		scoreText.setX(0);
		// Leaves 83 units for the star row, the same height as the stars. At scale 1: 450 - 83 -
		// 50 - 30 - 20 = 267.
		scoreText.setY(lvlText.getY() - 83 * TnE.scaleX() - 50f * TnE.scaleY() - scoreText.getHeight() - 20f * TnE.scaleY());
		group.addActor(scoreText);
		
		TextView bonusText = new TextView(levelFontChars, "bonus : " + bonus, Align.center);
		bonusText.setScale(0.7f * TnE.scaleX(), 0.7f * TnE.scaleY());
		bonusText.setWidth(group.getWidth());
		bonusText.setHeight(30f * TnE.scaleY());
		bonusText.setColor(0.9882353f, 0.9882353f, 0.9882353f, 1);
		bonusText.setX(0);
		bonusText.setY(scoreText.getY() - bonusText.getHeight() - 30f * TnE.scaleY());
		group.addActor(bonusText);
		
		TextView totalText = new TextView(levelFontChars, "total : " + (score + bonus), Align.center);
		totalText.setScale(0.75f * TnE.scaleX(), 0.75f * TnE.scaleY());
		totalText.setWidth(group.getWidth());
		totalText.setHeight(30f * TnE.scaleY());
		totalText.setColor(0.9137255f, 1, 0.18039216f, 1);
		totalText.setX(0);
		totalText.setY(bonusText.getY() - totalText.getHeight() - 30f * TnE.scaleY());
		group.addActor(totalText);
		
		
		CustomButton btnMenu = UIUtils.createButton("menubtn",
				"menu");
		btnMenu.setX(40f * TnE.scaleX());
		btnMenu.setY(20f * TnE.scaleY());
		// Overrides the left-side position set just above, because the menu button is the only
		// button shown when finished is true.
		if (finished) {
			btnMenu.setX((group.getWidth() - btnMenu.getWidth()) / 2);
			btnMenu.setY(20f * TnE.scaleY());
		}
		btnMenu.setClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (closeListener != null) {
					closeListener.onPopupClose(2);
				}
			}
		});
		group.addActor(btnMenu);
		
		CustomButton btnNext = UIUtils.createButton("nextbtn",
				"next");
		btnNext.setX(group.getWidth() - btnNext.getWidth() - 40f * TnE.scaleX());
		btnNext.setY(20f * TnE.scaleY());
		btnNext.setClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (closeListener != null) {
					closeListener.onPopupClose(1);
				}
			}
		});
		// The next button and its listener are always created, but the button is added to the
		// group only when the level is not the final one.
		if (!finished) {
			group.addActor(btnNext);
		}

		getBottomLayer().addActor(group);

		// Moves the group to the centred x and y on the shared tween manager, easing out, so it
		// slides down from its off-screen start.
		Tween.to(group, 1, 500).target((TnE.screenWidth() - group.getWidth()) / 2,
				(TnE.screenHeight() - group.getHeight()) / 2).ease(Sine.OUT).start(TnE.getTweenManager());

	}
}
