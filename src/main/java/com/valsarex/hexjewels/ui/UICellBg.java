/*
 * Cell background image whose texture is chosen by its count ("bg" + count). Each updateBg call
 * flips it down, lowers the count by one and flips it back up with the new texture, stopping at
 * count 1.
 */
package com.valsarex.hexjewels.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomImage;

public class UICellBg extends CustomImage {
	public int bgCount = 0;
	
	public UICellBg(int bgCount) {
		super(TnE.textureRegion("bg" + bgCount));
		this.bgCount = bgCount;
	}
	
	/** Decrease bg count and update UI */
	public void updateBg() {
		// A count of 1 or less leaves the image unchanged.
		if (bgCount > 1) {
			// animate
			flipDown();
			// The 100 ms delay matches the flip-down tweens, so the texture is swapped once the
			// image has finished folding.
			Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					bgCount--;
					setRegion(TnE.textureRegion("bg" + bgCount));
					flipUp();
				}
			}).delay(100).start(TnE.getTweenManager());
		}
	}
	
	/**
	 * Both 100 ms tweens run in parallel; the type 1 target shifts x right by half the width, e.g.
	 * x 100 with width 40 goes to 120.
	 */
	private void flipDown() {
		Timeline.createParallel()
			.push(Tween.to(this, 2, 100)
				.target(0, 1))
			.push(Tween.to(this, 1, 100)
				.target(getX() + (getWidth() / 2), getY()))
			.beginParallel().start(TnE.getTweenManager());
	}
	
	/**
	 * Reads x after the flip-down, so subtracting half the width moves it back, e.g. 120 back to
	 * 100.
	 */
	private void flipUp() {
		Timeline.createParallel()
			.push(Tween.to(this, 2, 100)
				.target(1, 1))
			.push(Tween.to(this, 1, 100)
				.target(getX() - (getWidth() / 2), getY()))
			.beginParallel().start(TnE.getTweenManager());
	}
}
