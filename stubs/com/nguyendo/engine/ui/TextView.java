// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// a line of text drawn from a character atlas, glyphs scaled by the actor's scale, placed in its
// bounds by align (1 centre, 8 left, 16 right) and centred vertically.
package com.nguyendo.engine.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextView extends Actor {
	private final FontCharMaps chars;
	private final int align;
	private String text;

	public TextView(FontCharMaps chars, String text, int align) {
		this.chars = chars;
		this.text = text;
		this.align = align;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** A space, or any character without a region, advances by a third of the line height. */
	private float advance(AtlasRegion region, float lineHeight) {
		return (region != null ? region.originalWidth : lineHeight / 3) * getScaleX();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float lineHeight = chars.get('0').originalHeight;
		float textWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			textWidth += advance(chars.get(text.charAt(i)), lineHeight);
		}
		float x = getX();
		if (align == 1)
			x += (getWidth() - textWidth) / 2;
		else if (align == 16)
			x += getWidth() - textWidth;
		float y = getY() + (getHeight() - lineHeight * getScaleY()) / 2;
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		for (int i = 0; i < text.length(); i++) {
			AtlasRegion region = chars.get(text.charAt(i));
			if (region != null) {
				batch.draw(region, x + region.offsetX * getScaleX(), y + region.offsetY * getScaleY(),
						region.packedWidth * getScaleX(), region.packedHeight * getScaleY());
			}
			x += advance(region, lineHeight);
		}
	}
}
