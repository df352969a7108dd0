/*
 * Exercises BackPlayer against Robolectric's MediaPlayer: measuring lengths, playing once,
 * looping, stopping and resetting. Phone gives calm 65000 ms and quick 3725000 ms. It also returns
 * every player created from then on, which the looping test counts. idle moves the main looper's
 * clock forward, and that is what drives playback here.
 */
package com.cyrinix.musicclick.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.cyrinix.testing.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

/**
 * The sound helper: lengths, playing once, on repeat, and stopping.
 */
@RunWith(RobolectricTestRunner.class)
public class BackPlayerTest {
	List<MediaPlayer> players;

	@Before
	public void phone() throws Exception {
		Application.context = RuntimeEnvironment.getApplication();
		players = Phone.soundLengths(Application.context, "calm_tone.mp3", 65000, "quick_tone.mp3", 3725000);
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void measuresAnAssetsLength() {
		BackPlayer player = new BackPlayer();
		// 3725000 ms is 1 h 2 min 5 s, which getDuration formats as 02:05 below.
		assertEquals(65000, player.getDurationInt("calm_tone.mp3"));
		// Only the minutes within the hour show.
		assertEquals("02:05", player.getDuration("quick_tone.mp3"));
	}

	@Test
	public void playsOnceWithItsCompletionListener() throws Exception {
		BackPlayer player = new BackPlayer(Application.loadAssetSound("calm_tone.mp3"));
		boolean[] done = new boolean[1];
		assertTrue(player.loadMusicPlayer(mp -> done[0] = true));
		assertTrue(player.play());
		// 64000 ms is short of the 65000 ms length, so the listener has not fired yet. The 2000 ms
		// after it passes the end.
		idle(64000);
		assertFalse(done[0]);
		idle(2000);
		assertTrue(done[0]);
		assertFalse(player.isPlaying());
	}

	@Test
	public void playsOnRepeatUntilStopped() throws Exception {
		BackPlayer player = new BackPlayer(Application.loadAssetSound("calm_tone.mp3"));
		assertTrue(player.loadAndPlay());
		idle(66000);
		// A fresh player plays it again.
		assertEquals(2, players.size());
		assertTrue(player.isPlaying());
		player.stop();
		// A further full length passes with no third player created, and the second player has
		// reached END.
		idle(66000);
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void resetKeepsTheAssetsSlice() throws Exception {
		BackPlayer player = new BackPlayer(Application.loadAssetSound("calm_tone.mp3"));
		// Play still succeeds after reset and reports the same 65000 ms, so reset kept the asset's
		// slice.
		assertTrue(player.load());
		player.reset();
		assertTrue(player.play());
		assertEquals(65000, player.getDuration());
	}
}
