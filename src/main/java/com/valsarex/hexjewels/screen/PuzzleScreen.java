/*
 * Runs one timed puzzle level. The constructor loads the 1-based level's data into a new board,
 * and init adds a countdown bar sized to the board width; the base screen's hooks then drive the
 * end of play. A level is finished when the board is clear. On finish or game over, a message
 * slides down from the top edge, pauses at mid-screen and slides out, and only then is a popup
 * opened. On finish, the remaining seconds become a bonus and a star rating, and the score, best
 * score, stars and next-level unlock are stored in the shared level pack and saved to preferences.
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
import com.valsarex.hexjewels.popup.GameOverPopup;
import com.valsarex.hexjewels.popup.LevelFinishPopup;
import com.valsarex.hexjewels.res.PuzzleLevelPack;
import com.valsarex.hexjewels.ui.TimerBar;
import com.nguyendo.engine.PopupLayer;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.TextView;

public class PuzzleScreen extends BaseGameScreen {
	/**
	 * Pack entry for this level; its data fills the board and its time sets the countdown.
	 */
	PuzzleLevelPack.PuzzleLevel levelInfo;
	
	/**
	 * level is 1-based, so level 1 reads element 0 of the pack's level list.
	 */
	public PuzzleScreen(int level) {
		this.level = level;
		levelInfo = PuzzleLevelPack.get().levels.get(level-1);
		board = new Board();
		board.initBoard(levelInfo.data);
	}

	@Override
	public void init() {
		super.init();
		// add timerbar
		timerBar = new TimerBar((((CELL_WIDTH + CELL_PADDING - CELL_OFFSET)+1)*Constants.NUM_COL),18, levelInfo.time);
		timerBar.setX(START_X);
		timerBar.setY(TnE.screenHeight()-80*TnE.scaleY());
		// With the alarm off, the bar never flashes or plays the clock sound near zero on this
		// screen.
		timerBar.setEnableAlarm(false);
		getBottomLayer().addActor(timerBar);
		TnE.getActionResolver().showAds();
	}
	
	@Override
	protected void onLevelFinish() {
		final TextView lvlFinish = new TextView(scoreFontChars, "level up", Align.center);
		lvlFinish.setWidth(200*TnE.scaleX());
		lvlFinish.setHeight(30*TnE.scaleY());
		lvlFinish.setScale(TnE.scaleX()*1.2f, TnE.scaleY()*1.2f);
		lvlFinish.getColor().a = 1;
		lvlFinish.setX((TnE.screenWidth()-lvlFinish.getWidth())/2);
		lvlFinish.setY(TnE.screenHeight());
		getTopLayer().addActor(lvlFinish);
		TnE.getSoundManager().playSound("sndWin");
		// 1000 ms down to the vertical center, a 400 ms pause, then 1000 ms on past the bottom
		// edge; after a 100 ms start delay, the callback runs when the whole sequence completes.
		Timeline.createSequence()
			.push(Tween.to(lvlFinish, 1, 1000)
			.target(lvlFinish.getX(), (TnE.screenHeight()-lvlFinish.getHeight())/2).ease(Sine.OUT))
			.pushPause(400)
			.push(Tween.to(lvlFinish, 1, 1000)
				.target(lvlFinish.getX(), -lvlFinish.getHeight()-20).ease(Sine.OUT))
			.beginSequence()
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// show level finish popup
					final int remainTime = (int) timerBar.getRemain();
					final int totalTime = (int) timerBar.getTotal();
					int bonus = remainTime*5;
					// update board game score
					PuzzleLevelPack.get().puzzleScores[level-1] = score+bonus;
					// check best score
					if (score+bonus > PuzzleLevelPack.get().puzzleBestScores[level-1]) {
						PuzzleLevelPack.get().puzzleBestScores[level-1] = score+bonus;
					}
					// compute stars obtained
					int star;
					// Stars come from the fraction of time left: 30 of 50 s gives 0.6 and 3 stars,
					// 10 of 50 gives 0.2 and 2 stars, and anything under 0.2 gives 1.
					float ratio = remainTime/(float)totalTime;
					if (ratio >= 0.6) {
						// 3 stars
						star = 3;
					}
					else if (ratio >= 0.2) {
						// 2 stars
						star = 2;
					}
					else {
						// 1 stars
						star = 1;
					}
					PuzzleLevelPack.get().puzzleStars[level-1] = star;
					
					boolean finished = false;
					// unlocked next level if not last level
					if (level <= PuzzleLevelPack.get().levels.size-1) {
						PuzzleLevelPack.get().puzzleUnlocked[level] = 1;
					}
					else {
						finished = true;
					}
					// Both saves run before the popup opens, so progress is stored whatever the
					// player picks next.
					PuzzleLevelPack.get().saveScores(TnE.getPreference());
					PuzzleLevelPack.get().saveUnlocked(TnE.getPreference());
					
					PopupLayer finishPopup = new LevelFinishPopup(level, score, bonus, star, finished);
					finishPopup.setCloseListener(new PopupLayer.PopupCloseListener() {
						@Override
						public void onPopupClose(int id) {
							// Popup ids: 1 starts the next level and 2 returns to the menu; the
							// popup is closed before the scene switch.
							TnE.closePopup();
							switch (id) {
							case 1:
								// next level
								TnE.setMainScene(new PuzzleScreen(level+1));
								break;
							case 2:
								// go back to menu
								TnE.setMainScene(new MenuScreen());	
							default:
								break;
							}
						}
					});
					TnE.openPopup(finishPopup);					
				}
			}).delay(100)
			.start(TnE.getTweenManager());
	}
	
	@Override
	protected void onGameOver(boolean noMove) {
		// noMove picks the wording for a board with no moves left instead of time running out.
		String str = "game over";
		if (noMove)
			str = "no more move";
		final TextView lvlOver = new TextView(scoreFontChars, str, Align.center);
		lvlOver.setWidth(200*TnE.scaleX());
		lvlOver.setHeight(30*TnE.scaleY());
		lvlOver.setScale(TnE.scaleX()*1.2f, TnE.scaleY()*1.2f);
		lvlOver.getColor().a = 1;
		lvlOver.setX((TnE.screenWidth()-lvlOver.getWidth())/2);
		lvlOver.setY(TnE.screenHeight());
		getTopLayer().addActor(lvlOver);
		TnE.getSoundManager().playSound("sndGameover");
		Timeline.createSequence()
			.push(Tween.to(lvlOver, 1, 1000)
			.target(lvlOver.getX(), (TnE.screenHeight()-lvlOver.getHeight())/2).ease(Sine.OUT))
			.pushPause(400)
			.push(Tween.to(lvlOver, 1, 1000)
				.target(lvlOver.getX(),-lvlOver.getHeight()).ease(Sine.OUT))
			.beginSequence()
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// remove level over message
					lvlOver.remove();
					// show game over popup
					PopupLayer finishPopup = new GameOverPopup(level, score);
					finishPopup.setCloseListener(new PopupLayer.PopupCloseListener() {
						@Override
						public void onPopupClose(int id) {
							TnE.closePopup();
							// Id 1 rebuilds this same level from its stored data; id 2 returns to
							// the menu.
							switch (id) {
							case 1:
								// retry the same level
								TnE.setMainScene(new PuzzleScreen(level));
								break;
							case 2:
								// go back to menu
								TnE.setMainScene(new MenuScreen());
	
							default:
								break;
							}
						}
					});
					TnE.openPopup(finishPopup);					
				}
			}).delay(100)
			.start(TnE.getTweenManager());
	}

	@Override
	protected boolean isLevelFinished() {
		// Completion depends only on the board being empty, not on score or time.
		return board.isBoardClear();
	}

}
