/*
 * Runs one match-three game on a board of hexagonal cells. It lays out background cells and jewel
 * images from the model in board, deals the jewels in, then turns taps and drags into swaps of
 * neighbouring jewels. Each frame, update drives a state machine and starts a clearing pass when
 * one is due. A pass that finds matches clears cells, spreading through bombs and bolts, then
 * chains through tween callbacks to makeFallings, fillEmpties and another pass. The model and the
 * image arrays jewels and cellBgs are kept in step by hand at each swap, fall, clear and refill.
 * board must be set before init, and timerBar before play begins, since both are read without null
 * checks.
 */
package com.valsarex.hexjewels.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.valsarex.hexjewels.model.Board;
import com.valsarex.hexjewels.model.Cell;
import com.valsarex.hexjewels.model.Constants;
import com.valsarex.hexjewels.model.Jewel;
import com.valsarex.hexjewels.model.JewelsUtils;
import com.valsarex.hexjewels.model.Match;
import com.valsarex.hexjewels.model.MatchArray;
import com.valsarex.hexjewels.model.Point;
import com.valsarex.hexjewels.model.Swap;
import com.valsarex.hexjewels.popup.PausePopup;
import com.valsarex.hexjewels.res.ResourceHolder;
import com.valsarex.hexjewels.ui.TimerBar;
import com.valsarex.hexjewels.ui.UICellBg;
import com.nguyendo.engine.PopupLayer;
import com.nguyendo.engine.StageScreen;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.AnimatedImage;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.FontCharMaps;
import com.nguyendo.engine.ui.TextView;
import com.nguyendo.engine.ui.UIUtils;

public class BaseGameScreen extends StageScreen {
	Board board;

	TextView levelTextView;
	TextView scoreTextView;

	AnimatedImage selectedJewel;
	Point selectedPoint;

	Swap swap;

	TimerBar timerBar;

	/**
	 * Set when a clearing pass should run; update starts one only when no pass is processing and
	 * no swap animates, and checkMatches clears it.
	 */
	boolean isNeedCheckMatches = false;
	/**
	 * Count of clearing passes in flight: checkMatches adds one when it starts, and it drops by
	 * one in a pass that finds no matches or when fillEmpties finishes. Hints, finish checks and
	 * the timeout run only while it is zero.
	 */
	int numOfCheckMatches = 0;

	/**
	 * True from the start of a pass until its refill completes or it finds nothing, so update
	 * never starts a second pass over a half-cleared board.
	 */
	boolean isProcessing = false;

	/**
	 * True while a swap's move or move-back tween runs; the swap field stays set for that whole
	 * time, which also blocks new selections.
	 */
	boolean isSwapping = false;

	protected int level = 1;
	protected int score = 0;
	protected int scoreInRun = 0;
	protected int runCount = 0;

	protected float CELL_PADDING = 0;
	/**
	 * Index into the match sound list, advanced once per matched pass and wrapped; with three
	 * sounds, four passes in a row play 0, 1, 2, 0. It goes back to 0 when a pass finds nothing.
	 */
	private int multiplier = 0;
	boolean hasPowerful = false;
	/**
	 * Seconds of idle play since the last pass or touch; at 6 the first solution found is flashed.
	 */
	private float hintTimer = 0;
	/**
	 * Delays the no-moves check until the board has been settled for 0.3 s.
	 */
	private float checkMoveTimer = 0;

	GameState gameState = GameState.Initialing;

	/**
	 * Seconds since the last touch release, advanced only while Playing; taps within 0.08 s of a
	 * release are ignored.
	 */
	float touchDownTimer = 0;

	/**
	 * Set when a pass settles, asking update to test for a finished level or a board with no
	 * moves.
	 */
	boolean isNeedCheckFinish = false;

	/**
	 * Routes key and touch events to this screen's handlers; each touch event reports itself
	 * handled.
	 */
	private InputAdapter inputProcessor = new InputAdapter() {
		@Override
		public boolean keyDown(int keycode) {
			return BaseGameScreen.this.onKeyDown(keycode);
		}

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			screenTouchDown(x, y);

			return true;
		}

		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			screenTouchUp(x, y);

			return true;
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			screenTouchDrag(x, y);

			return true;
		}
	};

	/**
	 * Indexed [row][col] like board.cells; entries stay null where the cell's numBg is 0, so code
	 * that reaches cellBgs through a point must rule those cells out first.
	 */
	UICellBg[][] cellBgs = new UICellBg[Constants.NUM_ROW][Constants.NUM_COL];
	/**
	 * Image for each cell's jewel, moved alongside board.cells[..].jewel at each swap, fall, clear
	 * and refill; null means no image in that cell.
	 */
	AnimatedImage[][] jewels = new AnimatedImage[Constants.NUM_ROW][Constants.NUM_COL];

	/**
	 * Scratch lists reused by getClearCells: clearCells gets the points to clear, processingCells
	 * is the queue of bomb or bolt points still to expand, and processedCells holds the ones
	 * already expanded.
	 */
	Array<Point> clearCells = new Array<Point>();
	Array<Point> processingCells = new Array<Point>();
	Array<Point> processedCells = new Array<Point>();
	Array<Point> bombAddedPoints = new Array<Point>();
	/**
	 * Columns that have already shown a bolt effect in this pass; cleared at the start of each
	 * pass.
	 */
	IntArray boltAddedPoints = new IntArray();

	FontCharMaps scoreFontChars = new FontCharMaps(
			TnE.atlas("atlasfontsTexture"));

	protected float CELL_WIDTH, CELL_HEIGHT, CELL_OFFSET, JEWEL_SIZE, START_X,
			START_Y;

	/**
	 * Scales cell and jewel sizes by cellScale, then centres the board horizontally, with each
	 * column stepping CELL_WIDTH + CELL_PADDING - CELL_OFFSET plus 1. For example, a 480-wide
	 * screen, width 60, offset 15 and 8 columns give (480 - 46 × 8) / 2 = 56.
	 */
	public BaseGameScreen() {

		CELL_WIDTH = Constants.DEF_CELL_WIDTH * ResourceHolder.get().cellScale;
		CELL_HEIGHT = Constants.DEF_CELL_HEIGHT * ResourceHolder.get().cellScale;
		CELL_OFFSET = Constants.DEF_CELL_OFFSET * ResourceHolder.get().cellScale;

		JEWEL_SIZE = Constants.DEF_JEWEL_WIDTH * ResourceHolder.get().cellScale;

		START_X = (TnE.screenWidth() - (CELL_WIDTH + CELL_PADDING
				- CELL_OFFSET + 1) * Constants.NUM_COL) / 2;
		// START_Y is the top edge of the board. Rows are laid downward from it, so the bottom of
		// the even columns sits 100 × scaleY above the screen bottom. Both values use CELL_PADDING
		// at its initial 0, so changing it after construction does not move them.
		START_Y = (CELL_HEIGHT + CELL_PADDING) * Constants.NUM_ROW + TnE.scaleY() * 100;
	}

	@Override
	public void init() {
		CustomImage bg = new CustomImage(new TextureRegion(
				TnE.texture("bgTexture")));
		bg.setWidth(TnE.screenWidth());
		bg.setHeight(TnE.screenHeight());

		getBottomLayer().addActor(bg);

		initLevelText();
		initScoreText();

		initBgCells();
		initJewels();
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		if (gameState == GameState.Playing) {
			touchDownTimer += delta;

			timerBar.update(delta);

			// A cell locks while it is being cleared, dropped into or filled, so a selection there
			// would point at a jewel that is gone or moving.
			if (selectedPoint != null
					&& board.cells[selectedPoint.row][selectedPoint.col].isLocked
					&& selectedJewel != null) {
				selectedJewel.stop();
				selectedJewel = null;
				selectedPoint = null;
			}

			if (swap != null && !isSwapping) {
				doSwappings();
			}

			// The counter rises before checkMatches runs, so a pass that finds nothing takes it
			// back to zero within the same frame, and the idle checks below run at once.
			if (!isProcessing && isNeedCheckMatches && !isSwapping) {
				numOfCheckMatches++;
				checkMatches();
			}

			if (numOfCheckMatches == 0) {
				hintTimer += delta;

				// hintTimer is zeroed by touches, so the hint appears after 6 s with neither input
				// nor passes.
				if (hintTimer >= 6f) {
					hintTimer = 0f;
					Array<Match> solution = board.checkSolutions();

					// show solution
					if (solution.size > 0) {
						showHint(solution.get(0));
					}
				}

				// Runs once per completed pass: the flag is cleared once the level check, or the
				// no-moves check after it, has run.
				if (isNeedCheckFinish && gameState != GameState.GameOver
						&& !isNeedCheckMatches && isNeedCheckFinish) {
					if (isLevelFinished()) {
						gameState = GameState.LevelFinish;
					}
					else {
						// check finish game
						checkMoveTimer += delta;
						// checkMoveTimer only advances while the level is unfinished, so NoMoves
						// is decided 0.3 s after the board settles.
						if (checkMoveTimer >= 0.3f) {
							checkMoveTimer = 0;
							Array<Match> solution = board.checkSolutions();
							if (solution.size == 0) {
								gameState = GameState.NoMoves;
							}
							isNeedCheckFinish = false;
						}
					}
				}

				if (gameState != GameState.GameOver
						&& gameState != GameState.LevelFinish) {
					// The timeout is tested only between passes, so a running cascade always
					// finishes before GameOver is set.
					if (timerBar.getRemain() <= 0) {
						gameState = GameState.GameOver;
					}
				}

			}
			else {
				// While a pass is in flight any pending finish check is dropped; the next settle
				// sets it again.
				isNeedCheckFinish = false;
			}
		}
		else if (gameState == GameState.LevelFinish) {
			// Waits for any running pass to finish, and switches to Processing before the call so
			// onLevelFinish runs only once.
			if (numOfCheckMatches == 0) {
				gameState = GameState.Processing;

				onLevelFinish();
			}
		}
		else if (gameState == GameState.GameOver) {
			if (numOfCheckMatches == 0) {
				gameState = GameState.Processing;

				onGameOver(false);
			}
		}
		else if (gameState == GameState.NoMoves) {
			// NoMoves is only entered between passes, so it needs no wait.
			gameState = GameState.Processing;

			onGameOver(true);
		}
	}

	@Override
	public void pause(boolean isFramework) {
		super.pause(isFramework);

		if (gameState != GameState.GameOver
				&& gameState != GameState.LevelFinish) {
			TnE.getActionResolver().showAds();

			isPause = true;
			PopupLayer popup = new PausePopup();
			popup.setCloseListener(new PopupLayer.PopupCloseListener() {

				@Override
				public void onPopupClose(int id) {
					switch (id) {
					case 1:
						TnE.getActionResolver().hideAds();

						resume();

						break;
					case 2:
						resume();

						gameState = GameState.Processing;
						TnE.setMainScene(new MenuScreen());

						break;

					default:
						break;
					}
				}
			});

			TnE.openPopup(popup);
		}
	}

	public void resume() {
		// Acts only while this screen's pause popup is up: it closes the popup and resumes the
		// framework if it is still paused, so a second call does nothing.
		if (isPause) {
			TnE.closePopup();

			if (TnE.isPause())
				TnE.doResume();

			isPause = false;
		}
	}

	@Override
	public void show() {
		super.show();

		startAnimation();
	}

	@Override
	public void hide() {

		// Clearing the flag keeps update from starting a new pass for a hidden screen.
		isNeedCheckMatches = false;
	}

	private void initLevelText() {
		// The level label is pinned 10 × scale in from the top-left corner, and the score label
		// mirrors it at the top right.
		levelTextView = new TextView(scoreFontChars, "level " + level,
				Align.left);
		levelTextView.setHeight(40f * TnE.scaleY());
		levelTextView.setWidth(150f * TnE.scaleX());
		levelTextView.setX(TnE.scaleX() * 10f);
		levelTextView.setY(TnE.screenHeight() - levelTextView.getHeight()
				- TnE.scaleY() * 10f);
		levelTextView.setScale(TnE.scaleX() * 0.8f, TnE.scaleY() * 0.8f);

		getMiddleLayer().addActor(levelTextView);
	}

	private void initScoreText() {
		scoreTextView = new TextView(scoreFontChars, "score " + score,
				Align.right);
		scoreTextView.setHeight(40f * TnE.scaleY());
		scoreTextView.setWidth(150f * TnE.scaleX());
		// Right-aligned: the label's right edge sits 10 × scaleX in from the screen edge.
		scoreTextView.setX(TnE.screenWidth() - scoreTextView.getWidth()
				- TnE.scaleX() * 10f);
		scoreTextView.setY(TnE.screenHeight() - scoreTextView.getHeight()
				- TnE.scaleY() * 10f);
		scoreTextView.setScale(TnE.scaleX() * 0.8f, TnE.scaleY() * 0.8f);

		getMiddleLayer().addActor(scoreTextView);
	}

	/**
	 * Inits the cell backgrounds.
	 */
	private void initBgCells() {
		for (int i = 0; i < Constants.NUM_ROW; i++) {
			for (int j = 0; j < Constants.NUM_COL; j++) {
				// Only cells with numBg above 0 get a background, built from that numBg; other
				// cells stay holes.
				if (board.cells[i][j].numBg > 0) {
					cellBgs[i][j] = new UICellBg(board.cells[i][j].numBg);
					cellBgs[i][j].setWidth(CELL_WIDTH);
					cellBgs[i][j].setHeight(CELL_HEIGHT);
					// Adjacent columns overlap by CELL_OFFSET to tile the hexagons; with width 60
					// and offset 15, column j starts at START_X + 45 j.
					cellBgs[i][j].setX(START_X + (CELL_WIDTH + CELL_PADDING - CELL_OFFSET) * j);
					// Row i's bottom edge is START_Y minus i + 1 cell heights, and odd columns are
					// raised half a cell, so with no padding row 0 of column 1 sits at START_Y -
					// 0.5 × CELL_HEIGHT.
					cellBgs[i][j].setY(START_Y - (CELL_HEIGHT + CELL_PADDING)
							* (i + 1) + (j % 2 == 0 ? 0 : 0.5f) * (CELL_PADDING + CELL_HEIGHT));

					getBottomLayer().addActor(cellBgs[i][j]);
				}
			}
		}
	}

	/**
	 * Inits the jewels.
	 */
	private void initJewels() {
		for (int i = 0; i < Constants.NUM_ROW; i++) {
			for (int j = 0; j < Constants.NUM_COL; j++) {
				if (board.cells[i][j].numBg > 0) {
					jewels[i][j] = JewelsUtils
							.createJewel(board.cells[i][j].jewel);
					jewels[i][j].setWidth(JEWEL_SIZE);
					jewels[i][j].setHeight(JEWEL_SIZE);
					jewels[i][j].setOriginX(JEWEL_SIZE / 2f);
					jewels[i][j].setOriginY(JEWEL_SIZE / 2f);
					jewels[i][j]
							.setX(cellBgs[i][j].getX()
									+ (cellBgs[i][j].getWidth() - jewels[i][j]
											.getWidth()) / 2f);
					// Each jewel is centred horizontally on its cell but starts invisible one row
					// above the top edge, at START_Y + CELL_HEIGHT + CELL_PADDING plus half the
					// size difference; startAnimation drops it into place.
					jewels[i][j]
							.setY(START_Y
									- (CELL_HEIGHT + CELL_PADDING) * -1
									+ (CELL_HEIGHT - JEWEL_SIZE) / 2f);

					jewels[i][j].getColor().a = 0f;

					getMiddleLayer().addActor(jewels[i][j]);
				}
			}
		}
	}

	/**
	 * Start animation.
	 */
	private void startAnimation() {
		// start generate
		float delay = 10f;
		// Cells start their tweens 10 apart in row-major order, each with an 80-long tween to 1
		// and a 120-long drop to its cell.
		for (int i = 0; i < Constants.NUM_ROW; i++) {
			for (int j = 0; j < Constants.NUM_COL; j++) {
				if (board.cells[i][j].numBg > 0) {
					Tween.to(jewels[i][j], 4, 80f)
							.target(1f).delay(delay)
							.start(TnE.getTweenManager());

					Tween.to(jewels[i][j], 1, 120f)
							.target(jewels[i][j].getX(), cellBgs[i][j].getY()
									+ (cellBgs[i][j].getHeight() - jewels[i][j]
											.getHeight()) / 2f)
							.ease(Sine.INOUT).delay(delay)
							.start(TnE.getTweenManager());

					delay += 10f;
				}
			}
		}

		// After n cells delay is 10 + 10 n and the last drop ends at 10 n + 120, so this callback,
		// at 10 n + 140, fires 20 later and begins play with a first clearing pass.
		Tween.call(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				isNeedCheckMatches = true;
				gameState = GameState.Playing;
			}
		}).delay(delay + 130).start(TnE.getTweenManager());
	}

	/**
	 * Do swappings.
	 */
	private void doSwappings() {
		// Called from update when swap is set and no swap is animating.
		if (swap != null) {
			Point p1 = swap.p1;
			Point p2 = swap.p2;
			Cell cell1 = board.cells[p1.row][p1.col];
			Cell cell2 = board.cells[p2.row][p2.col];
			final Jewel cellJewel1 = cell1.jewel;
			final Jewel cellJewel2 = cell2.jewel;
			final AnimatedImage jewel1 = jewels[p1.row][p1.col];
			final AnimatedImage jewel2 = jewels[p2.row][p2.col];

			// A swap involving a locked, falling or imageless cell is dropped at once, with no
			// animation.
			if (!cell1.isLocked && !cell2.isLocked && jewel1 != null
					&& jewel2 != null && !cell1.needFall && !cell2.needFall) {
				isSwapping = true;

				// Resting position of each jewel: its cell background's origin plus half the size
				// difference, so both tweens land exactly on the grid.
				final float x1 = cellBgs[p1.row][p1.col].getX()
						+ (CELL_WIDTH - JEWEL_SIZE) / 2f;
				final float y1 = cellBgs[p1.row][p1.col].getY()
						+ (CELL_HEIGHT - JEWEL_SIZE) / 2f;
				final float x2 = cellBgs[p2.row][p2.col].getX()
						+ (CELL_WIDTH - JEWEL_SIZE) / 2f;
				final float y2 = cellBgs[p2.row][p2.col].getY()
						+ (CELL_HEIGHT - JEWEL_SIZE) / 2f;

				Timeline
						.createParallel()
						.push(
								Tween.to(jewel1, 1, 100f)
										.target(x2, y2))
						.push(
								Tween.to(jewel2, 1, 100f)
										.target(x1, y1))
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int type, BaseTween<?> source) {
								// Model and image arrays change only once the move tween ends;
								// swap stays set until then, so these reads see the same two
								// points.
								Point p1 = swap.p1;
								Point p2 = swap.p2;

								board.cells[p1.row][p1.col].jewel = cellJewel2;
								board.cells[p2.row][p2.col].jewel = cellJewel1;
								jewels[p1.row][p1.col] = jewel2;
								jewels[p2.row][p2.col] = jewel1;

								MatchArray matches = board.checkMatches();
								// The swap is kept only if a match contains one of the two moved
								// points; a match elsewhere on the board does not count.
								if (matches.size > 0 && (matches.isMatched(p1) || matches.isMatched(p2))) {
									isNeedCheckMatches = true;
									swap = null;
									isSwapping = false;
								}
								else {
									// go back
									TnE.getSoundManager().playSound("sndMiss");

									// The move-back tween returns both images to their starting
									// cells, and then the original jewels and images are restored.
									Timeline
											.createParallel()
											.push(
													Tween.to(jewel1, 1, 100f)
															.target(x1, y1))
											.push(
													Tween.to(jewel2, 1, 100f)
															.target(x2, y2))
											.setCallback(new TweenCallback() {

												@Override
												public void onEvent(int type, BaseTween<?> source) {
													Point p1 = swap.p1;
													Point p2 = swap.p2;

													board.cells[p1.row][p1.col].jewel = cellJewel1;
													board.cells[p2.row][p2.col].jewel = cellJewel2;
													jewels[p1.row][p1.col] = jewel1;
													jewels[p2.row][p2.col] = jewel2;

													swap = null;
													isSwapping = false;
													// A pass still runs after a failed swap; it finds no
													// match, takes the counter back to zero and sets
													// isNeedCheckFinish.
													isNeedCheckMatches = true;
												}
											}).start(TnE.getTweenManager());
								}
							}
						}).start(TnE.getTweenManager());
			}
			else {
				swap = null;
			}
		}
		else {
			isSwapping = false;
		}
	}

	/**
	 * Check matches jewels better.
	 */
	private void checkMatches() {
		// One clearing pass clears each matched cell and whatever its bombs and bolts reach,
		// places new dynamite where the matches ask for it, then starts the fall after 210. A pass
		// with no matches ends the cascade instead.
		isNeedCheckMatches = false;
		isProcessing = true;

		bombAddedPoints.clear();
		boltAddedPoints.clear();

		MatchArray matches = board.checkMatches();

		if (matches.size > 0) {
			// play match sound
			TnE.getSoundManager().playSound(
					ResourceHolder.get().soundName.get(multiplier));

			multiplier++;
			if (multiplier >= ResourceHolder.get().soundName.size)
				multiplier = 0;

			// Process matched items
			hasPowerful = false;
			scoreInRun = 0;
			getClearCells(matches);
			for (int i = 0; i < clearCells.size; i++) {
				Point p = clearCells.get(i);
				// Locking first is what lets clearCell act on the cell, and it keeps the player
				// from selecting it.
				board.cells[p.row][p.col].isLocked = true;

				clearCell(p);
			}
			// Dynamite goes into cells that clearCell has just emptied, with no fall set, so
			// makeFallings leaves it in place.
			Array<Point> dynamites = matches.getDynamitePoints();
			if (dynamites.size > 0) {
				for (int i = 0; i < dynamites.size; i++) {
					Point p = dynamites.get(i);
					Jewel je = new Jewel();
					je.color = p.color;
					je.type = 2; // dynamite

					board.cells[p.row][p.col].jewel = je;
					board.cells[p.row][p.col].needFall = false;
					board.cells[p.row][p.col].dstY = 0;

					addBomb(je, p.row, p.col);
				}
			}

			// Rebuild board locks
			board.checkLocks();

			// Show combo if any
			runCount++;
			// Combos show on the 3rd and 5th consecutive matched pass. The bonus uses this pass's
			// score only, which is why scoreInRun is reset as each matched pass begins; after the
			// last one it still holds that pass's score for the x4 combo below.
			if (runCount == 3)
				showCombo(scoreInRun, 2);
			else if (runCount == 5)
				showCombo(scoreInRun, 3);

			// The 210 delay lets the clear tweens (a 50 wait plus 130) end before jewels start to
			// fall.
			Tween.call(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					makeFallings();
				}
			}).delay(210).start(TnE.getTweenManager());
		}
		else {
			// No more matches, processing false
			numOfCheckMatches--;
			if (runCount == 7) {
				showCombo(scoreInRun, 4);
			}

			isProcessing = false;

			// Only a pass with no matches resets the run state, so the next matched pass starts
			// the combo count and the sound list over.
			isNeedCheckFinish = true;
			runCount = 0;
			multiplier = 0;
		}
	}

	/**
	 * Process falling.
	 */
	private void makeFallings() {
		// Uses needFall and dstY as left by board.calcFalling, where dstY is the number of rows a
		// jewel drops.
		board.calcFalling();

		for (int j = 0; j < Constants.NUM_COL; j++) {
			// Each column is walked bottom-up, so the slots below are emptied before jewels from
			// above land in them.
			for (int i = Constants.NUM_ROW - 1; i >= 0; i--) {
				if (board.cells[i][j].needFall
						&& !board.cells[i][j].isEmpty()) {

					int dest = board.cells[i][j].dstY;
					// A drop of zero, or one that would pass the last row, is skipped.
					if (dest != 0 && i + dest < Constants.NUM_ROW) {
						final AnimatedImage je = jewels[i][j];
						if (je != null) {
							jewels[i][j] = null;
							jewels[i + dest][j] = je;
							board.cells[i + dest][j].jewel = board.cells[i][j].jewel;
							// Both source and destination stay locked until fillEmpties' callback
							// runs board.resetLocks.
							board.cells[i + dest][j].isLocked = true;

							board.cells[i][j].isLocked = true;
							board.cells[i][j].jewel = null;

							Tween.to(je, 1, 180f)
									.target(
											cellBgs[i + dest][j].getX()
													+ (CELL_WIDTH - JEWEL_SIZE) / 2f,
											cellBgs[i + dest][j].getY()
													+ (CELL_HEIGHT - JEWEL_SIZE) / 2f)
									.ease(Back.OUT).start(TnE.getTweenManager());
						}
					}
				}
			}
		}

		board.resetFalls();

		// Refill begins 80 after the fall tweens start, while those 180-long tweens are still
		// running.
		Tween.call(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				fillEmpties();
			}
		}).delay(80).start(TnE.getTweenManager());
	}

	/**
	 * Fill the empties.
	 */
	private void fillEmpties() {
		for (int j = 0; j < Constants.NUM_COL; j++) {
			for (int i = Constants.NUM_ROW - 1; i >= 0; i--) {
				// Each enabled, empty cell gets a new random jewel, walking each column bottom-up.
				if (board.cells[i][j].isEnable()
						&& board.cells[i][j].isEmpty()) {
					board.cells[i][j].isLocked = true;

					Jewel je = new Jewel();
					je.color = MathUtils.random(0, Constants.NUM_JEWELS - 1);
					je.type = 0;

					// One roll sets the kind: up to 0.03 gives a bolt (about 3%), above that up to
					// 0.05 a clock (about 2%), and the rest are plain jewels. Colour is uniform
					// over NUM_JEWELS.
					float ratio = MathUtils.random();
					if (ratio <= 0.03) { // bolt
						je.type = 3;
					}
					else if (ratio > 0.03 && ratio <= 0.05) { // clock
						je.type = 5;
					}

					board.cells[i][j].jewel = je;
					addJewel(je, i, j);
				}
			}
		}

		TnE.getSoundManager().playSound("sndDrop");

		Tween.call(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// After 120 the pass ends: cells unlock, the counter falls, and a new pass is
				// requested so that matches formed by the new jewels are found.
				board.resetLocks();
				numOfCheckMatches--;
				isProcessing = false;
				isNeedCheckMatches = true;

				isNeedCheckFinish = true;
			}
		}).delay(120).start(TnE.getTweenManager());
	}

	/**
	 * Clear the cell.
	 *
	 * @param p
	 *            the Point
	 */
	private void clearCell(Point p) {
		final AnimatedImage jeImg = jewels[p.row][p.col];

		// Acts only on a locked cell with an image. That also skips holes, where cellBgs is null,
		// that a bomb's neighbour list can hold, and points listed twice, whose image is already
		// gone.
		if (jeImg != null && board.cells[p.row][p.col].isLocked) {
			final Jewel je = board.cells[p.row][p.col].jewel;
			// Score is colour + 1, plus 10 for type 2 and 15 for type 3, so a type 2 of colour 3
			// scores 4 + 10 = 14. Type 5 adds 5 to the timer instead.
			int jeScore = je.color + 1;
			if (je.type == 2)
				jeScore += 10;
			else if (je.type == 3)
				jeScore += 15;
			else if (je.type == 5) {
				timerBar.updateRemain(timerBar.getRemain() + 5);
			}

			final int tempScore = jeScore;
			// scoreInRun grows now for the combo bonus, while score itself grows only when the
			// floating text finishes.
			scoreInRun += tempScore;

			onClearCell();

			// jewels
			board.cells[p.row][p.col].jewel = null;
			board.cells[p.row][p.col].isLocked = true;

			// The model and image slots are emptied at once; the image, still held here, tweens
			// for 130 after a 50 wait and then leaves the stage.
			jewels[p.row][p.col] = null;

			Tween.to(jeImg, 2, 130)
					.target(0f, 0f).setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							jeImg.remove();
						}
					}).delay(50).start(TnE.getTweenManager());

			// bg
			UICellBg cellBg = cellBgs[p.row][p.col];
			cellBg.updateBg();
			// numBg never drops below 1 here, so a cleared cell keeps its background.
			if (board.cells[p.row][p.col].numBg > 1)
				board.cells[p.row][p.col].numBg--;

			// score text
			final TextView scoreView = new TextView(scoreFontChars, "+"
					+ jeScore, Align.center);
			scoreView.setWidth(CELL_WIDTH);
			scoreView.setHeight(30f * TnE.scaleY());
			scoreView.setScale(TnE.scaleX() * 0.7f, TnE.scaleY() * 0.7f);
			scoreView.getColor().a = 1f;
			scoreView.setX(cellBgs[p.row][p.col].getX()
					+ (cellBgs[p.row][p.col].getWidth() - scoreView.getWidth())
					/ 2f);
			scoreView.setY(cellBgs[p.row][p.col].getY()
					+ (cellBgs[p.row][p.col].getHeight() - scoreView
							.getHeight()) / 2f);

			getTopLayer().addActor(scoreView);

			// animation
			Timeline
					.createParallel()
					.push(Tween.to(scoreView, 4, 1200).target(0f))
					.push(
							Tween.to(scoreView, 1, 1200f)
									.target(scoreView.getX(),
											(scoreView.getY() + TnE.scaleY() * 50f)))
					.setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							scoreView.remove();
							score += tempScore;
							scoreTextView.setText("score " + score);
						}
					}).beginParallel().start(TnE.getTweenManager());
		}
	}

	/**
	 * Get clear cell.
	 *
	 * @param matches
	 *            the results
	 */
	private void getClearCells(MatchArray matches) {
		// Breadth-first spread: matched points go into clearCells and powerful ones into the
		// queue. Each queued bomb adds its up to six hex neighbours and each bolt its whole
		// column, and any powerful jewel among them is queued unless it was already expanded.
		// Points are compared with equals.
		clearCells.clear();
		processingCells.clear();
		processedCells.clear();

		// collect cleard cells
		for (int i = 0; i < matches.size; i++) {
			Match match = matches.get(i);
			for (int j = 0; j < match.size; j++) {
				Point p = match.get(j);

				AnimatedImage jeImg = jewels[p.row][p.col];

				// Points without an image are skipped; a point found in two matches is added
				// twice.
				if (jeImg != null) {
					Jewel je = board.cells[p.row][p.col].jewel;

					if (je.isPowerful() && !processingCells.contains(p, false)) {
						processingCells.add(p);
					}

					clearCells.add(p);
				}
			}
		}

		// collect processing cells
		while (processingCells.size > 0) {
			// Queued points are checked against processedCells, so two bombs next to each other do
			// not keep re-queuing one another.
			Point p = processingCells.removeIndex(0);
			processedCells.add(p);

			final AnimatedImage jeImg = jewels[p.row][p.col];

			if (jeImg != null) {
				Jewel je = board.cells[p.row][p.col].jewel;
				switch (je.type) {
				case 2:
					Point p1;

					// bomb explode
					hasPowerful = true;

					TnE.getSoundManager().playSound("sndExplosion", 0.5f);
					addExplode(p);

					// collect neighbor cells
					if (p.row > 0) {
						p1 = new Point(p.row - 1, p.col);
						if (!clearCells.contains(p1, false))
							clearCells.add(p1);

						Cell cell = board.cells[p1.row][p1.col];
						if (cell != null && cell.jewel != null
								&& cell.jewel.isPowerful()
								&& !processedCells.contains(p1, false))
							processingCells.add(p1);

					}
					if (p.row < Constants.NUM_ROW - 1) {
						p1 = new Point(p.row + 1, p.col);
						if (!clearCells.contains(p1, false))
							clearCells.add(p1);

						Cell cell = board.cells[p1.row][p1.col];
						if (cell != null && cell.jewel != null
								&& cell.jewel.isPowerful()
								&& !processedCells.contains(p1, false))
							processingCells.add(p1);
					}

					// Side neighbours depend on column parity because odd columns sit half a cell
					// higher: an even column's sides are rows row and row + 1, an odd column's are
					// rows row - 1 and row. Example: a bomb at (2, 4) clears (1,4), (3,4), (2,3),
					// (3,3), (2,5) and (3,5).
					if (p.col > 0) {
						if (p.col % 2 == 0) {
							p1 = new Point(p.row, p.col - 1);
							if (!clearCells.contains(p1, false))
								clearCells.add(p1);

							Cell cell = board.cells[p1.row][p1.col];
							if (cell != null && cell.jewel != null
									&& cell.jewel.isPowerful()
									&& !processedCells.contains(p1, false))
								processingCells.add(p1);

							if (p.row < Constants.NUM_ROW - 1) {
								p1 = new Point(p.row + 1, p.col - 1);
								if (!clearCells.contains(p1, false))
									clearCells.add(p1);

								Cell cell2 = board.cells[p1.row][p1.col];
								if (cell2 != null && cell2.jewel != null
										&& cell2.jewel.isPowerful()
										&& !processedCells.contains(p1, false))
									processingCells.add(p1);
							}
						}
						else {
							if (p.row > 0) {
								p1 = new Point(p.row - 1, p.col - 1);
								if (!clearCells.contains(p1, false))
									clearCells.add(p1);

								Cell cell = board.cells[p1.row][p1.col];
								if (cell != null && cell.jewel != null
										&& cell.jewel.isPowerful()
										&& !processedCells.contains(p1, false))
									processingCells.add(p1);
							}
							p1 = new Point(p.row, p.col - 1);
							if (!clearCells.contains(p1, false))
								clearCells.add(p1);

							Cell cell = board.cells[p1.row][p1.col];
							if (cell != null && cell.jewel != null
									&& cell.jewel.isPowerful()
									&& !processedCells.contains(p1, false))
								processingCells.add(p1);
						}
					}

					if (p.col < Constants.NUM_COL - 1) {
						if (p.col % 2 == 0) {
							p1 = new Point(p.row, p.col + 1);
							if (!clearCells.contains(p1, false))
								clearCells.add(p1);

							Cell cell = board.cells[p1.row][p1.col];
							if (cell != null && cell.jewel != null
									&& cell.jewel.isPowerful()
									&& !processedCells.contains(p1, false))
								processingCells.add(p1);

							if (p.row < Constants.NUM_ROW - 1) {
								p1 = new Point(p.row + 1, p.col + 1);
								if (!clearCells.contains(p1, false))
									clearCells.add(p1);

								Cell cell2 = board.cells[p1.row][p1.col];
								if (cell2 != null && cell2.jewel != null
										&& cell2.jewel.isPowerful()
										&& !processedCells.contains(p1, false))
									processingCells.add(p1);
							}
						}
						else {
							if (p.row > 0) {
								p1 = new Point(p.row - 1, p.col + 1);
								if (!clearCells.contains(p1, false))
									clearCells.add(p1);

								Cell cell = board.cells[p1.row][p1.col];
								if (cell != null && cell.jewel != null
										&& cell.jewel.isPowerful()
										&& !processedCells.contains(p1, false))
									processingCells.add(p1);
							}
							p1 = new Point(p.row, p.col + 1);
							if (!clearCells.contains(p1, false))
								clearCells.add(p1);

							Cell cell = board.cells[p1.row][p1.col];
							if (cell != null && cell.jewel != null
									&& cell.jewel.isPowerful()
									&& !processedCells.contains(p1, false))
								processingCells.add(p1);
						}
					}

					break;

				case 3:
					// collect vertical cells
					hasPowerful = true;

					addBoltCol(p.col);

					// A bolt adds every row of its column, holes included; clearCell skips those
					// without an image.
					for (int j = 0; j < Constants.NUM_ROW; j++) {
						p1 = new Point(j, p.col);
						if (!clearCells.contains(p1, false))
							clearCells.add(p1);

						Cell cell = board.cells[j][p.col];
						if (cell != null && cell.jewel != null
								&& cell.jewel.isPowerful()
								&& !processedCells.contains(p1, false))
							processingCells.add(p1);
					}
					break;

				default:
					break;
				}

			}
		}
	}

	/**
	 * Adds the jewel.
	 *
	 * @param je
	 *            the Jewel
	 * @param row
	 *            the row
	 * @param col
	 *            the col
	 */
	private void addJewel(Jewel je, final int row, final int col) {
		// The image is built from the cell's jewel, which fillEmpties sets to je just before. Like
		// the first deal, it starts invisible one row above the board and tweens into its cell
		// over 180 with Back.OUT.
		final AnimatedImage jeImg = JewelsUtils.createJewel(board.cells[row][col].jewel);

		jeImg.setWidth(JEWEL_SIZE);
		jeImg.setHeight(JEWEL_SIZE);
		jeImg.setOriginX(JEWEL_SIZE / 2f);
		jeImg.setOriginY(JEWEL_SIZE / 2f);
		jeImg.setX(cellBgs[row][col].getX() + (CELL_WIDTH - JEWEL_SIZE) / 2f);
		jeImg.setY(START_Y - (CELL_HEIGHT + CELL_PADDING) * -1 + (CELL_HEIGHT - JEWEL_SIZE) / 2f);
		jeImg.getColor().a = 0f;

		jewels[row][col] = jeImg;

		getMiddleLayer().addActor(jeImg);

		Tween.to(jeImg, 4, 180).target(1).start(TnE.getTweenManager());
		Tween.to(jeImg, 1, 180).target(jeImg.getX(), cellBgs[row][col].getY() + (CELL_HEIGHT - JEWEL_SIZE) / 2f).ease(Back.OUT)
				.start(TnE.getTweenManager());
	}

	/**
	 * Adds the bomb.
	 *
	 * @param row
	 *            the row
	 * @param col
	 *            the col
	 */
	private void addBomb(Jewel je, int row, int col) {
		// A shine circle starts at scale 1.8 and bounces to 1.1 over 150 before removing itself;
		// the dynamite image is placed directly in its cell, with no drop.
		final CustomImage circle = UIUtils.createImage("shinecircle",
				"shinecircle");
		circle.setWidth(JEWEL_SIZE);
		circle.setHeight(JEWEL_SIZE);
		circle.setOriginX(JEWEL_SIZE / 2);
		circle.setOriginY(JEWEL_SIZE / 2);
		circle.setX(cellBgs[row][col].getX() + (CELL_WIDTH - JEWEL_SIZE) / 2f);
		circle.setY(cellBgs[row][col].getY() + (CELL_HEIGHT - JEWEL_SIZE) / 2f);

		circle.setScale(1.8f);

		getTopLayer().addActor(circle);

		Tween.to(circle, 2, 150)
				.target(1.1f, 1.1f)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						circle.remove();
					}
				}).ease(Bounce.OUT).start(TnE.getTweenManager());

		final AnimatedImage jeImg = JewelsUtils.createJewel(board.cells[row][col].jewel);

		jeImg.setWidth(JEWEL_SIZE);
		jeImg.setHeight(JEWEL_SIZE);
		jeImg.setOriginX(JEWEL_SIZE / 2f);
		jeImg.setOriginY(JEWEL_SIZE / 2f);
		jeImg.setX(cellBgs[row][col].getX() + (CELL_WIDTH - JEWEL_SIZE) / 2f);
		jeImg.setY(cellBgs[row][col].getY() + (CELL_HEIGHT - JEWEL_SIZE) / 2f);
		jeImg.getColor().a = 0f;
		jeImg.setScaleX(1f);
		jeImg.setScaleY(1f);

		jewels[row][col] = jeImg;

		getMiddleLayer().addActor(jeImg);

		Tween.to(jeImg, 4, 100)
				.target(1f).start(TnE.getTweenManager());

		// repeat(2, 50) plays the sequence three times in all, 50 apart.
		Timeline.createSequence()
				.push(Tween.to(jeImg, 2, 80f)
						.target(0f, 0f)
						.ease(Sine.INOUT))
				.pushPause(50f)
				.push(Tween.to(jeImg, 2, 80f)
						.target(1f, 1f)
						.ease(Sine.INOUT))
				.repeat(2, 50f)
				.start(TnE.getTweenManager());
	}

	/**
	 * Adds the explode.
	 *
	 * @param p the p
	 */
	private void addExplode(Point p) {
		// Two one-shot frame animations centred on the cell, 80 and 120 times cellScale across,
		// each removed when its last frame ends.
		AnimatedImage fire = new AnimatedImage(
				ResourceHolder.get().fireRegions, 0.02f, false);
		fire.setWidth(ResourceHolder.get().cellScale * 80f);
		fire.setHeight(ResourceHolder.get().cellScale * 80f);
		fire.setOriginX(fire.getWidth() / 2f);
		fire.setOriginY(fire.getHeight() / 2f);
		fire.setX(cellBgs[p.row][p.col].getX()
				+ (CELL_WIDTH - fire.getWidth()) / 2f);
		fire.setY(cellBgs[p.row][p.col].getY()
				+ (CELL_HEIGHT - fire.getHeight()) / 2f);

		getTopLayer().addActor(fire);

		fire.animate(new AnimatedImage.AnimatedListener() {

			@Override
			public void onFrameChanged(int frameIndex) {

			}

			@Override
			public void onCompleted() {
				fire.remove();
			}
		});

		AnimatedImage exp = new AnimatedImage(
				ResourceHolder.get().explodeRegions, 0.03f, false);
		exp.setWidth(ResourceHolder.get().cellScale * 120f);
		exp.setHeight(ResourceHolder.get().cellScale * 120f);
		exp.setOriginX(exp.getWidth() / 2f);
		exp.setOriginY(exp.getHeight() / 2f);
		exp.setX(cellBgs[p.row][p.col].getX()
				+ (CELL_WIDTH - exp.getWidth()) / 2f);
		exp.setY(cellBgs[p.row][p.col].getY()
				+ (CELL_HEIGHT - exp.getHeight()) / 2f);

		getTopLayer().addActor(exp);

		exp.animate(new AnimatedImage.AnimatedListener() {
			@Override
			public void onFrameChanged(int frameIndex) {

			}

			@Override
			public void onCompleted() {
				exp.remove();
			}
		});
	}

	/**
	 * Adds the bolt col.
	 *
	 * @param col the col
	 */
	private void addBoltCol(int col) {
		// boltAddedPoints is cleared each pass, so two bolts in one column during the same pass
		// show one effect and play one sound.
		if (!boltAddedPoints.contains(col)) {
			TnE.getSoundManager().playSound("sndBolt", 0.7f);

			AnimatedImage bolt = new AnimatedImage(
					ResourceHolder.get().boltRegions, 0.06f, true);

			// Once turned by 90 degrees the bolt's width is the length of the line, so it spans
			// the height of the whole board (all rows).
			bolt.setWidth((CELL_HEIGHT + CELL_PADDING) * Constants.NUM_ROW);

			// Its height is then the thickness of the line.
			bolt.setHeight(bolt.getRegion().getRegionHeight() * TnE.scaleY());

			// It turns about its left edge, halfway across its thickness.
			bolt.setOriginX(0f);
			bolt.setOriginY(bolt.getHeight() / 2f);

			// Turned by 90 degrees, the line runs up instead of across.
			bolt.setRotation(90);

			// X is the middle of the column being cleared.
			bolt.setX(START_X + (CELL_WIDTH + CELL_PADDING - CELL_OFFSET) * col + CELL_WIDTH / 2f);

			// Y is the bottom of the board; odd columns sit half a cell higher.
			float startY = START_Y - (CELL_HEIGHT + CELL_PADDING) * Constants.NUM_ROW;
			int offset = col % 2 != 0 ? 1 : 0;
			bolt.setY(startY + offset * 0.5f * (CELL_HEIGHT + CELL_PADDING) - CELL_HEIGHT / 2f);

			getTopLayer().addActor(bolt);

			bolt.animate(null);

			// The bolt is taken off the screen after 500.
			Tween.call(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					bolt.remove();
				}
			}).delay(500).start(TnE.getTweenManager());

			boltAddedPoints.add(col);
		}
	}

	/**
	 * Show hint for better solution
	 *
	 * @param hint
	 *            the hint
	 */
	private void showHint(Match hint) {
		// Flashes the first two points of the given solution, and repeat(4, 30) plays each
		// sequence five times; the match needs at least two points.
		final Point p1 = hint.get(0);
		final Point p2 = hint.get(1);

		AnimatedImage jeImg1 = jewels[p1.row][p1.col];
		Timeline
				.createSequence()
				.push(Tween.to(jeImg1, 2, 100f)
						.target(0f, 0f))
				.pushPause(30f)
				.push(Tween.to(jeImg1, 2, 100f)
						.target(1f, 1f))
				.beginSequence()
				.repeat(4, 30f).start(TnE.getTweenManager());

		AnimatedImage jeImg2 = jewels[p2.row][p2.col];
		Timeline
				.createSequence()
				.push(Tween.to(jeImg2, 2, 100f)
						.target(0f, 0f))
				.pushPause(30f)
				.push(Tween.to(jeImg2, 2, 100f)
						.target(1f, 1f))
				.beginSequence()
				.repeat(4, 30f).start(TnE.getTweenManager());
	}

	/**
	 * Shows the combo.
	 */
	private void showCombo(final int comboScore, final int multiply) {
		// The banner starts at scale 0, grows to 1.2 × screen scale with a bounce, holds for 100,
		// then a 200-long tween takes it to 0. When it ends it adds comboScore × (multiply - 1): a
		// scoreInRun of 12 at x3 adds 24.
		final TextView scoreView = new TextView(scoreFontChars, "x" + multiply
				+ "combo", Align.center);
		scoreView.setWidth(CELL_WIDTH);
		scoreView.setHeight(30f * TnE.scaleY());
		scoreView.setScale(0f, 0f);
		scoreView.getColor().a = 1f;
		scoreView.setX((TnE.screenWidth() - scoreView.getWidth()) / 2f);
		scoreView.setY((TnE.screenHeight() - scoreView.getHeight()) / 2f);

		getTopLayer().addActor(scoreView);

		// animation
		Timeline
				.createSequence()
				.push(Tween.to(scoreView, 2, 600)
						.target(TnE.scaleX() * 1.2f, TnE.scaleY() * 1.2f)
						.ease(Bounce.OUT))
				.pushPause(100)
				.push(Tween.to(scoreView, 4, 200)
						.target(0))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						scoreView.remove();
						score += (comboScore * (multiply - 1));
						scoreTextView.setText("score " + score);
					}
				})
				.beginParallel()
				.start(TnE.getTweenManager());
	}

	/**
	 * Called once from update when the game ends: noMove is true when no move is left and false
	 * when time ran out.
	 */
	protected void onGameOver(boolean noMove) {
	}

	/**
	 * Called once from update after isLevelFinished returned true and all passes have ended.
	 */
	protected void onLevelFinish() {
	}

	/**
	 * Called for each cleared cell that has an image, before its model and image slots are
	 * emptied.
	 */
	protected void onClearCell() {
	}

	/**
	 * Polled each frame between passes while Playing; returning false here means a level never
	 * finishes.
	 */
	protected boolean isLevelFinished() {
		return false;
	}

	/**
	 * Convert to point.
	 *
	 * @param x the x
	 * @param y the y
	 * @return the point
	 */
	private Point convertToPoint(int x, int y) {
		// Inverts the layout in initBgCells. The column is the x offset over the column step; the
		// row comes from the touch y, which counts down from the top of the screen, so START_Y -
		// (screenHeight - y) is the depth below the board's top, shifted half a cell for odd
		// columns. Example: step 45, START_X 20 and x 200 give column 4.
		Point tempPoint = new Point();

		float col = (x - START_X) / (CELL_WIDTH + CELL_PADDING - CELL_OFFSET);
		// An out-of-range value leaves that field as new Point() set it, and the callers then
		// check the result against the board size.
		if (col >= 0 && col <= Constants.NUM_COL)
			tempPoint.col = (int) Math.floor(col);

		// odd columns are shifted by half a cell
		float row;
		if (tempPoint.col % 2 == 0) {
			row = (START_Y + y - TnE.screenHeight()) / (CELL_HEIGHT + CELL_PADDING);
		}
		else {
			row = (START_Y + y - TnE.screenHeight() + (CELL_HEIGHT + CELL_PADDING) * 0.5f)
					/ (CELL_HEIGHT + CELL_PADDING);
		}
		if (row >= 0 && row <= Constants.NUM_ROW)
			tempPoint.row = (int) Math.floor(row);

		return tempPoint;
	}

	/**
	 * Process screen touch down event
	 */
	private void screenTouchDown(int x, int y) {
		// A tap within 0.08 s of the last release is ignored, as is any tap outside Playing, off
		// the board or while a swap is pending.
		if (touchDownTimer <= 0.08f) {
			return;
		}

		Point p = convertToPoint(x, y);
		if (p.col >= 0 && p.col < Constants.NUM_COL && p.row >= 0 && p.row < Constants.NUM_ROW && gameState == GameState.Playing && swap == null) {
			hintTimer = 0f;

			// Locked cells ignore the tap, but it has already reset the hint timer.
			if (!board.cells[p.row][p.col].isLocked) {
				// The first tap selects, tapping the same cell deselects, a non-neighbour moves
				// the selection, and a neighbour creates the swap that update then plays.
				if (selectedPoint == null) {
					final AnimatedImage clicked = jewels[p.row][p.col];
					if (clicked != null) {
						clicked.animate(null);
						selectedJewel = clicked;
						selectedPoint = p;
					}
				}
				else {
					if (selectedPoint.equals(p)) {
						selectedJewel.stop();
						selectedJewel = null;
						selectedPoint = null;
					}
					else if (!selectedPoint.isNeighbor(p)) {
						selectedJewel.stop();
						selectedJewel = null;
						selectedPoint = null;

						final AnimatedImage clicked = jewels[p.row][p.col];
						if (clicked != null) {
							clicked.animate(null);
							selectedJewel = clicked;
							selectedPoint = p;
						}
					}
					else {
						swap = new Swap(selectedPoint, p);
						selectedJewel.stop();
						selectedJewel = null;
						selectedPoint = null;
					}
				}
			}
		}
	}

	/**
	 * Process screen touch up event
	 */
	private void screenTouchUp(int x, int y) {
		// Restarts the tap debounce from this release.
		touchDownTimer = 0f;
	}

	private void screenTouchDrag(int x, int y) {
		// Dragging from a selected jewel into a neighbouring cell swaps with no second tap;
		// dragging onto any other cell moves the selection there. Without a selection, dragging
		// does nothing.
		Point p = convertToPoint(x, y);
		if (p.col >= 0 && p.col < Constants.NUM_COL
				&& p.row >= 0 && p.row < Constants.NUM_ROW
				&& gameState == GameState.Playing && swap == null) {
			hintTimer = 0f;

			if (!board.cells[p.row][p.col].isLocked
					&& selectedPoint != null) {
				if (!selectedPoint.isNeighbor(p)) {
					if (!selectedPoint.equals(p)) {
						selectedJewel.stop();
						selectedJewel = null;
						selectedPoint = null;

						final AnimatedImage clicked = jewels[p.row][p.col];
						if (clicked != null) {
							clicked.animate(null);
							selectedJewel = clicked;
							selectedPoint = p;
						}
					}
				}
				else {
					swap = new Swap(selectedPoint, p);
					selectedJewel.stop();
					selectedJewel = null;
					selectedPoint = null;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keycode) {
		// Back and Escape ask the framework to pause before the key is passed on.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
			TnE.doPause();

		return super.onKeyDown(keycode);
	}

	@Override
	public InputProcessor getInputProcessor() {
		// The processor is created once with the screen, so each call returns the same one.
		return inputProcessor;
	}

}
