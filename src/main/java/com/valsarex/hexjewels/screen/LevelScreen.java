/*
 * Builds the puzzle level picker, with one 90-unit row for each level in PuzzleLevelPack, stacked
 * top to bottom inside a group wrapped by a flick-scroll pane. For its index, each row reads the
 * pack's unlocked flag, last score, best score and star count. Unlocked rows show the level
 * number, both scores and up to three yellow stars, and clicking one opens a PuzzleScreen. Locked
 * rows show a lock and grey stars and ignore clicks. Back or Escape returns to the main menu.
 */
package com.valsarex.hexjewels.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.valsarex.hexjewels.res.PuzzleLevelPack;
import com.nguyendo.engine.StageScreen;
import com.nguyendo.engine.TnE;
import com.nguyendo.engine.ui.CustomImage;
import com.nguyendo.engine.ui.FontCharMaps;
import com.nguyendo.engine.ui.TextView;
import com.nguyendo.engine.ui.UIUtils;

public class LevelScreen extends StageScreen {
    private Table container;

    /**
     * Separate fonts for the level number and for the score lines.
     */
    FontCharMaps scoreFontChars = new FontCharMaps(TnE.atlas("atlasfontsTexture"));
    FontCharMaps levelFontChars = new FontCharMaps(TnE.atlas("atlasLevelFontsTexture"));

    @Override
    public void init() {
        CustomImage img = new CustomImage(new TextureRegion(TnE.texture("bgTexture")));
        img.setWidth(TnE.screenWidth());
        img.setHeight(TnE.screenHeight());
        getBottomLayer().addActor(img);

        // The table covers the screen above a 60-unit strip at the bottom and holds the scroll
        // pane in one cell that expands to fill it.
        container = new Table();
        stage.addActor(container);
        container.setWidth(TnE.screenWidth());
        container.setHeight(TnE.screenHeight() - 60 * TnE.scaleY());
        container.setY(60 * TnE.scaleY());

        Group levelsGroup = new Group();
        levelsGroup.setWidth(container.getWidth());
        // One row height more than the level count needs; with three levels at scale 1 this gives
        // 360.
        levelsGroup.setHeight((PuzzleLevelPack.get().levels.size + 1) * (90 * TnE.scaleY()));
        levelsGroup.setX(0);
        levelsGroup.setY(0);

        for (int i = 0; i < PuzzleLevelPack.get().levels.size; i++) {
            // A final copy of the index for the click listener, which cannot capture the changing
            // loop variable.
            final int level = i;
            Group lvlGroup = new Group();
            lvlGroup.setWidth(TnE.screenWidth() - 30 * TnE.scaleX());
            lvlGroup.setHeight(90 * TnE.scaleY());
            lvlGroup.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The unlock flag is read again at click time, so a locked row does nothing;
                    // PuzzleScreen takes 1-based levels.
                    if (PuzzleLevelPack.get().puzzleUnlocked[level] != 1) return;
                    TnE.setMainScene(new PuzzleScreen(level + 1));
                }
            });

            // Only a flag of exactly 1 counts as unlocked.
            if (PuzzleLevelPack.get().puzzleUnlocked[i] == 1) {
                CustomImage lvlBg = UIUtils.createImage("lvlbgunlock", "lvlbgunlock");
                lvlBg.setWidth(lvlGroup.getWidth());
                lvlBg.setHeight(lvlGroup.getHeight());
                lvlGroup.addActor(lvlBg);

                CustomImage icon = UIUtils.createImage("bg1", "bg2");
                icon.setWidth(60 * TnE.scaleX());
                icon.setHeight(55 * TnE.scaleX());
                icon.setX(15 * TnE.scaleX());
                icon.setY((lvlBg.getHeight() - icon.getHeight()) / 2);
                lvlGroup.addActor(icon);

                TextView lvlText = new TextView(scoreFontChars, "" + (i + 1), Align.center);
                lvlText.setScale(TnE.scaleX() * 0.6f, TnE.scaleY() * 0.6f);
                lvlText.setWidth(icon.getWidth());
                lvlText.setHeight(icon.getHeight());
                lvlText.setX(icon.getX() + (icon.getWidth() - lvlText.getWidth()) / 2);
                lvlText.setY(icon.getY() + (icon.getHeight() - lvlText.getHeight()) / 2);
                lvlGroup.addActor(lvlText);

                TextView lastScore = new TextView(levelFontChars, "score " + PuzzleLevelPack.get().puzzleScores[i], Align.left);
                lastScore.setScale(TnE.scaleX() * 0.5f, TnE.scaleY() * 0.5f);
                lastScore.setWidth(200 * TnE.scaleX());
                lastScore.setHeight(40 * TnE.scaleY());
                lastScore.setColor(0.988235294f, 0.988235294f, 0.988235294f, 1f);
                lastScore.setX(100 * TnE.scaleX());
                // The last score sits in the upper half of the row and the best score near its
                // bottom.
                lastScore.setY(lvlGroup.getHeight() / 2);
                lvlGroup.addActor(lastScore);

                TextView bestScore = new TextView(levelFontChars, "best " + PuzzleLevelPack.get().puzzleBestScores[i], Align.left);
                bestScore.setScale(TnE.scaleX() * 0.5f, TnE.scaleY() * 0.5f);
                bestScore.setWidth(200 * TnE.scaleX());
                bestScore.setHeight(40 * TnE.scaleY());
                bestScore.setX(100 * TnE.scaleX());
                bestScore.setY(5 * TnE.scaleY());
                bestScore.setColor(0.913725490f, 1f, 0.180392157f, 1f);
                lvlGroup.addActor(bestScore);

                // Three star slots are drawn near the right end of the row, each 30 units wide
                // plus 2 apart; the first numStar are yellow and the rest grey. With numStar 2,
                // slots 0 and 1 are yellow and slot 2 is grey; a value above 3 still shows only
                // three yellow stars.
                int numStar = PuzzleLevelPack.get().puzzleStars[i];
                float startX = lvlGroup.getWidth() - 110 * TnE.scaleX();
                for (int k = 0; k < 3; k++) {
                    CustomImage star;
                    if (k < numStar) {
                        star = UIUtils.createImage("staryellow", "staryellow");
                        star.setWidth(30 * TnE.scaleX());
                        star.setHeight(30 * TnE.scaleX());
                        star.setX(k * (star.getWidth() + 2) + startX);
                        star.setY((lvlBg.getHeight() - star.getHeight()) / 2);
                        lvlGroup.addActor(star);
                    }
                    else {
                        star = UIUtils.createImage("stargrey", "stargrey");
                        star.setWidth(30 * TnE.scaleX());
                        star.setHeight(30 * TnE.scaleX());
                        star.setX(k * (star.getWidth() + 2) + startX);
                        star.setY((lvlBg.getHeight() - star.getHeight()) / 2);
                        lvlGroup.addActor(star);
                    }
                }

            }
            else {
                CustomImage lvlBg = UIUtils.createImage("lvlbglock", "lvlbglock");
                lvlBg.setWidth(lvlGroup.getWidth());
                lvlBg.setHeight(lvlGroup.getHeight());
                lvlGroup.addActor(lvlBg);

                CustomImage icon = UIUtils.createImage("bg1", "bg1");
                icon.setWidth(60 * TnE.scaleX());
                icon.setHeight(55 * TnE.scaleX());
                icon.setX(15 * TnE.scaleX());
                icon.setY((lvlBg.getHeight() - icon.getHeight()) / 2);
                lvlGroup.addActor(icon);

                CustomImage lock = UIUtils.createImage("lock", "lock");
                lock.setWidth(38 * TnE.scaleX());
                lock.setHeight(38 * TnE.scaleX());
                // Centres the lock over the icon.
                lock.setX(icon.getX() + (icon.getWidth() - lock.getWidth()) / 2);
                lock.setY(icon.getY() + (icon.getHeight() - lock.getHeight()) / 2);
                lvlGroup.addActor(lock);

                float startX = lvlGroup.getWidth() - 110 * TnE.scaleX();
                for (int k = 0; k < 3; k++) {
                    CustomImage star = UIUtils.createImage("stargrey", "stargrey");
                    star.setWidth(30 * TnE.scaleX());
                    star.setHeight(30 * TnE.scaleX());
                    star.setX(k * (star.getWidth() + 2) + startX);
                    star.setY((lvlBg.getHeight() - star.getHeight()) / 2);
                    lvlGroup.addActor(star);
                }
            }
            // Rows are centred across the screen and placed from the top down, with row i sitting
            // 30 units plus i + 1 row steps of 92 below the group top. With three levels at scale
            // 1 the group is 360 high, so rows 0, 1 and 2 land at y 238, 146 and 54.
            lvlGroup.setX((TnE.screenWidth() - lvlGroup.getWidth()) / 2);
            lvlGroup.setY(levelsGroup.getHeight() - 30 * TnE.scaleY() - (i+1) * (lvlGroup.getHeight() + 2));
            levelsGroup.addActor(lvlGroup);
        }
        ScrollPane scroll = new ScrollPane(levelsGroup);
        scroll.setFlickScroll(true);
        container.add(scroll).expand().fill();

        TnE.getActionResolver().showAds();
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // The key is still passed to the parent handler after switching scenes.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            TnE.setMainScene(new MenuScreen());
        }
        return super.onKeyDown(keycode);
    }
}
