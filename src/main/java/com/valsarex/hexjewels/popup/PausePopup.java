/*
 * Shows the pause screen on three layers: a full-screen background on the bottom layer, a "paused"
 * title on the middle layer, and buttons on the top layer. The menu and resume buttons report
 * codes 2 and 1 to closeListener, and do nothing if no listener is set. The more-games button
 * calls the platform action resolver instead of closing the popup. Buttons are stacked from the
 * menu button downward, so the later ones depend on its position.
 */
package com.valsarex.hexjewels.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.nguyendo.engine.PopupLayer;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomButton;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.UIUtils;

public class PausePopup extends PopupLayer {


	CustomImage title;

	@Override
	public void init() {
		CustomImage bg = UIUtils.createImageFromTexture("dlgbg", "bgTexture");
		bg.setWidth(TnE.screenWidth());
		bg.setHeight(TnE.screenHeight());
		getBottomLayer().addActor(bg);

		title = UIUtils.createImage("title", "paused");
		title.setX((TnE.screenWidth() - title.getWidth()) / 2);
		// Places the title's top 100 scaled units below the screen's top edge, centred
		// horizontally.
		title.setY(TnE.screenHeight() - title.getHeight() - 100f * TnE.scaleY());
		getMiddleLayer().addActor(title);



		CustomButton btnMenu = UIUtils.createButton("menubtn",
				"menu");
		// Centring uses the background's size, which was set to the full screen, so the menu
		// button sits at the screen centre.
		btnMenu.setX((bg.getWidth() - btnMenu.getWidth()) / 2);
		btnMenu.setY((bg.getHeight() - btnMenu.getHeight()) / 2);
		btnMenu.setClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (closeListener != null) {
					closeListener.onPopupClose(2);
				}
			}
		});
		getTopLayer().addActor(btnMenu);

		CustomButton btnResume = UIUtils.createButton("resumebtn",
				"resume");
		btnResume.setX((bg.getWidth() - btnResume.getWidth()) / 2);
		// Resume goes below the menu button: one menu-button height lower, plus a 20-unit scaled
		// gap.
		btnResume.setY((bg.getHeight() - btnResume.getHeight()) / 2 - btnMenu.getHeight() - 20f * TnE.scaleY());
		btnResume.setClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (closeListener != null) {
					closeListener.onPopupClose(1);
				}
			}
		});

		getTopLayer().addActor(btnResume);
		
		CustomButton moreGame = UIUtils.createButton("btnmoregame",
				"moregames");
		moreGame.setX((bg.getWidth() - moreGame.getWidth()) / 2);
		// Placed under resume with a larger 40-unit scaled gap, making it the lowest button.
		moreGame.setY(btnResume.getY() - moreGame.getHeight() - 40f * TnE.scaleY());
		moreGame.setClickListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				TnE.getActionResolver().showMoreGames();
			}
		});
		getTopLayer().addActor(moreGame);

	}

	@Override
	public void show() {
		// Adds nothing to the base show behaviour.
		super.show();

	}
}
