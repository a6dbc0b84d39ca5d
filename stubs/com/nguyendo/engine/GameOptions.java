// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// the design size the screens scale from.
package com.nguyendo.engine;

public class GameOptions {
	public int defaultWidth = 480;
	public int defaultHeight = 800;
	public boolean enableFpsLogger;
}
