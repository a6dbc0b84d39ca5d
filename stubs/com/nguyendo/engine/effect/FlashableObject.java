// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// an actor whose colour steps through a list at a fixed interval.
package com.nguyendo.engine.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FlashableObject {
	public interface OnColorChanged {
		void onColorChanged(Color color);
	}

	final Actor actor;
	private final Color[] colors;
	private final float interval;
	private final OnColorChanged listener;
	private float timer;
	private int index;

	FlashableObject(Actor actor, Color[] colors, float interval, OnColorChanged listener) {
		this.actor = actor;
		this.colors = colors;
		this.interval = interval;
		this.listener = listener;
		actor.setColor(colors[0]);
	}

	void update(float delta) {
		timer += delta;
		if (timer >= interval) {
			timer -= interval;
			index = (index + 1) % colors.length;
			actor.setColor(colors[index]);
			if (listener != null)
				listener.onColorChanged(colors[index]);
		}
	}
}
