/*
 * Drives MusicClickActivity under Robolectric on calm_tone.mp3 at level 2. It checks which edge
 * the ad banner is aligned to, how the banner moves the game's base line, and that lifting a
 * finger from the ad strip opens a view intent. baseLine creates and destroys the game surface
 * only so that the view lays itself out and reports its base line. The ad position is a setting on
 * the GameResource singleton, so the test that changes it puts TOP back in finally, which keeps
 * the tests after it unaffected.
 */
package com.cyrinix.musicclick.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrinix.musicclick.resource.GameResource;
import com.cyrinix.musicclick.view.GameView;
import com.cyrinix.testing.Phone;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad banner and the ad strip's link.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicClickActivityTest {

	@Before
	public void phone() throws Exception {
		Phone.soundLengths(RuntimeEnvironment.getApplication(),
				"calm_tone.mp3", 4000, "quick_tone.mp3", 4000);
	}

	MusicClickActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicClickActivity.class)
				.putExtra(MusicSelectActivity.MUSIC_FILE, "calm_tone.mp3")
				.putExtra(MusicSelectActivity.MUSIC_LEVEL, "2");
		return Robolectric.buildActivity(MusicClickActivity.class, intent).setup().get();
	}

	/** Lays out the game on its surface and returns its base line. */
	int baseLine(MusicClickActivity activity) {
		GameView view = (GameView) activity.findViewById(R.id.game_view);
		view.surfaceCreated(view.getHolder());
		view.surfaceDestroyed(view.getHolder());
		return view.getBaseLineHeight();
	}

	/** The banner's alignment rule in the layout main, or -1 when there is no banner. */
	int bannerRule(MusicClickActivity activity, int verb) {
		RelativeLayout main = (RelativeLayout) activity.findViewById(R.id.main);
		for (int i = 0; i < main.getChildCount(); i++) {
			// The banner is found by its type among main's children.
			if (main.getChildAt(i) instanceof AdView) {
				// getRules is indexed by the verb. RelativeLayout.TRUE means the rule is set, and
				// 0 means it is not.
				return ((RelativeLayout.LayoutParams) main.getChildAt(i).getLayoutParams())
						.getRules()[verb];
			}
		}
		return -1;
	}

	@Test
	public void bannerTakesTheConfiguredEdge() {
		MusicClickActivity activity = open();
		assertEquals(RelativeLayout.TRUE, bannerRule(activity, RelativeLayout.ALIGN_PARENT_TOP));
		// The game moves below the 50 px strip.
		assertEquals(50, activity.getAdViewHeight());
		// With the banner on top, the base line of 330 is pushed down by the 50 px strip: 330 + 50
		// = 380.
		assertEquals(330 + 50, baseLine(activity));

		GameResource.instance().set__adPosition(MusicClickActivity.BOTTOM);
		try {
			activity = open();
			assertEquals(RelativeLayout.TRUE,
					bannerRule(activity, RelativeLayout.ALIGN_PARENT_BOTTOM));
			// Once BOTTOM is chosen, only the bottom rule is set, so the top rule reads 0 and the
			// base line stays at 330.
			assertEquals(0, bannerRule(activity, RelativeLayout.ALIGN_PARENT_TOP));
			assertEquals(330, baseLine(activity));
		} finally {
			GameResource.instance().set__adPosition(MusicClickActivity.TOP);
		}
	}

	@Test
	public void releasingTheAdStripOpensTheAdUrl() {
		MusicClickActivity activity = open();
		View strip = activity.findViewById(R.id.ad_preload);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A press alone starts nothing. Only the ACTION_UP below fires the link.
		assertNull(shadowOf(activity).getNextStartedActivity());
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/", intent.getDataString());
	}
}
