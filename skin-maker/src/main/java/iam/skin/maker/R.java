package iam.skin.maker;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int area_background_color = 0x7f010000;
        public static final int button_background_color = 0x7f010001;
        public static final int button_background_color_pressed = 0x7f010002;
        public static final int cancel_button_text_color = 0x7f010003;
        public static final int cancel_button_text_color_in_dark_background = 0x7f010004;
        public static final int colorAccent = 0x7f010005;
        public static final int colorPrimary = 0x7f010006;
        public static final int colorPrimaryDark = 0x7f010007;
        public static final int confirm_button_text_color = 0x7f010008;
        public static final int confirm_button_text_color_in_dark_background = 0x7f010009;
        public static final int content_text_color = 0x7f01000a;
        public static final int content_text_color_in_dark_background = 0x7f01000b;
        public static final int dark_divider_color = 0x7f01000c;
        public static final int defaultThemeColor = 0x7f01000d;
        public static final int divider_color = 0x7f01000e;
        public static final int extra_color_01 = 0x7f01000f;
        public static final int extra_color_02 = 0x7f010010;
        public static final int extra_color_03 = 0x7f010011;
        public static final int extra_color_04 = 0x7f010012;
        public static final int extra_color_05 = 0x7f010013;
        public static final int extra_color_06 = 0x7f010014;
        public static final int extra_color_07 = 0x7f010015;
        public static final int extra_color_08 = 0x7f010016;
        public static final int extra_color_09 = 0x7f010017;
        public static final int extra_color_10 = 0x7f010018;
        public static final int extra_color_11 = 0x7f010019;
        public static final int extra_color_12 = 0x7f01001a;
        public static final int float_window_background_color = 0x7f01001b;
        public static final int font_size_text_selector = 0x7f01001c;
        public static final int hint_color = 0x7f01001d;
        public static final int hint_color_in_drak_background = 0x7f01001e;
        public static final int icon_background_color = 0x7f01001f;
        public static final int icon_background_color_pressed = 0x7f010020;
        public static final int item_background_color = 0x7f010021;
        public static final int item_background_color_pressed = 0x7f010022;
        public static final int item_title_selector = 0x7f010023;
        public static final int light_divider_color = 0x7f010024;
        public static final int line_color = 0x7f010025;
        public static final int line_color_in_dark_background = 0x7f010026;
        public static final int list_divider_color = 0x7f010027;
        public static final int navigation_background_color = 0x7f010028;
        public static final int navigation_content_color_selected = 0x7f010029;
        public static final int navigation_content_color_unselected = 0x7f01002a;
        public static final int poetry_background_color = 0x7f01002b;
        public static final int poetry_bg_light_color = 0x7f01002c;
        public static final int poetry_bg_light_more_color = 0x7f01002d;
        public static final int poetry_black_title_color = 0x7f01002e;
        public static final int poetry_dark_text_color = 0x7f01002f;
        public static final int poetry_light_gray_text_color = 0x7f010030;
        public static final int poetry_line_color = 0x7f010031;
        public static final int poetry_login_btn_color = 0x7f010032;
        public static final int poetry_recommend_bottom_bg = 0x7f010033;
        public static final int poetry_root_background_color = 0x7f010034;
        public static final int poetry_search_bg = 0x7f010035;
        public static final int poetry_subcategory_list_bg = 0x7f010036;
        public static final int poetry_tab_selected_color = 0x7f010037;
        public static final int poetry_tab_unselected_color = 0x7f010038;
        public static final int poetry_text_clickable_color = 0x7f010039;
        public static final int poetry_text_color_dark_gray = 0x7f01003a;
        public static final int poetry_text_color_golden = 0x7f01003b;
        public static final int poetry_title_color = 0x7f01003c;
        public static final int root_background_color = 0x7f01003d;
        public static final int sub_text_color = 0x7f01003e;
        public static final int sub_text_color_in_dark_background = 0x7f01003f;
        public static final int sub_title_color = 0x7f010040;
        public static final int sub_title_color_in_dark_background = 0x7f010041;
        public static final int tab_background_color = 0x7f010042;
        public static final int tab_text_color_selected = 0x7f010043;
        public static final int tab_text_color_unselected = 0x7f010044;
        public static final int text_color = 0x7f010045;
        public static final int text_color_in_dark_background = 0x7f010046;
        public static final int title_color = 0x7f010047;
        public static final int title_color_in_dark_background = 0x7f010048;

        private color() {
        }
    }

    public static final class drawable {
        /**背景图*/
        public static final int background_image = 0x7f020000;
        /**按钮背景, 不带radius*/
        public static final int common_button_bg_slt_no_radius = 0x7f020001;
        /**弹出式dialog背景*/
        public static final int common_dialog_background_shape = 0x7f020002;
        public static final int font_size_center_bg_selector = 0x7f020003;
        public static final int font_size_left_bg_selector = 0x7f020004;
        public static final int font_size_right_bg_selector = 0x7f020005;
        public static final int icon_click_circle_ripple_bg = 0x7f020006;
        public static final int item_click_rectangle_ripple_bg = 0x7f020007;
        /**搜索按钮背景*/
        public static final int shape_search_button_bg = 0x7f020008;
        /**搜索框背景*/
        public static final int shape_search_et_bg = 0x7f020009;

        private drawable() {
        }
    }
}
