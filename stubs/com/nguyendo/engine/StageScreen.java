// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// a screen on a scene2d Stage in screen pixels, with bottom, middle and top layers. TnE calls
// init() and show() when it becomes the main scene and hide() when it stops being it.
package com.nguyendo.engine;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public abstract class StageScreen {
	public final Stage stage;
	/** Set by a screen that takes a pause (opens its pause popup); TnE stays paused meanwhile. */
	public boolean isPause;
	private final Group bottomLayer = new Group();
	private final Group middleLayer = new Group();
	private final Group topLayer = new Group();

	public StageScreen() {
		stage = new Stage(new ScreenViewport(), TnE.batch()) {
			@Override
			public boolean keyDown(int keycode) {
				return super.keyDown(keycode) || onKeyDown(keycode);
			}
		};
		stage.addActor(bottomLayer);
		stage.addActor(middleLayer);
		stage.addActor(topLayer);
	}

	public abstract void init();

	public Group getBottomLayer() {
		return bottomLayer;
	}

	public Group getMiddleLayer() {
		return middleLayer;
	}

	public Group getTopLayer() {
		return topLayer;
	}

	public void show() {
	}

	public void hide() {
	}

	public void update(float delta) {
		stage.act(delta);
	}

	/** isFramework: the app itself was paused, not the game. */
	public void pause(boolean isFramework) {
	}

	public boolean onKeyDown(int keycode) {
		return false;
	}

	public InputProcessor getInputProcessor() {
		return stage;
	}
}
