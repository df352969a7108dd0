/*
 * Runs a falling-note tap game on a SurfaceView hosted by a MusicClickActivity, moving through the
 * states WELCOME (loading), PLAY and OVER (result screen). surfaceCreated defines every lane,
 * button and image rect in layout units and scales them and their bitmaps by __scaleX/__scaleY. It
 * then starts a GameViewDrawThread and a loader thread that executes run(). run() loads the track,
 * resets the counters and builds one Block per note plus the digit rects; once __isLoadOver is
 * true, onDraw calls startPlay and the state becomes PLAY. During play, onTouchEvent records the
 * pressed lane in fields that other objects can read through the getters, gameLogic advances the
 * blocks and manageCombo scores each judgement. onCompletion, the MediaPlayer completion callback,
 * switches to OVER, where a pressed result button is acted on from onDraw.
 */
package com.cyrinix.musicclick.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrinix.musicclick.main.MusicClickActivity;
import com.cyrinix.musicclick.main.R;
import com.cyrinix.musicclick.resource.Constants;
import com.cyrinix.musicclick.resource.GameResource;
import com.cyrinix.musicclick.resource.International;
import com.cyrinix.musicclick.util.Application;
import com.cyrinix.musicclick.util.BackPlayer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * 音乐游戏主游戏类。
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,Runnable{

	public static final String TAG = "GameView";
	
	/**
	 * Holder of this view's surface; the constructor registers this view as its callback, so
	 * surfaceCreated and surfaceDestroyed drive setup and teardown.
	 */
	SurfaceHolder __surfaceHolder;
	
	MusicClickActivity __musicClickActivity;
	/**
	 * Block colours are indexed alike in __bmpBlocks, __bmpBlocks2 and __bmpClickBgs, so one
	 * random index picks a matching tap block, held-note block and click background.
	 */
	Bitmap[] __bmpBlocks;
	Bitmap[] __bmpBlocks2;
	Bitmap[] __bmpClickBgs;
	Vibrator __vibrator;
	/**
	 * Three explosion frames, cycled through by __explodeIndex while a lane is held.
	 */
	Bitmap[] __bmpExplode;
	
	/**
	 * __bmpCurrent points at whichever judgement image manageCombo chose last.
	 */
	Bitmap __bmpPiano, __bmpPianoDown,
			__bmpGood, __bmpGreat,__bmpPerfect, __bmpBreak, 
			__bmpCurrent, __bmpBaseLine, __bmpCombo;
	
	/**
	 * __combo totals the notes hit across finished streaks and __currentCombo is the live streak;
	 * the gold and silver thresholds are set per song in run().
	 */
	int __width, __height, __baseLineHeight, __blockWidth,
			__linePadding, __score, __combo,
			__currentCombo, __goldComboNum, __silverComboNum;
	/**
	 * Milliseconds a block needs to fall __baseLineHeight pixels at __speed pixels per second; set
	 * at the end of surfaceCreated.
	 */
	long __showTimeSpan;
	/**
	 * Ratio of the real view size to the Constants.SCREEN_WIDTH by SCREEN_HEIGHT layout in which
	 * every rect is first defined.
	 */
	float __scaleX, __scaleY;
	
	/**
	 * __position holds the lane of each note; __ComboNumArray holds the digits of the current
	 * streak, least significant first, and is rebuilt by intToArray on every PLAY frame.
	 */
	int[] __position, __ComboNumArray;
	/**
	 * One entry per note, in milliseconds from the song's start: one value for a tap note, two
	 * (start, end) for a held note.
	 */
	int[][] __arriveTime;
	long[] __showTime;
	
	/**
	 * __blocks holds the live Block for each note, in note order; removeBlock moves a finished
	 * block into __removeBlocks.
	 */
	ArrayList<Music> __alMusics;
	ArrayList<Block> __blocks, __removeBlocks;
	Music __currentMusic;
	Paint __textPaint, __imagePaint;
	
	/**
	 * One of WELCOME, OVER, PAUSE, PLAY or SETUP; onDraw, gameLogic and onTouchEvent each switch
	 * on it.
	 */
	int __gameState; 
	/**
	 * __start marks the last loading-frame change; __startBlockTime is the wall-clock origin that
	 * note times are added to.
	 */
	long __start, __startBlockTime;
	Thread __loadThread;

	public static final int WELCOME = 0;
	public static final int OVER = 1;
	public static final int PAUSE = 3;
	public static final int PLAY = 4;
	public static final int SETUP = 5;
	
	/**
	 * Milliseconds between loading-animation frames.
	 */
	private static final int LOAD_PADDING = 200;
	/**
	 * Milliseconds a judgement image stays on screen after each manageCombo call.
	 */
	public static final int SHOW_TEXT_TIME = 1000;
	
	/**
	 * Per-lane rects, each array sized to __lineNum in surfaceCreated: lanes, keys below the
	 * lanes, the pressed-lane highlight and explosion origins.
	 */
	Rect[] __rectLines;
	Rect[] __rectPianos;
	Rect[] __rectClickBackground;
	Rect[] __rectExplodePositions;
	Rect __rectCup;
	
	Bitmap __gameBackground ,__bmpResultBackground, __bmpResultBg, 
	__bmpNext, __bmpReplay, __bmpNextDown, __bmpReplayDown, __bmpChooseDown, __bmpChoose, __bmpNextInValid;
	/**
	 * Ad height in real pixels, read from the activity; it pushes the layout down when the ad sits
	 * at the top.
	 */
	int __adViewHeight;
	
	/**
	 * Result-screen buttons for __resultClickButton; __buttonClickIndex reuses 0 for no lane but
	 * otherwise holds a 1-based lane number.
	 */
	private static final int BUTTON_NULL = 0;
	private static final int BUTTON_NEXT = 1;
	private static final int BUTTON_REPLAY = 2;
	private static final int BUTTON_CHOOSE = 3;
	
	Bitmap __bmpGoldCup, __bmpSilverCup,__bmpBronzeCup;
	
	boolean debug = true;
	
	/**
	 * Ad height in layout units when the ad is at the top, else 0; it is added to the top and
	 * bottom of most rects.
	 */
	int addTo;
	
	int __comboTipX, __comboTipY; 
	Rect __rectExplode = new Rect(), __rectBreak = new Rect(), __rectGood = new Rect(), __rectGreat = new Rect();
	Rect __rectPerfect = new Rect(), __rectCurrent = new Rect(), __rectBaseLine = new Rect();
	Bitmap[] __bmpNumber = new Bitmap[10];
	Rect __rectCombo = new Rect();
	String __strCombo = "Combo：", __strAccuracy = "Accuracy：", __strFraction = "Fraction：";
	/**
	 * Six loading frames shown in turn while the state is WELCOME.
	 */
	Bitmap[] __bmpLoad = new Bitmap[6];
	int __loadIndex = 0;
	Rect __rectLoad = new Rect();
	Rect __rectNumber = new Rect();
	/**
	 * Entry k holds the left-to-right rects for a number of k+1 digits; built by createNumberRect.
	 */
	ArrayList<ArrayList<Rect>> __rectNumbers = new ArrayList<ArrayList<Rect>>();
	String __showText = "";
	/**
	 * Alpha of the judgement image: reset to 255 by manageCombo and lowered by updateAlpha on each
	 * PLAY frame.
	 */
	int __alpha = 255;
	/**
	 * Wall-clock time until which the judgement image and __showText are drawn.
	 */
	long __showTextEnd;
	Rect __rectTipbg = new Rect(), __rectResultbg = new Rect(), __rectReplay = new Rect();
	Rect  __rectNext = new Rect(), __rectChoose = new Rect(), __rectTextCombo = new Rect();
	Rect __rectLight = new Rect();
	/**游戏默认速度 **/
	int __speed = 150;
	/**
	 * Number of lanes; the constructor replaces it with the value from GameResource.
	 */
	int __lineNum = 5;
	int __textSize = Constants.TIP_TEXT_SIZE;
	
	Paint.FontMetricsInt __fontMetrics;
	
	String fps = "FPS:N/A";
	
	String __totalTime;	
	String __currentTime = "00:00";
	/**
	 * Wall-clock time of the last finger lift, exposed through getLoosenTime.
	 */
	long __loosenTime = 0;
	
	/**
	 * Longest streak of the current song, shown on the result screen against the note count.
	 */
	int __maxCombo = 0;
	String __comboTip = "Current Number:";

	/**
	 * Player for the current track; it is replaced on every load, and the previous one is stopped
	 * first.
	 */
	BackPlayer __gamePlayer;
	int __explodeIndex ;
	
	GameViewDrawThread __gameViewThread;
	/**
	 * Milliseconds each touch event blocks on __object before returning.
	 */
	private final int TOUCH_WAIT_TIME = 10;
	
	Rect __gameViewRect = new Rect();
	/**
	 * Lock object used only for a timed wait in onTouchEvent.
	 */
	Object __object = new Object();
	
	/**
	 * Wall-clock time of the last accepted press on a lane during PLAY.
	 */
	long __touchTime;
	int __buttonClickIndex = BUTTON_NULL;
	
	/**
	 * Set by run() once all blocks exist; onDraw starts play only after it becomes true.
	 */
	boolean __isLoadOver = false;
	SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
	/**
	 * Result button pressed on the OVER screen; onDraw acts on it and startPlay clears it.
	 */
	int __resultClickButton = BUTTON_NULL;
		
	boolean __isActionDown = false;
	boolean __isClickPianoDown = false;//是否点击下方按钮
	boolean __isPaintExplode = false;
	/**
	 * Whether the activity has another track, checked in onCompletion; when false, the Next button
	 * is drawn as invalid and ignores taps.
	 */
	boolean __isNextMusic = false;

	/**
	 * The context must be a MusicClickActivity, or the cast below throws ClassCastException.
	 * Bitmaps are decoded here, before layout, so surfaceCreated can size rects from them.
	 */
	public GameView(Context context,AttributeSet attr ) {
		super(context, attr);
		__explodeIndex = 0;
		__surfaceHolder = getHolder();
		__surfaceHolder.addCallback(this);		
		__musicClickActivity = (MusicClickActivity) context;
		__bmpBlocks = new Bitmap[5];
		__bmpBlocks2 = new Bitmap[5];
		__bmpClickBgs = new Bitmap[5];
		__vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		__bmpExplode = new Bitmap[3];
		initBitmap(context.getResources());
		__alMusics = GameResource.instance().getMusics();
		__blocks = new ArrayList<Block>();
		__removeBlocks = new ArrayList<Block>();
		__textPaint = new Paint();
		__textPaint.setColor(Color.argb(225, 221, 225, 74));//text color
		__textPaint.setTextSize(__textSize);
		__textPaint.setTextAlign(Paint.Align.CENTER);
		__imagePaint = new Paint();
		__imagePaint.setAlpha(__alpha);
		__imagePaint.setAntiAlias(true);
		// Nine spare Block objects are placed in __removeBlocks; run() empties that list before
		// each song.
		for (int i = 0; i < 9; i++) {
			__removeBlocks.add(new Block(this));
		}
		__gameState = WELCOME;
			
		// The lane count must be known before surfaceCreated sizes the per-lane arrays from it.
		__lineNum = GameResource.instance().getLine();
		System.out.println("lineNum:"+__lineNum);
		
		__currentMusic = __musicClickActivity.getCurrentMusic();
		__strCombo = International.Instance().getValue(R.string.combo) +": ";
		__strAccuracy = International.Instance().getValue(R.string.accuracy) +": ";
		__strFraction = International.Instance().getValue(R.string.fraction) +": ";
		__speed = GameResource.instance().getSpeed();
		// A missing or non-positive speed falls back to Constants.DEFAULT_SPEED; __speed later
		// divides __baseLineHeight and sets the height of held-note images.
		if (__speed <= 0) {
			__speed = Constants.DEFAULT_SPEED;
		}
	}
	
	/**
	 * Decodes every image at its resource size; surfaceCreated later rescales most of them to the
	 * layout.
	 */
	private void initBitmap(Resources r) {
		__bmpPiano = BitmapFactory.decodeResource(r, R.drawable.piano);
		__bmpPianoDown = BitmapFactory.decodeResource(r, R.drawable.piano_down);	
		__bmpBlocks[0] = BitmapFactory.decodeResource(r, R.drawable.blue);
		__bmpBlocks[1] = BitmapFactory.decodeResource(r, R.drawable.green);
		__bmpBlocks[2] = BitmapFactory.decodeResource(r, R.drawable.pink);
		__bmpBlocks[3] = BitmapFactory.decodeResource(r, R.drawable.purple);
		__bmpBlocks[4] = BitmapFactory.decodeResource(r, R.drawable.yellow);
		__bmpBlocks2[0] = BitmapFactory.decodeResource(r, R.drawable.blue2);
		__bmpBlocks2[1] = BitmapFactory.decodeResource(r, R.drawable.green2);
		__bmpBlocks2[2] = BitmapFactory.decodeResource(r, R.drawable.pink2);
		__bmpBlocks2[3] = BitmapFactory.decodeResource(r, R.drawable.purple2);
		__bmpBlocks2[4] = BitmapFactory.decodeResource(r, R.drawable.yellow2);
		__bmpClickBgs[0] = BitmapFactory.decodeResource(r, R.drawable.bluebg);
		__bmpClickBgs[1] = BitmapFactory.decodeResource(r, R.drawable.greenbg);
		__bmpClickBgs[2] = BitmapFactory.decodeResource(r, R.drawable.pinkbg);
		__bmpClickBgs[3] = BitmapFactory.decodeResource(r, R.drawable.purplebg);
		__bmpClickBgs[4] = BitmapFactory.decodeResource(r, R.drawable.yellowbg);
		__bmpExplode[0] = BitmapFactory.decodeResource(r, R.drawable.explode1);
		__bmpExplode[1] = BitmapFactory.decodeResource(r, R.drawable.explode2);
		__bmpExplode[2] = BitmapFactory.decodeResource(r, R.drawable.explode3);
		
		__bmpBreak = BitmapFactory.decodeResource(r, R.drawable.breaks);
		__bmpGood = BitmapFactory.decodeResource(r, R.drawable.good);
		__bmpGreat = BitmapFactory.decodeResource(r, R.drawable.great);
		__bmpPerfect = BitmapFactory.decodeResource(r, R.drawable.perfect);
		
		__bmpNext = BitmapFactory.decodeResource(r, R.drawable.button_next);
		__bmpReplay = BitmapFactory.decodeResource(r, R.drawable.button_replay);
		__bmpChoose = BitmapFactory.decodeResource(r, R.drawable.button_choose);
		__bmpNextDown = BitmapFactory.decodeResource(r, R.drawable.button_next_down);
		__bmpReplayDown = BitmapFactory.decodeResource(r, R.drawable.button_replay_down);
		__bmpChooseDown = BitmapFactory.decodeResource(r, R.drawable.button_choose_down);
		__bmpNextInValid = BitmapFactory.decodeResource(r, R.drawable.button_next_invalid);
		__bmpBaseLine = BitmapFactory.decodeResource(r, R.drawable.base_line);
		
		__bmpResultBg = BitmapFactory.decodeResource(r, R.drawable.tipbg);
		__bmpResultBackground = BitmapFactory.decodeResource(r, R.drawable.resultbg);
		__bmpGoldCup =BitmapFactory.decodeResource(r, R.drawable.gold_cup);
		__bmpSilverCup =BitmapFactory.decodeResource(r, R.drawable.silver_cup);
		__bmpBronzeCup =BitmapFactory.decodeResource(r, R.drawable.bronze);
		__gameBackground = BitmapFactory.decodeResource(r, R.drawable.gamebg);
		Log.i(TAG, "__gameBackground:width"+__gameBackground.getWidth());
		
		__bmpNumber[0] = BitmapFactory.decodeResource(r, R.drawable.zero);
		__bmpNumber[1] = BitmapFactory.decodeResource(r, R.drawable.one);
		__bmpNumber[2] = BitmapFactory.decodeResource(r, R.drawable.two);
		__bmpNumber[3] = BitmapFactory.decodeResource(r, R.drawable.three);
		__bmpNumber[4] = BitmapFactory.decodeResource(r, R.drawable.four);
		__bmpNumber[5] = BitmapFactory.decodeResource(r, R.drawable.five);
		__bmpNumber[6] = BitmapFactory.decodeResource(r, R.drawable.six);
		__bmpNumber[7] = BitmapFactory.decodeResource(r, R.drawable.seven);
		__bmpNumber[8] = BitmapFactory.decodeResource(r, R.drawable.eight);
		__bmpNumber[9] = BitmapFactory.decodeResource(r, R.drawable.nine);
		__bmpLoad[0] =BitmapFactory.decodeResource(r, R.drawable.load1);
		__bmpLoad[1] =BitmapFactory.decodeResource(r, R.drawable.load2);
		__bmpLoad[2] =BitmapFactory.decodeResource(r, R.drawable.load3);
		__bmpLoad[3] =BitmapFactory.decodeResource(r, R.drawable.load4);
		__bmpLoad[4] =BitmapFactory.decodeResource(r, R.drawable.load5);
		__bmpLoad[5] =BitmapFactory.decodeResource(r, R.drawable.load6);
		
		__bmpCombo =BitmapFactory.decodeResource(r, R.drawable.combo);
	}

	/**
	 * Called from run() on the loader thread. The current music is read again from the activity,
	 * so a track chosen by toNext takes effect here. Any exception is printed and swallowed, which
	 * leaves __gamePlayer at its previous value.
	 */
	public void loadMusic(){
		__currentMusic = __musicClickActivity.getCurrentMusic();									
		try {
			AssetFileDescriptor afd = Application.loadAssetSound(__currentMusic.get__musicFile());
			System.out.println(afd);
			System.out.println("music name:"+__musicClickActivity.get__musicFile());
			// On replay and next, __gamePlayer still holds the earlier track's player at this
			// point, so it is stopped before being replaced.
			if(__gamePlayer != null){
				__gamePlayer.stop();
			}
			__gamePlayer = new BackPlayer(afd);
			// This view is passed in as the MediaPlayer.OnCompletionListener it implements.
			__gamePlayer.loadMusicPlayer(this);
			System.out.println("end------------------");
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			System.out.println(ex.toString());
			
		}
	}
	
	/**
	 * Entered from onDraw once loading is done; it also clears the result button, so the next OVER
	 * screen starts with no button pressed.
	 */
	public void startPlay(){
		__gameState = PLAY;
		__score = 0;
		__gamePlayer.play();
		__resultClickButton = BUTTON_NULL;
	}
	/**
	 * 每次传进一个数字，将数字倒序取出放在数组中。
	 */
	public int[] intToArray(int num) {
		// The digit count comes from the decimal string, so 0 gives one digit and 123 gives {3, 2,
		// 1}; the array is also kept in __ComboNumArray for onDraw.
		__ComboNumArray = new int[String.valueOf(num).length()];
		for (int i = 0; i < __ComboNumArray.length; i++) {
			__ComboNumArray[i] = num % 10;
			num = num / 10;
		}
		return __ComboNumArray;
	}
	
	
	
	/**
	 * Draws the background, then the screen for the current state. In WELCOME it shows either the
	 * loading animation or, once __isLoadOver is set, starts play. In OVER, a pressed result
	 * button is drawn and its action runs in the same call.
	 */
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(__gameBackground, 0, __gameViewRect.top, null);
		switch (__gameState) {
		case WELCOME:
			if (!__isLoadOver) {
				 canvas.drawText(__musicClickActivity.getCurrentMusic().get__musicName(),
						 150, 350,
						 __textPaint);
				 canvas.drawBitmap(__bmpLoad[__loadIndex], __rectLoad.left,
						 __rectLoad.top, null);
				for(int i = 0; i < __rectLines.length; i++){
					canvas.drawBitmap(__bmpPiano, __rectPianos[i].left,
							__rectPianos[i].top, null);
				}
				 
			} else {
				// Switches the state to PLAY and starts the track; this frame draws nothing beyond
				// the background.
				startPlay();
			}
			break;
		case PLAY:
			
			// __buttonClickIndex is 1-based, hence the -1 into the per-lane rects; this highlight
			// always uses __bmpClickBgs[0].
			if (__isActionDown && __buttonClickIndex != BUTTON_NULL ) {
				canvas.drawBitmap(__bmpClickBgs[0], __rectClickBackground[__buttonClickIndex - 1].left,						
						__rectClickBackground[__buttonClickIndex - 1].top, null);
			}
			int i = 0;
			// Drawing stops at the first block whose onDraw returns false, so the blocks after it
			// are skipped this frame.
			for (; i < __blocks.size(); i++) {
				if (!__blocks.get(i).onDraw(canvas)) {
					break;
				}
			}
			// For SHOW_TEXT_TIME ms after the last judgement, the text and judgement image are
			// drawn; the image uses __imagePaint so that updateAlpha fades it.
			if (__showTextEnd > System.currentTimeMillis()) {
				canvas.drawText(__showText, 100, 100,
						__textPaint
						);
				if (__bmpCurrent != null) {
					canvas.drawBitmap(__bmpCurrent,  __rectCurrent.left,
							__rectCurrent.top, __imagePaint);
				}
				
			}
			//here draw combo bitmap and number bitmap
			if (__currentCombo > 1) {
				// Only streaks of two or more are shown.
				canvas.drawBitmap(__bmpCombo,  __rectCombo.left,
						__rectCombo.top, null);
				// Digits are drawn most significant first: j walks left to right through the rect
				// list for a number of this length, while the array, stored least significant
				// first, is read from its end. For 123 the array is {3, 2, 1}, and list 2 receives
				// 1, 2, 3 in order.
				for( int j=0; j<__ComboNumArray.length; j++){
					 canvas.drawBitmap(__bmpNumber[__ComboNumArray[__ComboNumArray.length-1-j]], __rectNumbers.get(__ComboNumArray.length -1).get(j).left, __rectNumbers.get(__ComboNumArray.length-1).get(j).top,  null);
				}
			}
			
			// Keys are drawn after the blocks, so they cover any block drawn where the two
			// overlap.
			for (i = 0; i < __rectLines.length; i++) {
				canvas.drawBitmap(__bmpPiano, __rectPianos[i].left,
						__rectPianos[i].top, null);
			}
			
			canvas.drawBitmap(__bmpBaseLine, __rectBaseLine.left,
					__rectBaseLine.top, null);

			// 只点击键盘时，画点击后背景
			if (__isActionDown && __buttonClickIndex != BUTTON_NULL) {
				// The pressed key and, while explosions are on, the current explosion frame are
				// drawn over the lane of the last press.
				canvas.drawBitmap(__bmpPianoDown, __rectPianos[__buttonClickIndex - 1].left,
						__rectPianos[__buttonClickIndex - 1].top, null);
				if(__isPaintExplode ){
					canvas.drawBitmap(__bmpExplode[__explodeIndex], __rectExplodePositions[__buttonClickIndex - 1].left,
							 __rectExplodePositions[__buttonClickIndex - 1].top, null);
				}
			}
			break;
		case OVER:
			// Result screen: two backgrounds, the cup, then the three buttons in their idle,
			// invalid or pressed images.
			canvas.drawBitmap(__bmpResultBackground,  __rectResultbg.left,
					__rectResultbg.top, null);
			canvas.drawBitmap(__bmpResultBg, __rectTipbg.left,
					__rectTipbg.top, null);
			
			
        	// Gold needs __combo equal to the note count; silver needs at least the truncated 90%
        	// of it. Any lower total shows bronze.
        	if (__combo == __goldComboNum) {
        		canvas.drawBitmap(__bmpGoldCup,  __rectCup.left,
    					__rectCup.top, null);
        	} else if (__combo >= __silverComboNum) {
        		canvas.drawBitmap(__bmpSilverCup,  __rectCup.left,
    					__rectCup.top, null);
        	} else {
        		canvas.drawBitmap(__bmpBronzeCup,  __rectCup.left,
    					__rectCup.top, null);
        	}

			// A pressed button is drawn down and its action runs in the same frame. toNext and
			// rePlay return the state to WELCOME and start a new loader thread; choose finishes
			// the activity.
			switch(__resultClickButton){
			case BUTTON_NULL:
				canvas.drawBitmap(__bmpChoose,  __rectChoose.left,
						__rectChoose.top, null);
				if (__isNextMusic) {
					canvas.drawBitmap(__bmpNext,  __rectNext.left,
							__rectNext.top, null);
					System.out.println("darw next----------------");
				} else {
					canvas.drawBitmap(__bmpNextInValid,  __rectNext.left,
							__rectNext.top, null);
				}
			
				canvas.drawBitmap(__bmpReplay,  __rectReplay.left,
						__rectReplay.top, null);
				break;
			case BUTTON_NEXT:
				canvas.drawBitmap(__bmpChoose,  __rectChoose.left,
						__rectChoose.top, null);
				canvas.drawBitmap(__bmpNextDown,  __rectNext.left,
						__rectNext.top, null);
				canvas.drawBitmap(__bmpReplay,  __rectReplay.left,
						__rectReplay.top, null);
				toNext();
				break;
			case BUTTON_REPLAY:
				canvas.drawBitmap(__bmpChoose,  __rectChoose.left,
						__rectChoose.top, null);
				canvas.drawBitmap(__bmpNext,  __rectNext.left,
						__rectNext.top, null);
				canvas.drawBitmap(__bmpReplayDown,  __rectReplay.left,
						__rectReplay.top, null);
				rePlay();
				break;
			case BUTTON_CHOOSE:
				canvas.drawBitmap(__bmpChooseDown,  __rectChoose.left,
						__rectChoose.top, null);
				canvas.drawBitmap(__bmpNext,  __rectNext.left,
						__rectNext.top, null);
				canvas.drawBitmap(__bmpReplay,  __rectReplay.left,
						__rectReplay.top, null);
				choose();
				break;
			}
			
			// Labels are right-aligned and values left-aligned at the same x, the view's centre,
			// so each pair meets in the middle. The alignment goes back to CENTER afterwards
			// because the same paint draws the PLAY text.
			__textPaint.setTextAlign(Paint.Align.RIGHT);
			__textPaint.setColor(Color.argb(225, 181, 130, 2));
			canvas.drawText(__strCombo, __width / 2, (Constants.COMBO_MIDDLE_Y+addTo)*__scaleY, __textPaint);
			__textPaint.setColor(Color.argb(225, 173, 192, 85));
			canvas.drawText(__strAccuracy, __width / 2, (Constants.ACCURACY_MIDDLE_Y+addTo)*__scaleY, __textPaint);
			
			__textPaint.setColor(Color.argb(225, 2, 108, 132));
			canvas.drawText(__strFraction, __width / 2, (Constants.FRACTION_MIDDLE_Y+addTo)*__scaleY, __textPaint); 
			
			__textPaint.setTextAlign(Paint.Align.LEFT);
			__textPaint.setColor(Color.argb(225, 181, 130, 2));
			// The combo line shows the longest streak against the note count, e.g. 37/50.
			canvas.drawText(__maxCombo+"/"+__arriveTime.length, __width / 2, (Constants.COMBO_MIDDLE_Y+addTo)*__scaleY, __textPaint);
			__textPaint.setColor(Color.argb(225, 173, 192, 85));
			// Accuracy is notes hit over note count, truncated: 45 of 50 gives 90%. With no notes,
			// 0f/0 is NaN, which the int cast turns into 0.
			canvas.drawText((int)((float)__combo/__arriveTime.length*100)+"%", __width / 2, (Constants.ACCURACY_MIDDLE_Y+addTo)*__scaleY, __textPaint);
			__textPaint.setColor(Color.argb(225, 2, 108, 132));
			canvas.drawText(formatInt(__score), __width / 2, (Constants.FRACTION_MIDDLE_Y+addTo)*__scaleY, __textPaint);
			__textPaint.setTextAlign(Paint.Align.CENTER);
			
			break;
		case SETUP:
			break;
		case PAUSE:
			for(i = 0; i < __rectLines.length; i++){
				canvas.drawBitmap(__bmpPiano, __rectPianos[i].left,
						__rectPianos[i].top, null);
			}
			break;
		}
		return;
	}
	
	/**
	 * Groups thousands, e.g. 1234567 becomes 1,234,567; the separator follows the default locale's
	 * symbols.
	 */
	public String formatInt(int num) {
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("#,##0");// 将格式应用于格式化器
		return df.format(num);
	}
	
	
	/**
	 * Advances one frame of state without drawing. WELCOME steps the loading animation. PLAY
	 * advances the blocks, fades the judgement image, refreshes the streak digits and cycles the
	 * explosion frame.
	 */
	public void gameLogic(){
		int i;
		switch (__gameState) {
		case WELCOME:
			// Every LOAD_PADDING ms the frame index moves on, wrapping from 5 back to 0.
			if(__start + LOAD_PADDING < System.currentTimeMillis()){
				__start = System.currentTimeMillis();
				if(__loadIndex < __bmpLoad.length-1){
					__loadIndex++;
				}else{
					__loadIndex = 0;
				}
			}
			break;
		case OVER:
			break;
		case PAUSE:
			break;
			
		case PLAY:
			
			// As in onDraw, the walk ends at the first block whose logic returns false.
			for (i = 0; i < __blocks.size(); i++) {
				if(!__blocks.get(i).logic()){
					break;
				}
			}
			updateAlpha();
			// Rebuilt on every frame, so onDraw always has digits for the current streak.
			intToArray(__currentCombo);
			
			// While a lane is held, the explosion frame cycles 0, 1, 2, 0, one step per call.
			if (__isActionDown && __buttonClickIndex != BUTTON_NULL) {
				__isClickPianoDown = true;
				__explodeIndex ++;
				__explodeIndex = __explodeIndex%3;
			}else{
				__isClickPianoDown = false;
			}
			break;
		
		case SETUP:
			break;
		}
	}
	
	
	/**
	 * Moves a block from the live list to __removeBlocks; List.remove(Object) drops only the first
	 * equal element and does nothing if the block is absent.
	 */
	public void removeBlock(Block b){
		__blocks.remove(b);
		__removeBlocks.add(b);
	}
	
	/**
	 * Scores one judgement: a miss closes the streak and a hit extends it. The streak after the
	 * update earns 10 points per note, plus a bonus by mark: PERFECT 30, COOL 20, BAD 10, MISS
	 * none. Example: a third hit in a row marked PERFECT gives 3 * 10 + 30 = 60, while a miss
	 * gives 0 because the streak is already reset.
	 */
	public void manageCombo(boolean isMiss, int mark){
		// Every judgement, hit or miss, restarts the display timer.
		__showTextEnd = System.currentTimeMillis() + SHOW_TEXT_TIME;
		if(isMiss){
			// __combo is the running total of notes hit. It grows when a streak ends, here or at
			// the song's end; the broken streak is also checked against __maxCombo.
			__combo += __currentCombo;
			__maxCombo = (__maxCombo > __currentCombo) ? __maxCombo : __currentCombo;
			__currentCombo = 0;
			__isPaintExplode = false;
			// A miss also vibrates the device for 100 ms.
			setVibrator();
			
		}else{
			__currentCombo++;
			__isPaintExplode = true;
		}
		__score += __currentCombo *10;
		switch (mark) {
		// Only perfect, great and good add a bonus.
		case Block.PERFECT: // perfect
			__score += 30;
			
			__alpha = 255;
			
			__bmpCurrent = __bmpPerfect;
			__rectCurrent = __rectPerfect;
			break;
		case Block.COOL: // great
			__score += 20;
			
			__alpha = 255;
			__bmpCurrent = __bmpGreat;
			__rectCurrent = __rectGreat;
			break;
		case Block.BAD: // good
			
			__score += 10;
			
			__alpha = 255;
			__bmpCurrent = __bmpGood;
			__rectCurrent = __rectGood;
			break;
			
		case Block.MISS: // miss
			__alpha = 255;
			__bmpCurrent = __bmpBreak;
			__rectCurrent = __rectBreak;
			break;
		}
		// Each listed mark sets the alpha to 255, so the new judgement image starts fully opaque.
		__imagePaint.setAlpha(__alpha);
	}
	
	public void showText(int state){
		// onDraw draws __showText during the judgement window.
		__showText = "";
	}
	
	
	/**
	 * Fades the judgement image by 7 alpha steps per call while the result stays non-negative.
	 * From 255 it takes 36 calls to reach 3, and the next call sets the field to 0.
	 */
	public void updateAlpha(){
		if(__alpha -7 >= 0){
			__alpha -= 7;
			__imagePaint.setAlpha(__alpha);
		}
		else{
			__alpha =0;
		}
	}
	
	/**
	 * These getters expose whether a finger is down, when the last lane press and lift happened,
	 * and which 1-based lane (0 for none) was pressed.
	 */
	public boolean getActionDown(){
		return __isActionDown;
	}
	public long getTouchTime(){
		return __touchTime;
	}
	public long getLoosenTime(){
		return __loosenTime;
	}
	public int getButtonClickIndex(){
		return __buttonClickIndex;
	}
	
	/**
	 * Lets other objects switch the explosion drawing on or off.
	 */
	public void setExplode(boolean p){
		__isPaintExplode= p;
	}
	
	/**
	 * Records the finger state for every game state, then handles taps for the current state, then
	 * blocks briefly on __object. It returns true so that the rest of the gesture keeps arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() is compared whole, so only the first finger's down and the last finger's up
		// match here; secondary-pointer downs and ups do not.
		if (event.getAction() == MotionEvent.ACTION_DOWN ) {			
			__isActionDown = true;
		}else if(event.getAction() == MotionEvent.ACTION_UP ){			
			__isActionDown = false;
			__buttonClickIndex = BUTTON_NULL;
			__isPaintExplode = false;
			__loosenTime = System.currentTimeMillis();	
		}
		
		
		switch (__gameState) {
		case WELCOME:
			
			break;
		case OVER:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				// Only the first button whose rect holds the touch counts. Next is ignored when
				// there is no following track, and the break leaves the switch either way.
				if (__rectNext.contains((int) event.getX(), (int) event.getY())) {
					if (__isNextMusic) {// 如果没有下一首，则无效
						__resultClickButton = BUTTON_NEXT;
					}
					break;
				}
				
				if(__rectReplay.contains((int) event.getX(), (int) event.getY())){
					__resultClickButton= BUTTON_REPLAY;
					break;
				}
				if(__rectChoose.contains((int) event.getX(), (int) event.getY())){
					__resultClickButton = BUTTON_CHOOSE;
				}
			}
			break;
		case PAUSE:
			
			break;
		case PLAY:
			Log.i(TAG, ""+Thread.currentThread().getPriority());
			
			// Accepts a first-finger down, or any event while more than one finger is on screen,
			// moves included.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
				
				// touches above the base line are ignored
				if (event.getY() < __baseLineHeight){
					// Returning here skips the wait on __object and leaves __buttonClickIndex
					// unchanged.
					return true;
				}
				__touchTime = System.currentTimeMillis();
				
				
				//判断按在某一行上
				for (int i = 0; i < __rectPianos.length; i++) {
					// The lane is found from the last pointer's position, while the height check
					// above uses the first pointer. Lanes are numbered from 1, so 0 can mean none.
					if ((__rectPianos[i].contains((int) event.getX(event.getPointerCount() -1),
							(int)event.getY(event.getPointerCount() -1)))) {
						Log.i(TAG, "touch lines:"+(i+1));
						
						__buttonClickIndex = i + 1;
						break;
					}
				}
			} 
			break;
		case SETUP:
			
			break;
		}

		// Holds the touch-dispatching thread for up to TOUCH_WAIT_TIME ms per event unless __object
		// is notified.
		synchronized (__object) {  
			try {
				__object.wait(TOUCH_WAIT_TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	public int getState(){
		return __gameState;
	}
	
	/**
	 * Sets the state directly, with no reset of score, blocks or player.
	 */
	public void setState(int state){
		__gameState = state;
	}
	
	/**
	 * Saves the score, moves the activity to the next track and reloads through rePlay; loadMusic
	 * then takes the track from the activity again.
	 */
	public void toNext(){
		__musicClickActivity.storeScore(__score);
		__currentMusic = __musicClickActivity.getNextMusic();														
		__score = 0;
		rePlay();
	}
	
	/**
	 * Saves the score, returns to WELCOME and starts a new loader thread running run(), which
	 * reloads the current track and rebuilds all blocks. The combo counters are zeroed here, and
	 * run() zeroes them again on the loader thread.
	 */
	public void rePlay(){
		__musicClickActivity.storeScore(__score);
		__score = 0;
		__gameState = WELCOME;
		
		__isLoadOver = false;

		__loadThread = new Thread(this);
		__loadThread.start();
		
		__currentCombo = 0;
		__combo = 0;
	}
	
	
	
	/**
	 * Leaves the result screen by finishing the hosting activity.
	 */
	public void choose(){
		__musicClickActivity.finish();
	}
	

	/**
	 * All layout is fixed in surfaceCreated; size changes after that are not handled.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	/**
	 * Scales a rect in place and returns the same object, truncating each edge: at scaleX 1.5, a
	 * left edge of 100 becomes 150 and 33 becomes 49.
	 */
	public Rect scaleRect (Rect r, float scaleX, float scaleY) {
		r.left = (int) (scaleX * r.left);
		r.right= (int) (scaleX * r.right);
		r.top = (int) (scaleY * r.top);
		r.bottom = (int) (scaleY * r.bottom);
		return r;
	}
	
	public int getBlockWidth(){
		return __blockWidth;
	}
	
	public int getBaseLineHeight(){
		return __baseLineHeight;
	}
	
	public int getCurrentScore(){
		return __score;
	}
	/**
	 * Vibrates for 100 ms; Vibrator.vibrate needs the VIBRATE permission.
	 */
	public void setVibrator(){
		__vibrator.vibrate(100);
	}
	
	
	/**
	 * 计算每个音的开始显示时间
	 */
	public void calculateShowTime(){
		// Builds one Block per note, in the order of the song's points. Each block gets an
		// absolute arrival time, made by adding the note's offset to __startBlockTime, and an
		// appearance time __showTimeSpan earlier. Held notes also get an end time and a stretched
		// image.
		__arriveTime = __currentMusic.get__points();
		__position = __currentMusic.get__positions(); 
		__showTime = new long[__arriveTime.length];
		__blocks.clear();
		// Wall-clock origin for every note time in this song.
		__startBlockTime = System.currentTimeMillis();
		Log.i(TAG, "block length:"+__arriveTime.length);
		Random r = new Random();
		for (int i = 0; i < __arriveTime.length; i++) {
			Block block = new Block(this);
			// nextInt() % 5 lies in -4..4, so abs gives a colour index from 0 to 4.
			int index = Math.abs(r.nextInt() % 5);
			// A two-value entry is a held note. Its image is stretched to __speed pixels per
			// second of duration, e.g. 1000 to 3000 ms at speed 150 gives 2.0 s and 300 px, and it
			// keeps the width of this colour's tap image.
			if (__arriveTime[i].length == 2) {
				float time = ((float)__arriveTime[i][1] - __arriveTime[i][0]) /1000;
				System.out.println("float----------time:"+time);
				int dstHeight = (int) (__speed * time);
				System.out.println("float----------dstHeight:"+dstHeight);
				Bitmap temp = Bitmap.createScaledBitmap(__bmpBlocks2[index], 
						__bmpBlocks[index].getWidth(), dstHeight,
						true);
				block.setData(temp, __bmpClickBgs[index], 0,
						__arriveTime[i][0] + __startBlockTime,
						__arriveTime[i][0] + __startBlockTime - __showTimeSpan,
						__arriveTime[i][1] + __startBlockTime,
						
						__position[i]);
			}else {
				// Tap notes pass 0 as the end time.
				block.setData(__bmpBlocks[index], __bmpClickBgs[index], 0,
						__arriveTime[i][0] + __startBlockTime,
						__arriveTime[i][0] + __startBlockTime - __showTimeSpan, 0, __position[i]);
			}
			
			__blocks.add(block);
		}
	}
	
	 /**
	  * Builds the rects for a num-digit number, left to right, around a middle rect at
	  * Constants.NUMBER_MIDDLE_X/Y shifted down by addTo. For odd num, the middle digit is centred
	  * there, m = num / 2 digits go to its left, each one digit width further out, and the rest go
	  * to its right. For num = 3, m = 1: one rect a digit width left, the middle, then one a digit
	  * width right.
	  */
	 private void addRectList(int num){
			int m= num/2;
			ArrayList<Rect > temp = new ArrayList<Rect>();
			int padding = 0;
			Rect mRect;
			int i;
			Rect r;
			if (num %2 != 0) {
				 mRect=new Rect();
				 mRect.left=Constants.NUMBER_MIDDLE_X-__bmpNumber[0].getWidth()/2;
				 mRect.right= __bmpNumber[0].getWidth()/2+Constants.NUMBER_MIDDLE_X;
				 mRect.top=Constants.NUMBER_MIDDLE_Y-__bmpNumber[0].getHeight()/2+addTo;
				 mRect.bottom=__bmpNumber[0].getHeight()/2+Constants.NUMBER_MIDDLE_Y+addTo;
				
				 // Left-hand rects are added farthest first, so the list stays in left-to-right
				 // order.
				 for( i=m-1; i>=0; i--){
					 r=new Rect();
					 r.left=mRect.left-__bmpNumber[0].getWidth()*(i+1)+padding;
					 r.right=mRect.right-__bmpNumber[0].getWidth()*(i+1)+padding;
					 r.top=mRect.top;
					 r.bottom=mRect.bottom;
					 temp.add(r);
				 }

				temp.add(mRect);
				 

				 for( i=m+1; i<num; i++){
					 r=new Rect();
					 r.left=mRect.left+__bmpNumber[0].getWidth()*(i-m)-padding;
					 r.right=mRect.right+__bmpNumber[0].getWidth()*(i-m)-padding;
					 r.top=mRect.top;
					 r.bottom=mRect.bottom;
					 temp.add(r);
				 }
				 __rectNumbers.add(temp);
			}else{
				 // For an even digit count, the middle rect has a fixed left edge and is the
				 // (m+1)th digit, with m digits before it and m - 1 after; num = 2 gives one left
				 // rect, then the middle.
				 mRect=new Rect();
				 mRect.left=163;
				 mRect.right=Constants.NUMBER_MIDDLE_X+__bmpNumber[0].getWidth()-padding+3;
				 mRect.top=Constants.NUMBER_MIDDLE_Y-__bmpNumber[0].getHeight()/2+addTo;
				 mRect.bottom=__bmpNumber[0].getHeight()/2+Constants.NUMBER_MIDDLE_Y+addTo;
				
				for( i=m-1; i>=0; i--){
					 r=new Rect();
					 r.left=mRect.left-__bmpNumber[0].getWidth()*(i+1)+padding;
					 r.right=mRect.right-__bmpNumber[0].getWidth()*(i+1)+padding;
					 r.top=mRect.top;
					 r.bottom=mRect.bottom;
					 temp.add(r);
				 }
				temp.add(mRect);
				
				for( i=m+1; i<num; i++){
					 r=new Rect();
					 r.left=mRect.left+__bmpNumber[0].getWidth()*(i-m)-padding;
					 r.right=mRect.right+__bmpNumber[0].getWidth()*(i-m)-padding;
					 r.top=mRect.top;
					 r.bottom=mRect.bottom;
					 temp.add(r);
				 }				 
				 __rectNumbers.add(temp);
			}
		}

	 /**
	  * Makes rect lists for every length from 1 up to the digit count of this song's note count,
	  * e.g. 120 notes gives lists for 1, 2 and 3 digits. They are built in layout units and scaled
	  * afterwards when the view differs from the layout width.
	  */
	 private void createNumberRect(){
		 __rectNumbers.clear();
		int length = String.valueOf(__currentMusic.__points.length).length();
			for(int i=0; i<length; i++){
				addRectList(i+1);
			}
			if (__rectNumbers.size() > 1) {
				Log.i(TAG, "left1:"+__rectNumbers.get(1).get(0).left);
				Log.i(TAG, "left2:"+__rectNumbers.get(1).get(1).left);
			}
			// __scaleX equals 1 only when the view width matches Constants.SCREEN_WIDTH exactly.
			if(__scaleX != 1){
				for (int i = 0; i < __rectNumbers.size(); i++) {
					for (int j=0; j<__rectNumbers.get(i).size(); j++){
						scaleRect(__rectNumbers.get(i).get(j), __scaleX, __scaleY);
					}
				}
			}
	 }
	 
	 
	    /**
	     * Lays out the game for the real surface size, then starts drawing and loading. Rects are
	     * defined in layout units, offset by addTo for a top ad, and, when the width differs from
	     * the layout, scaled along with bitmaps resized to fit. Order matters: __baseLineHeight is
	     * scaled before __showTimeSpan is derived from it, and the loader thread starts last, so
	     * run() sees the finished layout.
	     */
	    public void surfaceCreated(SurfaceHolder holder){
	    	__width = GameView.this.getWidth();
	    	__height =GameView.this.getHeight();
	    	System.out.println("__height:"+__height);
	    	System.out.println("game gackground:height:"+__bmpPiano.getHeight());
	    	System.out.println("game gackground:width:"+__bmpPiano.getWidth());
	    	
	    	 // E.g. a 480-pixel-wide view over a 320-unit layout width gives 1.5.
	    	 __scaleX = (float)__width/Constants.SCREEN_WIDTH;
	    	 __scaleY = (float)__height/Constants.SCREEN_HEIGHT;
	    	 
	    	__adViewHeight =  __musicClickActivity.getAdViewHeight(); 
	    	
	    	// E.g. a 100-pixel ad on a 640-pixel-wide view maps to 50 units.
	    	int __mapAdViewHeight = (int)(__adViewHeight *320.0F/ __width);//广告高度（320宽布局单位）
	    	Log.i(TAG, "iewheight:"+__adViewHeight);
	    	Log.i(TAG, "width"+__width);
	    	Log.i(TAG, "mapviewheight:"+__mapAdViewHeight);
			
			// Lane width in layout units; integer division drops any remainder, so the lanes may
			// not fill the whole width.
			__blockWidth = Constants.SCREEN_WIDTH / __lineNum;
			
			__comboTipX = Constants.COMBO_LEFT;
			__linePadding = Constants.LINE_PADDING;
			
			__rectLines = new Rect[__lineNum];
			__rectPianos = new Rect[__lineNum];
			__rectExplodePositions = new Rect[__lineNum];
			__rectClickBackground = new Rect[__lineNum];
			__rectCup = new Rect();
			
			int i;
			// Lane i spans i*__blockWidth to (i+1)*__blockWidth + i*__linePadding; with width 64
			// and padding 2, lane 1 spans 64 to 130.
			for (i = 0; i < __lineNum; i++) {
				__rectLines[i] = new Rect();
				__rectLines[i].left = i * __blockWidth + i * 0;//320 by 480
				__rectLines[i].right = (i + 1) * __blockWidth
						+ i * __linePadding;
				__rectLines[i].top = Constants.LINE_ONE_TOP;
				__rectLines[i].bottom = Constants.LINE_ONE_BOTTOM;
			}
			
			addTo = 0;
			// With the ad on top, every later vertical position moves down by addTo, including the
			// base line that touches are checked against.
			if (__musicClickActivity.get__adPosition().equalsIgnoreCase(MusicClickActivity.TOP)) {
				addTo = __mapAdViewHeight;
				__baseLineHeight = Constants.BASE_LINE + addTo;
				__comboTipY = Constants.COMBO_TOP;
				
			
			}else {
				__baseLineHeight = Constants.BASE_LINE;
				__comboTipY = Constants.COMBO_TOP;
			}
			
			__gameViewRect.top = Constants.GAME_BACKGROUND_TOP + addTo;
			__gameViewRect.bottom = Constants.GAME_BACKGROUND_BOTTOM + addTo;
			__gameViewRect.left = Constants.GAME_BACKGROUND_LEFT;
			__gameViewRect.right = Constants.GAME_BACKGROUND_RIGHT;
			
			// Key rects take the same horizontal span as the lanes; the explosion origins are
			// placed relative to each key.
			for (i = 0; i < __lineNum; i++) {
				__rectPianos[i] = new Rect();
				__rectPianos[i].left = i * __blockWidth + i * 0;//320 by 480
				__rectPianos[i].right = (i + 1) * __blockWidth
						+ i * __linePadding;
				__rectPianos[i].top = Constants.PIANO_TOP + addTo;
				__rectPianos[i].bottom = Constants.PIANO_BOTTOM + addTo;
				
				__rectExplodePositions[i] = new Rect();
				// Subtracting half the explosion image's width centres it on the lane.
				__rectExplodePositions[i].left = __rectPianos[i].left+__rectPianos[i].width()/2 -Constants.EXPLODE_WIDTH/2 ;
				// The explosion sits half its height above the key's top, plus another 10 units.
				__rectExplodePositions[i].top = __rectPianos[i].top -Constants.EXPLODE_HEIGHT/2 -10;
			}			
			
			//break, good, great, perfect
			__rectBreak.left = Constants.IMAGE_BREAK_LEFT;
			__rectBreak.right = Constants.IMAGE_BREAK_RIGHT;
			__rectBreak.top = Constants.IMAGE_BREAK_TOP + addTo;
			__rectBreak.bottom = Constants.IMAGE_BREAK_BOTTOM + addTo;
			
			__rectGood.left = Constants.IMAGE_GOOD_LEFT;
			__rectGood.right = Constants.IMAGE_GOOD_RIGHT;
			__rectGood.top = Constants.IMAGE_GOOD_TOP + addTo;
			__rectGood.bottom = Constants.IMAGE_GOOD_BOTTOM + addTo;
			
			__rectGreat.left = Constants.IMAGE_GREAT_LEFT;
			__rectGreat.right = Constants.IMAGE_GREAT_RIGHT;
			__rectGreat.top = Constants.IMAGE_GREAT_TOP + addTo;
			__rectGreat.bottom = Constants.IMAGE_GREAT_BOTTOM + addTo;
			
			__rectPerfect.left = Constants.IMAGE_PERFECT_LEFT;
			__rectPerfect.right = Constants.IMAGE_PERFECT_RIGHT;
			__rectPerfect.top = Constants.IMAGE_PERFECT_TOP + addTo;
			__rectPerfect.bottom = Constants.IMAGE_PERFECT_BOTTOM + addTo;
			
			__rectResultbg.left = Constants.RESULT_BACKGROUND_LEFT;
			__rectResultbg.right = Constants.RESULT_BACKGROUND_RIGHT;
			__rectResultbg.top = Constants.RESULT_BACKGROUND_TOP + addTo;
			__rectResultbg.bottom = Constants.RESULT_BACKGROUND_BOTTOM + addTo;
			
			
			__rectTipbg.left = Constants.RECT_RESULT_LEFT;
			__rectTipbg.right = Constants.RECT_RESULT_RIGHT;
			__rectTipbg.top = Constants.RECT_RESULT_TOP + addTo;
			__rectTipbg.bottom = Constants.RECT_RESULT_BOTTOM + addTo;
			
			__rectNext.left = Constants.BUTTON_NEXT_LEFT;
			__rectNext.right = Constants.BUTTON_NEXT_RIGHT;
			__rectNext.top = Constants.BUTTON_NEXT_TOP + addTo;
			__rectNext.bottom = Constants.BUTTON_NEXT_BOTTOM + addTo;
			
			__rectReplay.left = Constants.BUTTON_REPLAY_LEFT;
			__rectReplay.right = Constants.BUTTON_REPLAY_RIGHT;
			__rectReplay.top = Constants.BUTTON_REPLAY_TOP + addTo;
			__rectReplay.bottom = Constants.BUTTON_REPLAY_BOTTOM + addTo;
			
			__rectChoose.left = Constants.BUTTON_CHOOSE_LEFT;
			__rectChoose.right = Constants.BUTTON_CHOOSE_RIGHT;
			__rectChoose.top = Constants.BUTTON_CHOOSE_TOP + addTo;
			__rectChoose.bottom = Constants.BUTTON_CHOOSE_BOTTOM + addTo;
			
			__rectTextCombo.left = Constants.TEXT_COMBO_LEFT;
			__rectTextCombo.right = Constants.TEXT_COMBO_RIGHT;
			__rectTextCombo.top = Constants.TEXT_COMBO_TOP + addTo;
			__rectTextCombo.bottom = Constants.TEXT_COMBO_BOTTOM + addTo;
			
			__rectCup.left = Constants.CUP_LEFT;
			__rectCup.right = Constants.CUP_RIGHT;
			__rectCup.top = Constants.CUP_TOP + addTo;
			__rectCup.bottom = Constants.CUP_BOTTOM + addTo;
			
			__rectBaseLine.left = Constants.RECT_BASELINE_LEFT;
			__rectBaseLine.right = Constants.RECT_BASELINE_RIGHT;
			__rectBaseLine.top = Constants.RECT_BASELINE_TOP + addTo;
			__rectBaseLine.bottom = Constants.RECT_BASELINE_BOTTOM + addTo;
			
			__rectLight.left = Constants.LIGHT_LEFT;
			__rectLight.right = Constants.LIGHT_RIGHT;
			__rectLight.top = Constants.LIGHT_TOP;
			__rectLight.bottom = Constants.LIGHT_BOTTOM;
			
			__rectCombo.left = Constants.IMAGE_COMBO_LEFT;
			__rectCombo.right = Constants.IMAGE_COMBO_RIGHT;
			__rectCombo.top = Constants.IMAGE_COMBO_TOP + addTo;
			__rectCombo.bottom = Constants.IMAGE_COMBO_BOTTOM + addTo;
			
			__rectLoad.left = Constants.LOAD_LEFT;
			__rectLoad.right = Constants.LOAD_RIGHT;
			__rectLoad.top = Constants.LOAD_TOP + addTo;
			__rectLoad.bottom = Constants.LOAD_BOTTOM + addTo;
			
			__rectNumber.left = Constants.IMAGE_NUMBER_LEFT;
			__rectNumber.right = Constants.IMAGE_NUMBER_RIGHT;
			__rectNumber.top = Constants.IMAGE_NUMBER_TOP;
			__rectNumber.bottom = Constants.IMAGE_NUMBER_BOTTOM;
			
			// Highlight rects share the lane edges but leave out __linePadding.
			for (i = 0; i < __lineNum; i++) {
				__rectClickBackground[i] = new Rect();
				__rectClickBackground[i].left = __blockWidth * i;
				__rectClickBackground[i].right = (i + 1) * __blockWidth;
				__rectClickBackground[i].top = Constants.CLICK_BACKGROUND_TOP + addTo;
				__rectClickBackground[i].bottom = Constants.CLICK_BACKGROUND_BOTTOM + addTo;
			}		 
			
			__rectExplode.left = 0;
			__rectExplode.right = Constants.EXPLODE_WIDTH;
			__rectExplode.top = 0;
			__rectExplode.bottom = Constants.EXPLODE_HEIGHT;
			
			// At base width with a lane count other than 5, the key and block images are resized
			// to the lane size; the loop below resizes the blocks to lane size in every case.
			if (__lineNum != 5 && __scaleX == 1){
			__bmpPiano = Bitmap.createScaledBitmap(__bmpPiano,
					__rectPianos[0].width(), __rectPianos[0].height(), true);
			__bmpPianoDown = Bitmap.createScaledBitmap(__bmpPianoDown,
					__rectPianos[0].width(), __rectPianos[0].height(), true);
			for (i = 0; i < __bmpBlocks.length; i++) {
				__bmpBlocks[i] = Bitmap.createScaledBitmap(
						__bmpBlocks[i], __rectLines[0].width(),
						__rectLines[0].height(), true);
			}
			}
			
			for (i = 0; i < __bmpBlocks.length; i++) {
				__bmpBlocks[i] = Bitmap.createScaledBitmap(
						__bmpBlocks[i], __rectLines[0].width(),
						__rectLines[0].height(), true);
			}
			
			// Everything below converts layout units to real pixels: rects are scaled in place and
			// each bitmap is resized to its scaled rect.
			if(__scaleX != 1){
				System.out.println("scaleX:"+ __scaleX+"scaleY:"+__scaleY);
				System.out.println("adddadad-------:" + ((int) (addTo * __scaleY) - __adViewHeight));
				__gameViewRect = scaleRect(__gameViewRect, __scaleX, __scaleY);
				// With a top ad, the background starts right under the ad's real pixel height, and
				// the bottom adds twice the difference between the scaled addTo and that height.
				if(addTo !=0){
					__gameViewRect.top = __adViewHeight;
					__gameViewRect.bottom = (int)(Constants.GAME_BACKGROUND_BOTTOM*__scaleY) + __adViewHeight + ((int) (addTo * __scaleY) - __adViewHeight )*2;
				}
				__gameBackground = Bitmap.createScaledBitmap(__gameBackground, 
						__gameViewRect.width(), __gameViewRect.height(), true);
				// The base line, lane width and padding become real pixels here, the units that
				// touch coordinates and __showTimeSpan work in.
				__baseLineHeight = (int) (__baseLineHeight * __scaleY);
				__blockWidth = (int) (__blockWidth * __scaleX);
				__linePadding =(int) (__linePadding * __scaleX);
				
				for (i = 0; i < __lineNum; i++) {
					__rectLines[i] = scaleRect(__rectLines[i], __scaleX, __scaleY);
				}
				
				for (i = 0; i < __lineNum; i++) {
					__rectPianos[i] = scaleRect(__rectPianos[i], __scaleX, __scaleY);
					// Explosion positions have only left and top set, so only those are scaled.
					__rectExplodePositions[i].left = (int)  (__rectExplodePositions[i].left*__scaleX);
					__rectExplodePositions[i].top = (int)  (__rectExplodePositions[i].top*__scaleY);
				}
				
				System.out.println("-----------blockHiehg:"+__bmpBlocks[0].getHeight());
				// Blocks are resized again, this time to the scaled lane size.
				for (i = 0; i < __bmpBlocks.length; i++) {
					__bmpBlocks[i] = Bitmap.createScaledBitmap(
							__bmpBlocks[i], __rectLines[0].width(),
							__rectLines[0].height(), true);
					
				}
				System.out.println("after-----------blockHiehg:"+__bmpBlocks[0].getHeight());
				for (i=0; i<__rectClickBackground.length; i++){
					 __rectClickBackground[i] = scaleRect(__rectClickBackground[i], __scaleX, __scaleY);
					 __bmpClickBgs[i] = Bitmap.createScaledBitmap(__bmpClickBgs[i], 
							 __rectClickBackground[i].width(), __rectClickBackground[i].height(), true);
				}
				__bmpPiano = Bitmap.createScaledBitmap(__bmpPiano,
						__rectPianos[0].width(), __rectPianos[0].height()+12, true);
				__bmpPianoDown = Bitmap.createScaledBitmap(__bmpPianoDown,
						__rectPianos[0].width(), __rectPianos[0].height()+12, true);
				//break, good, great, perfect
				
				__rectBreak = (scaleRect(__rectBreak, __scaleX, __scaleY));
				__rectGood = (scaleRect(__rectGood, __scaleX, __scaleY));
				__rectGreat = (scaleRect(__rectGreat, __scaleX, __scaleY));
				__rectPerfect = (scaleRect(__rectPerfect, __scaleX, __scaleY));	
				
				__bmpBreak = Bitmap.createScaledBitmap(__bmpBreak, __rectBreak.width(), __rectBreak.height(), true);
				__bmpGood = Bitmap.createScaledBitmap(__bmpGood, __rectGood.width(), __rectGood.height(), true);			
				__bmpGreat = Bitmap.createScaledBitmap(__bmpGreat, __rectGreat.width(), __rectGreat.height(), true);
				__bmpPerfect = Bitmap.createScaledBitmap(__bmpPerfect, __rectPerfect.width(), __rectPerfect.height(), true);
				__comboTipX = (int) ( __comboTipX * __scaleX);
				__comboTipY = (int) ( __comboTipY * __scaleY);
				// Text size follows the vertical scale; e.g. 20 at scale 1.5 becomes 30.
				__textSize  = (int) (__textSize *  __scaleY);
				__textPaint.setTextSize(__textSize);
				// The size already follows __scaleY, so the width keeps only the rest of __scaleX.
				__textPaint.setTextScaleX(__scaleX / __scaleY);

				__rectResultbg = scaleRect(__rectResultbg, __scaleX, __scaleY);	
				__bmpResultBackground =  Bitmap.createScaledBitmap(__bmpResultBackground, __rectResultbg.width(), __rectResultbg.height(), true);
				__rectTipbg = (scaleRect(__rectTipbg, __scaleX, __scaleY));
				__bmpResultBg =  Bitmap.createScaledBitmap(__bmpResultBg, __rectTipbg.width(), __rectTipbg.height(), true);
				__rectCup = (scaleRect(__rectCup, __scaleX, __scaleY));
				__bmpGoldCup =  Bitmap.createScaledBitmap(__bmpGoldCup, __rectCup.width(), __rectCup.height(), true);
				__bmpSilverCup =  Bitmap.createScaledBitmap(__bmpSilverCup, __rectCup.width(), __rectCup.height(), true);
				__bmpBronzeCup =  Bitmap.createScaledBitmap(__bmpBronzeCup, __rectCup.width(), __rectCup.height(), true);
				
				__rectNext = (scaleRect(__rectNext, __scaleX, __scaleY));
				__bmpNext =  Bitmap.createScaledBitmap(__bmpNext, __rectNext.width(), __rectNext.height(), true);
				__bmpNextInValid =  Bitmap.createScaledBitmap(__bmpNextInValid, __rectNext.width(), __rectNext.height(), true);
				__rectReplay = (scaleRect(__rectReplay, __scaleX, __scaleY));
				__bmpReplay =  Bitmap.createScaledBitmap(__bmpReplay, __rectReplay.width(), __rectReplay.height(), true);
				__rectChoose = (scaleRect(__rectChoose, __scaleX, __scaleY));
				__bmpChoose =  Bitmap.createScaledBitmap(__bmpChoose, __rectChoose.width(), __rectChoose.height(), true);
				
				__rectBaseLine = (scaleRect(__rectBaseLine, __scaleX, __scaleY));
				__bmpBaseLine =  Bitmap.createScaledBitmap(__bmpBaseLine, __rectBaseLine.width(), __rectBaseLine.height(), true);
				
				__rectCombo=scaleRect(__rectCombo,__scaleX , __scaleY);
				__bmpCombo =  Bitmap.createScaledBitmap(__bmpCombo, __rectCombo.width(), __rectCombo.height(), true);
				
				__rectNumber = (scaleRect(__rectNumber, __scaleX, __scaleY));
				for (i = 0; i < __bmpNumber.length; i++) {
					__bmpNumber[i] = Bitmap.createScaledBitmap(__bmpNumber[i], __rectNumber.width(), __rectNumber.height(), true);
				}
				
				__rectLoad  = scaleRect(__rectLoad, __scaleX, __scaleY);
				for (i = 0; i < __bmpLoad.length; i++) {		
					__bmpLoad[i] = Bitmap.createScaledBitmap(__bmpLoad[i],__rectLoad.width(), __rectLoad.height(), true);
				}
				__rectExplode = (scaleRect(__rectExplode, __scaleX, __scaleY));
				for (i = 0; i < __bmpExplode.length; i++) {		
					__bmpExplode[i] = Bitmap.createScaledBitmap(__bmpExplode[i], __rectExplode.width(), __rectExplode.height(), true);
				}
			}
			for (i = 0; i < __lineNum; i++) {
				Log.i(TAG, "__rectPianos"+i+"left:"+__rectPianos[i].left+"right:"+__rectPianos[i].right);
			}
			
			// Font metrics are read after the final text size is set.
			__fontMetrics = __textPaint.getFontMetricsInt();
			
			Log.i(TAG, "bmpkey height:" + __bmpPiano.getHeight());
			Log.i(TAG, "base height:" + __baseLineHeight);
			
			Log.i(TAG, "KEy x:" + __rectPianos[1].left);
			Log.i(TAG, "piano 2y:" + __rectPianos[1].top);
			System.out.println("-----------mediaplayer start");
			
			System.out.println("-----------mediaplayer play");
			// Computed from the scaled base line, so it is real pixels over __speed pixels per
			// second; e.g. 400 px at 150 gives 2666 ms.
			__showTimeSpan = (long) ((float) __baseLineHeight / __speed * 1000);
			
			Log.i(TAG, "showTimeSpan:" + __showTimeSpan);
			System.out.println("adVeiw:" + __musicClickActivity.getAdViewHeight());
			
			Log.d(TAG, "GameView priority:"+Thread.currentThread().getPriority());
			
			// A new draw thread is created for each surface; surfaceDestroyed stops it and drops
			// the reference.
			__gameViewThread = new GameViewDrawThread(GameView.this);			
			
			if (!__gameViewThread.isAlive()) {
				__gameViewThread.start();
			}
			__gameViewThread.getThreadGroup().list();
			
			
			//start load resource thread
			__loadThread = new Thread(GameView.this);
			// Loading runs off this thread, so the WELCOME animation keeps moving while run()
			// works.
			__loadThread.start();

	    }
	   

	/**
	 * Stops the track and the draw thread before the surface goes away. __flag is cleared so the
	 * thread can leave its loop, and join is retried until it returns, because an interrupt would
	 * otherwise end the wait early.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		if(__gamePlayer != null){
			
			__gamePlayer.stop();
		}
		if (__gameViewThread != null && __gameViewThread.isAlive()) {	
			__gameViewThread.__flag = false;		
			boolean retry = true;
			while (retry) {
				try {
					__gameViewThread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
			__gameViewThread = null;
		
		}
		// Cleared only once the draw thread, which walks these lists, has ended.
		 __removeBlocks.clear();
		 __blocks.clear();
	}
	/**
	 * Called when the track finishes: the final streak is added to __combo and checked against
	 * __maxCombo, and Next is enabled only if another track exists.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(TAG, "music play over");
		__combo += __currentCombo;
		__maxCombo = (__maxCombo > __currentCombo) ? __maxCombo : __currentCombo;
		// The score is stored here, and stored again when the player leaves through Next or
		// Replay.
		__musicClickActivity.storeScore(__score);
		__isNextMusic = __musicClickActivity.hasNextMusic();
		
		Log.i(TAG, "isNextMusic:"+__isNextMusic);
		// Switching to OVER last means the result screen draws with every counter already final.
		__gameState = OVER;
	}
	/**
	 * Loader body, run on a fresh thread from surfaceCreated and from rePlay. It loads the track,
	 * resets the counters, sets the cup thresholds and rebuilds the digit rects and blocks. Only
	 * then does it set __isLoadOver, so onDraw starts play with everything in place.
	 */
	@Override
	public void run() {
		
		//加载相关资源
		 loadMusic();
		 
		__totalTime = __currentMusic.get__sDuration();
		__currentTime = "00:00";
		__maxCombo = 0;
		__combo = 0;
		__currentCombo = 0;
		__arriveTime = __currentMusic.get__points();
		// The cups are judged against this song's note count.
		__goldComboNum = __arriveTime.length;
		// Truncated: 47 notes gives 42 for silver.
		__silverComboNum = (int) (__goldComboNum * 0.9);
		
		 // Both lists are emptied before calculateShowTime fills __blocks again.
		 __removeBlocks.clear();
		__blocks.clear();	
		
		createNumberRect();
		calculateShowTime();
		__isLoadOver = true;
	}
}
