package androidx.work;

@SuppressWarnings("WeakerAccess")
public final class R {
    private R() {}

    @SuppressWarnings("WeakerAccess")
    public static final class attr {
        private attr() {}

        public static final int font = 0x7f0400f8;
        public static final int fontProviderAuthority = 0x7f0400fa;
        public static final int fontProviderCerts = 0x7f0400fb;
        public static final int fontProviderFetchStrategy = 0x7f0400fc;
        public static final int fontProviderFetchTimeout = 0x7f0400fd;
        public static final int fontProviderPackage = 0x7f0400fe;
        public static final int fontProviderQuery = 0x7f0400ff;
        public static final int fontStyle = 0x7f040100;
        public static final int fontWeight = 0x7f040102;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
        // Assigned in a static block so it is not inlined as a compile-time constant.
        public static final int workmanager_test_configuration;
        public static final int enable_system_alarm_service_default = 0x7f050003;
        public static final int enable_system_job_service_default = 0x7f050004;

        static {
            workmanager_test_configuration = 0x7f050006;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f0600c9;
        public static final int notification_icon_bg_color = 0x7f0600ca;
        public static final int ripple_material_light = 0x7f0600d5;
        public static final int secondary_text_default_material_light = 0x7f0600d7;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f07006c;
        public static final int compat_button_inset_vertical_material = 0x7f07006d;
        public static final int compat_button_padding_horizontal_material = 0x7f07006e;
        public static final int compat_button_padding_vertical_material = 0x7f07006f;
        public static final int compat_control_corner_material = 0x7f070070;
        public static final int notification_action_icon_size = 0x7f070117;
        public static final int notification_action_text_size = 0x7f070118;
        public static final int notification_big_circle_margin = 0x7f070119;
        public static final int notification_content_margin_start = 0x7f07011a;
        public static final int notification_large_icon_height = 0x7f07011b;
        public static final int notification_large_icon_width = 0x7f07011c;
        public static final int notification_main_column_padding_top = 0x7f07011d;
        public static final int notification_media_narrow_margin = 0x7f07011e;
        public static final int notification_right_icon_size = 0x7f07011f;
        public static final int notification_right_side_padding_top = 0x7f070120;
        public static final int notification_small_icon_background_padding = 0x7f070121;
        public static final int notification_small_icon_size_as_large = 0x7f070122;
        public static final int notification_subtext_size = 0x7f070123;
        public static final int notification_top_pad = 0x7f070124;
        public static final int notification_top_pad_large_text = 0x7f070125;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f080141;
        public static final int notification_bg = 0x7f080142;
        public static final int notification_bg_low = 0x7f080143;
        public static final int notification_bg_low_normal = 0x7f080144;
        public static final int notification_bg_low_pressed = 0x7f080145;
        public static final int notification_bg_normal = 0x7f080146;
        public static final int notification_bg_normal_pressed = 0x7f080147;
        public static final int notification_icon_background = 0x7f080148;
        public static final int notification_template_icon_bg = 0x7f080149;
        public static final int notification_template_icon_low_bg = 0x7f08014a;
        public static final int notification_tile_bg = 0x7f08014b;
        public static final int notify_panel_notification_icon_bg = 0x7f08014c;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class id {
        private id() {}

        public static final int async = 0x7f090087;
        public static final int blocking = 0x7f09008d;
        public static final int forever = 0x7f09010e;
        public static final int action_container = 0x7f090069;
        public static final int action_divider = 0x7f09006b;
        public static final int action_image = 0x7f09006c;
        public static final int action_text = 0x7f090074;
        public static final int actions = 0x7f090077;
        public static final int chronometer = 0x7f0900b8;
        public static final int icon = 0x7f09011b;
        public static final int icon_group = 0x7f09011c;
        public static final int info = 0x7f090138;
        public static final int italic = 0x7f09013b;
        public static final int line1 = 0x7f09015a;
        public static final int line3 = 0x7f09015b;
        public static final int normal = 0x7f0901a0;
        public static final int notification_background = 0x7f0901a1;
        public static final int notification_main_column = 0x7f0901a4;
        public static final int notification_main_column_container = 0x7f0901a5;
        public static final int right_icon = 0x7f0901d4;
        public static final int right_side = 0x7f0901d5;
        public static final int text = 0x7f090233;
        public static final int text2 = 0x7f090234;
        public static final int time = 0x7f09023e;
        public static final int title = 0x7f090241;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f0a0010;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0c0072;
        public static final int notification_action_tombstone = 0x7f0c0073;
        public static final int notification_template_custom_big = 0x7f0c007b;
        public static final int notification_template_icon_group = 0x7f0c007c;
        public static final int notification_template_part_chronometer = 0x7f0c0080;
        public static final int notification_template_part_time = 0x7f0c0081;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f1001f8;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f11012d;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f11012e;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110130;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110133;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f110135;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1101e1;
        public static final int Widget_Compat_NotificationActionText = 0x7f1101e2;
    }

    @SuppressWarnings("WeakerAccess")
    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
                0x7f0400fa, 0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe,
                0x7f0400ff
        };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
                0x7f0400f8, 0x7f040100, 0x7f040101, 0x7f040102, 0x7f040257
        };

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
