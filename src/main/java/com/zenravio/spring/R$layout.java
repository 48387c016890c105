package com.zenravio.spring;

public final class R$layout {
        public static final int activity_guide = 2130903040;
        public static final int activity_image_folder_picker = 2130903041;
        public static final int activity_image_picker = 2130903042;
        public static final int activity_main = 2130903043;
        public static final int activity_share = 2130903044;
        public static final int activity_splash = 2130903045;
        public static final int activity_stretch = 2130903046;
        public static final int activity_web = 2130903047;
        public static final int app_download_notification = 2130903048;
        public static final int dialog_generic = 2130903049;
        public static final int dialog_generic_button_bar = 2130903050;
        public static final int dialog_generic_content_message = 2130903051;
        public static final int dialog_generic_title_bar = 2130903052;
        public static final int fragment_image_folder_picker = 2130903053;
        public static final int fragment_image_picker = 2130903054;
        public static final int increment_popup_dialog = 2130903055;
        public static final int item_image_folder_picker = 2130903056;
        public static final int item_image_picker = 2130903057;
        public static final int item_stretch_level = 2130903058;
        public static final int layout_title_bar = 2130903059;
        public static final int notification = 2130903060;
        public static final int notification_inc = 2130903061;
        public static final int shake_umeng_socialize_scrshot_snapshot = 2130903062;
        public static final int shake_umeng_socialize_share_dlg = 2130903063;
        public static final int umeng_socialize_actionbar = 2130903064;
        public static final int umeng_socialize_at_item = 2130903065;
        public static final int umeng_socialize_at_overlay = 2130903066;
        public static final int umeng_socialize_at_view = 2130903067;
        public static final int umeng_socialize_base_alert_dialog = 2130903068;
        public static final int umeng_socialize_base_alert_dialog_button = 2130903069;
        public static final int umeng_socialize_bind_select_dialog = 2130903070;
        public static final int umeng_socialize_comment_content = 2130903071;
        public static final int umeng_socialize_comment_detail = 2130903072;
        public static final int umeng_socialize_comment_detail_nomap = 2130903073;
        public static final int umeng_socialize_comment_item = 2130903074;
        public static final int umeng_socialize_comment_more = 2130903075;
        public static final int umeng_socialize_comment_view = 2130903076;
        public static final int umeng_socialize_composer_header = 2130903077;
        public static final int umeng_socialize_facebook_login_activity_layout = 2130903078;
        public static final int umeng_socialize_failed_load_page = 2130903079;
        public static final int umeng_socialize_full_alert_dialog = 2130903080;
        public static final int umeng_socialize_full_alert_dialog_item = 2130903081;
        public static final int umeng_socialize_full_curtain = 2130903082;
        public static final int umeng_socialize_oauth_dialog = 2130903083;
        public static final int umeng_socialize_post_comment = 2130903084;
        public static final int umeng_socialize_post_comment_platform = 2130903085;
        public static final int umeng_socialize_post_share = 2130903086;
        public static final int umeng_socialize_pull_to_refresh_header = 2130903087;
        public static final int umeng_socialize_shareboard_item = 2130903088;
        public static final int umeng_socialize_simple_spinner_item = 2130903089;
        public static final int umeng_socialize_titile_bar = 2130903090;
        public static final int umeng_socialize_titile_bar_comment = 2130903091;
        public static final int umeng_socialize_ucenter = 2130903092;
        public static final int umeng_socialize_ucenter_platform_item = 2130903093;

        public R$layout() {
        }
    }
