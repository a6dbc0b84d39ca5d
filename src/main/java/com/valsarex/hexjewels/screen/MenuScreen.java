/*
 * Builds the main menu: a title, six buttons brought in one after another, and a sound toggle. All
 * buttons share one click listener, which plays a click sound and acts on the clicked actor's
 * name: it opens the classic, puzzle, score or help screen, or calls the action resolver. init
 * creates the buttons that show relies on; show starts the staggered tweens and registers a
 * LightEvent on the top layer, and hide undoes both. Back or Escape exits the application.
 */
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

public class MenuScreen extends StageScreen {
    /**
     * Buttons are kept as fields so btnGoIn can tween them after init.
     */
    CustomButton btnClassic;
    CustomButton btnPuzzle;
    CustomButton btnMore;
    CustomButton btnRate;
    CustomButton btnScore;
    CustomButton btnHelp;
    /**
     * Kept as a field so the listener can swap its picture when sound is toggled.
     */
    CustomButton soundBtn;
    CustomImage title;
    CustomImage titleBlur;

    /**
     * One listener serves every button and tells them apart by the name passed to
     * UIUtils.createButton, so a new button needs both a matching name and a branch here.
     */
    private ClickListener btnClickListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The target is cast to CustomImage only to read its name.
            CustomImage actor = (CustomImage)event.getTarget();
            TnE.getSoundManager().playSound("sndClick");
            if ("btnclassic".equals(actor.name)) {
                // Classic mode starts at level 1 with a score of 0.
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
                // The picture follows the state after toggling, and the size is set again to 40 by
                // 40 scaled units, matching init.
                TnE.toggleSound();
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

        // y is in unscaled units and is multiplied by scaleY on use: 360, 280 and 200 for the
        // three centred buttons, then 110 for a bottom row of three.
        float y = 360;
        btnClassic = UIUtils.createButton("btnclassic", "classicbtn");
        btnClassic.setX((TnE.screenWidth() - btnClassic.getWidth()) / 2);
        btnClassic.setY(TnE.scaleY() * y);
        // Buttons start with alpha 0; btnGoIn brings them in when the screen is shown.
        btnClassic.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btnClassic);

        y -= 80;
        btnPuzzle = UIUtils.createButton("btnpuzzle", "puzzlebtn");
        btnPuzzle.setX((TnE.screenWidth() - btnPuzzle.getWidth()) / 2);
        btnPuzzle.setY(TnE.scaleY() * y);
        btnPuzzle.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btnPuzzle);

        y -= 80;
        btnMore = UIUtils.createButton("btnmore", "morebtn");
        btnMore.setX((TnE.screenWidth() - btnMore.getWidth()) / 2);
        btnMore.setY(TnE.scaleY() * y);
        btnMore.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btnMore);

        y -= 90;
        btnRate = UIUtils.createButton("btnrate", "ratebtn");
        // Rate is centred on the left edge of the More button and Help on its right edge, with
        // Score centred between them.
        btnRate.setX(btnMore.getX() - btnRate.getWidth() / 2);
        btnRate.setY(TnE.scaleY() * y);
        btnRate.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btnRate);

        btnScore = UIUtils.createButton("btnscore", "scorebtn");
        btnScore.setX((TnE.screenWidth() - btnScore.getWidth()) / 2);
        btnScore.setY(TnE.scaleY() * y);
        btnScore.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btnScore);

        btnHelp = UIUtils.createButton("btnhelp", "helpbtn");
        btnHelp.setX(btnMore.getX() + btnMore.getWidth() - btnHelp.getWidth() / 2);
        btnHelp.setY(TnE.scaleY() * y);
        btnHelp.getColor().set(1, 1, 1, 0);
        getMiddleLayer().addActor(btnHelp);

        btnClassic.setClickListener(btnClickListener);
        btnPuzzle.setClickListener(btnClickListener);
        btnMore.setClickListener(btnClickListener);
        btnRate.setClickListener(btnClickListener);
        btnScore.setClickListener(btnClickListener);
        btnHelp.setClickListener(btnClickListener);
        // The starting picture matches the current sound setting.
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

    public void show() {
        super.show();
        // Needs the buttons created in init, so init must have run before show.
        btnGoIn();
        // Registered under a key that hide uses to remove it.
        TnE.addUpdatable("Light_Event", new LightEvent(getTopLayer()));
    }

    public void hide(){
        super.hide();
        // killAll stops every tween in the shared manager, not only the menu's.
        TnE.getTweenManager().killAll();
        TnE.removeUpdatable("Light_Event");
    }

    private void btnGoIn() {
       // Each button's tween runs 400 ms toward 1 and starts 80 ms after the previous one, from
       // 120 ms to 520 ms, so the last ends at 920 ms.
       Timeline.createParallel()
               .push(Tween.to(btnClassic, 4, 400).target(1).ease(Sine.OUT).delay(120))
               .push(Tween.to(btnPuzzle, 4, 400).target(1).ease(Sine.OUT).delay(200))
               .push(Tween.to(btnMore, 4, 400).target(1).ease(Sine.OUT).delay(280))
               .push(Tween.to(btnRate, 4, 400).target(1).ease(Sine.OUT).delay(360))
               .push(Tween.to(btnScore, 4, 400).target(1).ease(Sine.OUT).delay(440))
               .push(Tween.to(btnHelp, 4, 400).target(1).ease(Sine.OUT).delay(520))
               .beginParallel().start(TnE.getTweenManager());
    }

    @Override
    public boolean onKeyDown(int keycode) {
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            // From the menu, Back or Escape quits the application instead of opening another
            // screen.
            Gdx.app.exit();
        }
        return super.onKeyDown(keycode);
    }
}
