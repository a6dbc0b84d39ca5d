package com.valsarex.hexjewels.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.valsarex.hexjewels.event.LightEvent;
import com.nguyendo.engine.StageScreen;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomButton;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.UIUtils;

/**
 * Main menu: six buttons, a sound toggle, and a light effect that runs only while the screen is
 * shown.
 */
public class MenuScreen extends StageScreen {
    CustomButton btn1;
    CustomButton btn2;
    CustomButton btn3;
    CustomButton btn4;
    CustomButton btn5;
    CustomButton btn6;
    CustomButton soundBtn;
    CustomImage title;
    CustomImage titleBlur;

    private ClickListener btnClickListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Assumes every listened actor is a CustomImage. The names compared below are the
            // strings passed first to UIUtils.createButton in init, so renaming a button means
            // changing both places.
            CustomImage actor = (CustomImage)event.getTarget();
            TnE.getSoundManager().playSound("sndClick");
            if ("btnclassic".equals(actor.name)) {
                TnE.setMainScene(new ClassicScreen(1, 0));
            } else if ("btnpuzzle".equals(actor.name)) {
                TnE.setMainScene(new LevelScreen());
            } else if ("btnscore".equals(actor.name)) {
                TnE.setMainScene(new ClassicScoreScreen(false));
            } else if ("btnhelp".equals(actor.name)) {
                TnE.setMainScene(new HelpScreen());
            } else if ("btnrate".equals(actor.name)) {
                TnE.getActionResolver().gotoMarket();
            } else if ("btnmore".equals(actor.name)) {
                TnE.getActionResolver().showMoreGames();
            } else if ("SoundButton".equals(actor.name)) {
                TnE.toggleSound();
                // After the region swap, both branches set the button back to 40x40 scaled.
                if (TnE.isSoundOn()) {
                    soundBtn.setUpRegion(TnE.textureRegion("soundon"));
                    soundBtn.setWidth(40 * TnE.scaleX());
                    soundBtn.setHeight(40 * TnE.scaleY());
                } else {
                    soundBtn.setUpRegion(TnE.textureRegion("soundoff"));
                    soundBtn.setWidth(40 * TnE.scaleX());
                    soundBtn.setHeight(40 * TnE.scaleY());
                }
            }
        }

    };

    @Override
    public void init() {
        CustomImage bg = new CustomImage(new TextureRegion(TnE.texture("bgTexture")));
        bg.setWidth(TnE.screenWidth());
        bg.setHeight(TnE.screenHeight());
        bg.setX(0);
        bg.setY(0);
        getBottomLayer().addActor(bg);

        title = UIUtils.createImage("title", "title");
        title.setX((TnE.screenWidth() - title.getWidth()) / 2);
        title.setY(TnE.screenHeight() - title.getHeight() - 30 * TnE.scaleY());
        getMiddleLayer().addActor(title);

        // Heights are unscaled and multiplied by scaleY. The rows sit at 360, 280 and 200, and the
        // bottom row at 110.
        float y = 360;
        btn1 = UIUtils.createButton("btnclassic", "classicbtn");
        btn1.setX((TnE.screenWidth() - btn1.getWidth()) / 2);
        btn1.setY(TnE.scaleY() * y);
        // All six buttons start with alpha 0 and stay invisible until btnGoIn runs from show.
        btn1.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btn1);

        y -= 80;
        btn2 = UIUtils.createButton("btnpuzzle", "puzzlebtn");
        btn2.setX((TnE.screenWidth() - btn2.getWidth()) / 2);
        btn2.setY(TnE.scaleY() * y);
        btn2.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btn2);

        y -= 80;
        btn3 = UIUtils.createButton("btnmore", "morebtn");
        btn3.setX((TnE.screenWidth() - btn3.getWidth()) / 2);
        btn3.setY(TnE.scaleY() * y);
        btn3.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btn3);

        y -= 90;
        btn4 = UIUtils.createButton("btnrate", "ratebtn");
        // Rate is centred on the left edge of the "more" button, and help on its right edge. Score
        // is centred on screen between them.
        btn4.setX(btn3.getX() - btn4.getWidth() / 2);
        btn4.setY(TnE.scaleY() * y);
        btn4.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btn4);

        btn5 = UIUtils.createButton("btnscore", "scorebtn");
        btn5.setX((TnE.screenWidth() - btn5.getWidth()) / 2);
        btn5.setY(TnE.scaleY() * y);
        btn5.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btn5);

        btn6 = UIUtils.createButton("btnhelp", "helpbtn");
        btn6.setX(btn3.getX() + btn3.getWidth() - btn6.getWidth() / 2);
        btn6.setY(TnE.scaleY() * y);
        btn6.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btn6);

        btn1.setClickListener(btnClickListener);
        btn2.setClickListener(btnClickListener);
        btn3.setClickListener(btnClickListener);
        btn4.setClickListener(btnClickListener);
        btn5.setClickListener(btnClickListener);
        btn6.setClickListener(btnClickListener);
        if (TnE.isSoundOn()) {
            soundBtn = UIUtils.createButton("SoundButton", "soundon");
        } else {
            soundBtn = UIUtils.createButton("SoundButton", "soundoff");
        }
        soundBtn.setX(40 * TnE.scaleX());
        soundBtn.setY(TnE.screenHeight() - 220 * TnE.scaleY());
        soundBtn.setWidth(40 * TnE.scaleX());
        soundBtn.setHeight(40 * TnE.scaleY());
        soundBtn.setClickListener(btnClickListener);
        soundBtn.setVisible(true);
        getTopLayer().addActor(soundBtn);

        TnE.getActionResolver().showAds();
    }

    /**
     * Registers the light effect under "Light_Event". hide removes it by the same key, so the two
     * strings must match.
     */
    public void show() {
        super.show();
        btnGoIn();
        TnE.addUpdatable("Light_Event", new LightEvent(getTopLayer()));
    }

    public void hide(){
        super.hide();
        // killAll stops every tween on the shared manager, including a fade-in that has not
        // finished.
        TnE.getTweenManager().killAll();
        TnE.removeUpdatable("Light_Event");
    }

    private void btnGoIn() {
       // Starts are staggered by 80, from 120 to 520. Each lasts 400, so the last button finishes
       // at 920.
       Timeline.createParallel()
               .push(Tween.to(btn1, 4, 400).target(1).ease(Sine.OUT).delay(120))
               .push(Tween.to(btn2, 4, 400).target(1).ease(Sine.OUT).delay(200))
               .push(Tween.to(btn3, 4, 400).target(1).ease(Sine.OUT).delay(280))
               .push(Tween.to(btn4, 4, 400).target(1).ease(Sine.OUT).delay(360))
               .push(Tween.to(btn5, 4, 400).target(1).ease(Sine.OUT).delay(440))
               .push(Tween.to(btn6, 4, 400).target(1).ease(Sine.OUT).delay(520))
               .beginParallel().start(TnE.getTweenManager());
    }

    @Override
    public boolean onKeyDown(int keycode) {
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            // Back or Escape on the main menu exits the app.
            Gdx.app.exit();
        }
        return super.onKeyDown(keycode);
    }
}
