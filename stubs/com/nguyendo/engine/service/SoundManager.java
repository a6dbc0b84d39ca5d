// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// plays the loaded sounds by key unless the sound toggle is off.
package com.nguyendo.engine.service;

import com.badlogic.gdx.audio.Sound;
import com.nguyendo.engine.TnE;

public class SoundManager {
	public boolean soundOn = true;

	public void playSound(String key) {
		playSound(key, 1f);
	}

	public void playSound(String key, float volume) {
		if (soundOn)
			TnE.<Sound>resource(key).play(volume);
	}
}
