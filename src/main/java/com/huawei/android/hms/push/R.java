package com.huawei.android.hms.push;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int upsdk_black = 2131099963;
        public static final int upsdk_blue_text_007dff = 2131099964;
        public static final int upsdk_category_button_select_pressed = 2131099965;
        public static final int upsdk_white = 2131099966;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int upsdk_dialog_content_size = 2131166032;
        public static final int upsdk_dialog_subtitle_size = 2131166033;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int upsdk_btn_emphasis_normal_layer = 2131231638;
        public static final int upsdk_cancel_normal = 2131231639;
        public static final int upsdk_cancel_pressed = 2131231640;
        public static final int upsdk_third_download_bg = 2131231641;
        public static final int upsdk_update_all_button = 2131231642;

    }

    public static final class id {
        private id() {
        }

        public static final int action = 2131296313;
        public static final int appsize_textview = 2131296350;
        public static final int big_pic = 2131296380;
        public static final int cancel_imageview = 2131296421;
        public static final int content_layout = 2131296868;
        public static final int content_textview = 2131296869;
        public static final int divider = 2131296918;
        public static final int download_info_progress = 2131296948;
        public static final int hms_message_text = 2131297108;
        public static final int hms_progress_bar = 2131297109;
        public static final int hms_progress_text = 2131297110;
        public static final int icon = 2131297119;
        public static final int line1 = 2131297230;
        public static final int line3 = 2131297231;
        public static final int linear_buttons = 2131297233;
        public static final int linear_icons = 2131297234;
        public static final int name = 2131297349;
        public static final int name_layout = 2131297350;
        public static final int name_textview = 2131297351;
        public static final int right_btn = 2131297475;
        public static final int size = 2131297574;
        public static final int size_layout = 2131297576;
        public static final int small_btn = 2131297580;
        public static final int smallicon = 2131297581;
        public static final int status_bar_latest_event_content = 2131297610;
        public static final int text = 2131297646;
        public static final int third_app_dl_progress_text = 2131297663;
        public static final int third_app_dl_progressbar = 2131297664;
        public static final int third_app_warn_text = 2131297665;
        public static final int title = 2131297667;
        public static final int version = 2131297835;
        public static final int version_layout = 2131297836;
        public static final int version_textview = 2131297837;
    }

    public static final class layout {

        private layout() {
        }

        public static final int hms_download_progress = 2131493179;
        public static final int hwpush_buttons_layout = 2131493180;
        public static final int hwpush_icons_layout = 2131493181;
        public static final int hwpush_layout2 = 2131493182;
        public static final int hwpush_layout4 = 2131493183;
        public static final int hwpush_layout7 = 2131493184;
        public static final int hwpush_layout8 = 2131493185;
        public static final int upsdk_app_dl_progress_dialog = 2131493363;
        public static final int upsdk_ota_update_view = 2131493364;
    }

    public static final class string {
        private string() {
        }

        public static final int connect_server_fail_prompt_toast = 2131755539;
        public static final int getting_message_fail_prompt_toast = 2131755591;
        public static final int hms_abort = 2131755703;
        public static final int hms_abort_message = 2131755704;
        public static final int hms_bindfaildlg_message = 2131755705;
        public static final int hms_bindfaildlg_title = 2131755706;
        public static final int hms_cancel = 2131755707;
        public static final int hms_check_failure = 2131755708;
        public static final int hms_check_no_update = 2131755709;
        public static final int hms_checking = 2131755710;
        public static final int hms_confirm = 2131755711;
        public static final int hms_download_failure = 2131755712;
        public static final int hms_download_no_space = 2131755713;
        public static final int hms_download_retry = 2131755714;
        public static final int hms_downloading = 2131755715;
        public static final int hms_downloading_loading = 2131755716;
        public static final int hms_downloading_new = 2131755717;
        public static final int hms_gamebox_name = 2131755718;
        public static final int hms_install = 2131755719;
        public static final int hms_install_message = 2131755720;
        public static final int hms_push_channel = 2131755721;
        public static final int hms_retry = 2131755722;
        public static final int hms_update = 2131755723;
        public static final int hms_update_message = 2131755724;
        public static final int hms_update_message_new = 2131755725;
        public static final int hms_update_title = 2131755726;
        public static final int no_available_network_prompt_toast = 2131755829;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131755905;
        public static final int third_app_dl_install_failed = 2131755906;
        public static final int third_app_dl_sure_cancel_download = 2131755907;
        public static final int upsdk_app_dl_installing = 2131755928;
        public static final int upsdk_app_download_info_new = 2131755929;
        public static final int upsdk_app_size = 2131755930;
        public static final int upsdk_app_version = 2131755931;
        public static final int upsdk_cancel = 2131755932;
        public static final int upsdk_checking_update_prompt = 2131755933;
        public static final int upsdk_choice_update = 2131755934;
        public static final int upsdk_detail = 2131755935;
        public static final int upsdk_install = 2131755936;
        public static final int upsdk_ota_app_name = 2131755937;
        public static final int upsdk_ota_cancel = 2131755938;
        public static final int upsdk_ota_force_cancel_new = 2131755939;
        public static final int upsdk_ota_notify_updatebtn = 2131755940;
        public static final int upsdk_ota_title = 2131755941;
        public static final int upsdk_update_check_no_new_version = 2131755942;
        public static final int upsdk_updating = 2131755943;
    }

    public static final class style {
        private style() {

        }

        public static final int upsdkDlDialog = 2131821314;
    }
}
