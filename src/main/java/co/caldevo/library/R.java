package co.caldevo.library;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int font = 2130968737;
        public static final int fontProviderAuthority = 2130968739;
        public static final int fontProviderCerts = 2130968740;
        public static final int fontProviderFetchStrategy = 2130968741;
        public static final int fontProviderFetchTimeout = 2130968742;
        public static final int fontProviderPackage = 2130968743;
        public static final int fontProviderQuery = 2130968744;
        public static final int fontStyle = 2130968745;
        public static final int fontWeight = 2130968746;
        public static final int buttonSize = 2130968651;
        public static final int colorScheme = 2130968683;
        public static final int scopeUris = 2130968867;
        public static final int circleCrop = 2130968658;
        public static final int imageAspectRatio = 2130968759;
        public static final int imageAspectRatioAdjust = 2130968760;

        private attr() {
        }
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {

        public static final int common_google_signin_btn_text_dark = 2131099702;
        public static final int common_google_signin_btn_text_dark_default = 2131099703;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099704;
        public static final int common_google_signin_btn_text_dark_focused = 2131099705;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099706;
        public static final int common_google_signin_btn_text_light = 2131099707;
        public static final int common_google_signin_btn_text_light_default = 2131099708;
        public static final int common_google_signin_btn_text_light_disabled = 2131099709;
        public static final int common_google_signin_btn_text_light_focused = 2131099710;
        public static final int common_google_signin_btn_text_light_pressed = 2131099711;
        public static final int common_google_signin_btn_tint = 2131099712;
        public static final int notification_action_color_filter = 2131099758;
        public static final int notification_icon_bg_color = 2131099759;
        public static final int notification_material_background_media_default_color = 2131099760;
        public static final int primary_text_default_material_dark = 2131099767;
        public static final int ripple_material_light = 2131099774;
        public static final int secondary_text_default_material_dark = 2131099775;
        public static final int secondary_text_default_material_light = 2131099776;

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int compat_control_corner_material = 2131165284;
        public static final int notification_action_icon_size = 2131165345;
        public static final int notification_action_text_size = 2131165346;
        public static final int notification_big_circle_margin = 2131165347;
        public static final int notification_content_margin_start = 2131165348;
        public static final int notification_large_icon_height = 2131165349;
        public static final int notification_large_icon_width = 2131165350;
        public static final int notification_main_column_padding_top = 2131165351;
        public static final int notification_media_narrow_margin = 2131165352;
        public static final int notification_right_icon_size = 2131165353;
        public static final int notification_right_side_padding_top = 2131165354;
        public static final int notification_small_icon_background_padding = 2131165355;
        public static final int notification_small_icon_size_as_large = 2131165356;
        public static final int notification_subtext_size = 2131165357;
        public static final int notification_top_pad = 2131165358;
        public static final int notification_top_pad_large_text = 2131165359;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 2131230812;
        public static final int common_google_signin_btn_icon_dark = 2131230813;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230814;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230815;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230816;
        public static final int common_google_signin_btn_icon_disabled = 2131230817;
        public static final int common_google_signin_btn_icon_light = 2131230818;
        public static final int common_google_signin_btn_icon_light_focused = 2131230819;
        public static final int common_google_signin_btn_icon_light_normal = 2131230820;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230821;
        public static final int common_google_signin_btn_text_dark = 2131230822;
        public static final int common_google_signin_btn_text_dark_focused = 2131230823;
        public static final int common_google_signin_btn_text_dark_normal = 2131230824;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230825;
        public static final int common_google_signin_btn_text_disabled = 2131230826;
        public static final int common_google_signin_btn_text_light = 2131230827;
        public static final int common_google_signin_btn_text_light_focused = 2131230828;
        public static final int common_google_signin_btn_text_light_normal = 2131230829;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230830;
        public static final int googleg_disabled_color_18 = 2131230833;
        public static final int googleg_standard_color_18 = 2131230834;

        public static final int ic_weather_broken_clouds = 2131230852;

        public static final int ic_weather_clear_sky_day = 2131230853;

        public static final int ic_weather_clear_sky_night = 2131230854;

        public static final int ic_weather_few_clouds_day = 2131230855;

        public static final int ic_weather_few_clouds_night = 2131230856;

        public static final int ic_weather_mist = 2131230857;

        public static final int ic_weather_rain_day = 2131230858;

        public static final int ic_weather_rain_night = 2131230859;

        public static final int ic_weather_scattered_clouds = 2131230860;

        public static final int ic_weather_shower_rain = 2131230861;

        public static final int ic_weather_snow = 2131230862;

        public static final int ic_weather_thunderstorm = 2131230863;

        public static final int notification_action_background = 2131230874;
        public static final int notification_bg = 2131230875;
        public static final int notification_bg_low = 2131230876;
        public static final int notification_bg_low_normal = 2131230877;
        public static final int notification_bg_low_pressed = 2131230878;
        public static final int notification_bg_normal = 2131230879;
        public static final int notification_bg_normal_pressed = 2131230880;
        public static final int notification_icon_background = 2131230881;
        public static final int notification_template_icon_bg = 2131230882;
        public static final int notification_template_icon_low_bg = 2131230883;
        public static final int notification_tile_bg = 2131230884;
        public static final int notify_panel_notification_icon_bg = 2131230885;
        public static final int stub_ic_launcher = 2131230890;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action0 = 2131361798;

        public static final int action_container = 2131361806;
        public static final int action_divider = 2131361808;
        public static final int action_image = 2131361809;
        public static final int action_text = 2131361815;
        public static final int actions = 2131361816;
        public static final int adjust_height = 2131361821;
        public static final int adjust_width = 2131361822;
        public static final int async = 2131361827;
        public static final int auto = 2131361828;
        public static final int blocking = 2131361830;

        public static final int cancel_action = 2131361834;
        public static final int chronometer = 2131361839;
        public static final int dark = 2131361847;
        public static final int end_padder = 2131361856;
        public static final int forever = 2131361863;
        public static final int icon = 2131361868;
        public static final int icon_group = 2131361869;
        public static final int icon_only = 2131361870;
        public static final int info = 2131361873;
        public static final int italic = 2131361874;
        public static final int light = 2131361877;
        public static final int line1 = 2131361878;
        public static final int line3 = 2131361879;
        public static final int media_actions = 2131361883;
        public static final int none = 2131361890;
        public static final int normal = 2131361891;
        public static final int notification_background = 2131361892;
        public static final int notification_main_column = 2131361893;
        public static final int notification_main_column_container = 2131361894;
        public static final int right_icon = 2131361900;
        public static final int right_side = 2131361901;
        public static final int standard = 2131361930;
        public static final int status_bar_latest_event_content = 2131361932;
        public static final int text = 2131361938;
        public static final int text2 = 2131361939;
        public static final int time = 2131361942;
        public static final int title = 2131361943;
        public static final int wide = 2131361973;

        private id() {
        }
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131427334;
        public static final int google_play_services_version = 2131427338;
        public static final int status_bar_notification_info_maxnum = 2131427339;

        private integer() {
        }
    }

    public static final class layout {

        public static final int notification_action = 2131558440;
        public static final int notification_action_tombstone = 2131558441;
        public static final int notification_media_action = 2131558442;
        public static final int notification_media_cancel_action = 2131558443;
        public static final int notification_template_big_media = 2131558444;
        public static final int notification_template_big_media_custom = 2131558445;
        public static final int notification_template_big_media_narrow = 2131558446;
        public static final int notification_template_big_media_narrow_custom = 2131558447;
        public static final int notification_template_custom_big = 2131558448;
        public static final int notification_template_icon_group = 2131558449;
        public static final int notification_template_lines_media = 2131558450;
        public static final int notification_template_media = 2131558451;
        public static final int notification_template_media_custom = 2131558452;
        public static final int notification_template_part_chronometer = 2131558453;
        public static final int notification_template_part_time = 2131558454;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_id = 2131689504;
        public static final int app_name = 2131689505;

        public static final int common_google_play_services_enable_button = 2131689535;
        public static final int common_google_play_services_enable_text = 2131689536;
        public static final int common_google_play_services_enable_title = 2131689537;
        public static final int common_google_play_services_install_button = 2131689538;
        public static final int common_google_play_services_install_text = 2131689539;
        public static final int common_google_play_services_install_title = 2131689540;
        public static final int common_google_play_services_notification_channel_name = 2131689541;
        public static final int common_google_play_services_notification_ticker = 2131689542;
        public static final int common_google_play_services_unknown_issue = 2131689543;
        public static final int common_google_play_services_unsupported_text = 2131689544;
        public static final int common_google_play_services_update_button = 2131689545;
        public static final int common_google_play_services_update_text = 2131689546;
        public static final int common_google_play_services_update_title = 2131689547;
        public static final int common_google_play_services_updating_text = 2131689548;
        public static final int common_google_play_services_wear_update_text = 2131689549;
        public static final int common_open_on_phone = 2131689550;
        public static final int common_signin_button_text = 2131689551;
        public static final int common_signin_button_text_long = 2131689552;
        public static final int status_bar_notification_info_overflow = 2131689563;

        private string() {
        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131755252;
        public static final int TextAppearance_Compat_Notification_Info = 2131755253;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755254;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755255;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755256;
        public static final int TextAppearance_Compat_Notification_Media = 2131755257;
        public static final int TextAppearance_Compat_Notification_Time = 2131755258;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755259;
        public static final int TextAppearance_Compat_Notification_Title = 2131755260;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755261;

        public static final int Widget_Compat_NotificationActionContainer = 2131755386;
        public static final int Widget_Compat_NotificationActionText = 2131755387;

        private style() {
        }
    }

    public static final class styleable {

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage, R.attr.fontProviderQuery
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                R.attr.font, R.attr.fontStyle, R.attr.fontWeight
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = {
                R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = {
                R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris
        };

        private styleable() {
        }
    }

}
