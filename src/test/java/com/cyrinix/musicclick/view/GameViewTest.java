package com.cyrinix.musicclick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrinix.musicclick.main.MusicClickActivity;
import com.cyrinix.musicclick.main.MusicSelectActivity;
import com.cyrinix.musicclick.main.R;
import com.cyrinix.testing.ExitTrap;
import com.cyrinix.testing.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The game screen: play, result, its buttons and the back key. The test plays
 * the phone's part: the sounds' lengths, the surface, frames, touches and the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	static final int GOLD = 0xffffd700, SILVER = 0xffc0c0c0, PANEL = 0x000000;
	MusicClickActivity activity;
	GameView view;
	/** ms since the song's blocks were scheduled */
	long now;

	@Before
	public void phone() throws Exception {
		Phone.soundLengths(RuntimeEnvironment.getApplication(),
				"calm_tone.mp3", 4000, "quick_tone.mp3", 4000);
	}

	@After
	public void destroySurface() {
		if (view != null) {
			view.surfaceDestroyed(view.getHolder());
		}
	}

	/** Opens the game on Quick Tone, as a tap in the song list does, and loads it. */
	void play() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicClickActivity.class)
				.putExtra(MusicSelectActivity.MUSIC_NAME, "Quick Tone")
				.putExtra(MusicSelectActivity.MUSIC_FILE, "quick_tone.mp3")
				.putExtra(MusicSelectActivity.MUSIC_LEVEL, "5");
		activity = Robolectric.buildActivity(MusicClickActivity.class, intent).setup().get();
		view = (GameView) activity.findViewById(R.id.game_view);
		view.surfaceCreated(view.getHolder());
		load();
	}

	/** Waits for the load thread, then draws the frame that starts the song. */
	void load() throws Exception {
		view.__loadThread.join();
		frame();
		assertEquals(GameView.PLAY, view.getState());
		now = 0;
	}

	Bitmap frame() {
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(screen));
		return screen;
	}

	void idleTo(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - now));
		now = ms;
	}

	/** The draw thread judges the blocks: waits for it, and for the rest of its tick. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
		Thread.sleep(50);
	}

	/** A dialog's button runs its action from the main looper. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, Rect r) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, action, r.centerX(), r.centerY(), 0));
	}

	void press(int lane) {
		touch(MotionEvent.ACTION_DOWN, view.__rectPianos[lane - 1]);
	}

	void release() {
		touch(MotionEvent.ACTION_UP, view.__rectPianos[0]);
	}

	/** Presses the key 50 ms before the block at ms arrives, and lets go once it is scored. */
	void hit(int lane, long ms) throws Exception {
		int combo = view.__currentCombo;
		idleTo(ms - 50);
		press(lane);
		idleTo(ms);
		waitFor(() -> view.__currentCombo == combo + 1);
		release();
	}

	/** Presses the key 50 ms before the held note at ms arrives, and holds it to its end. */
	void hold(int lane, long ms, long end) throws Exception {
		int combo = view.__currentCombo;
		idleTo(ms - 50);
		press(lane);
		idleTo(ms);
		waitFor(() -> view.__isPaintExplode);
		idleTo(end);
		waitFor(() -> view.__currentCombo == combo + 1);
		release();
	}

	int record(String key) {
		return activity.getSharedPreferences(MusicClickActivity.MUSIC_CLICK, Context.MODE_PRIVATE)
				.getInt(key, 0);
	}

	/** Draws the result, with each of its lines on the dark tip board and clear of the cup. */
	int cup() {
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		view.onDraw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(6, drawn.getTextHistoryCount());
		for (int i = 0; i < 6; i++) {
			TextHistoryEvent line = drawn.getDrawnTextEvent(i);
			// At its baseline and its top. Robolectric copies bitmaps without blending, so
			// below the cup's shape its transparent black stands: only the colour is read.
			assertEquals(PANEL, screen.getPixel((int) line.x, (int) line.y) & 0xffffff);
			assertEquals(PANEL, screen.getPixel((int) line.x,
					(int) (line.y - line.paint.getTextSize())) & 0xffffff);
		}
		// Inside the cup's shape, which fills the top of its image
		return screen.getPixel(view.__rectCup.centerX(),
				view.__rectCup.top + view.__rectCup.height() / 4);
	}

	@Test
	public void blocksFallForEveryPointAndKeysScoreThem() throws Exception {
		play();
		assertEquals(5, view.__blocks.size());
		Block held = view.__blocks.get(3), last = view.__blocks.get(4);
		assertTrue(activity.getCurrentMusic().get__points() == view.__arriveTime);
		hit(2, 1000);
		assertEquals(40, view.getCurrentScore());
		assertSame(view.__bmpPerfect, view.__bmpCurrent);
		hit(4, 1400);
		assertEquals(2, view.__currentCombo);
		// No press for the block at 1800: once past the base line it is a miss.
		idleTo(2100);
		// The break image is set last, after the vibration, whose first call can be slow.
		waitFor(() -> view.__bmpCurrent == view.__bmpBreak);
		assertEquals(0, view.__currentCombo);
		assertEquals(2, view.__combo);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		// The held note at 2200 goes unpressed too. The last block, pressed after its cool
		// window and within the grace before a miss, is good.
		idleTo(2800);
		waitFor(() -> held.__mark == Block.MISS);
		idleTo(3000 + last.__coolTime + 100);
		press(3);
		waitFor(() -> view.__currentCombo == 1);
		assertSame(view.__bmpGood, view.__bmpCurrent);
	}

	@Test
	public void earlyPressOrEarlyReleaseIsAMiss() throws Exception {
		play();
		idleTo(850);
		press(2);
		idleTo(1000);
		waitFor(() -> view.__bmpCurrent == view.__bmpBreak);
		release();
		hit(4, 1400);
		hit(1, 1800);
		// The held note is let go 300 ms before its end.
		idleTo(2150);
		press(5);
		idleTo(2200);
		waitFor(() -> view.__isPaintExplode);
		idleTo(2400);
		release();
		waitFor(() -> view.__currentCombo == 0);
		assertEquals(2, view.__combo);
	}

	@Test
	public void flawlessRunGetsGoldAndKeepsOnlyAHigherRecord() throws Exception {
		play();
		hit(2, 1000);
		hit(4, 1400);
		hit(1, 1800);
		hold(5, 2200, 2700);
		hit(3, 3000);
		idleTo(4100);
		assertEquals(GameView.OVER, view.getState());
		assertEquals(GOLD, cup());
		assertEquals(5, view.__combo);
		assertEquals(5, view.__maxCombo);
		assertEquals(300, record("quick_tone.mp35"));
		activity.storeScore(200);
		assertEquals(300, record("quick_tone.mp35"));
	}

	@Test
	public void cupsFollowTheShareOfNotesHit() throws Exception {
		play();
		idleTo(4100);
		assertEquals(GameView.OVER, view.getState());
		// 23 of 25 notes is at least 90%, so silver.
		view.__goldComboNum = 25;
		view.__silverComboNum = 22;
		view.__combo = 23;
		assertEquals(SILVER, cup());
	}

	@Test
	public void resultButtonsReplayNextAndChoose() throws Exception {
		play();
		idleTo(4100);
		touch(MotionEvent.ACTION_DOWN, view.__rectReplay);
		frame();
		load();
		assertEquals("quick_tone.mp3", view.__currentMusic.get__musicFile());

		idleTo(4100);
		touch(MotionEvent.ACTION_DOWN, view.__rectNext);
		frame();
		load();
		// Quick Tone is the last of the list, so Next wraps to Calm Tone.
		assertEquals("calm_tone.mp3", view.__currentMusic.get__musicFile());
		assertEquals(4, view.__blocks.size());

		// A flawless Calm Tone is gold against its own four notes.
		hit(1, 1000);
		hit(3, 1600);
		hit(5, 2200);
		hold(2, 2800, 3400);
		idleTo(4100);
		assertEquals(GOLD, cup());

		touch(MotionEvent.ACTION_DOWN, view.__rectChoose);
		frame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backLeavesAtOnceWhilePlaying() throws Exception {
		play();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheResultAsksToQuit() throws Exception {
		play();
		hit(2, 1000);
		idleTo(4100);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit the game?",
				shadowOf(dialog).getMessage().toString());
		activity.getSharedPreferences(MusicClickActivity.MUSIC_CLICK, Context.MODE_PRIVATE)
				.edit().clear().commit();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(40, record("quick_tone.mp35"));
		assertEquals(GameView.OVER, view.getState());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		assertEquals(Integer.valueOf(0), ExitTrap.exitStatus(
				() -> click(again, DialogInterface.BUTTON_POSITIVE)));
		view = null;
	}
}
