package cn.drabeto.outsourcing.ailihui;

public final class R {
    public static final class anim {
        public static final int anim_loading=0x7f040000;
        public static final int reverse_anim=0x7f040001;
        public static final int rotating=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050007;
        public static final int color_bg=0x7f050001;
        public static final int color_black_text=0x7f050003;
        public static final int color_money=0x7f050002;
        public static final int color_normal=0x7f050000;
        public static final int color_title=0x7f050004;
        public static final int gray=0x7f050009;
        public static final int gray_homeline=0x7f050005;
        public static final int light_blue=0x7f05000a;
        public static final int line=0x7f050008;
        public static final int white=0x7f050006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int item_h=0x7f060003;
        public static final int normal_margin=0x7f060002;
    }
    public static final class drawable {
        public static final int bg_button_new=0x7f020000;
        public static final int bg_button_screening=0x7f020001;
        public static final int bg_button_screening_unselected=0x7f020002;
        public static final int bg_record_radio_left_0=0x7f020003;
        public static final int bg_record_radio_left_1=0x7f020004;
        public static final int bg_search_box=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int icon_back=0x7f020007;
        public static final int icon_brand_0=0x7f020008;
        public static final int icon_brand_1=0x7f020009;
        public static final int icon_clear=0x7f02000a;
        public static final int icon_close=0x7f02000b;
        public static final int icon_cuxiao_0=0x7f02000c;
        public static final int icon_cuxiao_1=0x7f02000d;
        public static final int icon_gird=0x7f02000e;
        public static final int icon_home_0=0x7f02000f;
        public static final int icon_home_1=0x7f020010;
        public static final int icon_hot_0=0x7f020011;
        public static final int icon_hot_1=0x7f020012;
        public static final int icon_list=0x7f020013;
        public static final int icon_loading=0x7f020014;
        public static final int icon_search=0x7f020015;
        public static final int icon_ttt=0x7f020016;
        public static final int load_failed=0x7f020017;
        public static final int load_succeed=0x7f020018;
        public static final int loading=0x7f020019;
        public static final int pull_icon_big=0x7f02001a;
        public static final int pullup_icon_big=0x7f02001b;
        public static final int refresh_failed=0x7f02001c;
        public static final int refresh_succeed=0x7f02001d;
        public static final int refreshing=0x7f02001e;
        public static final int sceening_selected=0x7f02001f;
        public static final int screeening=0x7f020020;
        public static final int selector_font_recordtab=0x7f020021;
        public static final int selector_imghost_brand=0x7f020022;
        public static final int selector_imghost_cuxiao=0x7f020023;
        public static final int selector_imghost_home=0x7f020024;
        public static final int selector_imghost_hot=0x7f020025;
        public static final int selector_record_radio_left=0x7f020026;
        public static final int title_brand=0x7f020027;
        public static final int title_cuxiao=0x7f020028;
        public static final int title_home=0x7f020029;
        public static final int title_hot=0x7f02002a;
    }
    public static final class id {
        public static final int adlayout=0x7f090054;
        public static final int baoyou=0x7f090033;
        public static final int baoyou_1=0x7f090006;
        public static final int baoyou_2=0x7f09000d;
        public static final int baoyou_3=0x7f090014;
        public static final int baoyou_4=0x7f09001b;
        public static final int baoyou_5=0x7f090022;
        public static final int baoyou_6=0x7f090029;
        public static final int brand_img=0x7f090001;
        public static final int button_left=0x7f09003d;
        public static final int button_right=0x7f09003a;
        public static final int clear=0x7f090057;
        public static final int close=0x7f090056;
        public static final int color_line=0x7f09002e;
        public static final int edittext_search=0x7f090058;
        public static final int head_view=0x7f090045;
        public static final int image_hosticon=0x7f090030;
        public static final int img_head=0x7f090031;
        public static final int img_head_1=0x7f090004;
        public static final int img_head_2=0x7f09000b;
        public static final int img_head_3=0x7f090012;
        public static final int img_head_4=0x7f090019;
        public static final int img_head_5=0x7f090020;
        public static final int img_head_6=0x7f090027;
        public static final int img_t=0x7f090032;
        public static final int img_t1=0x7f090005;
        public static final int img_t2=0x7f09000c;
        public static final int img_t3=0x7f090013;
        public static final int img_t4=0x7f09001a;
        public static final int img_t5=0x7f090021;
        public static final int img_t6=0x7f090028;
        public static final int layout_1=0x7f090003;
        public static final int layout_2=0x7f09000a;
        public static final int layout_3=0x7f090011;
        public static final int layout_4=0x7f090018;
        public static final int layout_5=0x7f09001f;
        public static final int layout_6=0x7f090026;
        public static final int layout_bg=0x7f090000;
        public static final int layout_left=0x7f09003c;
        public static final int layout_right=0x7f090039;
        public static final int loading=0x7f09005a;
        public static final int loading_icon=0x7f090042;
        public static final int loading_progress=0x7f090037;
        public static final int loading_text=0x7f090036;
        public static final int loadmore_view=0x7f090040;
        public static final int loadstate_iv=0x7f090044;
        public static final int loadstate_tv=0x7f090043;
        public static final int main_drawer_layout=0x7f09004c;
        public static final int menu_list=0x7f090055;
        public static final int money=0x7f090034;
        public static final int money_1=0x7f090007;
        public static final int money_2=0x7f09000e;
        public static final int money_3=0x7f090015;
        public static final int money_4=0x7f09001c;
        public static final int money_5=0x7f090023;
        public static final int money_6=0x7f09002a;
        public static final int newgoods=0x7f090035;
        public static final int newgoods_1=0x7f090008;
        public static final int newgoods_2=0x7f09000f;
        public static final int newgoods_3=0x7f090016;
        public static final int newgoods_4=0x7f09001d;
        public static final int newgoods_5=0x7f090024;
        public static final int newgoods_6=0x7f09002b;
        public static final int order_title=0x7f09002f;
        public static final int pull_icon=0x7f090046;
        public static final int pullup_icon=0x7f090041;
        public static final int radio_all=0x7f09004e;
        public static final int radio_group=0x7f09004d;
        public static final int radio_new=0x7f09004f;
        public static final int radio_price_c=0x7f090051;
        public static final int radio_price_d=0x7f090050;
        public static final int realtabcontent=0x7f090053;
        public static final int recyclerView=0x7f09004b;
        public static final int refresh_view=0x7f09004a;
        public static final int refreshing_icon=0x7f090047;
        public static final int right_layout=0x7f090052;
        public static final int state_iv=0x7f090049;
        public static final int state_tv=0x7f090048;
        public static final int text_left=0x7f09003e;
        public static final int text_right=0x7f09003b;
        public static final int title=0x7f090002;
        public static final int title_1=0x7f090009;
        public static final int title_2=0x7f090010;
        public static final int title_3=0x7f090017;
        public static final int title_4=0x7f09001e;
        public static final int title_5=0x7f090025;
        public static final int title_6=0x7f09002c;
        public static final int title_img=0x7f09003f;
        public static final int top_layout=0x7f090038;
        public static final int upline=0x7f09002d;
        public static final int webView=0x7f090059;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int item_brandfragment=0x7f030001;
        public static final int item_catalog=0x7f030002;
        public static final int item_home_host=0x7f030003;
        public static final int item_layout=0x7f030004;
        public static final int item_linearlayout=0x7f030005;
        public static final int item_screeening=0x7f030006;
        public static final int layout_loading=0x7f030007;
        public static final int layout_title_top=0x7f030008;
        public static final int load_more=0x7f030009;
        public static final int refresh_head=0x7f03000a;
        public static final int view_brandchild=0x7f03000b;
        public static final int view_brandfragment=0x7f03000c;
        public static final int view_cuxiaofragment=0x7f03000d;
        public static final int view_home=0x7f03000e;
        public static final int view_homefragment=0x7f03000f;
        public static final int view_hotfragment=0x7f030010;
        public static final int view_screeningfragment=0x7f030011;
        public static final int view_serach=0x7f030012;
        public static final int view_webview=0x7f030013;
    }
    public static final class string {
        public static final int action_settings=0x7f07000c;
        public static final int app_name=0x7f07000b;
        public static final int head=0x7f070000;
        public static final int hello_world=0x7f07000d;
        public static final int load_fail=0x7f07000a;
        public static final int load_succeed=0x7f070009;
        public static final int loading=0x7f070008;
        public static final int pull_to_refresh=0x7f070001;
        public static final int pullup_to_load=0x7f070006;
        public static final int refresh_fail=0x7f070005;
        public static final int refresh_succeed=0x7f070004;
        public static final int refreshing=0x7f070003;
        public static final int release_to_load=0x7f070007;
        public static final int release_to_refresh=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int dialog=0x7f080002;
    }
}
