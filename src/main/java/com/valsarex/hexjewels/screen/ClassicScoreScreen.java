/*
 * Shows the classic-mode high-score table and navigation buttons. init stacks a full-screen
 * background, a title, and a top-aligned table. The table's first row is a Date/Score header,
 * followed by one row per entry of ScoreManager's classic list in the order that list holds. Rows
 * alternate two background images, and the entry flagged newest is drawn in yellow. The
 * constructor flag chooses between a replay-plus-menu pair of buttons and a single centered menu
 * button. The back or escape key returns to the menu.
 */
package com.valsarex.hexjewels.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsarex.hexjewels.res.ScoreManager;
import com.nguyendo.engine.StageScreen;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.transition.TransitionType;
import com.nguyendo.engine.ui.CustomButton;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.FontCharMaps;
import com.nguyendo.engine.ui.TextView;
import com.nguyendo.engine.ui.UIUtils;

public class ClassicScoreScreen extends StageScreen {
	/**
	 * When true, a replay button is shown beside the menu button.
	 */
	boolean displayButton = false;
	public ClassicScoreScreen(boolean displayButton){
		this.displayButton = displayButton;
	}
	
	@Override
	public void init() {
		CustomImage bg = new CustomImage(new TextureRegion(TnE.texture("bgTexture")));
		bg.setWidth(TnE.screenWidth());
		bg.setHeight(TnE.screenHeight());
		getBottomLayer().addActor(bg);
		
		TextView lbl = new TextView(new FontCharMaps(TnE.atlas("atlasfontsTexture")), "classic scores", Align.center);
		lbl.setWidth(TnE.screenWidth());
		lbl.setHeight(30 * TnE.scaleY());
		lbl.setX(0);
		// Places the 30-unit title 10 units below the top edge, both scaled. The table's height
		// leaves 50 scaled units free above it for the title.
		lbl.setY(TnE.screenHeight() - lbl.getHeight() - 10 * TnE.scaleY());
		lbl.setScale(TnE.scaleX() * 0.9f, TnE.scaleY() * 0.9f);
		getBottomLayer().addActor(lbl);
		
		Table classicWindow = new Table();
		classicWindow.setWidth(TnE.screenWidth() - 10*TnE.scaleX());
		classicWindow.setHeight(TnE.screenHeight() - 50*TnE.scaleY());
		classicWindow.setX(5 * TnE.scaleX());
		classicWindow.setY(0);
		// Top alignment stacks rows downward from the top of the window instead of centering them
		// vertically.
		classicWindow.align(Align.top);
		classicWindow.row();
		
		Group header = new Group();
		header.setWidth(classicWindow.getWidth());
		header.setHeight(40 * TnE.scaleY());
		CustomImage headerBg = UIUtils.createImage("scoreheader", "scoreheader");
		headerBg.setWidth(header.getWidth());
		headerBg.setHeight(header.getHeight());
		header.addActor(headerBg);
		
		Label headerDate = new Label("Date", new Label.LabelStyle(TnE.font("scoreFont"), Color.GRAY));
		// The date column takes two thirds of the row width and the score column one third. The
		// score label starts 5 scaled units after the date column ends, as in the rows below, so
		// the columns line up.
		headerDate.setWidth(header.getWidth()*2f/3f);
		headerDate.setHeight(header.getHeight());
		headerDate.setAlignment(Align.left);
		headerDate.setX(5 * TnE.scaleX());
		headerDate.setY(0);
		header.addActor(headerDate);
		
		Label headerScore = new Label("Score", new Label.LabelStyle(TnE.font("scoreFont"), Color.GRAY));
		headerScore.setWidth(header.getWidth()*1f/3f);
		headerScore.setHeight(header.getHeight());
		headerScore.setAlignment(Align.center);
		headerScore.setX(headerDate.getX() + headerDate.getWidth() + 5 * TnE.scaleX());
		headerScore.setY(0);
		header.addActor(headerScore);
		
		classicWindow.add(header);
		
		// Reads the shared list directly, so its sort order (highest score first) is the display
		// order; an empty list leaves only the header.
		for(int i = 0; i < ScoreManager.get().classicScores.size; i++){
			ScoreManager.ScoreInfo info = ScoreManager.get().classicScores.get(i);
			
			classicWindow.row();
			Group group = new Group();
			group.setWidth(classicWindow.getWidth());
			group.setHeight(40 * TnE.scaleY());
			// Index 0 is the first displayed row, so on-screen rows 1, 3, 5 and so on use
			// "scoreodd".
			if(i % 2 == 0){
				CustomImage rowBg = UIUtils.createImage("scoreodd", "scoreodd");
				rowBg.setWidth(group.getWidth());
				rowBg.setHeight(group.getHeight());
				group.addActor(rowBg);
			}
			else{
				CustomImage rowBg = UIUtils.createImage("scoreeven", "scoreeven");
				rowBg.setWidth(group.getWidth());
				rowBg.setHeight(group.getHeight());
				group.addActor(rowBg);
			}
			
			// Both branches lay out the same two labels; only the text color differs, with yellow
			// for the entry added last.
			if(!info.isNewest){
				Label lblDate = new Label(ScoreManager.get().dateToStr(info.date), new Label.LabelStyle(TnE.font("scoreFont"), new Color(0.88235294117647f, 0.313725490196078f, 0.243137254901961f, 1)));
				lblDate.setWidth(group.getWidth()*2f/3f);
				lblDate.setHeight(group.getHeight());
				lblDate.setAlignment(Align.left);
				lblDate.setX(5 * TnE.scaleX());
				lblDate.setY(0);
				group.addActor(lblDate);
				
				Label lblScore = new Label(info.score + "", new Label.LabelStyle(TnE.font("scoreFont"), new Color(0.88235294117647f, 0.313725490196078f, 0.243137254901961f, 1)));
				lblScore.setWidth(group.getWidth()*1f/3f);
				lblScore.setHeight(group.getHeight());
				lblScore.setAlignment(Align.center);
				lblScore.setX(lblDate.getX() + lblDate.getWidth() + 5 * TnE.scaleX());
				lblScore.setY(0);
				group.addActor(lblScore);
			}
			else{
				Label lblDate = new Label(ScoreManager.get().dateToStr(info.date), new Label.LabelStyle(TnE.font("scoreFont"), Color.YELLOW));
				lblDate.setWidth(group.getWidth()*2f/3f);
				lblDate.setHeight(group.getHeight());
				lblDate.setAlignment(Align.left);
				lblDate.setX(5 * TnE.scaleX());
				lblDate.setY(0);
				group.addActor(lblDate);
				
				Label lblScore = new Label(info.score + "", new Label.LabelStyle(TnE.font("scoreFont"), Color.YELLOW));
				lblScore.setWidth(group.getWidth()*1f/3f);
				lblScore.setHeight(group.getHeight());
				lblScore.setAlignment(Align.center);
				lblScore.setX(lblDate.getX() + lblDate.getWidth() + 5 * TnE.scaleX());
				lblScore.setY(0);
				group.addActor(lblScore);
			}
			
			classicWindow.add(group);
		}
		
		getBottomLayer().addActor(classicWindow);
				
		// With both buttons, replay sits 10 scaled units from the left edge and menu 10 from the
		// right; with one button, menu is centered horizontally.
		if(displayButton){
			CustomButton replay = UIUtils.createButton("replay", "replay");
			replay.setWidth(140*TnE.scaleX());
			replay.setHeight(45*TnE.scaleY());
			replay.setX(10 * TnE.scaleX());
			replay.setY(100 * TnE.scaleY());
			replay.setClickListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Starts a new classic game straight from the score table.
					TnE.setMainScene(new ClassicScreen(1, 0));
				}
			});
			getTopLayer().addActor(replay);
			
			CustomButton menu = UIUtils.createButton("menu", "menu");
			menu.setWidth(100*TnE.scaleX());
			menu.setHeight(45*TnE.scaleY());
			menu.setX(TnE.screenWidth() - menu.getWidth() - 10 * TnE.scaleX());
			menu.setY(100 * TnE.scaleY());
			menu.setClickListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					TnE.setMainScene(new MenuScreen());
				}
			});
			getTopLayer().addActor(menu);
		}
		else{
			CustomButton menu = UIUtils.createButton("menu", "menu");
			menu.setWidth(100*TnE.scaleX());
			menu.setHeight(45*TnE.scaleY());
			menu.setX((TnE.screenWidth() - menu.getWidth())/ 2);
			menu.setY(100 * TnE.scaleY());
			menu.setClickListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					TnE.setMainScene(new MenuScreen());
				}
			});
			getTopLayer().addActor(menu);
		}
		
		// Runs once per init, after the whole layout is built.
		TnE.getActionResolver().showAds();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
	}
	
	@Override
	public boolean onKeyDown(int keycode) {		
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			// The key is still passed on to the superclass after the scene switch is requested.
			TnE.setMainScene(new MenuScreen(), TransitionType.Transparent);
		}
		return super.onKeyDown(keycode);
	}

}
