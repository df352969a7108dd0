package com.cyrinix.musicclick.view;

import android.graphics.Canvas;

/**
 * Drawing Thread, use GameView glance to view every frame. 
 * Using lockCanvas-onDraw-unlockCanvasAndPost method, draw a frame of the GameView,
 * and then call gameLogic method to adjust coordinate and state of every block.
 */
public class GameViewDrawThread extends Thread {
	/**
	 * Constant sleep span.
	 */
	public static final long __sleepSpan = 10;
	/**
	 * SurfaceView Object.
	 */
	GameView __gameView;
	/**
	 * Thread loop control.
	 */
	boolean __flag;
	/**
	 * Start time of the current frame
	 */
	long __startTime;
	/**
	 * End time of the current frame
	 */
	long __endTime;
	boolean isFirst = true;
	long start = System.nanoTime();
	int count = 0;
	/**
	 * Debug mode status.
	 */
	boolean debug=false;	
	/**
	 * Constructor meth, and setting the SurfaceView .
	 * @param gameView
	 */
	public GameViewDrawThread(GameView gameView) {
		
		__gameView = gameView;
		__flag = true;
	}
	/**
	 * run method of this thread.
	 */
	@Override
	public void run() {
		while (__flag) {
			__startTime = System.currentTimeMillis();
			if(debug){
				System.out.println("draw start");
			}
			Canvas canvas = null;
			try {
				// The first frame locks the whole surface. Later frames lock only __gameViewRect
				// as the dirty region.
				if(isFirst){
					canvas = __gameView.__surfaceHolder.lockCanvas();
					isFirst=false;
				}
				else{
					canvas = __gameView.__surfaceHolder.lockCanvas(__gameView.__gameViewRect);
				}
				if (canvas != null) {
					synchronized (__gameView.__surfaceHolder) {
						__gameView.onDraw(canvas);
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Unlocking in finally posts the canvas even when onDraw throws.
				if (canvas != null){
					__gameView.__surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			// Block logic runs after the frame is posted and outside the holder lock.
			__gameView.gameLogic();
			count++;
			// Every 20 frames, compute the frame rate with two decimals
			if(count==20){
				count=0;
				long tempStamp = System.nanoTime();
				long span= (tempStamp-start);
				start=tempStamp;
				// 1E11/span*20 is 100 times the frame rate; rounding and then dividing by 100
				// keeps two decimals. A span of 400000000 ns gives 5000, then 50.0.
				double fps = 1E11/span*20;
			    fps= Math.round(fps);
			    fps = fps/100;
			    __gameView.fps=("FPS:" + fps);
			}
			
			__endTime = System.currentTimeMillis();
		}
	}
}
