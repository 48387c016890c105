package com.zenravio.spring;

public final class R$color {
    public static final int black20=0x7f070010;
    public static final int bg_stretch_level=0x7f070012;
    public static final int bg_stretch_level_normal=0x7f070015;
    public static final int bg_stretch_level_pressed=0x7f070016;
    public static final int bg_topbar=0x7f070011;
    public static final int drag_line_normal=0x7f07000d;
    public static final int drag_line_pressed=0x7f07000e;
    public static final int save_and_share_txt=0x7f070017;
    public static final int strectch_level_txt=0x7f070018;
    public static final int stretch_level_text_normal=0x7f070014;
    public static final int stretch_level_text_pressed=0x7f070013;
    public static final int umeng_socialize_color_group=0x7f070001;
    public static final int umeng_socialize_comments_bg=0x7f070000;
    public static final int umeng_socialize_divider=0x7f070004;
    public static final int umeng_socialize_edit_bg=0x7f07000b;
    public static final int umeng_socialize_grid_divider_line=0x7f07000c;
    public static final int umeng_socialize_list_item_bgcolor=0x7f070003;
    public static final int umeng_socialize_list_item_textcolor=0x7f070002;
    public static final int umeng_socialize_text_friends_list=0x7f070007;
    public static final int umeng_socialize_text_share_content=0x7f070008;
    public static final int umeng_socialize_text_time=0x7f070005;
    public static final int umeng_socialize_text_title=0x7f070006;
    public static final int umeng_socialize_text_ucenter=0x7f07000a;
    public static final int umeng_socialize_ucenter_bg=0x7f070009;
    public static final int white=0x7f07000f;
}
