package com.example.utdtsverifier;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int code_bg = 2131034160;
        public static int code_border = 2131034161;
        public static int divider = 2131034215;
        public static int error = 2131034216;
        public static int error_bg = 2131034217;
        public static int ic_launcher_background = 2131034224;
        public static int loader_bg = 2131034225;
        public static int purple_200 = 2131034887;
        public static int purple_500 = 2131034888;
        public static int purple_700 = 2131034889;
        public static int scanner_border = 2131034892;
        public static int shadow = 2131034897;
        public static int teal_200 = 2131034904;
        public static int teal_700 = 2131034905;
        public static int text_body = 2131034906;
        public static int ultra_light_gray = 2131034909;
        public static int utah = 2131034910;
        public static int white = 2131034913;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099792;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int arrow_right = 2131165303;
        public static int check = 2131165314;
        public static int chevron = 2131165315;
        public static int chevron_circle = 2131165316;
        public static int clock = 2131165317;
        public static int cog = 2131165318;
        public static int cog_fill = 2131165319;
        public static int copy = 2131165339;
        public static int download = 2131165345;
        public static int error = 2131165346;
        public static int export = 2131165347;
        public static int ic_launcher_background = 2131165360;
        public static int ic_launcher_foreground = 2131165361;
        public static int pause = 2131165442;
        public static int utah = 2131165446;
        public static int utah_dnr_recreation = 2131165447;
        public static int verified = 2131165448;
        public static int verified_bg = 2131165449;
        public static int wireless_off = 2131165450;
        public static int x = 2131165451;

        private drawable() {
        }
    }

    public static final class font {
        public static int roboto = 2131230720;
        public static int roboto_black = 2131230721;
        public static int roboto_black_italic = 2131230722;
        public static int roboto_bold = 2131230723;
        public static int roboto_bold_italic = 2131230724;
        public static int roboto_italic = 2131230725;
        public static int roboto_light = 2131230726;
        public static int roboto_light_italic = 2131230727;
        public static int roboto_medium = 2131230728;
        public static int roboto_medium_italic = 2131230729;
        public static int roboto_regular = 2131230730;
        public static int roboto_thin = 2131230731;
        public static int roboto_thin_italic = 2131230732;

        private font() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int activity_log = 2131755035;
        public static int app_name = 2131755037;
        public static int check = 2131755055;
        public static int chevron = 2131755056;
        public static int chevron_circle = 2131755057;
        public static int cog = 2131755061;
        public static int cog_fill = 2131755062;
        public static int copy = 2131755081;
        public static int download = 2131755085;
        public static int error = 2131755087;
        public static int export = 2131755090;
        public static int home_card_arrow_right = 2131755095;
        public static int status_icon = 2131755278;
        public static int utah_caps_description = 2131755284;
        public static int utah_dnr_recreation_description = 2131755285;
        public static int verified = 2131755286;
        public static int verified_bg = 2131755287;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_UtahVerifier = 2131820664;
        public static int Theme_UtahVerifier = 2131821173;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int provider_paths = 2131951618;

        private xml() {
        }
    }
}
