package net.prirara.gps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int buttonSize = 2130903137;
        public static final int circleCrop = 2130903182;
        public static final int colorScheme = 2130903212;
        public static final int imageAspectRatio = 2130903388;
        public static final int imageAspectRatioAdjust = 2130903389;
        public static final int scopeUris = 2130903603;
    }
    public static final class color {
        private color() {}

        public static final int common_google_signin_btn_text_dark = 2131034184;
        public static final int common_google_signin_btn_text_dark_default = 2131034185;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034186;
        public static final int common_google_signin_btn_text_dark_focused = 2131034187;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034188;
        public static final int common_google_signin_btn_text_light = 2131034189;
        public static final int common_google_signin_btn_text_light_default = 2131034190;
        public static final int common_google_signin_btn_text_light_disabled = 2131034191;
        public static final int common_google_signin_btn_text_light_focused = 2131034192;
        public static final int common_google_signin_btn_text_light_pressed = 2131034193;
    }
    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 2131165328;
        public static final int common_google_signin_btn_icon_dark = 2131165329;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165330;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165331;
        public static final int common_google_signin_btn_icon_light = 2131165334;
        public static final int common_google_signin_btn_icon_light_focused = 2131165335;
        public static final int common_google_signin_btn_icon_light_normal = 2131165336;
        public static final int common_google_signin_btn_text_dark = 2131165338;
        public static final int common_google_signin_btn_text_dark_focused = 2131165339;
        public static final int common_google_signin_btn_text_dark_normal = 2131165340;
        public static final int common_google_signin_btn_text_light = 2131165343;
        public static final int common_google_signin_btn_text_light_focused = 2131165344;
        public static final int common_google_signin_btn_text_light_normal = 2131165345;
    }
    public static final class id {
        private id() {}

        public static final int adjust_height = 2131230792;
        public static final int adjust_width = 2131230793;
        public static final int auto = 2131230802;
        public static final int dark = 2131230895;
        public static final int icon_only = 2131230954;
        public static final int light = 2131230987;
        public static final int none = 2131231014;
        public static final int standard = 2131231105;
        public static final int wide = 2131231166;
    }
    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 2131296264;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131623964;
        public static final int common_google_play_services_enable_button = 2131623993;
        public static final int common_google_play_services_enable_text = 2131623994;
        public static final int common_google_play_services_enable_title = 2131623995;
        public static final int common_google_play_services_install_button = 2131623996;
        public static final int common_google_play_services_install_text = 2131623997;
        public static final int common_google_play_services_install_title = 2131623998;
        public static final int common_google_play_services_notification_ticker = 2131624000;
        public static final int common_google_play_services_unknown_issue = 2131624001;
        public static final int common_google_play_services_unsupported_text = 2131624002;
        public static final int common_google_play_services_update_button = 2131624003;
        public static final int common_google_play_services_update_text = 2131624004;
        public static final int common_google_play_services_update_title = 2131624005;
        public static final int common_google_play_services_updating_text = 2131624006;
        public static final int common_google_play_services_wear_update_text = 2131624007;
        public static final int common_open_on_phone = 2131624008;
        public static final int common_signin_button_text = 2131624009;
        public static final int common_signin_button_text_long = 2131624010;
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] LoadingImageView = {
            2130903182, 2130903388, 2130903389
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {
            2130903137, 2130903212, 2130903603
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
