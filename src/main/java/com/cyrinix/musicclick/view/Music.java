/*
 * Holds one song's name, asset file name, icon name and bitmap, level text, position and point
 * arrays, and its duration. BackPlayer.setDuration loads the audio through get__musicFile and
 * fills both duration fields, while the other fields are plain getters and setters.
 */
package com.cyrinix.musicclick.view;

import android.graphics.Bitmap;

/**
 * 音频类
 */
public class Music
{
	/**
	 * 名称
	 */
	String __musicName;
	/**
	 * 音频文件路径
	 */
	String __musicFile;
	/**
	 * 音频小图标
	 */
	String __musicIcon;
	/**
	 * 难度描述
	 */
	String __musicLevel;
	/**
	 * 位置描述
	 */
	int [] __positions;
	/**
	 * 音频长度描述
	 */
	int [][] __points;
	/**
	 * 音频小图标Bitmap实例
	 */
	Bitmap __bmpIcon;
	
	/**
	 * Duration as mm:ss, which BackPlayer.setDuration formats in UTC from the player's
	 * milliseconds, so 125000 ms gives "02:05". It stays null if the file fails to load.
	 */
	String __sDuration;
	
	/**
	 * Length in milliseconds, matching __sDuration. It stays 0 until setDuration succeeds.
	 */
	long __duration;
	
	public String get__musicName() {
		return __musicName;
	}
	public void set__musicName(String name) {
		__musicName = name;
	}
	public String get__musicFile() {
		return __musicFile;
	}
	public void set__musicFile(String file) {
		__musicFile = file;
	}
	public String get__musicIcon() {
		return __musicIcon;
	}
	public void set__musicIcon(String icon) {
		__musicIcon = icon;
	}
	public String get__musicLevel() {
		return __musicLevel;
	}
	public void set__musicLevel(String level) {
		__musicLevel = level;
	}
	public int[][] get__points() {
		return __points;
	}
	/**
	 * Keeps the caller's array itself, not a copy.
	 */
	public void set__points(int[][] __points) {
		this.__points = __points;
	}
	public int[] get__positions() {
		return __positions;
	}
	public void set__positions(int[] __positions) {
		this.__positions = __positions;
	}
	public Bitmap get__bmpIcon() {
		return __bmpIcon;
	}
	public void set__bmpIcon(Bitmap icon) {
		__bmpIcon = icon;
	}
	public long get__duration() {
		return __duration;
	}
	public void set__duration(long __duration) {
		this.__duration = __duration;
	}
	public String get__sDuration() {
		return __sDuration;
	}
	public void set__sDuration(String __sDuration) {
		this.__sDuration = __sDuration;
	}
}
