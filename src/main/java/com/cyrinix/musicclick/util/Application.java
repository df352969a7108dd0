package com.cyrinix.musicclick.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the context and resources that the activities set, and reads the assets and strings
 * that the rest of the game needs.
 */
public class Application {
	/**
	 * Set by each activity in onCreate, before anything here is used.
	 */
	public static Context context;
	public static Resources res;

	/**
	 * Opens an asset as a stream, e.g. musics.xml or language.xml.
	 */
	public static InputStream LoadAssetFile(String name) throws IOException {
		return context.getAssets().open(name);
	}

	/**
	 * Decodes an image asset. A missing asset is printed and gives null, since callers catch
	 * nothing.
	 */
	public static Bitmap loadAssetImage(String name) {
		try {
			InputStream is = LoadAssetFile(name);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The asset's slice of the package, for MediaPlayer. The asset must be stored uncompressed.
	 */
	public static AssetFileDescriptor loadAssetSound(String name) throws IOException {
		return context.getAssets().openFd(name);
	}

	/**
	 * The packaged string that International falls back to.
	 */
	public static String getStringFromResource(int id) {
		return res.getString(id);
	}
}
