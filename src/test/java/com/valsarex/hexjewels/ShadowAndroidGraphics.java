/*
 * As a Robolectric shadow, checkGL20 returns true for every AndroidGraphics in the test process.
 */
package com.valsarex.hexjewels;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no GL device: it answers that OpenGL ES 2.0 is there, so the real backend runs. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
