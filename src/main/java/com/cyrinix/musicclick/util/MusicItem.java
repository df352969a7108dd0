package com.cyrinix.musicclick.util;

import android.graphics.Bitmap;

/**
 * One row of the song list.
 */
public class MusicItem {
	/**
	 * Shown in the row, with its leading spaces.
	 */
	String __displayName;
	/**
	 * The plain name, sent in the intent.
	 */
	String __name;
	String __duration;
	Bitmap __bmpLevel;
	String __record;
	String __level;
	Bitmap __icon;
	String __fileName;

	public MusicItem(String displayName, String duration, Bitmap bmpLevel,
			String record, String level, Bitmap icon) {
		__displayName = displayName;
		__name = displayName;
		__duration = duration;
		__bmpLevel = bmpLevel;
		__record = record;
		__level = level;
		__icon = icon;
	}

	public String getName() {
		return __name;
	}

	public void setName(String name) {
		__name = name;
	}

	public String getFileName() {
		return __fileName;
	}

	public void setFileName(String fileName) {
		__fileName = fileName;
	}

	public String getLevel() {
		return __level;
	}

	public void setRecord(String record) {
		__record = record;
	}
}
