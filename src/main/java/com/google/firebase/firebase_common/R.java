package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968747;
        public static final int fontProviderAuthority = 2130968749;
        public static final int fontProviderCerts = 2130968750;
        public static final int fontProviderFetchStrategy = 2130968751;
        public static final int fontProviderFetchTimeout = 2130968752;
        public static final int fontProviderPackage = 2130968753;
        public static final int fontProviderQuery = 2130968754;
        public static final int fontStyle = 2130968755;
        public static final int fontWeight = 2130968756;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099764;
        public static final int notification_icon_bg_color = 2131099765;
        public static final int notification_material_background_media_default_color = 2131099766;
        public static final int primary_text_default_material_dark = 2131099771;
        public static final int ripple_material_light = 2131099776;
        public static final int secondary_text_default_material_dark = 2131099777;
        public static final int secondary_text_default_material_light = 2131099778;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int notification_action_icon_size = 2131165342;
        public static final int notification_action_text_size = 2131165343;
        public static final int notification_big_circle_margin = 2131165344;
        public static final int notification_content_margin_start = 2131165345;
        public static final int notification_large_icon_height = 2131165346;
        public static final int notification_large_icon_width = 2131165347;
        public static final int notification_main_column_padding_top = 2131165348;
        public static final int notification_media_narrow_margin = 2131165349;
        public static final int notification_right_icon_size = 2131165350;
        public static final int notification_right_side_padding_top = 2131165351;
        public static final int notification_small_icon_background_padding = 2131165352;
        public static final int notification_small_icon_size_as_large = 2131165353;
        public static final int notification_subtext_size = 2131165354;
        public static final int notification_top_pad = 2131165355;
        public static final int notification_top_pad_large_text = 2131165356;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230997;
        public static final int notification_bg = 2131230998;
        public static final int notification_bg_low = 2131230999;
        public static final int notification_bg_low_normal = 2131231000;
        public static final int notification_bg_low_pressed = 2131231001;
        public static final int notification_bg_normal = 2131231002;
        public static final int notification_bg_normal_pressed = 2131231003;
        public static final int notification_icon_background = 2131231005;
        public static final int notification_template_icon_bg = 2131231006;
        public static final int notification_template_icon_low_bg = 2131231007;
        public static final int notification_tile_bg = 2131231008;
        public static final int notify_panel_notification_icon_bg = 2131231009;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361807;
        public static final int action_container = 2131361815;
        public static final int action_divider = 2131361817;
        public static final int action_image = 2131361818;
        public static final int action_text = 2131361824;
        public static final int actions = 2131361825;
        public static final int async = 2131361863;
        public static final int blocking = 2131361872;
        public static final int cancel_action = 2131361940;
        public static final int chronometer = 2131361948;
        public static final int end_padder = 2131362000;
        public static final int forever = 2131362032;
        public static final int icon = 2131362051;
        public static final int icon_group = 2131362052;
        public static final int info = 2131362067;
        public static final int italic = 2131362072;
        public static final int line1 = 2131362112;
        public static final int line3 = 2131362113;
        public static final int media_actions = 2131362137;
        public static final int normal = 2131362184;
        public static final int notification_background = 2131362189;
        public static final int notification_main_column = 2131362190;
        public static final int notification_main_column_container = 2131362191;
        public static final int right_icon = 2131362236;
        public static final int right_side = 2131362237;
        public static final int status_bar_latest_event_content = 2131362309;
        public static final int text = 2131362347;
        public static final int text2 = 2131362348;
        public static final int time = 2131362359;
        public static final int title = 2131362361;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427335;
        public static final int status_bar_notification_info_maxnum = 2131427338;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493027;
        public static final int notification_action_tombstone = 2131493028;
        public static final int notification_media_action = 2131493029;
        public static final int notification_media_cancel_action = 2131493030;
        public static final int notification_template_big_media = 2131493031;
        public static final int notification_template_big_media_custom = 2131493032;
        public static final int notification_template_big_media_narrow = 2131493033;
        public static final int notification_template_big_media_narrow_custom = 2131493034;
        public static final int notification_template_custom_big = 2131493035;
        public static final int notification_template_icon_group = 2131493036;
        public static final int notification_template_lines_media = 2131493037;
        public static final int notification_template_media = 2131493038;
        public static final int notification_template_media_custom = 2131493039;
        public static final int notification_template_part_chronometer = 2131493040;
        public static final int notification_template_part_time = 2131493041;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131689519;
        public static final int status_bar_notification_info_overflow = 2131689559;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755272;
        public static final int TextAppearance_Compat_Notification_Info = 2131755273;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755274;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755275;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755276;
        public static final int TextAppearance_Compat_Notification_Media = 2131755277;
        public static final int TextAppearance_Compat_Notification_Time = 2131755278;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755279;
        public static final int TextAppearance_Compat_Notification_Title = 2131755280;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755281;
        public static final int Widget_Compat_NotificationActionContainer = 2131755398;
        public static final int Widget_Compat_NotificationActionText = 2131755399;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{2130968747, 2130968755, 2130968756};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;

        private styleable() {
        }
    }
}
