/*
 * Builds the looping animated image for a jewel, picking an animation set from ResourceHolder by
 * the jewel's type and color.
 */
package com.valsarex.hexjewels.model;

import com.valsarex.hexjewels.res.ResourceHolder;
import com.nguyendo.engine.ui.AnimatedImage;

public class JewelsUtils {
	public static AnimatedImage createJewel(Jewel jewel) {
		AnimatedImage img=null;
		// Types 0, 2, 3 and 5 index their region set by color; type 6 uses one shared set; any
		// other type returns null.
		switch (jewel.type) {
		case 0:
			img=new AnimatedImage(ResourceHolder.get().jewelRegions[jewel.color],0.03f,true);
			break;
		case 2:
			img=new AnimatedImage(ResourceHolder.get().dynamiteRegions[jewel.color],0.03f,true);
			break;
		case 3:
			img=new AnimatedImage(ResourceHolder.get().lightningRegions[jewel.color],0.03f,true);
			break;
		case 5:
			img=new AnimatedImage(ResourceHolder.get().glassClockRegions[jewel.color],0.06f,true);
			break;
		case 6:
			img=new AnimatedImage(ResourceHolder.get().shineStarRegions,0.06f,true);
			break;
		}
		return img;
	}
}
