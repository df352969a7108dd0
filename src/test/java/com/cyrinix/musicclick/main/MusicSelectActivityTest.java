/*
 * Checks the song list that MusicSelectActivity builds: the row texts and bitmaps, header
 * alignment, the record refresh, the Return button, starting a song, and where texts are looked
 * up. Phone gives Calm Tone 65000 ms and Quick Tone 185000 ms. Records live in the MUSIC_CLICK
 * shared preferences under the file name followed by the level, so a test writes that key before
 * the list reads it. row asks the adapter for a view with no recycled row, so each call builds the
 * row from the item's current data.
 */
package com.cyrinix.musicclick.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinix.musicclick.resource.International;
import com.cyrinix.testing.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The song list, its Return button, picking a song and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSelectActivityTest {
	/**
	 * ARGB values that getPixel returns for a filled star and for an empty one in the level
	 * bitmap.
	 */
	static final int STAR = 0xffffc107, GRAY = 0xff9e9e9e;

	@Before
	public void phone() throws Exception {
		Phone.soundLengths(RuntimeEnvironment.getApplication(),
				"calm_tone.mp3", 65000, "quick_tone.mp3", 185000);
	}

	View row(MusicSelectActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		return list.getAdapter().getView(position, null, list);
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEverySongByLevelWithLengthStarsAndRecord() {
		// The key is the file name followed by the level, so quick_tone.mp3 at level 5 gives
		// quick_tone.mp35. Its 1234567 is shown with grouping as 1,234,567.
		RuntimeEnvironment.getApplication().getSharedPreferences(MusicClickActivity.MUSIC_CLICK,
				Context.MODE_PRIVATE).edit().putInt("quick_tone.mp35", 1234567).commit();
		MusicSelectActivity activity = Robolectric.setupActivity(MusicSelectActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// The selected row's background
		assertEquals(320, ((BitmapDrawable) list.getSelector()).getBitmap().getWidth());

		View calm = row(activity, 0), quick = row(activity, 1);
		// The shown name has two leading spaces. The intent carries the plain name without them,
		// as tappingARowStartsThatSong checks.
		assertEquals("  Calm Tone", text(calm, R.id.name));
		// 65000 ms is 1 min 5 s, shown as 01:05. 185000 ms is 3 min 5 s, shown as 03:05.
		assertEquals("01:05", text(calm, R.id.time));
		assertEquals("0", text(calm, R.id.record));
		assertEquals("  Quick Tone", text(quick, R.id.name));
		assertEquals("03:05", text(quick, R.id.time));
		assertEquals("1,234,567", text(quick, R.id.record));
		Bitmap icon = ((BitmapDrawable) ((TextView) quick.findViewById(R.id.name))
				.getCompoundDrawables()[0]).getBitmap();
		assertEquals(40, icon.getWidth());

		// Level 2 is one star; level 5 is two stars and a half, the rest gray.
		Bitmap stars = ((BitmapDrawable) ((ImageView) calm.findViewById(R.id.difficult))
				.getDrawable()).getBitmap();
		// The probes step along pixel row 8. For level 5, x = 36 still reads STAR and x = 44 reads
		// GRAY, which is where the half star ends.
		assertEquals(80, stars.getWidth());
		assertEquals(STAR, stars.getPixel(8, 8));
		assertEquals(GRAY, stars.getPixel(24, 8));
		stars = ((BitmapDrawable) ((ImageView) quick.findViewById(R.id.difficult))
				.getDrawable()).getBitmap();
		assertEquals(STAR, stars.getPixel(24, 8));
		assertEquals(STAR, stars.getPixel(36, 8));
		assertEquals(GRAY, stars.getPixel(44, 8));
		assertEquals(GRAY, stars.getPixel(56, 8));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headerWordsStandWholeAboveTheirColumns() {
		MusicSelectActivity activity = Robolectric.setupActivity(MusicSelectActivity.class);
		// Native graphics mode measures and lays out the text, so the line counts and left edges
		// below come from real layout.
		View row = ((ListView) activity.findViewById(R.id.listView)).getChildAt(0);
		for (int id : new int[] {R.id.name, R.id.time, R.id.difficult, R.id.record}) {
			TextView header = (TextView) activity.findViewById(id);
			assertEquals(1, header.getLineCount());
			// Each header shares its id with the row cell beneath it, so the same id finds both,
			// and their left edges must match.
			assertEquals(header.getLeft(), row.findViewById(id).getLeft());
		}
	}

	@Test
	public void newRecordShowsOnReturnToTheList() {
		ActivityController<MusicSelectActivity> list =
				Robolectric.buildActivity(MusicSelectActivity.class).setup();
		list.get().getSharedPreferences(MusicClickActivity.MUSIC_CLICK, Context.MODE_PRIVATE)
				.edit().putInt("calm_tone.mp32", 2500).commit();
		// Pausing and resuming makes the list read the records again, so the 2500 written after
		// setup shows as 2,500 without reopening the activity.
		list.pause().resume();
		assertEquals("2,500", text(row(list.get(), 0), R.id.record));
	}

	@Test
	public void returnOpensTheWelcomeScreen() {
		MusicSelectActivity activity = Robolectric.setupActivity(MusicSelectActivity.class);
		activity.findViewById(R.id.button_return).performClick();
		assertEquals(MusicWelcomActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingARowStartsThatSong() {
		MusicSelectActivity activity = Robolectric.setupActivity(MusicSelectActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Position 1 is Quick Tone. Its plain name, its file and level 5 go into the intent
		// extras.
		list.performItemClick(row(activity, 1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicClickActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Quick Tone", intent.getStringExtra(MusicSelectActivity.MUSIC_NAME));
		assertEquals("quick_tone.mp3", intent.getStringExtra(MusicSelectActivity.MUSIC_FILE));
		assertEquals("5", intent.getStringExtra(MusicSelectActivity.MUSIC_LEVEL));
	}

	@Test
	public void textsComeFromLanguageXmlThenStringsXml() {
		MusicSelectActivity activity = Robolectric.setupActivity(MusicSelectActivity.class);
		// Given in language.xml
		assertEquals("Title", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		assertEquals("Best", ((TextView) activity.findViewById(R.id.record)).getText().toString());
		// Blank there, so strings.xml's
		assertEquals("Combo", International.Instance().getValue(R.string.combo));
	}
}
