// Stand-in for the ad SDK's banner size (an ad service, not rebuilt here).
package com.google.ads;

public enum AdSize {
	BANNER
}
