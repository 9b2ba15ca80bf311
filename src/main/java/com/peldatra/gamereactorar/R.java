package com.peldatra.gamereactorar;

public final class R {
    public static final class array {
        public static final int ar_countries_domain=0x7f080001;
        public static final int ar_countries_name=0x7f080000;
        public static final int sections=0x7f080002;
        public static final int textTypes=0x7f080003;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class color {
        public static final int black=0x7f060005;
        public static final int blueBar=0x7f060001;
        public static final int commentButtonsBackground=0x7f060007;
        public static final int darkActionBar=0x7f060003;
        public static final int divider=0x7f06000b;
        public static final int gray=0x7f060006;
        public static final int grayBackground=0x7f060002;
        public static final int grid_state_focused=0x7f06000a;
        public static final int grid_state_pressed=0x7f060009;
        public static final int tabBackground=0x7f060000;
        public static final int transparentbar=0x7f060008;
        public static final int white=0x7f060004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_normal_margin=0x7f070002;
        public static final int activity_small_margin=0x7f070003;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int avatar_image_height=0x7f070012;
        public static final int avatar_image_width=0x7f070011;
        public static final int buttons_size=0x7f070007;
        public static final int folder_image_height=0x7f070010;
        public static final int folder_image_width=0x7f07000f;
        public static final int image_detail_pager_margin=0x7f070006;
        public static final int image_placards_height=0x7f070015;
        public static final int image_placards_width=0x7f070014;
        public static final int image_thumbnail_size=0x7f070013;
        public static final int image_thumbnail_spacing=0x7f070005;
        public static final int text_list_image_height=0x7f07000e;
        public static final int text_list_image_width=0x7f07000d;
        public static final int text_size=0x7f07000a;
        public static final int text_size_big=0x7f07000b;
        public static final int text_size_big2=0x7f07000c;
        public static final int text_size_small=0x7f070009;
        public static final int text_size_small2=0x7f070008;
        public static final int texts_padding=0x7f070004;
    }
    public static final class drawable {
        public static final int ar_black_translucid=0x7f020000;
        public static final int close_button=0x7f020001;
        public static final int ic_action_about=0x7f020002;
        public static final int ic_action_map=0x7f020003;
        public static final int ic_launcher=0x7f020004;
    }
    public static final class id {
        public static final int action_about=0x7f0b000f;
        public static final int arPageLink=0x7f0b0007;
        public static final int arVideoLink=0x7f0b0008;
        public static final int ar_country=0x7f0b000e;
        public static final int ar_info=0x7f0b000d;
        public static final int architectView=0x7f0b0003;
        public static final int buttonClose=0x7f0b0004;
        public static final int imageView1=0x7f0b0009;
        public static final int languagelist=0x7f0b000b;
        public static final int loading_label=0x7f0b0001;
        public static final int mainlayout=0x7f0b0000;
        public static final int selection=0x7f0b000a;
        public static final int textView1=0x7f0b0005;
        public static final int textView2=0x7f0b0006;
        public static final int title=0x7f0b000c;
        public static final int webkit=0x7f0b0002;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_ar=0x7f030001;
        public static final int dialog_info_ar=0x7f030002;
        public static final int language_selection_list=0x7f030003;
        public static final int row_language=0x7f030004;
    }
    public static final class menu {
        public static final int ar=0x7f0a0000;
    }
    public static final class string {
        public static final int acceptButton=0x7f040021;
        public static final int action_ar=0x7f04000c;
        public static final int action_gallery=0x7f040019;
        public static final int action_language=0x7f04001a;
        public static final int action_refresh=0x7f040016;
        public static final int action_search=0x7f040017;
        public static final int action_settings=0x7f04001b;
        public static final int action_share=0x7f040018;
        public static final int app_name=0x7f040001;
        public static final int ar_page_link=0x7f040003;
        public static final int ar_video_link=0x7f040004;
        public static final int buttonClose=0x7f040020;
        public static final int buttonInfo=0x7f04001f;
        public static final int buttonLogin=0x7f04001d;
        public static final int buttonLogout=0x7f04001e;
        public static final int de_name=0x7f040013;
        public static final int desc=0x7f04000a;
        public static final int dk_name=0x7f04000f;
        public static final int eu_name=0x7f040014;
        public static final int feedback_summary=0x7f040041;
        public static final int feedback_this_app=0x7f040040;
        public static final int fi_name=0x7f040012;
        public static final int file_error=0x7f040023;
        public static final int file_error2=0x7f040024;
        public static final int ga_trackingId=0x7f040000;
        public static final int info_ar_text=0x7f04000e;
        public static final int info_ar_title=0x7f04000d;
        public static final int language_select_title=0x7f040005;
        public static final int list_image=0x7f04000b;
        public static final int loading=0x7f040008;
        public static final int noButton=0x7f040007;
        public static final int no_at_night=0x7f040038;
        public static final int no_name=0x7f040011;
        public static final int no_network_connection=0x7f040009;
        public static final int notifications_summary=0x7f040035;
        public static final int notifications_title=0x7f040034;
        public static final int preference_category_info=0x7f040015;
        public static final int preference_category_options=0x7f040033;
        public static final int rate_summary=0x7f04003f;
        public static final int rate_this_app=0x7f04003e;
        public static final int se_name=0x7f040010;
        public static final int search_hints=0x7f04001c;
        public static final int settings_recommend=0x7f04003a;
        public static final int share_subject=0x7f04003d;
        public static final int share_summary=0x7f04003c;
        public static final int share_this_app=0x7f04003b;
        public static final int sound=0x7f040036;
        public static final int stay_logged=0x7f040039;
        public static final int tech_error=0x7f040022;
        public static final int title_articles=0x7f040029;
        public static final int title_blogs=0x7f04002c;
        public static final int title_forums=0x7f04002b;
        public static final int title_gadgets=0x7f040032;
        public static final int title_gallery=0x7f04002f;
        public static final int title_grtv=0x7f04002a;
        public static final int title_livefeed=0x7f04002d;
        public static final int title_movies=0x7f040030;
        public static final int title_music=0x7f040031;
        public static final int title_news=0x7f040026;
        public static final int title_placards=0x7f040025;
        public static final int title_previews=0x7f040027;
        public static final int title_reviews=0x7f040028;
        public static final int title_texts=0x7f04002e;
        public static final int vibrate=0x7f040037;
        public static final int wellcome=0x7f040002;
        public static final int yesButton=0x7f040006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int Theme_NoTitle=0x7f090002;
        public static final int grtv_theme=0x7f090003;
        public static final int spoiler=0x7f090004;
        public static final int PhotoGridLayout=0x7f090005;
        public static final int PreferenceScreen=0x7f090006;
        public static final int ListSeparator=0x7f090007;
    }
}
