/*
 * Checks the Android activity under Robolectric, building each instance through its full lifecycle
 * with launch. The helpers find views by position: the content view's first child is a
 * RelativeLayout whose child 0 is the game surface and child 1 the ad banner. Within one test,
 * launches share the default shared preferences, which is how the rate-prompt test counts
 * launches. ShadowAlertDialog's latest dialog shows whether a launch opened a new prompt.
 */
package com.valsarex.hexjewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.nguyendo.common.AppWallActivity;
import com.nguyendo.common.MoreGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A1-A5: MainActivity as Android creates it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static MainActivity launch() {
		// setup runs create, start and resume, so all launch-time work is done before the test
		// looks.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static RelativeLayout layout(MainActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (RelativeLayout) content.getChildAt(0);
	}

	private static AdView banner(MainActivity activity) {
		// Taking child 1 relies on the banner being added after the game view, which also puts it
		// on top.
		return (AdView) layout(activity).getChildAt(1);
	}

	private static void assertMarket(Activity activity, String packageId) {
		// Takes the next intent the activity started; each call consumes one, so a later call sees
		// the intent after it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + packageId, intent.getDataString());
	}

	@Test
	public void launchLaysTheGameOutFullScreenWithTheBannerOverItsBottomEdge() {
		MainActivity activity = launch();
		assertTrue(activity.getApplicationListener() instanceof JewelsGame);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		RelativeLayout layout = layout(activity);
		View game = layout.getChildAt(0);
		assertTrue(game instanceof GLSurfaceView);
		assertTrue(game.getKeepScreenOn());
		assertEquals(layout.getWidth(), game.getWidth());
		AdView banner = banner(activity);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(layout.getHeight(), banner.getBottom());
		assertTrue("a banner strip", banner.getHeight() > 0 && banner.getHeight() < layout.getHeight() / 4);
		assertEquals("the banner draws over the game", 1, layout.indexOfChild(banner));
	}

	@Test
	public void ratePromptFromTheThirdLaunchUntilRated() {
		launch();
		launch();
		// After two launches there must be no dialog, or only one that is not showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		launch();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("If you like this app"));
		assertEquals("Rate it!", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Not Now", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs what the click posted before the next launch.
		shadowOf(Looper.getMainLooper()).idle();

		launch();
		// Getting the same dialog object back means the fourth launch opened none.
		assertSame("Not Now: no prompt on the next launch", prompt, ShadowAlertDialog.getLatestAlertDialog());
		MainActivity activity = launch();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(prompt, again);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertMarket(activity, "com.valsarex.hexjewels");
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);
		// Rating stores RATE_IT as 1 in the default shared preferences; after that, launches open
		// no dialog.
		assertEquals(1, shared.getInt("RATE_IT", 0));

		launch();
		launch();
		assertSame("rated: no more prompts", again, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void adsShowAndHideOnTheUiThread() throws InterruptedException {
		MainActivity activity = launch();
		AdView banner = banner(activity);
		// hideAds is called from another thread, as the game would call it; the visibility changes
		// only after the main looper idles, so the change is posted to the UI thread.
		Thread game = new Thread(activity::hideAds);
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		activity.showAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void storePageOpensTheMarket() {
		MainActivity activity = launch();
		activity.gotoMarket();
		assertMarket(activity, "com.valsarex.hexjewels");
	}

	@Test
	public void moreGamesAndAppWallOpenTheirActivitiesWhichBackCloses() {
		MainActivity activity = launch();
		activity.showMoreGames();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreGameActivity.class.getName(), more.getComponent().getClassName());
		activity.openAppWall();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWallActivity.class.getName(), wall.getComponent().getClassName());
		// Each activity is built from the intent that started it, and then back must finish it.
		for (Intent intent : new Intent[] { more, wall }) {
			Activity opened = intent.getComponent().getClassName().equals(MoreGameActivity.class.getName())
					? Robolectric.buildActivity(MoreGameActivity.class, intent).setup().get()
					: Robolectric.buildActivity(AppWallActivity.class, intent).setup().get();
			opened.onBackPressed();
			assertTrue(opened.isFinishing());
		}
	}
}
