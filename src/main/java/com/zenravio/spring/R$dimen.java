package com.zenravio.spring;

public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f090003;
    public static final int activity_vertical_margin=0x7f090004;
    public static final int alphabet_size=0x7f090000;
    public static final int item_image_picker_image_width=0x7f090005;
    public static final int stretch_level_height=0x7f090007;
    public static final int stretch_line_margin=0x7f090008;
    public static final int topbar_height=0x7f090006;
    public static final int umeng_socialize_pad_window_height=0x7f090001;
    public static final int umeng_socialize_pad_window_width=0x7f090002;
}
