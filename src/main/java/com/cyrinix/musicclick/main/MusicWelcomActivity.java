/*
 * The start screen, with a play button that opens the song list and a quit button that finishes
 * this screen and ends the whole process.
 */
package com.cyrinix.musicclick.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class MusicWelcomActivity extends Activity implements View.OnClickListener {

	// Content View Elements
	Button __startButton, __quitButton;
	Intent __intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.music_welcom);

		__startButton = findViewById(R.id.button_play);

		__quitButton = findViewById(R.id.button_quit);

		__startButton.setOnClickListener(this);

		__quitButton.setOnClickListener(this);

		System.out.println("---------- call onCreate------");

	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("MusicWelcome", "call the on new intent--------");
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		// Both buttons share one listener, so the view id decides the action; any other id does
		// nothing.
		switch (v.getId()) {

		case R.id.button_play:

			__intent = new Intent(this, MusicSelectActivity.class);

			startActivity(__intent);

			break;

		case R.id.button_quit: {

			finish();

			// System.exit ends the whole process, so any other open screens close with it.
			System.exit(0);
		}
			break;

		default:

			break;

		}

	}

}
