/*
 * Builds the song list screen. onCreate decodes the star images and pre-draws one five-star
 * difficulty strip for each level from 0 to 10. For every Music from GameResource, it takes the
 * duration from BackPlayer, picks the strip by the numeric level, reads the best score from the
 * same preferences file MusicClickActivity writes, and wraps all of this in a MusicItem for
 * ListViewAdapter. Tapping a row starts MusicClickActivity with the name, file and level extras.
 * onResume re-reads the scores, so records saved during a game appear on return. The return button
 * opens the welcome screen.
 */
package com.cyrinix.musicclick.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrinix.musicclick.resource.GameResource;
import com.cyrinix.musicclick.resource.International;
import com.cyrinix.musicclick.util.Application;
import com.cyrinix.musicclick.util.BackPlayer;
import com.cyrinix.musicclick.util.ListViewAdapter;
import com.cyrinix.musicclick.util.MusicItem;
import com.cyrinix.musicclick.view.Music;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MusicSelectActivity extends Activity implements View.OnClickListener {
	public static final String MUSIC_NAME = "MusicName",
			MUSIC_FILE = "MusicFile", MUSIC_LEVEL = "MusicLevel";
	Button __buttonReturn;
	TextView __tvTime, __tvDifficult, __tvName, __tvRecord;
	ListViewAdapter adapter;
	ArrayList<MusicItem> __alMusicItems = new ArrayList<MusicItem>();
	ListView __listView;
	Bitmap __bmpStar, __bmpHalfStar, __bmpGrayStar;
	/**
	 * This array is indexed by the parsed music level, so each level must be between 0 and 10.
	 */
	Bitmap[] __bmpLevel = new Bitmap[11];

	Drawable __bmpSelectbg;
	/**
	 * A single Intent is reused for every row tap, and each tap overwrites its three extras.
	 */
	Intent intent;
	ArrayList<Music> alMusic;
	SharedPreferences __musicRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application.context = getApplicationContext();
		Application.res = getResources();
		intent = new Intent(this, MusicClickActivity.class);
		setContentView(R.layout.music_select);
		__bmpStar = BitmapFactory.decodeResource(getResources(),
				R.drawable.star);
		__bmpHalfStar = BitmapFactory.decodeResource(getResources(),
				R.drawable.hstar);
		__bmpGrayStar = BitmapFactory.decodeResource(getResources(),
				R.drawable.graystar);
		__bmpSelectbg = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.selectedbg));
		// createBitmap draws with the star bitmaps, so they must be decoded before this loop runs.
		for (int i = 0; i <= 10; i++) {
			__bmpLevel[i] = createBitmap(i);
		}
		__listView = findViewById(R.id.listView);
		__listView.setDivider(null);
		__listView.setSelector(__bmpSelectbg);
		__buttonReturn = findViewById(R.id.button_return);
		__tvName = findViewById(R.id.name);
		__tvTime = findViewById(R.id.time);
		__tvDifficult = findViewById(R.id.difficult);
		__tvRecord = findViewById(R.id.record);

		// All four header labels share the same colour, with alpha 225.
		__tvName.setTextColor(Color.argb(225, 28, 110, 148));
		__tvTime.setTextColor(Color.argb(225, 28, 110, 148));
		__tvDifficult.setTextColor(Color.argb(225, 28, 110, 148));
		__tvRecord.setTextColor(Color.argb(225, 28, 110, 148));

		__tvName.setText(International.Instance().getValue(R.string.songname));
		__tvTime.setText(International.Instance().getValue(R.string.time));
		__tvDifficult.setText(International.Instance()
				.getValue(R.string.difficult));
		__tvRecord.setText(International.Instance().getValue(R.string.record));
		__buttonReturn.setOnClickListener(this);

		BackPlayer player = new BackPlayer();
		alMusic = GameResource.instance().getMusics();
		__musicRecord = getSharedPreferences(MusicClickActivity.MUSIC_CLICK,
				Context.MODE_PRIVATE);
		for (int i = 0; i < alMusic.size(); i++) {
			System.out.println("musicFile:" + alMusic.get(i).get__musicFile());
			player.setDuration(alMusic.get(i));
			// The level string must be a plain integer, or parseInt throws a
			// NumberFormatException.
			int level = Integer.parseInt(alMusic.get(i).get__musicLevel());
			// The key is built the same way as in MusicClickActivity.storeScore (file name +
			// level), and a song with no record reads 0.
			int record = __musicRecord.getInt(alMusic.get(i).get__musicFile()
					+ alMusic.get(i).get__musicLevel(), 0);
			Bitmap bmpLevel = __bmpLevel[level];
			String strRecord = formatInt(record);
			Bitmap icon = Application.loadAssetImage(alMusic.get(i)
					.get__musicIcon());
			// The shown title gets two leading spaces, while setName keeps the bare name that is
			// sent as an extra. The level is passed on as the parsed int turned back into text.
			MusicItem mItem = new MusicItem("  "
					+ alMusic.get(i).get__musicName(), alMusic.get(i)
					.get__sDuration(), bmpLevel, strRecord, level + "", icon);
			mItem.setFileName(alMusic.get(i).get__musicFile());
			mItem.setName(alMusic.get(i).get__musicName());
			__alMusicItems.add(mItem);
		}
		adapter = new ListViewAdapter(MusicSelectActivity.this, __alMusicItems);
		__listView.setAdapter(adapter);
		__listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes __alMusicItems, which was filled in the same order as alMusic.
				System.out.println("select the :" + __alMusicItems.get(position).getName());
				intent.putExtra(MUSIC_NAME, __alMusicItems.get(position)
						.getName());
				intent.putExtra(MUSIC_FILE, __alMusicItems.get(position)
						.getFileName());
				intent.putExtra(MUSIC_LEVEL, __alMusicItems.get(position)
						.getLevel());
				startActivity(intent);
			}
		});
		Log.i("MusicSelectActivity", "onCreate");
	}

	public String formatInt(int num) {
		DecimalFormat df = new DecimalFormat();
		// The pattern groups thousands, e.g. 1234567 becomes "1,234,567" and 0 becomes "0". The
		// separator follows the default locale.
		df.applyPattern("#,##0");
		return df.format(num);
	}

	private Bitmap createBitmap(int level) {
		// The strip is five star-widths wide and one star high. All five slots are first painted
		// gray, then overlaid left to right. Level n gives n/2 full stars, plus a half star in the
		// next slot when n is odd. For example, level 7 gives three full stars and a half star at
		// x = 3 × star width.
		int bmpHeight = __bmpStar.getHeight();
		int bmpWidth = __bmpStar.getWidth() * 5;
		Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bmp);
		for (int i = 0; i < 5; i++) {
			cv.drawBitmap(__bmpGrayStar, __bmpGrayStar.getWidth() * i, 0, null);
		}
		if (level == 1) {
			cv.drawBitmap(__bmpHalfStar, 0, 0, null);
		} else if (level == 2) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
		} else if (level == 3) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpHalfStar, __bmpStar.getWidth(), 0, null);
		} else if (level == 4) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth(), 0, null);
		} else if (level == 5) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth(), 0, null);
			cv.drawBitmap(__bmpHalfStar, __bmpStar.getWidth() * 2, 0, null);
		} else if (level == 6) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth(), 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 2, 0, null);
		} else if (level == 7) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth(), 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 2, 0, null);
			cv.drawBitmap(__bmpHalfStar, __bmpStar.getWidth() * 3, 0, null);
		} else if (level == 8) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth(), 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 2, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 3, 0, null);
		} else if (level == 9) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth(), 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 2, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 3, 0, null);
			cv.drawBitmap(__bmpHalfStar, __bmpStar.getWidth() * 4, 0, null);
		} else if (level == 10) {
			cv.drawBitmap(__bmpStar, 0, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth(), 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 2, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 3, 0, null);
			cv.drawBitmap(__bmpStar, __bmpStar.getWidth() * 4, 0, null);
		}
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return bmp;
	}


	@Override
	protected void onPause() {
		Log.i("MusicSelectActivity", "onPause()");
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("MusicSelectActivity", "onNewIntent()");
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		Log.i("MusicSelectActivity", "onResume()");
		super.onResume();
		alMusic = GameResource.instance().getMusics();
		__musicRecord = getSharedPreferences(MusicClickActivity.MUSIC_CLICK,
				Context.MODE_PRIVATE);
		// Row i of __alMusicItems is assumed to match alMusic entry i, as built in onCreate, so
		// both lists must keep the same size and order.
		for (int i = 0; i < alMusic.size(); i++) {
			System.out.println("onResume()" + alMusic.get(i).get__musicFile());
			int record = __musicRecord.getInt(alMusic.get(i).get__musicFile()
					+ alMusic.get(i).get__musicLevel(), 0);
			__alMusicItems.get(i).setRecord(formatInt(record));
		}
		// Setting the adapter again makes the list redraw its rows with the updated record text.
		__listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The return button starts the welcome screen as a new activity rather than finishing this
		// one.
		Intent i = new Intent();
		i.setClass(this, MusicWelcomActivity.class);
		startActivity(i);
	}

}
