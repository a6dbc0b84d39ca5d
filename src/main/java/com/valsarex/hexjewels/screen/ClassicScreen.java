/*
 * Runs the classic mode of the game, where each level has a target number of cleared cells and a
 * timer bar, and both grow by 40 per level. The constructor sets the target and builds a fresh
 * board, init adds the timer bar, onClearCell counts clears and isLevelFinished compares that
 * count with the target. On a finish, a "level up" label slides through the middle of the screen,
 * then the screen replaces itself with a new ClassicScreen for the next level and keeps the score.
 * On game over, a message slides through the same way, then the score is saved and the score list
 * opens.
 */
package com.valsarex.hexjewels.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.utils.Align;
import com.valsarex.hexjewels.model.Board;
import com.valsarex.hexjewels.model.Constants;
import com.valsarex.hexjewels.res.ScoreManager;
import com.valsarex.hexjewels.ui.TimerBar;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.TextView;

import java.util.Date;

public class ClassicScreen extends BaseGameScreen {
    /**
     * Base cell target for a level; the constructor adds 40 per level, so level 1 needs 190
     * clears.
     */
    private static int CLASSIC_LEVEL_TARGET = 150;
    /**
     * Base value handed to the TimerBar in init, also plus 40 per level, giving 140 at level 1.
     */
    private static int CLASSIC_LEVEL_TIME = 100;

    int levelTarget;
    /**
     * Cells cleared so far on this level; it starts at 0 for every new screen, since a finished
     * level builds a new ClassicScreen rather than reusing this one.
     */
    int currentAmount;

    public ClassicScreen(int level, int curScore) {
        this.level = level;
        this.levelTarget = CLASSIC_LEVEL_TARGET + this.level * 40;
        this.currentAmount = 0;
        this.score = curScore;
        //init board data
        board = new Board();
        // Each ClassicScreen gets its own Board, so the next level starts from a newly initialised
        // board.
        board.initBoard();
    }

    @Override
    public void init() {
        super.init();
        // The width is one cell step times the column count, so the bar spans the board's width;
        // the third argument grows with the level.
        timerBar = new TimerBar((CELL_WIDTH + CELL_PADDING - CELL_OFFSET + 1) * Constants.NUM_COL, 18, CLASSIC_LEVEL_TIME + level * 40);
        timerBar.setX(START_X);
        timerBar.setY(TnE.screenHeight() - 80 * TnE.scaleY());
        timerBar.setEnableAlarm(false);
        getBottomLayer().addActor(timerBar);
        TnE.getActionResolver().showAds();
    }

    @Override
    protected void onLevelFinish() {
        final TextView lvlFinish = new TextView(scoreFontChars, "level up", Align.center);
        lvlFinish.setWidth(200 * TnE.scaleX());
        lvlFinish.setHeight(30 * TnE.scaleY());
        lvlFinish.setScale(TnE.scaleX() * 1.2f, TnE.scaleY() * 1.2f);
        lvlFinish.getColor().a = 1;
        lvlFinish.setX((TnE.screenWidth() - lvlFinish.getWidth()) / 2);
        lvlFinish.setY(TnE.screenHeight());
        TnE.getSoundManager().playSound("sndWin");
        getTopLayer().addActor(lvlFinish);

        // The label starts at the top edge, eases to the vertical centre in 1000 ms, waits 400 ms,
        // then eases below the bottom edge; the callback runs once the whole sequence completes,
        // after a 100 ms start delay.
        Timeline.createSequence()
                .push(Tween.to(lvlFinish, 1, 1000)
                        .target(lvlFinish.getX(), (TnE.screenHeight() - lvlFinish.getHeight()) / 2).ease(Sine.OUT))
                .pushPause(400)
                .push(Tween.to(lvlFinish, 1, 1000)
                        .target(lvlFinish.getX(), -lvlFinish.getHeight()).ease(Sine.OUT))
                .beginSequence()
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Carries the running score into the next level; level + 1 raises both the
                        // target and the timer.
                        TnE.setMainScene(new ClassicScreen(level + 1, score));
                    }
                })
                .delay(100)
                .start(TnE.getTweenManager());
    }

    @Override
    protected void onGameOver(boolean noMove) {
        String str = "game over";
        // noMove only changes the message; the rest of the flow is the same.
        if (noMove) {
            str = "no more move";
        }
        final TextView lvlOver = new TextView(scoreFontChars, str, Align.center);
        lvlOver.setWidth(200 * TnE.scaleX());
        lvlOver.setHeight(30 * TnE.scaleY());
        lvlOver.setScale(TnE.scaleX() * 1.2f, TnE.scaleY() * 1.2f);
        lvlOver.getColor().a = 1;
        lvlOver.setX((TnE.screenWidth() - lvlOver.getWidth()) / 2);
        lvlOver.setY(TnE.screenHeight());
        getTopLayer().addActor(lvlOver);
        TnE.getSoundManager().playSound("sndGameover");

        Timeline.createSequence()
                .push(Tween.to(lvlOver, 1, 1000)
                        .target(lvlOver.getX(), (TnE.screenHeight() - lvlOver.getHeight()) / 2).ease(Sine.OUT))
                .pushPause(400)
                .push(Tween.to(lvlOver, 1, 1000)
                        .target(lvlOver.getX(), -lvlOver.getHeight()).ease(Sine.OUT))
                .beginSequence()
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // The score is stored with the current date and written to preferences
                        // before the score screen is opened.
                        lvlOver.remove();
                        ScoreManager.ScoreInfo scoreInfo = new ScoreManager.ScoreInfo();
                        scoreInfo.date = new Date();
                        scoreInfo.score = score;
                        ScoreManager.get().addClassicScore(scoreInfo);
                        ScoreManager.get().saveScores(TnE.getPreference());
                        TnE.setMainScene(new ClassicScoreScreen(true));
                    }
                })
                .delay(100)
                .start(TnE.getTweenManager());
    }

    @Override
    protected void onClearCell() {
        // Each call counts one more cleared cell toward levelTarget.
        currentAmount++;
    }

    @Override
    protected boolean isLevelFinished() {
        // Uses >= rather than == so the level still counts as finished if the count passes the
        // target.
        return currentAmount >= levelTarget;
    }
}
