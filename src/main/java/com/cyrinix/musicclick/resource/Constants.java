/*
 * Holds compile-time values shared across the game: pixel rectangles and centre points for
 * drawing, written against a 320 by 480 screen; the asset file name and the element and attribute
 * names read from it; and a few tuning numbers. GameResource matches the XML names
 * case-insensitively while parsing the music file. Rectangle constants come in left, top, right
 * and bottom groups. Width and height are right minus left and bottom minus top.
 */
package com.cyrinix.musicclick.resource;

/**
 * 所有常量的定义
 */
public class Constants
{
    /**
     * 音乐文件配置文件
     */
    public static final String MUSIC_RESOURCE = "musics.xml";
    /**
     * 广告ID
     */
    public static final String ADMOB_PUBLISH_ID = "YOUR_ADMOB_PUBLISHER_ID";
    /**
     * Screen size in pixels. Every right edge below is at most 320 and every bottom edge at most
     * 480.
     */
    public static final int SCREEN_WIDTH = 320;
    public static final int SCREEN_HEIGHT = 480;

    public static final int TIP_TEXT_SIZE = 15;

    public static final int TIME_PER_IMAGE = 10;

    /**
     * 游戏主页面图片
     */
    // start位置
    public static final int PADDING_TOOLBAR_GAMEVIEW = 10;
    /**
     * Next button is 73 by 30 (196-123, 310-280). It sits on the same row, 280 to 310, as the
     * replay and choose buttons, which are also 73 wide.
     */
    public static final int BUTTON_NEXT_LEFT = 123;
    public static final int BUTTON_NEXT_TOP = 280;
    public static final int BUTTON_NEXT_RIGHT = 196;
    public static final int BUTTON_NEXT_BOTTOM = 310;

    public static final int BUTTON_REPLAY_LEFT = 45;
    public static final int BUTTON_REPLAY_TOP = 280;
    public static final int BUTTON_REPLAY_RIGHT = 118;
    public static final int BUTTON_REPLAY_BOTTOM = 310;
    // end位置
    
    public static final int GAME_BACKGROUND_LEFT = 0;
    public static final int GAME_BACKGROUND_TOP = 0;
    public static final int GAME_BACKGROUND_RIGHT = 320;
    public static final int GAME_BACKGROUND_BOTTOM = 430;
    
    /**
     * Loading image box, 127 by 22 pixels.
     */
    public static final int LOAD_LEFT = 92;
    public static final int LOAD_TOP = 224;
    public static final int LOAD_RIGHT = 219;
    public static final int LOAD_BOTTOM = 246;

    /**
     * Light is 63 wide, like LINE_ONE and PIANO. Its top of 330 is the same row as BASE_LINE.
     */
    public static final int LIGHT_LEFT = 0;
    public static final int LIGHT_TOP = 330;
    public static final int LIGHT_RIGHT = 63;
    public static final int LIGHT_BOTTOM = 420;
    
    /**
     * These three pairs are centre points, not rectangles. Combo, accuracy and fraction share x
     * 175 and stack downward at y 224, 243 and 263.
     */
    public static final int COMBO_MIDDLE_X = 175;
    public static final int COMBO_MIDDLE_Y = 224;

    public static final int FRACTION_MIDDLE_X = 175;
    public static final int FRACTION_MIDDLE_Y = 263;

    public static final int ACCURACY_MIDDLE_X = 175;
    public static final int ACCURACY_MIDDLE_Y = 243;
    
    /**
     * Centre for the digit images, whose single cell is IMAGE_NUMBER (30 by 48).
     */
    public static final int NUMBER_MIDDLE_X = 160;
    public static final int NUMBER_MIDDLE_Y = 146;
    
    /**
     * Cup box, 238 by 95.
     */
    public static final int CUP_LEFT = 40;
    public static final int CUP_TOP = 116;
    public static final int CUP_RIGHT = 278;
    public static final int CUP_BOTTOM = 211;
    
    /**
     * 点击部分背景
     */
    public static final int CLICK_BACKGROUND_TOP = 1;
    /**
     * The click area ends at row 329, one row above BASE_LINE 330.
     */
    public static final int CLICK_BACKGROUND_BOTTOM = 329;
    
    /**
     * 基线值
     */
    public static final int BASE_LINE = 330;
    /**
     * Baseline strip starts at BASE_LINE and is 320 wide and 11 high (330 to 341).
     */
    public static final int RECT_BASELINE_LEFT = 0;
    public static final int RECT_BASELINE_TOP = 330;
    public static final int RECT_BASELINE_RIGHT = 320;
    public static final int RECT_BASELINE_BOTTOM = 341;
    public static final int RECT_WIDTH = 5;
    
    /**
     * 结果页面
     */
    public static final int RESULT_BACKGROUND_LEFT = 0;
    /**
     * Result background uses the same 320 by 430 box as the game background.
     */
    public static final int RESULT_BACKGROUND_TOP = 0;
    public static final int RESULT_BACKGROUND_RIGHT = 320;
    public static final int RESULT_BACKGROUND_BOTTOM = 430;
    
    /**
     * Result panel, 242 by 255.
     */
    public static final int RECT_RESULT_LEFT = 38;
    public static final int RECT_RESULT_TOP = 78;
    public static final int RECT_RESULT_RIGHT = 280;
    public static final int RECT_RESULT_BOTTOM = 333;

    /**
     * 评价图片
     */
    public static final int IMAGE_BREAK_LEFT = 92;
    /**
     * All rating images span rows 250 to 296 (46 high) and differ only in width. Each is centred
     * near x 160, half the screen: break and great (92+228)/2 = 160, perfect (72+247)/2 = 159.5,
     * good (104+216)/2 = 160.
     */
    public static final int IMAGE_BREAK_TOP = 250;
    public static final int IMAGE_BREAK_RIGHT = 228;
    public static final int IMAGE_BREAK_BOTTOM = 296;
    
    public static final int IMAGE_PERFECT_LEFT = 72;
    public static final int IMAGE_PERFECT_TOP = 250;
    public static final int IMAGE_PERFECT_RIGHT = 247;
    public static final int IMAGE_PERFECT_BOTTOM = 296;
    
    public static final int IMAGE_GOOD_LEFT = 104;
    public static final int IMAGE_GOOD_TOP = 250;
    public static final int IMAGE_GOOD_RIGHT = 216;
    public static final int IMAGE_GOOD_BOTTOM = 296;
    
    public static final int IMAGE_GREAT_LEFT = 92;
    public static final int IMAGE_GREAT_TOP = 250;
    public static final int IMAGE_GREAT_RIGHT = 228;
    public static final int IMAGE_GREAT_BOTTOM = 296;

    /**
     * Combo
     */
    public static final int COMBO_TOP = 224;
    /**
     * COMBO_TOP equals COMBO_MIDDLE_Y, 224.
     */
    public static final int COMBO_LEFT = 114;
    
    /**
     * Combo image is 145 by 40, centred near x 160.5.
     */
    public static final int IMAGE_COMBO_LEFT = 88;
    public static final int IMAGE_COMBO_TOP = 85;
    public static final int IMAGE_COMBO_RIGHT = 233;
    public static final int IMAGE_COMBO_BOTTOM = 125;

    public static final int TEXT_COMBO_LEFT = 171;
    public static final int TEXT_COMBO_TOP = 217;
    public static final int TEXT_COMBO_RIGHT = 206;
    public static final int TEXT_COMBO_BOTTOM = 227;

    /**
     * Choose button, 73 by 30, to the right of next on the shared button row.
     */
    public static final int BUTTON_CHOOSE_LEFT = 201;
    public static final int BUTTON_CHOOSE_TOP= 280;
    public static final int BUTTON_CHOOSE_RIGHT= 274;
    public static final int BUTTON_CHOOSE_BOTTOM= 310;

    public static final int LINE_PADDING = 1;

    /**
     * 爆炸图标的高度和宽度
     */
    public static final int EXPLODE_WIDTH = 250;
    /**
     * Explosion image is square, 250 by 250.
     */
    public static final int EXPLODE_HEIGHT = 250;

    /**
     * 线图标（第一个）的坐标
     */
    public static final int LINE_ONE_LEFT = 0;
    /**
     * First line image is 63 by 25. Its 63 width matches the piano and light images.
     */
    public static final int LINE_ONE_TOP = 0;
    public static final int LINE_ONE_RIGHT = 63;
    public static final int LINE_ONE_BOTTOM = 25;

    public static final int PIANO_LEFT = 0;
    /**
     * Piano key box spans rows 339 to 430, ending on the same row as the game background bottom.
     */
    public static final int PIANO_TOP = 339;
    public static final int PIANO_RIGHT = 63;
    public static final int PIANO_BOTTOM = 430;

    public static final int IMAGE_NUMBER_LEFT = 0;
    public static final int IMAGE_NUMBER_TOP = 0;
    public static final int IMAGE_NUMBER_RIGHT = 30;
    public static final int IMAGE_NUMBER_BOTTOM = 48;
    
    /**
     * Bottom button strip runs from row 385 down to the screen bottom, 480.
     */
    public static final int BUTTON_LINE_TOP = 385;
    public static final int BUTTON_LINE_BOTTOM = 480;
    
    /**
     * 默认速度
     */
    public static final int DEFAULT_SPEED = 250;
    
    /**
     * 音律节点名称
     */
    public static final String NODE_MUSIC = "music";
    /**
     * Element names compared case-insensitively with node names. Music and config are children of
     * the root, rhythm is a child of music, and point is a child of rhythm.
     */
    public static final String NODE_RHYTHM = "rhythm";
    public static final String NODE_POINT = "point";
    public static final String NODE_PUBLISHID = "publishId";
    public static final String NODE_AD_URL = "adUrl";
    public static final String NODE_SPEED = "speed";
    public static final String NODE_ADVIEW_POSITION = "adPosition";
    public static final String NODE_CONFIG = "config";
    /**
     * 音乐属性定义
     */
    public static final String ATTRIBUTE_MUSIC_FILE = "musicFile";
    /**
     * Attributes of a music element. GameResource.setMusicAttribute dereferences each lookup, so a
     * missing attribute throws and ends the whole parse. Line is read from the root element
     * instead.
     */
    public static final String ATTRIBUTE_MUSIC_ICON = "musicIcon";
    public static final String ATTRIBUTE_MUSIC_NAME = "musicName";
    public static final String ATTRIBUTE_MUSIC_LEVEL = "musicLevel";
    public static final String ATTRIBUTE_LINE = "line";
    /**
     * 节奏属性定义
     */
    public static final String ATTRIBUTE_POINT_TIME = "time";
    /**
     * A point with flag "2" supplies time1 and time2; any other point supplies time. Position is
     * read for every point.
     */
    public static final String ATTRIBUTE_TIME_ONE = "time1";
    public static final String ATTRIBUTE_TIME_TWO = "time2";
    public static final String ATTRIBUTE_POINT_POSITION = "position";
    public static final String ATTRIBUTE_FLAG = "flag";
    /**
     * 不同属性定义
     */
    public static final String ATTRIBUTES_DIFFERENCE_TOP = "top";
    public static final String ATTRIBUTES_DIFFERENCE_LEFT = "left";
    public static final String ATTRIBUTES_DIFFERENCE_WIDTH = "width";
    public static final String ATTRIBUTES_DIFFERENCE_HEIGHT = "height";
    /**
     * 触点小块属性
     */
    public static final String ATTRIBUTES_PAIRS_MEMBER1 = "member1";
    public static final String ATTRIBUTES_PAIRS_MEMBER2 = "member2";
    
    public static final int FINDOUT_PAIR_STOP_TIME = 1;
    
    /**
     * SD卡的路径
     */
    public static final String PATH_SD_CARD = "/sdcard/";
    
    /**
     * 帮助图片数量
     */
    public static final int HELP_NUM = 6;
    
    /**
     * toolbar高度
     */
    public static final int TOOLBAR_HEIGHT = 60;

    /**
     * 关联Object
     */
    public static final Object INIT_FLAG = new Object();
}
