// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// an image that reports clicks.
package com.nguyendo.engine.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class CustomButton extends CustomImage {
	public CustomButton(TextureRegion region) {
		super(region);
	}

	public void setClickListener(ClickListener listener) {
		addListener(listener);
	}

	public void setUpRegion(TextureRegion region) {
		setRegion(region);
	}
}
