package jp.co.pelralor.pnpostoffice;

public final class R {
    public static final class attr {
        public static final int actionbarCompatItemHomeStyle=0x7f010002;
        public static final int actionbarCompatItemStyle=0x7f010001;
        public static final int actionbarCompatProgressIndicatorStyle=0x7f010003;
        public static final int actionbarCompatTitleStyle=0x7f010000;
        public static final int borderDrawable=0x7f010008;
        public static final int detailsItemHeaderStyle=0x7f010005;
        public static final int detailsItemStyle=0x7f010004;
        public static final int detailsItemTextStyle=0x7f010006;
        public static final int maskDrawable=0x7f010007;
    }
    public static final class color {
        public static final int actionbar_title_color=0x7f050000;
        public static final int details_line_separator_color=0x7f050001;
    }
    public static final class dimen {
        public static final int actionbar_compat_button_home_width=0x7f060002;
        public static final int actionbar_compat_button_width=0x7f060001;
        public static final int actionbar_compat_height=0x7f060000;
    }
    public static final class drawable {
        public static final int actionbar_compat_item=0x7f020000;
        public static final int actionbar_compat_item_focused=0x7f020001;
        public static final int actionbar_compat_item_pressed=0x7f020002;
        public static final int actionbar_shadow=0x7f020003;
        public static final int app_ticketoffice=0x7f020004;
        public static final int atm=0x7f020005;
        public static final int balloon_disclosure=0x7f020006;
        public static final int balloon_overlay=0x7f020007;
        public static final int balloon_overlay_close=0x7f020008;
        public static final int detail_map=0x7f020009;
        public static final int detail_next=0x7f02000a;
        public static final int detail_tel=0x7f02000b;
        public static final int gear=0x7f02000c;
        public static final int ic_browser=0x7f02000d;
        public static final int ic_home=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int ic_list=0x7f020010;
        public static final int ic_location=0x7f020011;
        public static final int ic_map=0x7f020012;
        public static final int ic_reticle=0x7f020013;
        public static final int ic_route=0x7f020014;
        public static final int ic_search=0x7f020015;
        public static final int icon_atm=0x7f020016;
        public static final int icon_atm_close=0x7f020017;
        public static final int icon_hoken=0x7f020018;
        public static final int icon_hoken_close=0x7f020019;
        public static final int icon_yuubin=0x7f02001a;
        public static final int icon_yuubin_close=0x7f02001b;
        public static final int icon_yuucho=0x7f02001c;
        public static final int icon_yuucho_close=0x7f02001d;
        public static final int icon_yuuyuu=0x7f02001e;
        public static final int icon_yuuyuu_close=0x7f02001f;
        public static final int next=0x7f020020;
        public static final int pin_atm=0x7f020021;
        public static final int pin_atm_close=0x7f020022;
        public static final int pin_default=0x7f020023;
        public static final int pin_default_close=0x7f020024;
        public static final int postoffice=0x7f020025;
    }
    public static final class id {
        public static final int about=0x7f070017;
        public static final int actionbar_compat=0x7f070000;
        public static final int actionbar_compat_item_refresh=0x7f070003;
        public static final int actionbar_compat_item_refresh_progress=0x7f070002;
        public static final int actionbar_compat_title=0x7f070001;
        public static final int adView=0x7f070034;
        public static final int addr=0x7f07003a;
        public static final int balloon_close=0x7f070023;
        public static final int balloon_disclosure=0x7f070022;
        public static final int balloon_inner_layout=0x7f07001f;
        public static final int balloon_item_snippet=0x7f070021;
        public static final int balloon_item_title=0x7f070020;
        public static final int balloon_main_layout=0x7f07001e;
        public static final int baseInfo=0x7f070028;
        public static final int btn_searcharea=0x7f070038;
        public static final int btn_searchlocation=0x7f070037;
        public static final int btn_searchstation=0x7f070039;
        public static final int citylist=0x7f070010;
        public static final int details=0x7f070014;
        public static final int dist=0x7f07003c;
        public static final int extraInfo=0x7f070032;
        public static final int icon=0x7f070033;
        public static final int linelist=0x7f070011;
        public static final int list=0x7f07000d;
        public static final int map=0x7f070013;
        public static final int mapview=0x7f070035;
        public static final int menu_browser=0x7f07000c;
        public static final int menu_compass=0x7f070007;
        public static final int menu_list=0x7f070008;
        public static final int menu_location=0x7f070006;
        public static final int menu_map=0x7f070005;
        public static final int menu_refresh=0x7f070004;
        public static final int menu_route=0x7f07000a;
        public static final int menu_search=0x7f070009;
        public static final int menu_settings=0x7f07000b;
        public static final int name=0x7f07001d;
        public static final int preflist=0x7f07000f;
        public static final int route=0x7f070015;
        public static final int search=0x7f07000e;
        public static final int service=0x7f07003b;
        public static final int settings=0x7f070016;
        public static final int stationlist=0x7f070012;
        public static final int tr_address=0x7f070019;
        public static final int tr_homepage=0x7f07001c;
        public static final int tr_phone=0x7f07001b;
        public static final int tr_route=0x7f07001a;
        public static final int venue_address=0x7f07002c;
        public static final int venue_addressLabel=0x7f07002b;
        public static final int venue_homepage=0x7f070031;
        public static final int venue_homepageLabel=0x7f070030;
        public static final int venue_kana=0x7f070027;
        public static final int venue_key=0x7f070025;
        public static final int venue_name=0x7f070026;
        public static final int venue_phone=0x7f07002f;
        public static final int venue_phoneLabel=0x7f07002e;
        public static final int venue_routeLabel=0x7f07002d;
        public static final int venue_row=0x7f070024;
        public static final int venue_zip=0x7f07002a;
        public static final int venue_zipLabel=0x7f070029;
        public static final int web=0x7f070018;
        public static final int webview=0x7f070036;
    }
    public static final class layout {
        public static final int aboutview=0x7f030000;
        public static final int actionbar_compat=0x7f030001;
        public static final int actionbar_indeterminate_progress=0x7f030002;
        public static final int applist_line=0x7f030003;
        public static final int balloon_overlay=0x7f030004;
        public static final int details_line=0x7f030005;
        public static final int detailsview=0x7f030006;
        public static final int icon_checkbox_preference=0x7f030007;
        public static final int main=0x7f030008;
        public static final int mapview=0x7f030009;
        public static final int routerview=0x7f03000a;
        public static final int searchview=0x7f03000b;
        public static final int settings_favoriteapps=0x7f03000c;
        public static final int venuelist=0x7f03000d;
        public static final int venuelist_line=0x7f03000e;
        public static final int webview=0x7f03000f;
    }
    public static final class menu {
        public static final int details=0x7f0a0000;
        public static final int detailsmap=0x7f0a0001;
        public static final int list=0x7f0a0002;
        public static final int map=0x7f0a0003;
        public static final int panel=0x7f0a0004;
        public static final int search=0x7f0a0005;
        public static final int settings=0x7f0a0006;
        public static final int web=0x7f0a0007;
    }
    public static final class string {
        public static final int app_list=0x7f080031;
        public static final int app_name=0x7f080000;
        public static final int atm=0x7f08002c;
        public static final int base_info=0x7f080020;
        public static final int cannot_dial_on_this_mobile=0x7f080026;
        public static final int details_address=0x7f08001a;
        public static final int details_phone=0x7f08001c;
        public static final int details_route=0x7f08001b;
        public static final int details_url=0x7f08001d;
        public static final int details_zip=0x7f080019;
        public static final int empty=0x7f080032;
        public static final int extra_info=0x7f080021;
        public static final int favorite_apps=0x7f080030;
        public static final int getting_ready=0x7f080024;
        public static final int google_map_domain=0x7f080022;
        public static final int google_map_lang=0x7f080023;
        public static final int hoken_window=0x7f08002d;
        public static final int internet_connection_is_required=0x7f080027;
        public static final int list_empty=0x7f080015;
        public static final int menu_browser=0x7f080014;
        public static final int menu_compass=0x7f08000f;
        public static final int menu_list=0x7f080011;
        public static final int menu_location=0x7f08000e;
        public static final int menu_map=0x7f08000d;
        public static final int menu_route=0x7f080013;
        public static final int menu_search=0x7f080010;
        public static final int menu_settings=0x7f080012;
        public static final int opening_now=0x7f08002f;
        public static final int opening_time=0x7f08002e;
        public static final int powered_by_iskeleton=0x7f08001f;
        public static final int search_area=0x7f080017;
        public static final int search_conditions=0x7f080028;
        public static final int search_location=0x7f080016;
        public static final int search_station=0x7f080018;
        public static final int settings_about=0x7f08001e;
        public static final int title_about=0x7f08000c;
        public static final int title_city=0x7f080007;
        public static final int title_details=0x7f080003;
        public static final int title_detailsmap=0x7f080005;
        public static final int title_line=0x7f080009;
        public static final int title_list=0x7f080002;
        public static final int title_map=0x7f080001;
        public static final int title_pref=0x7f080006;
        public static final int title_search=0x7f080004;
        public static final int title_settings=0x7f08000b;
        public static final int title_station=0x7f08000a;
        public static final int title_stationpref=0x7f080008;
        public static final int waiting_for_location=0x7f080025;
        public static final int yuubin_window=0x7f080029;
        public static final int yuucho_window=0x7f08002b;
        public static final int yuuyuu_window=0x7f08002a;
    }
    public static final class style {
        public static final int ActionBar=0x7f09000c;
        public static final int ActionBarCompat=0x7f090001;
        public static final int ActionBarCompatHomeItem=0x7f090007;
        public static final int ActionBarCompatItem=0x7f090006;
        public static final int ActionBarCompatItemBase=0x7f090002;
        public static final int ActionBarCompatProgressIndicator=0x7f090003;
        public static final int ActionBarCompatTitle=0x7f090005;
        public static final int ActionBarCompatTitleBase=0x7f090004;
        public static final int ActionBarTitle=0x7f09000d;
        public static final int AppTheme=0x7f090000;
        public static final int DetailsItem=0x7f090009;
        public static final int DetailsItem_Header=0x7f09000b;
        public static final int DetailsItem_Text=0x7f09000a;
        public static final int RecorderDialog=0x7f090008;
    }
    public static final class styleable {
        public static final int[] AppTheme = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int AppTheme_actionbarCompatItemHomeStyle = 2;
        public static final int AppTheme_actionbarCompatItemStyle = 1;
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 3;
        public static final int AppTheme_actionbarCompatTitleStyle = 0;
        public static final int AppTheme_detailsItemHeaderStyle = 5;
        public static final int AppTheme_detailsItemStyle = 4;
        public static final int AppTheme_detailsItemTextStyle = 6;
        public static final int[] BezelImageView = {
            0x7f010007, 0x7f010008
        };
        public static final int BezelImageView_borderDrawable = 1;
        public static final int BezelImageView_maskDrawable = 0;
        public static final int[] IconCheckBoxPreference = {
            0x01010002
        };
        public static final int IconCheckBoxPreference_android_icon = 0;
    };
    public static final class xml {
        public static final int apps=0x7f040000;
        public static final int preferences=0x7f040001;
    }
}
