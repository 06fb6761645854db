package com.prilelor.uikit;

public final class R {

    public static final class attr {
        public static int anim_view_auto_dismiss = 2130968623;
        public static int antiAlias = 2130968628;
        public static int autoPlay = 2130968652;
        public static int autoStart = 2130968658;
        public static int clearsAfterStop = 2130968779;
        public static int color = 2130968794;
        public static int enableAutomaticInitialization = 2130968936;
        public static int filePath = 2130968976;
        public static int fillMode = 2130968977;
        public static int fontSize = 2130969012;
        public static int handleNetworkEvents = 2130969065;
        public static int labelBackground = 2130969130;
        public static int labelTextColor = 2130969131;
        public static int labelTextPaddingBottom = 2130969132;
        public static int labelTextPaddingLeft = 2130969133;
        public static int labelTextPaddingRight = 2130969134;
        public static int labelTextPaddingTop = 2130969135;
        public static int labelTextSize = 2130969136;
        public static int lineMargin = 2130969225;
        public static int loopCount = 2130969244;
        public static int maxSelect = 2130969272;
        public static int repeatCount = 2130969397;
        public static int selectType = 2130969414;
        public static int source = 2130969436;
        public static int strokeColor = 2130969461;
        public static int strokeShadowColor = 2130969462;
        public static int videoId = 2130969640;
        public static int wordMargin = 2130969698;

        private attr() {
        }
    }

    public static final class color {
        public static int ayp_drop_shadow = 2131099723;
        public static int ayp_item_selected = 2131099724;
        public static int ayp_menu_icons = 2131099725;
        public static int ayp_menu_text = 2131099726;
        public static int ayp_red = 2131099727;
        public static int stroke_text_view_color = 2131100092;

        private color() {
        }
    }

    public static final class dimen {
        public static int ayp_12sp = 2131165265;
        public static int ayp_8dp = 2131165266;
        public static int ayp_menu_dialog_container_margin = 2131165267;
        public static int ayp_menu_item_padding = 2131165268;
        public static int ayp_menu_item_text_size = 2131165269;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ayp_background_item_selected = 2131230822;
        public static int ayp_drop_shadow_bottom = 2131230823;
        public static int ayp_drop_shadow_top = 2131230824;
        public static int ayp_ic_fullscreen_24dp = 2131230825;
        public static int ayp_ic_fullscreen_exit_24dp = 2131230826;
        public static int ayp_ic_menu_24dp = 2131230827;
        public static int ayp_ic_pause_36dp = 2131230828;
        public static int ayp_ic_play_36dp = 2131230829;
        public static int ayp_ic_youtube_24dp = 2131230830;
        public static int ayp_shape_rounded_corners = 2131230831;
        public static int common_process_indicator_bg_web = 2131231155;
        public static int common_progress_bg = 2131231156;
        public static int empty_icon_web = 2131231245;
        public static int ic_common_loading = 2131231437;
        public static int ic_web_back = 2131231790;
        public static int ic_web_close = 2131231791;
        public static int loading_progress = 2131231903;
        public static int shape_rectangle_ffc000_bg_24 = 2131232470;
        public static int web_loading = 2131232905;

        private drawable() {
        }
    }

    public static final class id {
        public static int Backward = 2131296261;
        public static int Forward = 2131296266;
        public static int MULTI = 2131296273;
        public static int NONE = 2131296274;
        public static int SINGLE = 2131296281;
        public static int SINGLE_IRREVOCABLY = 2131296282;
        public static int SINGLE_IRREVOCABLY_AND_NOT_SELECTED_DEFAULT = 2131296283;
        public static int back_img = 2131296479;
        public static int controls_container = 2131296872;
        public static int custom_action_left_button = 2131296938;
        public static int custom_action_right_button = 2131296939;
        public static int divider = 2131297065;
        public static int drop_shadow_bottom = 2131297092;
        public static int drop_shadow_top = 2131297093;
        public static int extra_views_container = 2131297213;
        public static int failTips = 2131297217;
        public static int fullscreen_button = 2131297440;
        public static int live_video_indicator = 2131297871;
        public static int loading_back_btn = 2131297880;
        public static int loading_close_btn = 2131297882;
        public static int loading_exp_game = 2131297885;
        public static int loading_exp_web = 2131297886;
        public static int loading_icon = 2131297887;
        public static int loading_icon_svga = 2131297888;
        public static int loading_text = 2131297892;
        public static int menu_button = 2131297967;
        public static int menu_root = 2131297972;
        public static int panel = 2131298238;
        public static int play_pause_button = 2131298384;
        public static int process_exp = 2131298415;
        public static int progress = 2131298429;
        public static int progress_num = 2131298438;
        public static int recycler_view = 2131298539;
        public static int root_layout = 2131298742;
        public static int tag_key_data = 2131299066;
        public static int tag_key_position = 2131299067;
        public static int text = 2131299100;
        public static int video_title = 2131299410;
        public static int webFailedLayout = 2131299451;
        public static int webLoadingBar = 2131299452;
        public static int webLoadingLayout = 2131299453;
        public static int webRefresh = 2131299454;
        public static int youtube_button = 2131299494;
        public static int youtube_player_seekbar = 2131299496;

        private id() {
        }
    }

    public static final class layout {
        public static int ayp_default_player_ui = 2131493022;
        public static int ayp_menu_item = 2131493023;
        public static int ayp_player_menu = 2131493024;
        public static int base_card_empty_item = 2131493026;
        public static int custom_progress_bar = 2131493062;
        public static int web_loading_view = 2131493742;

        private layout() {
        }
    }

    public static final class raw {
        public static int youtube_player = 2131755012;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131820620;
        public static int ayp_custom_action_left = 2131820631;
        public static int ayp_custom_action_right = 2131820632;
        public static int ayp_full_screen_button = 2131820633;
        public static int ayp_live = 2131820634;
        public static int ayp_null_time = 2131820635;
        public static int ayp_open_video_in_youtube = 2131820636;
        public static int ayp_play_button = 2131820637;
        public static int loading = 2131821424;

        private string() {
        }
    }

    public static final class styleable {
        public static int AnimView_anim_view_auto_dismiss = 0;
        public static int SPAView_filePath = 0;
        public static int SPAView_repeatCount = 1;
        public static int SVGAImageView_antiAlias = 0;
        public static int SVGAImageView_autoPlay = 1;
        public static int SVGAImageView_clearsAfterStop = 2;
        public static int SVGAImageView_fillMode = 3;
        public static int SVGAImageView_loopCount = 4;
        public static int SVGAImageView_source = 5;
        public static int StrokeRobotoConfig_strokeColor = 0;
        public static int StrokeRobotoConfig_strokeShadowColor = 1;
        public static int YouTubePlayerSeekBar_color = 0;
        public static int YouTubePlayerSeekBar_fontSize = 1;
        public static int YouTubePlayerView_autoStart = 0;
        public static int YouTubePlayerView_enableAutomaticInitialization = 1;
        public static int YouTubePlayerView_handleNetworkEvents = 2;
        public static int YouTubePlayerView_videoId = 3;
        public static int labels_view_labelBackground = 0;
        public static int labels_view_labelTextColor = 1;
        public static int labels_view_labelTextPaddingBottom = 2;
        public static int labels_view_labelTextPaddingLeft = 3;
        public static int labels_view_labelTextPaddingRight = 4;
        public static int labels_view_labelTextPaddingTop = 5;
        public static int labels_view_labelTextSize = 6;
        public static int labels_view_lineMargin = 7;
        public static int labels_view_maxSelect = 8;
        public static int labels_view_selectType = 9;
        public static int labels_view_wordMargin = 10;
        public static int[] AnimView = {2130968623};
        public static int[] SPAView = {2130968976, 2130969397};
        public static int[] SVGAImageView = {2130968628, 2130968652, 2130968779, 2130968977, 2130969244, 2130969436};
        public static int[] StrokeRobotoConfig = {2130969461, 2130969462};
        public static int[] YouTubePlayerSeekBar = {2130968794, 2130969012};
        public static int[] YouTubePlayerView = {2130968658, 2130968936, 2130969065, 2130969640};
        public static int[] labels_view = {2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969225, 2130969272, 2130969414, 2130969698};

        private styleable() {
        }
    }

    private R() {
    }
}
