package com.cyrinix.testing;

import android.content.Context;
import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part that Robolectric leaves to a test: the length of each sound.
 */
public class Phone {
	/**
	 * Reports a length in ms for each sound asset, given as file, length, file, length...
	 * Sounds are told apart by where their slice of the package starts. As on a phone, a call
	 * in the wrong state throws. Returns the players that the app creates from then on.
	 */
	public static List<MediaPlayer> soundLengths(Context context, Object... fileAndLength)
			throws IOException {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(player);
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		for (int i = 0; i < fileAndLength.length; i += 2) {
			long offset = context.getAssets().openFd((String) fileAndLength[i]).getStartOffset();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset@" + offset),
					new ShadowMediaPlayer.MediaInfo((Integer) fileAndLength[i + 1], 0));
		}
		return players;
	}
}
