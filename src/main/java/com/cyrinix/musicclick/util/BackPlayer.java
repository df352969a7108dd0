package com.cyrinix.musicclick.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;

import com.cyrinix.musicclick.view.Music;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Control the audio play back
 */
public class BackPlayer{
	/**
	 * MediaPlayer instance.
	 */
	private MediaPlayer __player=null;
	/**
	 * The target file to be played.
	 */
	private AssetFileDescriptor __file=null;
	
	/**
	 * Constructor method without args.
	 */
	public BackPlayer()
	{
		
	}
	/**
	 * Constructor method with file(assets/*.mp3) as it's parameter.
	 * @param file assets/*.mp3
	 */
	public BackPlayer(AssetFileDescriptor file)
	{
		__file=file;
	}
	
	/**
	 * After the audio file is loaded, it will be played back.
	 * @return true if it is success, otherwise false.
	 */
	public boolean loadAndPlay(){
		if (!load()) return false;
		return play();
	}
	/**
	 * load audio file and set listener when the paly has completed
	 * @param l listener
	 * @return true if it is success, otherwise false.
	 */
	public boolean loadMusicPlayer(OnCompletionListener l){
		Log.i("BackPlayer","file:"+__file);
		if(__file==null) return false;
		// Any previous player is stopped and released before a new one is created. stop() swallows
		// its exceptions, so this is also reached on the first load, when there is no player yet.
		stop();
		try{
			__player=new MediaPlayer();
			__player.setLooping(false);
			__player.setOnCompletionListener(l);
			__player.reset();
			// The start offset and length limit reading to this asset's slice of the shared file
			// descriptor.
			__player.setDataSource(__file.getFileDescriptor(), __file.getStartOffset(),__file.getLength());
			Log.i("BackPlayer","duration:"+__player);
		}
		catch(Exception ex){
			ex.printStackTrace();
			Log.i("BackPlayer","duration:"+ex.toString());
			return false;
		}
		return true;
	}
	/**
	 * load audio file and already set the OnCompletionListener which is private and it is implemented in this class
	 * @return true if it is success, otherwise false.
	 */
	public boolean load(){
		if(__file==null) return false;
		stop();
		try{
			__player=new MediaPlayer();
			__player.setLooping(false);
			// Looping is off, and this listener calls loadAndPlay() on completion. Each repeat
			// therefore builds a fresh player instead of relying on setLooping(true).
			__player.setOnCompletionListener(__onAudioComplete);
			__player.reset();
			__player.setDataSource(__file.getFileDescriptor(), __file.getStartOffset(),__file.getLength());
			Log.i("BackPlayer","duration:"+__player);
		}
		catch(Exception ex){
			ex.printStackTrace();
			Log.i("BackPlayer","duration:"+ex.toString());
			return false;
		}
		return true;
	}

	/**
	 *Play audio file.
	 */
	public boolean play(){
		Log.i("BackPlayer","duration:"+__player);
		if(__player!=null){
			try{
				// load() does not prepare, so play() prepares synchronously here before starting.
				// Returns false if either call throws.
				__player.prepare();
				__player.start();
				return true;
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return false;
	}
	/***
	 * Stop playing and release the player
	 */
	public void stop(){
		// Exceptions are discarded, so calling this with no player, or calling it twice, does not
		// throw.
		try{
			__player.stop();
			__player.release();
		}
		catch(Exception ex){
		}
	}
	/***
	 * Pause play
	 */
	public void pause(){
		__player.pause();
	}
	
	/***
	 * Resume play
	 */
	public void resume(){
		__player.start();
	}
	/***
	 * Reset the player and set the file as its data source again.
	 */
	public void reset(){
		__player.reset();
		try {
			__player.setDataSource(__file.getFileDescriptor(), __file.getStartOffset(),__file.getLength());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Seek to designated position, unit millisecond.
	 * @param m millisecond.
	 */
	public void seekTo(int m){
		__player.seekTo(m);
	}
	/**
	 * Get current play position,unit millisecond.
	 * @return millisecond.
	 */
	public int getCurrentPosition()
	{
		return __player.getCurrentPosition();
	}
	/**
	 * When the audio file has been finished, immediately it will invoke this method.
	 */
	private OnCompletionListener __onAudioComplete=new OnCompletionListener(){
		@Override
		public void onCompletion(MediaPlayer mp){
			// Restarts the same file, which gives continuous repeat playback.
			loadAndPlay();
		}
	};
	/**
	 * If the MediaPlayer is playing audio file, it returns true, otherwise it returns false.
	 * @return true if MediaPlayer is playing.
	 */
	public boolean isPlaying(){
		return __player.isPlaying();
	}
	/**
	 * Get the duration of the audio file, unit milliseconds
	 * @return milliseconds
	 */
	public int getDuration(){
		return __player.getDuration();
	}
	/**
	 * Load and calculate the duration of the audio file, then set the value to Music which is defined by the user.
	 * @param m the defined type Music which can load a audio file and calculate the duration of the audio file
	 */
	public void setDuration(Music m) {
		try {
			__file=Application.loadAssetSound(m.get__musicFile());
		}
		catch(Exception ex){
			// A song whose file cannot be loaded keeps no duration, not the previous file's.
			ex.printStackTrace();
			return;
		}
		if (!load()) return;
		try {
			// The player is left prepared but not started. It keeps its resources until the next
			// stop() or load().
			__player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		long duration = __player.getDuration();
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		// UTC stops the local offset from shifting the minutes. Only minutes within the hour are
		// shown: 185000 ms gives "03:05", and 3725000 ms gives "02:05".
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String ms = formatter.format(__player.getDuration());
		m.set__duration(duration);
		m.set__sDuration(ms);
		System.out.println("BackPlayer:"+m.get__musicFile());
	}
	/**
	 * Load the audio file, calculate the duration and return it if everything is OK. 
	 * @param name asset name of the audio file
	 * @return duration in milliseconds, or -1 if the file cannot be loaded
	 */
	public int getDurationInt(String name) {
		try {
			__file=Application.loadAssetSound(name);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return -1;
		}
		if (!load()) return -1;
		try {
			__player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return __player.getDuration();
	}
	/**
	 * Load the audio file, calculate the duration and return it if everything is OK.
	 * @param name asset name of the audio file
	 * @return duration formatted as mm:ss, or null if the file cannot be loaded
	 */
	public String getDuration(String name) {
		try {
			__file=Application.loadAssetSound(name);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
		if (!load()) return null;
		try {
			__player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(__player.getDuration());
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(__player.getDuration());
	}
}
