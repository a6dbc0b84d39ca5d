/*
 * Starts the game in a desktop window through the LWJGL3 backend, handing JewelsGame a
 * host-services object whose methods only print to standard output.
 */
package com.valsarex.hexjewels;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.nguyendo.engine.android.ActionResolver;

/**
 * Desktop start: a 480x800 window running the game. The phone's ad, store and more-games services
 * do not exist on a desktop, so its ActionResolver is their plain stand-in and prints each call.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("Hex Jewels");
		cfg.setWindowedMode(480, 800);
		new Lwjgl3Application(new JewelsGame(new ActionResolver() {
			@Override
			public void openAppWall() {
				System.out.println("openAppWall");
			}

			@Override
			public void gotoMarket() {
				openMarket("com.valsarex.hexjewels");
			}

			@Override
			public void showMoreGames() {
				System.out.println("showMoreGames");
			}

			@Override
			public void showAds() {
				System.out.println("showAds");
			}

			@Override
			public void hideAds() {
				System.out.println("hideAds");
			}

			@Override
			public void openMarket(String packageId) {
				System.out.println("openMarket market://details?id=" + packageId);
			}
		}), cfg);
	}
}
