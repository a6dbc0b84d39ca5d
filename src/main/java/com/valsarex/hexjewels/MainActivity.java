/*
 * Android host activity that starts the game full screen, with a banner ad laid over the bottom
 * edge. It implements ActionResolver, the platform calls the game makes for ads, the store page
 * and other activities. On each launch it counts starts in default shared preferences and asks for
 * a rating from the third start on, until the user agrees.
 */
package com.valsarex.hexjewels;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.nguyendo.common.AppWallActivity;
import com.nguyendo.common.MoreGameActivity;
import com.nguyendo.common.utils.DialogUtils;
import com.nguyendo.engine.android.ActionResolver;

public class MainActivity extends AndroidApplication implements ActionResolver{
	/**
	 * Created in setupAds and then shown or hidden by showAds and hideAds; it stays null until
	 * onCreate has called setupAds.
	 */
	private AdView adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useWakelock = true;
        final JewelsGame app = new JewelsGame(this);
        // Must run before the layout code below, which adds adView to the layout and would
        // otherwise add null.
        setupAds();
        View gameView = initializeForView(app, cfg);
        gameView.setKeepScreenOn(true);
		// Android requires window features to be requested before content is added, so this comes
		// before addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The banner fills the width, takes only its own height and sits at the bottom, over the
        // game view.
        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        RelativeLayout layout = new RelativeLayout(this);
        addContentView(layout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.addView(gameView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(adView, adViewLayoutParams);
        // Keeps the banner drawn above the game view that shares the layout.
        adView.bringToFront();
        checkNumLaunch();
	}
	/**
	 * For example, a stored count of 2 becomes 3, and with RATE_IT still 0 the prompt appears; the
	 * new count is saved either way.
	 */
	private void checkNumLaunch() {
		final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		int numOfLaunch = shared.getInt("NUMOFLAUNCH", 0);
		numOfLaunch++;
		
		int rate = shared.getInt("RATE_IT", 0);
		if (rate == 0 && numOfLaunch > 2) {
			DialogUtils.alert(this, "If you like this app, Please rate for it so we can keep serving you with FREE app like this. Would you like to rate it?",
					"Rate it!",
					new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoMarket();
							// Setting RATE_IT to 1 makes the rate == 0 test fail on every later
							// launch, so the prompt never returns.
							shared.edit().putInt("RATE_IT", 1).commit();
						}
					},
					"Not Now",
					new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Restarts the count at 1, so the next launch reaches only 2, stays
							// below the threshold, and the prompt comes back on the launch after
							// that.
							shared.edit().putInt("NUMOFLAUNCH", 1).commit();
						}
					});
		}
		
		shared.edit().putInt("NUMOFLAUNCH", numOfLaunch).commit();
		
	}
	public void setupAds() {
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID"); // the ad view

		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}
	@Override
	public void openAppWall() {
		startActivity(new Intent(this, AppWallActivity.class));
	}

	@Override
	public void gotoMarket() {
		openMarket("com.valsarex.hexjewels");
	}

	@Override
	public void showMoreGames() {
		startActivity(new Intent(this, MoreGameActivity.class));
	}

	@Override
	public void showAds() {
		// Only a hidden banner gets a fresh request, so repeated calls while it is visible do
		// nothing.
		if (adView.getVisibility() != View.VISIBLE) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					AdRequest request = new AdRequest();
					adView.loadAd(request);
					adView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void hideAds() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// INVISIBLE keeps the banner's space in the layout; view changes are posted to the
				// UI thread because Android views must be touched there.
				adView.setVisibility(View.INVISIBLE);
			}
		});
	}
	@Override
	public void openMarket(final String packageId) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The package id is added to a store URI and opened with a view intent on the UI
				// thread.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
				startActivity(browserIntent);
				
			}
		});
	}


	
}
