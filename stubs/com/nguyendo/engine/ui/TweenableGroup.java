// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// a Group for tweens (TnE registers one accessor for every Actor).
package com.nguyendo.engine.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

public class TweenableGroup extends Group {
}
