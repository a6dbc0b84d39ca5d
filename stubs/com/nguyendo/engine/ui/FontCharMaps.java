// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// the characters of a text atlas, one region per character named by the character itself
// (':' is "colon", since an atlas line holding a colon is read as a field); a region's offsets
// place the glyph in its line box and its original width is the advance.
package com.nguyendo.engine.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class FontCharMaps {
	private final TextureAtlas atlas;

	public FontCharMaps(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	/** The region of c, or null for a character the atlas lacks, such as the space. */
	TextureAtlas.AtlasRegion get(char c) {
		return atlas.findRegion(c == ':' ? "colon" : String.valueOf(c));
	}
}
