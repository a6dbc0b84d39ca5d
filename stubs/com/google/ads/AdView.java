// Stand-in for the ad SDK's banner view (an ad service, not rebuilt here): an empty view of
// banner height that loads no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
	}
}
