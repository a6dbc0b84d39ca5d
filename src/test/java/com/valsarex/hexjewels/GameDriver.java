/*
 * Drives a real JewelsGame in tests without a window or GPU. The constructor starts a headless
 * application and blocks until create has run, then rethrows any failure from it. create installs
 * a mocked GL that reports every shader compiled and linked, a fixed-size graphics stub and an
 * input that stores its processor. Because render does nothing, game time moves only through
 * seconds and until, which call frame on the game thread via on. Touches and keys go straight to
 * the stored processor, and engine state is read by reflection on TnE's static instance.
 */
package com.valsarex.hexjewels;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.nguyendo.engine.PopupLayer;
import com.nguyendo.engine.StageScreen;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.android.ActionResolver;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the real JewelsGame on libGDX's headless backend with a stand-in GL, a 480x800 screen (a test
 * may change its width) and an input that keeps the processor the engine sets. Frames run only when
 * a test asks, each 1/60 s.
 */
public class GameDriver {
	/**
	 * Every frame sees this fixed delta, so N seconds of game time is round(N / STEP) frames; for
	 * example, 2.5 s gives 150 frames.
	 */
	public static final float STEP = 1 / 60f;

	/** Records the calls the game makes to its host. */
	public final List<String> hostCalls = new CopyOnWriteArrayList<String>();
	/** The screen's width; screens made after a change take it. */
	public volatile int width = 480;
	/**
	 * Counted down in create's finally block, so the constructor wakes whether create succeeded or
	 * threw.
	 */
	private final CountDownLatch created = new CountDownLatch(1);
	/**
	 * Written on the game thread by create and read by the constructor after the latch; volatile
	 * so the test thread sees the value.
	 */
	private volatile RuntimeException startFailure;
	private final TestGame game;
	private final TestApp app;

	public GameDriver(boolean clearSavedProgress) {
		game = new TestGame(clearSavedProgress);
		HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
		// The headless loop iterates this often and runs posted runnables on each pass, so work
		// sent through on starts soon; render itself does nothing.
		cfg.updatesPerSecond = 500;
		cfg.preferencesDirectory = ".prefs/hexjewels-test/";
		app = new TestApp(game, cfg);
		try {
			// Waits up to 30 s for create; a timeout means the game thread never reached it.
			if (!created.await(30, TimeUnit.SECONDS))
				throw new IllegalStateException("game did not start");
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (startFailure != null)
			throw startFailure;
	}

	public GameDriver() {
		this(true);
	}

	/** Runs work on the game's thread and returns its result. */
	public <T> T on(Callable<T> work) {
		// Work that is already on the game thread runs directly, because posting it and then
		// waiting would block the very thread that must run it.
		if (app.isGameThread()) {
			try {
				return work.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		FutureTask<T> task = new FutureTask<T>(work);
		// The headless loop runs posted runnables on its own thread; get waits up to 60 s and
		// unwraps the task's own exception from the ExecutionException.
		app.postRunnable(task);
		try {
			return task.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void run(Runnable work) {
		on(() -> {
			work.run();
			return null;
		});
	}

	public void seconds(float seconds) {
		// The frame count is fixed before posting, and all frames run in one task, so seconds(1)
		// runs 60 frames with no other posted work in between.
		int frames = Math.round(seconds / STEP);
		run(() -> {
			for (int i = 0; i < frames; i++)
				game.frame();
		});
	}

	/** Runs frames until done holds, at most maxSeconds of game time; tells whether it held. */
	public boolean until(BooleanSupplier done, float maxSeconds) {
		// done is tested before each frame and once more after the last one, so a condition that
		// already holds costs no frame, and maxSeconds 1 allows up to 60 frames.
		int frames = Math.round(maxSeconds / STEP);
		return on(() -> {
			for (int i = 0; i < frames; i++) {
				if (done.getAsBoolean())
					return true;
				game.frame();
			}
			return done.getAsBoolean();
		});
	}

	public void touchDown(float stageX, float stageY) {
		// Stage y grows upward and touch y grows downward, so the value is flipped against the
		// fixed 800-pixel height; for example, stage y 100 becomes touch y 700.
		run(() -> Gdx.input.getInputProcessor().touchDown((int) stageX, (int) (800 - stageY), 0, 0));
	}

	public void touchDragged(float stageX, float stageY) {
		run(() -> Gdx.input.getInputProcessor().touchDragged((int) stageX, (int) (800 - stageY), 0));
	}

	public void touchUp(float stageX, float stageY) {
		run(() -> Gdx.input.getInputProcessor().touchUp((int) stageX, (int) (800 - stageY), 0, 0));
	}

	public void touch(float stageX, float stageY) {
		touchDown(stageX, stageY);
		touchUp(stageX, stageY);
	}

	public void tap(Actor actor) {
		// The centre is worked out on the game thread, then touched as a down followed by an up at
		// that stage point.
		Vector2 centre = on(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		touch(centre.x, centre.y);
	}

	public void key(int keycode) {
		run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
	}

	public void pauseApp() {
		run(game::pause);
	}

	public StageScreen scene() {
		return on(() -> engineField("mainScene"));
	}

	/** The top popup, or null. */
	public PopupLayer popup() {
		return on(() -> {
			Array<PopupLayer> popups = engineField("popups");
			// peek returns the last popup added, which is the top one; an empty array gives null.
			return popups.size > 0 ? popups.peek() : null;
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T engineField(String name) throws Exception {
		// Reads the named field off TnE's static instance; setAccessible lets the test reach
		// fields it could not read directly.
		Field instance = TnE.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Field field = TnE.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(instance.get(null));
	}

	/** Waits for the game's loop to end by itself; tells whether it did. */
	public boolean hasEnded() {
		try {
			// join waits at most 30 s, so a loop still alive after that makes hasEnded return
			// false.
			app.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return !app.isRunning();
	}

	/** Exits the game and waits until its loop has paused and disposed it. */
	public void exit() {
		// exit only asks the loop to stop; the join afterwards makes sure pause and dispose have
		// finished before the next test builds its own driver.
		app.exit();
		try {
			app.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static class TestApp extends HeadlessApplication {
		TestApp(TestGame game, HeadlessApplicationConfiguration cfg) {
			super(game, cfg);
		}

		void join() throws InterruptedException {
			// mainLoopThread is the headless backend's loop thread; join, isGameThread and
			// isRunning all depend on it.
			mainLoopThread.join(30000);
		}

		boolean isGameThread() {
			return Thread.currentThread() == mainLoopThread;
		}

		boolean isRunning() {
			return mainLoopThread.isAlive();
		}
	}

	private class TestGame extends JewelsGame {
		private final boolean clearSavedProgress;

		TestGame(boolean clearSavedProgress) {
			super(new ActionResolver() {
				public void openAppWall() {
					hostCalls.add("openAppWall");
				}

				public void gotoMarket() {
					hostCalls.add("gotoMarket");
				}

				public void showMoreGames() {
					hostCalls.add("showMoreGames");
				}

				public void showAds() {
					hostCalls.add("showAds");
				}

				public void hideAds() {
					hostCalls.add("hideAds");
				}

				public void openMarket(String packageId) {
					hostCalls.add("openMarket " + packageId);
				}
			});
			this.clearSavedProgress = clearSavedProgress;
		}

		@Override
		public void create() {
			// stubOnly keeps Mockito from recording calls across the many frames; GL calls that
			// are not stubbed return zero values.
			GL20 gl = mock(GL20.class, withSettings().stubOnly());
			// Non-zero shader and program handles, together with a status of 1 written into the
			// query buffer, make shader compile and link checks see success.
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
					.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
					.glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
			Gdx.gl = Gdx.gl20 = gl;
			// Width is read live from the driver's volatile field; height is fixed at 800, which
			// matches the flip in the touch methods.
			Gdx.graphics = new MockGraphics() {
				public int getWidth() {
					return width;
				}

				public int getHeight() {
					return 800;
				}

				public int getBackBufferWidth() {
					return width;
				}

				public int getBackBufferHeight() {
					return 800;
				}

				public float getDeltaTime() {
					return STEP;
				}
			};
			// This input stores the processor the engine sets, so the touch and key methods can
			// dispatch to it.
			Gdx.input = new MockInput() {
				private InputProcessor processor;

				public void setInputProcessor(InputProcessor processor) {
					this.processor = processor;
				}

				public InputProcessor getInputProcessor() {
					return processor;
				}
			};
			try {
				// Preferences are cleared before super.create, so the game loads from empty saved
				// progress.
				if (clearSavedProgress)
					Gdx.app.getPreferences(getAppName()).clear();
				super.create();
			} catch (RuntimeException e) {
				startFailure = e;
			} finally {
				created.countDown();
			}
		}

		/** Frames run only through frame(), when a test asks. */
		@Override
		public void render() {
		}

		/**
		 * Runs one real frame by calling the parent render that this class's empty render hides.
		 */
		void frame() {
			super.render();
		}
	}
}
