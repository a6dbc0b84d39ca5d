/*
 * Countdown bar that shows the remaining fraction of a time budget by scaling an inner image from
 * its left edge. The owner calls update each frame with elapsed seconds; each accumulated second
 * removes one from the remaining time and redraws the bar, while addTime, updateRemain and reset
 * change the time directly. If remaining time exceeds the total, the total is raised to match so
 * the bar stays full. With the alarm on, the background flashes and a clock sound plays while
 * under five seconds remain.
 */
package com.valsarex.hexjewels.ui;

import com.badlogic.gdx.graphics.Color;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.effect.FlashableObject;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.TweenableGroup;
import com.nguyendo.engine.ui.UIUtils;

public class TimerBar extends TweenableGroup {
	boolean enableAlarm = true;
	float timer = 0;
	float totalTime;
	float remainTime;
	CustomImage imgBg;
	CustomImage imgTimer;
	
	public TimerBar(float width, float height, float totalTime) {
		setWidth(width);
		setHeight(height);

		this.totalTime = totalTime;
		remainTime = this.totalTime;

		imgBg = UIUtils.createImage("timerBg", "timerbg");
		imgBg.setWidth(getWidth());
		imgBg.setHeight(getHeight());
		addActor(imgBg);
		
		imgTimer = UIUtils.createImage("timerBar", "timerbar");
		// The inner bar is inset from and centered in the background; origin 0 makes the x scale
		// shrink it toward the left.
		imgTimer.setWidth(getWidth()-6*TnE.scaleX());
		imgTimer.setHeight(getHeight()-8*TnE.scaleY());
		imgTimer.setX((imgBg.getWidth()-imgTimer.getWidth())/2);
		imgTimer.setY((imgBg.getHeight()-imgTimer.getHeight())/2);
		imgTimer.setOriginX(0);
		imgTimer.setOriginY(0);
		addActor(imgTimer);
		
		updateRatio();
	}

	private void updateRatio() {
		float scale = remainTime / totalTime;
		if (scale > 1) {
			// Adding time past the total raises the total: total 60 and remain 58, then
			// addTime(5), gives remain 63, total 63 and scale 1.
			totalTime = remainTime;
			scale = 1;
		}
		imgTimer.setScaleX(scale);
	}
	
	public void update(float delta) {
		timer += delta;
		// Only one second is taken per call; any leftover above 1 is consumed on later frames.
		if (timer >= 1) {
			remainTime--;
			timer--;
			updateRemain(remainTime);
		}
	}

	public void updateRemain(float remain) {
		// A negative value is ignored, so the bar keeps its last drawn scale once the count passes
		// zero.
		if (remain >= 0) {
			this.remainTime = remain;
			updateRatio();
			if (enableAlarm) {
				if (remainTime < 5) {
					// make it alarm
					if (!TnE.getFlashObjectManager().exists(imgBg))
						TnE.getFlashObjectManager().addObj(imgBg, new Color[] { TnE.color("light_red"), TnE.color("light_yellow")}, 0.5f, new FlashableObject.OnColorChanged() {
							@Override
							public void onColorChanged(Color color) {
								TnE.getSoundManager().playSound("sndClock");
							}
						});
				} else {
					if (TnE.getFlashObjectManager().exists(imgBg)) {
						TnE.getFlashObjectManager().removeObj(imgBg);
						imgBg.getColor().set(Color.WHITE);
					}
				}
			}
		}
	}

	public boolean isGameOver() {
		// Zero already counts as over, so the game ends as the last second ticks away.
		return (remainTime <= 0);
	}

	public void addTime(float time) {
		remainTime += time;
		updateRemain(remainTime);
	}
	
	public float getRemain() {
		return remainTime;
	}
	
	public float getTotal() {
		return totalTime;
	}

	public void reset(int totalTime) {
		// Stops any running flash and sets the background back to white, so a restarted bar begins
		// with no alarm.
		if (TnE.getFlashObjectManager().exists(imgBg))
			TnE.getFlashObjectManager().removeObj(imgBg);
		imgBg.getColor().set(Color.WHITE);
		this.totalTime = totalTime;
		remainTime = this.totalTime;
		updateRatio();
	}
	
	public boolean isEnableAlarm() {
		return enableAlarm;
	}

	public void setEnableAlarm(boolean enableAlarm) {
		this.enableAlarm = enableAlarm;
	}
	
}
