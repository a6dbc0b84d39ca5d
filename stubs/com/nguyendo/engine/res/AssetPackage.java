// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// the list of assets that TnE loads at start, each under its key.
package com.nguyendo.engine.res;

import com.badlogic.gdx.utils.Array;

public class AssetPackage {
	public enum Kind {
		TEXTURE, ATLAS, FONT, SOUND
	}

	public static class Entry {
		public final Kind kind;
		public final String key;
		public final String path;
		public final boolean linearFilter;

		Entry(Kind kind, String key, String path, boolean linearFilter) {
			this.kind = kind;
			this.key = key;
			this.path = path;
			this.linearFilter = linearFilter;
		}
	}

	public final Array<Entry> entries = new Array<Entry>();

	private AssetPackage add(Kind kind, String key, String path, boolean linearFilter) {
		entries.add(new Entry(kind, key, path, linearFilter));
		return this;
	}

	public AssetPackage addTexture(String key, String path) {
		return add(Kind.TEXTURE, key, path, true);
	}

	/** linearFilter smooths the atlas pages when they are scaled. */
	public AssetPackage addTextureAtlas(String key, String path, boolean linearFilter) {
		return add(Kind.ATLAS, key, path, linearFilter);
	}

	public AssetPackage addBitmapFont(String key, String path) {
		return add(Kind.FONT, key, path, false);
	}

	public AssetPackage addSound(String key, String path) {
		return add(Kind.SOUND, key, path, false);
	}
}
