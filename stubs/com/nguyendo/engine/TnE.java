// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// the game's ApplicationListener. It loads the AssetPackage, then calls onLoadResourceComplete; it
// runs the main scene and the popups stacked over it, the tween manager (in milliseconds), the
// sounds, the colour flashing and the updatables, and pauses and resumes them.
package com.nguyendo.engine;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.nguyendo.engine.android.ActionResolver;
import com.nguyendo.engine.effect.FlashObjectManager;
import com.nguyendo.engine.res.AssetPackage;
import com.nguyendo.engine.service.PeriodUpdatable;
import com.nguyendo.engine.service.SoundManager;
import com.nguyendo.engine.transition.TransitionType;

public abstract class TnE implements ApplicationListener {
	private static TnE instance;

	private final ActionResolver actionResolver;
	private final GameOptions options = new GameOptions();
	private final ObjectMap<String, Object> resources = new ObjectMap<String, Object>();
	private final Array<TextureAtlas> atlases = new Array<TextureAtlas>();
	private final OrderedMap<String, PeriodUpdatable> updatables = new OrderedMap<String, PeriodUpdatable>();
	private final TweenManager tweenManager = new TweenManager();
	private final SoundManager soundManager = new SoundManager();
	private final FlashObjectManager flashObjectManager = new FlashObjectManager();
	private final FPSLogger fpsLogger = new FPSLogger();
	private SpriteBatch batch;
	private Preferences preferences;
	private StageScreen mainScene;
	private final Array<PopupLayer> popups = new Array<PopupLayer>();
	private boolean paused;

	public TnE(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	public abstract void setupGameOptions(GameOptions gameOptions);

	public abstract AssetPackage setupAssets();

	public abstract String getAppName();

	public abstract void onLoadResourceComplete();

	@Override
	public void create() {
		instance = this;
		setupGameOptions(options);
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		batch = new SpriteBatch();
		preferences = Gdx.app.getPreferences(getAppName());
		for (AssetPackage.Entry e : setupAssets().entries) {
			switch (e.kind) {
			case TEXTURE:
				addResource(e.key, new Texture(Gdx.files.internal(e.path)));
				break;
			case ATLAS:
				TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(e.path));
				if (e.linearFilter) {
					for (Texture t : atlas.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				}
				atlases.add(atlas);
				addResource("atlas" + e.key, atlas);
				break;
			case FONT:
				addResource(e.key, new BitmapFont(Gdx.files.internal(e.path)));
				break;
			case SOUND:
				addResource(e.key, Gdx.audio.newSound(Gdx.files.internal(e.path)));
				break;
			}
		}
		onLoadResourceComplete();
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		if (options.enableFpsLogger)
			fpsLogger.log();
		if (!paused) {
			tweenManager.update(delta * 1000);
			for (PeriodUpdatable u : updatables.values().toArray()) {
				u.update(delta);
				u.render(delta);
			}
			flashObjectManager.update(delta);
			if (mainScene != null)
				mainScene.update(delta);
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (mainScene != null)
			mainScene.stage.draw();
		for (int i = 0; i < popups.size; i++) {
			PopupLayer popup = popups.get(i);
			popup.update(delta);
			popup.stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (mainScene != null)
			mainScene.stage.getViewport().update(width, height, true);
		for (PopupLayer popup : popups)
			popup.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		pauseScene(true);
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		for (Object res : resources.values()) {
			if (res instanceof Disposable)
				((Disposable) res).dispose();
		}
		batch.dispose();
	}

	static SpriteBatch batch() {
		return instance.batch;
	}

	@SuppressWarnings("unchecked")
	public static <T> T resource(String key) {
		return (T) instance.resources.get(key);
	}

	public static void addResource(String key, Object obj) {
		instance.resources.put(key, obj);
	}

	public static float screenWidth() {
		return Gdx.graphics.getWidth();
	}

	public static float screenHeight() {
		return Gdx.graphics.getHeight();
	}

	public static float scaleX() {
		return screenWidth() / instance.options.defaultWidth;
	}

	public static float scaleY() {
		return screenHeight() / instance.options.defaultHeight;
	}

	public static Texture texture(String key) {
		return resource(key);
	}

	public static TextureAtlas atlas(String name) {
		return resource(name);
	}

	public static BitmapFont font(String key) {
		return resource(key);
	}

	public static Color color(String key) {
		return resource(key);
	}

	/** The first region of that name in the loaded atlases. */
	public static TextureRegion textureRegion(String name) {
		for (TextureAtlas atlas : instance.atlases) {
			TextureRegion region = atlas.findRegion(name);
			if (region != null)
				return region;
		}
		throw new IllegalArgumentException("No region " + name);
	}

	/** The frames prefix with index 0 to count-1, kept as resource name. */
	public static Array<TextureRegion> getRegions(String name, String prefix, int count) {
		Array<TextureRegion> regions = new Array<TextureRegion>();
		for (int i = 0; i < count; i++) {
			TextureRegion region = null;
			for (int k = 0; region == null && k < instance.atlases.size; k++)
				region = instance.atlases.get(k).findRegion(prefix, i);
			if (region == null)
				throw new IllegalArgumentException("No region " + prefix + " " + i);
			regions.add(region);
		}
		addResource(name, regions);
		return regions;
	}

	public static Preferences getPreference() {
		return instance.preferences;
	}

	public static ActionResolver getActionResolver() {
		return instance.actionResolver;
	}

	public static TweenManager getTweenManager() {
		return instance.tweenManager;
	}

	public static SoundManager getSoundManager() {
		return instance.soundManager;
	}

	public static FlashObjectManager getFlashObjectManager() {
		return instance.flashObjectManager;
	}

	public static void toggleSound() {
		instance.soundManager.soundOn = !instance.soundManager.soundOn;
	}

	public static boolean isSoundOn() {
		return instance.soundManager.soundOn;
	}

	public static void addUpdatable(String key, PeriodUpdatable updatable) {
		updatable.start = true;
		updatable.begin();
		instance.updatables.put(key, updatable);
	}

	public static void removeUpdatable(String key) {
		PeriodUpdatable updatable = instance.updatables.remove(key);
		if (updatable != null) {
			updatable.start = false;
			updatable.end();
		}
	}

	/** Hides the current scene and every open popup, then shows the new one and gives it the input. */
	public static void setMainScene(StageScreen scene) {
		if (instance.mainScene != null)
			instance.mainScene.hide();
		while (instance.popups.size > 0)
			instance.popups.pop().hide();
		instance.mainScene = scene;
		scene.init();
		scene.show();
		Gdx.input.setInputProcessor(scene.getInputProcessor());
	}

	public static void setMainScene(StageScreen scene, TransitionType transitionType) {
		setMainScene(scene);
	}

	/** Opens the popup over the open ones; only the top one takes input. */
	public static void openPopup(PopupLayer layer) {
		instance.popups.add(layer);
		layer.init();
		layer.show();
		Gdx.input.setInputProcessor(layer.getInputProcessor());
	}

	/** Closes the top popup and gives the input to the popup under it, or to the main scene. */
	public static void closePopup() {
		if (instance.popups.size > 0) {
			instance.popups.pop().hide();
			StageScreen top = instance.popups.size > 0 ? instance.popups.peek() : instance.mainScene;
			Gdx.input.setInputProcessor(top.getInputProcessor());
		}
	}

	/** Freezes the main scene and lets it open its pause popup; one that takes no pause goes on. */
	public static void doPause() {
		instance.pauseScene(false);
	}

	private void pauseScene(boolean isFramework) {
		if (paused || mainScene == null)
			return;
		paused = true;
		mainScene.pause(isFramework);
		paused = mainScene.isPause;
	}

	public static void doResume() {
		instance.paused = false;
	}

	public static boolean isPause() {
		return instance.paused;
	}

	private static class ActorAccessor implements TweenAccessor<Actor> {
		@Override
		public int getValues(Actor target, int tweenType, float[] values) {
			switch (tweenType) {
			case 1:
				values[0] = target.getX();
				values[1] = target.getY();
				return 2;
			case 2:
				values[0] = target.getScaleX();
				values[1] = target.getScaleY();
				return 2;
			default:
				values[0] = target.getColor().a;
				return 1;
			}
		}

		@Override
		public void setValues(Actor target, int tweenType, float[] values) {
			switch (tweenType) {
			case 1:
				target.setPosition(values[0], values[1]);
				break;
			case 2:
				target.setScale(values[0], values[1]);
				break;
			default:
				target.getColor().a = values[0];
			}
		}
	}
}
