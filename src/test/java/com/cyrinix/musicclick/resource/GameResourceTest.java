/*
 * Reads musics.xml through GameResource, which opens assets through Application.context. The
 * context is therefore set before the singleton is first fetched. The test checks the config
 * values and the second song's notes and lanes.
 */
package com.cyrinix.musicclick.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cyrinix.musicclick.util.Application;
import com.cyrinix.musicclick.view.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * musics.xml as the game reads it: config, lanes, and short and held notes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameResourceTest {

	@Test
	public void readsConfigAndRhythm() {
		Application.context = RuntimeEnvironment.getApplication();
		GameResource resource = GameResource.instance();
		assertEquals(5, resource.getLine());
		assertEquals(250, resource.getSpeed());
		assertEquals("YOUR_ADMOB_PUBLISHER_ID", resource.getPublishId());
		// get(1) is the second song listed. A short note's entry holds a single time in ms.
		Music quick = resource.getMusics().get(1);
		assertEquals("quick_tone.mp3", quick.get__musicFile());
		assertArrayEquals(new int[] { 1000 }, quick.get__points()[0]);
		// flag="2" gives a held note's two times.
		assertArrayEquals(new int[] { 2200, 2700 }, quick.get__points()[3]);
		assertArrayEquals(new int[] { 2, 4, 1, 5, 3 }, quick.get__positions());
	}
}
