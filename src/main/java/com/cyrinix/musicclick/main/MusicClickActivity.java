/*
 * Hosts one game round for the song chosen on the selection screen. onCreate reads the name, file
 * and level extras and finds the matching Music in the shared GameResource list. It then places
 * the game view, a touchable preload image and an optional ad banner at the top or bottom edge,
 * depending on the configured ad position. The back key either leaves at once or opens a quit
 * dialog. Best scores go into private SharedPreferences under a file-plus-level key, which
 * MusicSelectActivity reads back to show records.
 */
package com.cyrinix.musicclick.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrinix.musicclick.resource.GameResource;
import com.cyrinix.musicclick.resource.International;
import com.cyrinix.musicclick.util.Application;
import com.cyrinix.musicclick.view.GameView;
import com.cyrinix.musicclick.view.Music;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class MusicClickActivity extends Activity {
	/**
	 * TOP and BOTTOM are compared case-insensitively with the configured ad position. MUSIC_CLICK
	 * is the SharedPreferences file name, which MusicSelectActivity also opens to read records.
	 */
	public static final String TOP = "top", BOTTOM = "bottom",
			MUSIC_CLICK = "musciclick";
	/** 是否注册广告 */
	private final boolean REGISTER_FLAG = true;
	GameView __gameView;
	AdView __adView = null;
	AdRequest __adRequest = null;
	/**
	 * These are filled from the intent extras that MusicSelectActivity puts when a row is tapped.
	 */
	String __musicName = "", __musicFile = "", __musicLevel = "";
	/** 记录当前的音乐 */
	Music __currentMusic;
	ArrayList<Music> __musics;
	/** 广告的位置 */
	String __adPosition = TOP;
	SharedPreferences __musicRecord;
	private ImageView __adPreload;
	/**
	 * This value is only updated when getAdViewHeight is called.
	 */
	int __adPreloadHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		__musicName = getIntent().getStringExtra(MusicSelectActivity.MUSIC_NAME);
		System.out.println("music click: music name:"+__musicName);
		__musicFile = getIntent().getStringExtra(
				MusicSelectActivity.MUSIC_FILE);
		__musicLevel = getIntent().getStringExtra(
				MusicSelectActivity.MUSIC_LEVEL);
		Application.context = getApplicationContext();
		Application.res = getResources();
		__musics = GameResource.instance().getMusics();
		System.out.println("__musics:" + __musics.size());
		// A match needs both the file and the level to be equal, ignoring case, and the first
		// match wins. If nothing matches, __currentMusic stays null.
		for (int i = 0; i < __musics.size(); i++) {
			System.out.println("name:" + __musics.get(i).get__musicFile());
			if (__musics.get(i).get__musicFile().equalsIgnoreCase(__musicFile)
					&& __musics.get(i).get__musicLevel()
							.equalsIgnoreCase(__musicLevel)) {
				__currentMusic = __musics.get(i);
				break;
			}
		}
		// The layout must be set before any findViewById call below, or those calls find nothing.
		setContentView(R.layout.main);

		__gameView = findViewById(R.id.game_view);

		__adPosition = GameResource.instance().getAdPosition();
		// The value is trimmed so that surrounding whitespace still matches. Any value other than
		// "top" (in any case) puts the ad at the bottom.
		__adPosition = __adPosition.trim();
		System.out.println("adView Position:" + __adPosition);
		__adPreload = findViewById(R.id.ad_preload);
		// The preload image spans the full width and is pinned to the same edge that the banner
		// will use.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (__adPosition.equalsIgnoreCase(TOP)) {
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		__adPreload.setLayoutParams(p);
		__adPreload.setOnTouchListener(__adTouch);
		// This runs after __adPosition is set, because requestAdmob uses it to choose where to
		// insert the banner.
		requestAdmob();

		getWindow().setBackgroundDrawable(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// __adView is null when no publisher id was configured. Bringing the banner to the front
		// keeps it above the game view after a resume.
		if (__adView != null) {
			__adView.bringToFront();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While playing or loading, back leaves at once without asking. In any other state it
			// shows the quit dialog.
			if (__gameView.getState() == GameView.PLAY
					|| __gameView.getState() == GameView.WELCOME) {
				__gameView.setState(GameView.PAUSE);
				finish();
				return true;
			}
			Dialog dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(International.Instance().getValue(R.string.quit))
					.setMessage(
							International.Instance().getValue(
									R.string.sure_quit))
					.setPositiveButton(
							International.Instance().getValue(
									R.string.button_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									quit();
								}
							})
					.setNegativeButton(
							International.Instance().getValue(
									R.string.button_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling keeps the activity open, but the current score is
									// still saved if it beats the stored one.
									storeScore(__gameView.getCurrentScore());
								}
							}).create();
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 广告的响应界面 */
	private View.OnTouchListener __adTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The ad URL opens only when the finger is released. Returning true consumes every
			// touch, so the views underneath never receive it.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				startUrl(GameResource.instance().getAdUrl());
			}
			return true;
		}
	};


	/** 请求AdMob的Banner */
	public void requestAdmob() {
		if (REGISTER_FLAG) {
			if (__adView == null) {
				String sPublishId = GameResource.instance().getPublishId();
				// With no publisher id, no banner is created and __adView stays null; onResume
				// checks for this.
				if (sPublishId == null || "".equals(sPublishId)) {
					return;
				}
				Log.i(null, sPublishId);
				__adView = new AdView(this, AdSize.BANNER, sPublishId); // 创建 AdView
																		// 对象
				RelativeLayout _rl = findViewById(R.id.main);
				// The banner is inserted as the first child for the top position or as the last
				// child otherwise. It is brought to the front afterwards in either case.
				if (__adPosition.equalsIgnoreCase(TOP)) {
					_rl.addView(__adView, 0);
				} else {
					_rl.addView(__adView, _rl.getChildCount());
				}
			}

			// One AdRequest is created and reused on every later call.
			if (__adRequest == null) {
				__adRequest = new AdRequest();
			}

			__adView.loadAd(__adRequest);

			// This replaces the banner's layout params so that it is pinned to the left and to the
			// chosen top or bottom edge.
			bringToPosition(__adView);
			__adView.bringToFront();
		}
	}

	/**
	 * Bring the View to the position
	 */
	private void bringToPosition(View view) {
		RelativeLayout.LayoutParams _layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (__adPosition.equalsIgnoreCase(TOP)) {
			_layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			System.out.println("----------tobottom");
			_layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		_layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		view.setLayoutParams(_layoutParam);
	}

	public void startUrl(String url) {
		// A null or blank URL does nothing. A parse failure or an intent with no activity to
		// handle it is swallowed silently.
		if (url == null || url.trim().equals("")) {
			return;
		}
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it); // 启动浏览器
		} catch (Exception e) {
		}
	}

	public int getAdViewHeight() {
		// The height is 0 until the view has been laid out.
		__adPreloadHeight = __adPreload.getHeight();
		return __adPreload.getHeight();
	}

	public void quit() {
		// The activity finishes, the game surface is torn down, and then System.exit ends the
		// whole process, including the other screens of the app.
		finish();
		__gameView.surfaceDestroyed(__gameView.getHolder());
		__gameView = null;
		System.exit(0);
	}

	public String get__musicName() {
		return __musicName;
	}

	public void set__musicName(String name) {
		this.__musicName = name;
	}

	public String get__musicFile() {
		return __musicFile;
	}

	public void set__musicFile(String file) {
		this.__musicFile = file;
	}

	public String get__adPosition() {
		return __adPosition;
	}

	public Music getCurrentMusic() {
		return __currentMusic;
	}

	public ArrayList<Music> getAllMusic() {
		return __musics;
	}

	/**
	 * 判断是否有下一首
	 */
	public boolean hasNextMusic() {
		// This is true whenever the list has two or more songs, whatever the current position,
		// because getNextMusic wraps around.
		if (__musics.size() <= 1) {
			return false;
		} else {
			return true;
		}
	}

	public Music getNextMusic() {
		// Example: with 3 songs and the current one at index 2, i becomes 3, which is greater than
		// 2, so it resets to 0. If __currentMusic is not in the list, indexOf gives -1 and i
		// becomes 0, which is the first song.
		int i = __musics.indexOf(__currentMusic);
		i++;
		if (i > __musics.size() - 1) {
			i = 0;
		}
		__currentMusic = __musics.get(i);
		return __currentMusic;
	}

	/**
	 * 保存记录分数
	 */
	public void storeScore(int score) {
		// The key is the file name followed by the level, e.g. "a.mp3" with level "3" gives
		// "a.mp33", and a missing key reads as 0. A new value is written only when it is strictly
		// higher, and commit writes it synchronously.
		__musicRecord = getSharedPreferences(MusicClickActivity.MUSIC_CLICK,
				Context.MODE_PRIVATE);
		int s = __musicRecord.getInt(__currentMusic.get__musicFile()
				+ __currentMusic.get__musicLevel(), 0);
		Log.i("MusicClickActivity", "s:" + s);
		if (s < score) {
			Log.i("MusicClickActivity", "s:" + score);
			__musicRecord
					.edit()
					.putInt(__currentMusic.get__musicFile()
							+ __currentMusic.get__musicLevel(), score).commit();
		}
	}
}
