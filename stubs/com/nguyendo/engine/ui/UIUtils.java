// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// images and buttons named and sized to their region times the screen scale.
package com.nguyendo.engine.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.nguyendo.engine.TnE;

public class UIUtils {
	private static <T extends CustomImage> T scaled(T img, String name) {
		img.name = name;
		img.setSize(img.getWidth() * TnE.scaleX(), img.getHeight() * TnE.scaleY());
		return img;
	}

	public static CustomImage createImage(String name, String regionName) {
		return scaled(new CustomImage(TnE.textureRegion(regionName)), name);
	}

	public static CustomButton createButton(String name, String regionName) {
		return scaled(new CustomButton(TnE.textureRegion(regionName)), name);
	}

	public static CustomImage createImageFromTexture(String name, String textureKey) {
		return scaled(new CustomImage(new TextureRegion(TnE.texture(textureKey))), name);
	}
}
