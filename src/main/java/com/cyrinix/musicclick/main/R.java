package com.cyrinix.musicclick.main;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ad_preload=0x7f020000;
        public static final int base_line=0x7f020001;
        public static final int blue=0x7f020002;
        public static final int blue2=0x7f020003;
        public static final int bluebg=0x7f020004;
        public static final int breaks=0x7f020005;
        public static final int bronze=0x7f020006;
        public static final int button=0x7f020007;
        public static final int button_choose=0x7f020008;
        public static final int button_choose_down=0x7f020009;
        public static final int button_choose_over=0x7f02000a;
        public static final int button_click=0x7f02000b;
        public static final int button_clicked=0x7f02000c;
        public static final int button_next=0x7f02000d;
        public static final int button_next_down=0x7f02000e;
        public static final int button_next_invalid=0x7f02000f;
        public static final int button_next_over=0x7f020010;
        public static final int button_play=0x7f020011;
        public static final int button_play_down=0x7f020012;
        public static final int button_play_over=0x7f020013;
        public static final int button_quit=0x7f020014;
        public static final int button_quit_down=0x7f020015;
        public static final int button_quit_over=0x7f020016;
        public static final int button_replay=0x7f020017;
        public static final int button_replay_down=0x7f020018;
        public static final int button_replay_over=0x7f020019;
        public static final int button_return=0x7f02001a;
        public static final int button_return_down=0x7f02001b;
        public static final int button_start=0x7f02001c;
        public static final int combo=0x7f02001d;
        public static final int cup=0x7f02001e;
        public static final int eight=0x7f02001f;
        public static final int explode=0x7f020020;
        public static final int explode1=0x7f020021;
        public static final int explode2=0x7f020022;
        public static final int explode3=0x7f020023;
        public static final int five=0x7f020024;
        public static final int five_star=0x7f020025;
        public static final int four=0x7f020026;
        public static final int gamebg=0x7f020027;
        public static final int gold_cup=0x7f020028;
        public static final int good=0x7f020029;
        public static final int graystar=0x7f02002a;
        public static final int great=0x7f02002b;
        public static final int green=0x7f02002c;
        public static final int green2=0x7f02002d;
        public static final int green_block=0x7f02002e;
        public static final int greenbg=0x7f02002f;
        public static final int hstar=0x7f020030;
        public static final int icon=0x7f020031;
        public static final int key=0x7f020032;
        public static final int light=0x7f020033;
        public static final int list_item_bg=0x7f020034;
        public static final int listviewbg=0x7f020035;
        public static final int load1=0x7f020036;
        public static final int load2=0x7f020037;
        public static final int load3=0x7f020038;
        public static final int load4=0x7f020039;
        public static final int load5=0x7f02003a;
        public static final int load6=0x7f02003b;
        public static final int music_icon=0x7f02003c;
        public static final int nine=0x7f02003d;
        public static final int one=0x7f02003e;
        public static final int perfect=0x7f02003f;
        public static final int piano=0x7f020040;
        public static final int piano_down=0x7f020041;
        public static final int pink=0x7f020042;
        public static final int pink2=0x7f020043;
        public static final int pinkbg=0x7f020044;
        public static final int play=0x7f020045;
        public static final int purple=0x7f020046;
        public static final int purple2=0x7f020047;
        public static final int purplebg=0x7f020048;
        public static final int quit=0x7f020049;
        public static final int resultbg=0x7f02004a;
        public static final int returnbg=0x7f02004b;
        public static final int selectebg=0x7f02004c;
        public static final int selectedbg=0x7f02004d;
        public static final int seven=0x7f02004e;
        public static final int silver_cup=0x7f02004f;
        public static final int six=0x7f020050;
        public static final int star=0x7f020051;
        public static final int style_return=0x7f020052;
        public static final int three=0x7f020053;
        public static final int tipbg=0x7f020054;
        public static final int two=0x7f020055;
        public static final int welcomebg=0x7f020056;
        public static final int welcomelogo=0x7f020057;
        public static final int yellow=0x7f020058;
        public static final int yellow2=0x7f020059;
        public static final int yellowbg=0x7f02005a;
        public static final int zero=0x7f02005b;
    }
    public static final class id {
        public static final int ad_preload=0x7f060007;
        public static final int button_play=0x7f06000f;
        public static final int button_quit=0x7f060010;
        public static final int button_return=0x7f06000b;
        public static final int difficult=0x7f060003;
        public static final int game_view=0x7f060006;
        public static final int lbutton=0x7f06000e;
        public static final int listView=0x7f06000a;
        public static final int ll_listview=0x7f060000;
        public static final int llist=0x7f060009;
        public static final int logo=0x7f06000d;
        public static final int main=0x7f060005;
        public static final int music_select=0x7f060008;
        public static final int music_welcome=0x7f06000c;
        public static final int name=0x7f060001;
        public static final int record=0x7f060004;
        public static final int time=0x7f060002;
    }
    public static final class layout {
        public static final int list_item=0x7f030000;
        public static final int main=0x7f030001;
        public static final int music_select=0x7f030002;
        public static final int music_welcom=0x7f030003;
        public static final int test=0x7f030004;
        public static final int test2=0x7f030005;
    }
    public static final class string {
        public static final int accuracy=0x7f04000d;
        public static final int app_name=0x7f040001;
        public static final int button_cancel=0x7f040007;
        public static final int button_ok=0x7f040006;
        public static final int combo=0x7f04000c;
        public static final int demo_message=0x7f040003;
        public static final int demo_title=0x7f040002;
        public static final int difficult=0x7f04000a;
        public static final int fraction=0x7f04000e;
        public static final int hello=0x7f040000;
        public static final int quit=0x7f040004;
        public static final int record=0x7f04000b;
        public static final int songname=0x7f040008;
        public static final int sure_quit=0x7f040005;
        public static final int time=0x7f040009;
    }
    public static final class style {
        public static final int NoBackgroundTheme=0x7f050000;
    }
}
