/*
 * Spawns glowing light images at random spots on a layer at a fixed interval while the inherited
 * start flag is set. Each update call adds the frame time to a timer, and when it reaches the
 * delay a new image is added to the layer and a tween timeline fades and scales it in, fades it
 * out, shrinks it, and then removes it from the layer. The begin method must run first so the
 * timer is primed.
 */
package com.valsarex.hexjewels.event;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.service.PeriodUpdatable;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.UIUtils;

public class LightEvent extends PeriodUpdatable {
	/**
	 * Seconds between spawns; timer accumulates frame time up to this value and is then reset to
	 * zero.
	 */
	float delay=0.4f;
	Group layer;
	float timer=0;
	public LightEvent(Group layer) {
		this.layer=layer;
	}
	@Override
	public void render(float delta) {
		
	}

	@Override
	public void begin() {
		// Priming the timer above the 0.4 delay makes the first light appear on the very next
		// update instead of after a full interval.
		timer=1;
	}

	@Override
	public void end() {
		
	}

	@Override
	public void update(float delta) {
		if (start) {
			timer+=delta;
			if (timer>=delay) {
				timer=0;
				final CustomImage light=UIUtils.createImage("light", "light");
				// MathUtils.random(int) is inclusive of its bound, so on an 800-wide screen x
				// falls in 50..750, keeping a 50-pixel margin on each side.
				light.setX(MathUtils.random((int)TnE.screenWidth()-100)+50);
				light.setY(MathUtils.random((int)TnE.screenHeight()-100)+50);
				// The image is added at zero scale so it cannot show at full size before the
				// timeline's first set tweens run.
				light.setScaleX(0);
				light.setScaleY(0);
				layer.addActor(light);
				
				// tween type 4: alpha, tween type 2: scale
				Timeline.createSequence()
					.push(Tween.set(light, 4).target(0))
					.push(Tween.set(light, 2).target(0,0))
					
					.beginParallel()
						.push(Tween.to(light, 4, 1000).target(1).ease(Quad.INOUT))
						.push(Tween.to(light, 2, 1000).target(1,1).ease(Quad.INOUT))
					.end()
					.pushPause(0.1f)
					.push(Tween.to(light, 4, 1000).target(0).ease(Quad.INOUT))
					.push(Tween.to(light, 2, 500).target(0.2f,0.2f).ease(Quad.INOUT))
					.push(Tween.call(new TweenCallback() {
						
						// Runs only after the fade-out and shrink have finished, so each spawned
						// light removes itself from the layer it was added to.
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							layer.removeActor(light);
						}
					}))
					.start(TnE.getTweenManager());
			}
		}
	}

}
