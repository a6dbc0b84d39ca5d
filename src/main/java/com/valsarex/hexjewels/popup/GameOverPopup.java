/*
 * Builds the end-of-game dialog and slides it in from above the screen onto its centre. A 450×520
 * group, scaled by TnE's scale factors, holds a background, a level heading, score, bonus and
 * total labels, and two buttons. The buttons do not close anything themselves: they pass a code to
 * closeListener (2 for menu, 1 for replay), and the listener decides what happens. Labels are
 * stacked downwards from the heading, each one placed relative to the one above it, so they must
 * be created in this order.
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

public class GameOverPopup extends PopupLayer {

	int score;
	int bonus;
	boolean finished;
	FontCharMaps scoreFontChars;
	FontCharMaps levelFontChars;
	int level;

	public GameOverPopup(int level, int score) {
		super();

		this.score = score;
		this.level = level;
		// Bonus is fixed at 0 here, so the bonus label always reads 0 and the total equals the
		// score.
		this.bonus = 0;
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
		// The group starts with its bottom edge at the screen's top edge, fully off-screen, and
		// the tween at the end of init moves it down into view.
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
		// Y grows upwards, so this puts the heading's top 30 scaled units below the group's top.
		// At scale 1 that gives y = 520 - 40 - 30 = 450.
		lvlText.setY(group.getHeight() - lvlText.getHeight() - 30f * TnE.scaleY());
		group.addActor(lvlText);



		TextView scoreText = new TextView(levelFontChars, "score : " + score, Align.center);
		scoreText.setScale(0.7f * TnE.scaleX(), 0.7f * TnE.scaleY());
		scoreText.setWidth(group.getWidth());
		scoreText.setHeight(30f * TnE.scaleY());
		scoreText.setColor(0.9882353f, 0.9882353f, 0.9882353f, 1);
		scoreText.setX(0);
		// The score row sits below a 43-unit band under the heading plus fixed gaps. At scale 1:
		// 450 - 43 - 50 - 30 - 20 = 307; the bonus row below then lands at 247 and the total at
		// 187.
		scoreText.setY(lvlText.getY() - 43 * TnE.scaleX() - 50f * TnE.scaleY() - scoreText.getHeight() - 20f * TnE.scaleY());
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
		btnMenu.setX(20f * TnE.scaleX());
		btnMenu.setY(20f * TnE.scaleY());
		btnMenu.setClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With no listener registered the click does nothing, so the owner must set
				// closeListener before the popup is used.
				if (closeListener != null) {
					closeListener.onPopupClose(2);
				}
			}
		});
		group.addActor(btnMenu);

		CustomButton btnReplay = UIUtils.createButton("nextbtn",
				"replay");
		btnReplay.setX(group.getWidth() - btnReplay.getWidth() - 20f * TnE.scaleX());
		btnReplay.setY(20f * TnE.scaleY());
		btnReplay.setClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (closeListener != null) {
					closeListener.onPopupClose(1);
				}
			}
		});

		group.addActor(btnReplay);

		getBottomLayer().addActor(group);

		// Animates the group from its off-screen start to the centred x and y on TnE's shared
		// tween manager, easing out, so the dialog decelerates as it arrives.
		Tween.to(group, 1, 500).target((TnE.screenWidth() - group.getWidth()) / 2,
				(TnE.screenHeight() - group.getHeight()) / 2).ease(Sine.OUT).start(TnE.getTweenManager());

	}
}
