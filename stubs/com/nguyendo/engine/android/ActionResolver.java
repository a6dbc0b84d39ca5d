// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// the platform services the game asks its host for.
package com.nguyendo.engine.android;

public interface ActionResolver {
	void openAppWall();

	void gotoMarket();

	void showMoreGames();

	void showAds();

	void hideAds();

	void openMarket(String packageId);
}
