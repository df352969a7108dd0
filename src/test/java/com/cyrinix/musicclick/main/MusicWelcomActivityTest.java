/*
 * Checks the welcome screen's two buttons. Play starts the song list. Quit finishes the activity
 * and calls System.exit(0), which ExitTrap catches and returns as the exit status, so the test run
 * goes on.
 */
package com.cyrinix.musicclick.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.cyrinix.testing.ExitTrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The welcome screen: start, Play and Quit.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicWelcomActivityTest {

	@Test
	public void launcherShowsPlayAndQuit() {
		MusicWelcomActivity activity = Robolectric.setupActivity(MusicWelcomActivity.class);
		assertEquals("Play", ((Button) activity.findViewById(R.id.button_play)).getText().toString());
		assertEquals("Quit", ((Button) activity.findViewById(R.id.button_quit)).getText().toString());
	}

	@Test
	public void playStartsTheSongList() {
		MusicWelcomActivity activity = Robolectric.setupActivity(MusicWelcomActivity.class);
		activity.findViewById(R.id.button_play).performClick();
		// getNextStartedActivity returns the intent that the click launched.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicSelectActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void quitFinishesAndExits() {
		MusicWelcomActivity activity = Robolectric.setupActivity(MusicWelcomActivity.class);
		// ExitTrap returns null when no exit happens, so comparing with 0 checks both that exit
		// was called and the status it was given.
		assertEquals(Integer.valueOf(0), ExitTrap.exitStatus(
				() -> activity.findViewById(R.id.button_quit).performClick()));
		assertTrue(activity.isFinishing());
	}
}
