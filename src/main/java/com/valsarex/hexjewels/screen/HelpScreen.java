/*
 * Shows a help picture over a full-screen background and shows ads; Back or Escape returns to the
 * main menu.
 */
package com.valsarex.hexjewels.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.nguyendo.engine.StageScreen;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.UIUtils;

public class HelpScreen extends StageScreen {

    @Override
    public void init() {
        CustomImage img = new CustomImage(new TextureRegion(TnE.texture("bgTexture")));
        img.setWidth(TnE.screenWidth());
        img.setHeight(TnE.screenHeight());
        getBottomLayer().addActor(img);
        // Centred horizontally, with its top 50 scaled units below the top of the screen.
        CustomImage helpImg = UIUtils.createImageFromTexture("", "helpTexture");
        helpImg.setX((TnE.screenWidth() - helpImg.getWidth()) / 2);
        helpImg.setY(TnE.screenHeight() - helpImg.getHeight() - 50 * TnE.scaleY());
        getMiddleLayer().addActor(helpImg);
        TnE.getActionResolver().showAds();
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // The key still goes on to the parent handler after the scene switch.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            TnE.setMainScene(new MenuScreen());
        }
        return super.onKeyDown(keycode);
    }

}
