/*
 * Lazily created singleton that holds texture-region lists for jewels and effects, plus a shuffled
 * list of match sound names. The constructor only allocates the per-jewel slots and the sound
 * list; the region lists are assigned elsewhere.
 */
package com.valsarex.hexjewels.res;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.valsarex.hexjewels.model.Constants;

public class ResourceHolder {
	public Array<TextureRegion>[] jewelRegions;
	public Array<TextureRegion> explodeRegions;
	public Array<TextureRegion> fireRegions;
	public Array<TextureRegion> boltRegions;
	public Array<TextureRegion>[] dynamiteRegions;
	public Array<TextureRegion>[] lightningRegions;
	public Array<TextureRegion>[] glassClockRegions;
	public Array<TextureRegion> shineStarRegions;
	
	public Array<String> soundName;
	public float cellScale;
	
	private static ResourceHolder instance = null;
	
	public static ResourceHolder get(){
		if(instance == null){
			instance = new ResourceHolder();
		}
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	private ResourceHolder(){
		// One slot per jewel type, each null until filled.
		jewelRegions = new Array[Constants.NUM_JEWELS];
		dynamiteRegions = new Array[Constants.NUM_JEWELS];
		lightningRegions = new Array[Constants.NUM_JEWELS];
		glassClockRegions = new Array[Constants.NUM_JEWELS];
		soundName = new Array<String>();
		for(int i = 0; i < 7; i++){
			soundName.add("sndMatch" + (i + 1));
		}
		// Names run from "sndMatch1" to "sndMatch7"; shuffling once per instance gives them a
		// random order each run.
		soundName.shuffle();
	}
}
