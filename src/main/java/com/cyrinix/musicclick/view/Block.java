package com.cyrinix.musicclick.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/**
 * Block, control itself operation and display.
 * Most important is touch block response. You should pay attention to it.
 */

public class Block {
	/**
	 * States of block
	 */
	public static final int INIT = 1;
	/**
	 * States are 1 to 4 and marks are 10 to 14, so the two sets never share a value.
	 */
	public static final int PLAY = INIT + 1;
	public static final int OVER = PLAY + 1;
	public static final int REMOVE = OVER + 1;
	
	public static final int PERFECT = 10;
	public static final int COOL = PERFECT + 1;
	public static final int BAD = COOL + 1;
	public static final int MISS = BAD + 1;
	public static final int START = MISS + 1;
	/**
	 * Block size
	 */
	int height;
	int width;
	long timeSpan;
	/**
	 * Speed
	 */
	float __vY = 50;
	/**
	 * Some custom values
	 */
	long __current;
	int __bottom;
	int __right;
	
	long __toBottomTime = 0;
	int __perfectTime = 10;
	int __coolTime = 20;
	int __badTime = 30;
	int __explodeIndex;
	int __alpha;
	int lightSpeed;
	/**
	 * The coordinate of block
	 */
	int __x;
	int __y;
	int __startX = 0;
	int __startY = 0;
	/**
	 * States of block
	 */
	int __state = INIT;
	int __mark = START;
	Paint __paint;
	Rect __clickBackground;
	Bitmap __bmp;
	Bitmap __background;
	/**
	 * Custom values
	 */
	int __adjustTime;
	int __expirationTime;
	boolean __isReach;
	GameView __gameView;
	long __reachTime;
	long __showTime;
	long __endTime;
	long __timeX;
	long __timeY;
	int __advanceTime;
	int __linePosition;
	/**
	 * Default constructor
	 */
	public Block() {
		__paint = new Paint();
		__adjustTime = 200;
		__expirationTime = 1000;
		__alpha = 255;
		lightSpeed = 1;
		__explodeIndex = 0;
		__advanceTime = 100;
		__isReach = false;
	}
	/**
	 * This constructor will called by GameView, which owns the block.
	 * @param gameView the view which owns the block.
	 */
	public Block(GameView gameView) {

		this();
		__gameView = gameView;
	}
	/**
	 * This method set basic for the block 
	 * @param bmp	image of key which was clicked.
	 * @param background	image of key which was clicked.
	 * @param y	the height of blockbaseline
	 * @param reachTime	the time to reach blockbaseline
	 * @param showTime the time to show 
	 * @param endTime the time to end
	 * @param linePosition the lineindex of block
	 */
	public void setData(Bitmap bmp,Bitmap background, int y, long reachTime, long showTime,long endTime,int linePosition) {
		
		__vY = __gameView.__speed;
		__bmp = bmp;
		__background = background;
		// linePosition is 1-based. Lane 1 maps to index 0 and x = 0.
		__clickBackground = __gameView.__rectClickBackground[linePosition-1];
		__x = (linePosition - 1) * __gameView.getBlockWidth();
		// __y is the top edge, so the block's bottom sits at y.
		__y = y - bmp.getHeight();
		__reachTime = reachTime;
		__showTime = showTime;
		__endTime = endTime;
		__timeY = showTime;
		height = __bmp.getHeight();
		__linePosition = linePosition;
		// The cool window is the time in ms the block takes to fall its own height. For example,
		// height 60 px at 300 px/s gives 200 ms, and the perfect window is then 66 ms.
		__coolTime = (int) (((double) height / __vY) * 1000);
		__perfectTime = __coolTime / 3;
		// The bad window lasts to the end of a short block's grace in logic(), past the cool one.
		__badTime = __coolTime + __adjustTime;
		Log.i("Block", "__coolTime:" + __coolTime);
		Log.i("Block", "linePosition:" + linePosition);
		Log.i("Block", "reachTime:" + (reachTime - __gameView.__startBlockTime));
		// Uses the same fall time as above. With 200 ms, toBottomTime is reachTime + 200, and the
		// expiration window is 100 ms.
		__toBottomTime = __reachTime +( (long)(((float)height / __gameView.__speed) * 1000));
		__expirationTime = (int) (((float)height / __gameView.__speed) * 1000) / 2;
	}

	/**
	 * This method set MarkType which to every block
	 * the time difference between touching time and block which always kept at the top 
	 */
	private void setMark() {

		// Windows are tested in order, so a touch inside the perfect window is never COOL, and one
		// past the cool window before the short block's miss is BAD.
		if (__gameView.getTouchTime() <= __reachTime + __perfectTime) {
			__mark = PERFECT;
		} else if (__gameView.getTouchTime() <= __reachTime + __coolTime) {
			__mark = COOL;
		} else if (__gameView.getTouchTime() <= __reachTime + __badTime) {
			__mark = BAD;
		}
		// __endTime of 0 marks a short block. It is scored and removed at once; a long block moves
		// to PLAY and starts the explosion.
		if (__endTime == 0) {
			// 如果击中为短块
			setUnMiss();
		} else {
			// 击中为长块
			__state = PLAY;
			__gameView.setExplode(true);
		}
	}
	/**
	 * This method set the Image of Blocks
	 * 
	 * @param bmp	image of key which was clicked.
	 */
	public void setBitmap(Bitmap bmp)
	{
		__bmp=bmp;
		height = __bmp.getHeight();
	}
	/**
	 * This method is used to set flicker effect
	 */
	public void updateAlpha() {

		// Drops by 7 per call and is clamped at 0. From 255 it reaches 3 after 36 calls and 0
		// after 37.
		if (__alpha - 7 < 0)
			__alpha = 0;
		else
			__alpha -= 7;
	}
	/**
	 * This method using to render the blocks independently
	 * @param canvas is represent of the SurfaceView in the FallingBlockGame
	 */
	public boolean onDraw(Canvas canvas) {
		if (System.currentTimeMillis() < __showTime) {
			return false;
		}
		
		// The pressed-lane background is drawn only when the block has reached the line, a press
		// is down, and the press is in this block's lane.
		if(__gameView.getActionDown() &&
				__isReach &&
				__linePosition==__gameView.getButtonClickIndex()
				)
			canvas.drawBitmap(__background, __clickBackground.left, __clickBackground.top, null);
		canvas.drawBitmap(__bmp, __x, __y, null);
		return true;
	}
	/**
	 * When the Block is missed by player on time, this method marks it as miss,
	 * changes its state and reports it by manageCombo.
	 */
	private void setMiss() {

		__mark = MISS;
		__state = REMOVE;
		__gameView.manageCombo(true, __mark);
	}
	/**
	 * It is similar to above method, but the the value miss was set to false
	 */
	private void setUnMiss() {

		__state = REMOVE;
		__gameView.manageCombo(false, __mark);
	}
	
	/**
	 * This method moves the block and controls the different states of the block
	 * @return false if the block is not shown yet, otherwise true 
	 */
	public boolean logic() {

		__current = System.currentTimeMillis();

		if(__current < __showTime )
			return false;
		timeSpan = __current - __timeY;
		// Position depends only on time since showTime (__timeY), not on frame count. At 300 px/s
		// and 500 ms the bottom is at 150 px.
		__y = (int) ((__vY * timeSpan / 1000)) - height;
		switch (__state) {
		case INIT:
			if (__current < __reachTime) {
				
			} else {
				__isReach = true;
				if (__gameView.getActionDown() && __gameView.getButtonClickIndex()==__linePosition) {
					if (__endTime == 0) {
						// 如果是短块
						if (__current - __gameView.getTouchTime() > __advanceTime) {
							// 哪种策略由此确定
							setMiss();
						} else {
							setMark();
						}
					} else {
						// 如果是长块
						if (__current >= __toBottomTime -__expirationTime) {
							setMiss(); // 如果长块按下过晚
							break;
						}
						if (__current - __gameView.getTouchTime() > __advanceTime) {
							setMiss(); // 如果按下的时间过早将会置为miss
						} else {
							setMark();

						}
					}
				}
				else {
				
					if (__endTime == 0) {

						// An untouched short block gets __adjustTime (200 ms) of grace past
						// toBottomTime before it is missed.
						if (__current >= __toBottomTime + __adjustTime) {
							setMiss();
						}
					} else {
						if (__current >= __toBottomTime -  __expirationTime) {
							setMiss();
						}
					}
					
				}
			}
			break;
		case PLAY:
			// Holding until toBottomTime succeeds. A release later than toBottomTime -
			// __adjustTime also succeeds; an earlier release is a miss.
			if (__gameView.getActionDown()) {
				if (__current >= __toBottomTime) {
					setUnMiss();
					__gameView.setExplode(false);
				}
			} else {
				if (__current > __toBottomTime- __adjustTime) {
					setUnMiss();
					__gameView.setExplode(false);
				} else {
					setMiss();
				}
			}
			break;
		case OVER:
		case REMOVE:
			// A scored block keeps falling and is removed only once its top passes the base line.
			if (__y > __gameView.__baseLineHeight) {
				
				__gameView.removeBlock(this);
				__gameView.__isPaintExplode = false;
			}
			break;

		}
		return true;
	}
}
