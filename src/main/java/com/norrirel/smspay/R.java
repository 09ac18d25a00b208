package com.norrirel.smspay;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int egame_blue_button_normal = 2130837504;
        public static final int egame_blue_button_press = 2130837505;
        public static final int egame_close_button_normal = 2130837506;
        public static final int egame_close_button_press = 2130837507;
        public static final int egame_fee_btn_close_selector = 2130837508;
        public static final int egame_fee_btn_selector = 2130837509;
        public static final int egame_icon_arrow = 2130837510;
        public static final int egame_logo_icon = 2130837511;
        public static final int egame_sdk_btn_close_selector = 2130837512;
        public static final int egame_sdk_btn_green_selector = 2130837513;
        public static final int egame_sdk_btn_grey_selector = 2130837514;
        public static final int egame_sdk_egame_logo = 2130837515;
        public static final int egame_sdk_icon_arrow_right = 2130837516;
        public static final int egame_sdk_icon_pay_alipay = 2130837517;
        public static final int egame_sdk_icon_pay_more = 2130837518;
        public static final int egame_sdk_icon_pay_phone = 2130837519;
        public static final int egame_sdk_list_item_selector = 2130837520;
        public static final int egame_sdk_popup_btn_close_normal = 2130837521;
        public static final int egame_sdk_popup_btn_close_pressed = 2130837522;
        public static final int egame_sdk_popup_btn_green_normal = 2130837523;
        public static final int egame_sdk_popup_btn_green_pressed = 2130837524;
        public static final int egame_sdk_popup_btn_grey_normal = 2130837525;
        public static final int egame_sdk_popup_btn_grey_pressed = 2130837526;
        public static final int egame_sdk_popup_dotted_line = 2130837527;
        public static final int egame_sdk_popup_import_box = 2130837528;
        public static final int egame_sdk_popup_loading = 2130837529;
        public static final int egame_sdk_popup_orange_bg = 2130837530;
        public static final int egame_sdk_popup_parting = 2130837531;
        public static final int egame_sdk_popup_title = 2130837532;
        public static final int egame_sdk_popup_white_bg = 2130837533;
        public static final int egame_sdk_pressed = 2130837534;
        public static final int egame_sdk_progress_loading_style = 2130837535;
        public static final int ic_launcher = 2130837536;
        public static final int pop_up_box_bg = 2130837537;
    }

    public static final class id {
        public static final int LinearLayout1 = 2131165184;
        public static final int LinearLayout2 = 2131165188;
        public static final int alipay = 2131165243;
        public static final int alipay_layout = 2131165263;
        public static final int category_name_label = 2131165202;
        public static final int close = 2131165222;
        public static final int confirm = 2131165238;
        public static final int custom_service = 2131165271;
        public static final int fee_info_layout = 2131165232;
        public static final int fee_tip = 2131165237;
        public static final int fee_two_layout = 2131165245;
        public static final int footer = 2131165221;
        public static final int game_name_text = 2131165233;
        public static final int icon_alipay = 2131165264;
        public static final int icon_more = 2131165268;
        public static final int icon_phone = 2131165260;
        public static final int input = 2131165248;
        public static final int line = 2131165220;
        public static final int linearLayout1 = 2131165191;
        public static final int linearLayout2 = 2131165196;
        public static final int list_layout = 2131165258;
        public static final int logo = 2131165231;
        public static final int more_layout = 2131165267;
        public static final int morepay = 2131165244;
        public static final int number_cancel = 2131165251;
        public static final int number_layout = 2131165247;
        public static final int number_pay = 2131165250;
        public static final int number_tip = 2131165249;
        public static final int one_btn = 2131165223;
        public static final int one_btn1 = 2131165215;
        public static final int one_btn2 = 2131165216;
        public static final int one_cancel = 2131165241;
        public static final int one_confirm = 2131165240;
        public static final int one_confirm_btn_layout = 2131165239;
        public static final int one_layout = 2131165210;
        public static final int one_text1 = 2131165211;
        public static final int one_text2 = 2131165212;
        public static final int one_text3 = 2131165213;
        public static final int one_text4 = 2131165214;
        public static final int other_pay_layout = 2131165242;
        public static final int progress = 2131165253;
        public static final int progress_layout = 2131165252;
        public static final int progress_tip = 2131165254;
        public static final int report_pay_action = 2131165185;
        public static final int report_pay_amount = 2131165193;
        public static final int report_pay_btn = 2131165199;
        public static final int report_pay_method_spinner = 2131165187;
        public static final int report_pay_order_id = 2131165198;
        public static final int report_pay_result_spinner = 2131165195;
        public static final int report_pay_type_spinner = 2131165190;
        public static final int report_profile_amount = 2131165205;
        public static final int report_profile_btn = 2131165206;
        public static final int report_profile_category_name = 2131165203;
        public static final int report_profile_scene_type = 2131165201;
        public static final int result_tip = 2131165256;
        public static final int return_game = 2131165257;
        public static final int sms_layout = 2131165259;
        public static final int text1_alipay = 2131165266;
        public static final int text1_more = 2131165270;
        public static final int text1_phone = 2131165262;
        public static final int textView1 = 2131165192;
        public static final int textView2 = 2131165194;
        public static final int textView3 = 2131165197;
        public static final int textView4 = 2131165186;
        public static final int textView5 = 2131165204;
        public static final int textView6 = 2131165189;
        public static final int textView7 = 2131165200;
        public static final int text_alipay = 2131165265;
        public static final int text_more = 2131165269;
        public static final int text_phone = 2131165261;
        public static final int three_btn = 2131165230;
        public static final int three_layout = 2131165228;
        public static final int three_text = 2131165229;
        public static final int tip_layout = 2131165255;
        public static final int title = 2131165209;
        public static final int tools_desc_text = 2131165236;
        public static final int tools_name_text = 2131165234;
        public static final int tools_price_text = 2131165235;
        public static final int two_btn = 2131165219;
        public static final int two_btn1 = 2131165226;
        public static final int two_btn2 = 2131165227;
        public static final int two_layout = 2131165217;
        public static final int two_text = 2131165218;
        public static final int two_text1 = 2131165224;
        public static final int two_text2 = 2131165225;
        public static final int two_tip = 2131165246;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int egame_fee_one_confirm_layout = 2130903042;
        public static final int egame_fee_two_confirm_layout = 2130903043;
        public static final int egame_sdk_fee_layout = 2130903044;
    }

    public static final class string {
        public static final int action_settings = 2131034112;
        public static final int hello_world = 2131034113;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
