// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// flashes the registered actors; TnE updates it every frame that is not paused.
package com.nguyendo.engine.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class FlashObjectManager {
	private final Array<FlashableObject> objects = new Array<FlashableObject>();

	private FlashableObject find(Actor actor) {
		for (FlashableObject obj : objects) {
			if (obj.actor == actor)
				return obj;
		}
		return null;
	}

	public boolean exists(Actor actor) {
		return find(actor) != null;
	}

	public void addObj(Actor actor, Color[] colors, float interval, FlashableObject.OnColorChanged listener) {
		objects.add(new FlashableObject(actor, colors, interval, listener));
	}

	public void removeObj(Actor actor) {
		objects.removeValue(find(actor), true);
	}

	public void update(float delta) {
		for (int i = objects.size - 1; i >= 0; i--) {
			objects.get(i).update(delta);
		}
	}
}
