package com.galtalor.list;

/**
 * Animation resource IDs. Each value packs package 0x7f, type 0x04 and an entry index; fade_in at
 * 0x7f040009 is entry 9. The entries run 0 to 0x11 in name order with no gaps.
 */
public final class R$anim {
        public static final int abc_fade_in = 0x7f040000;
        public static final int abc_fade_out = 0x7f040001;
        public static final int abc_slide_in_bottom = 0x7f040002;
        public static final int abc_slide_in_top = 0x7f040003;
        public static final int abc_slide_out_bottom = 0x7f040004;
        public static final int abc_slide_out_top = 0x7f040005;
        /**
         * Library-prefixed names share the 0x7f package and 0x04 type with the app's own
         * animations.
         */
        public static final int com_mixpanel_android_fade_in = 0x7f040006;
        public static final int com_mixpanel_android_fade_out = 0x7f040007;
        public static final int com_mixpanel_android_slide_down = 0x7f040008;
        public static final int fade_in = 0x7f040009;
        public static final int from_top = 0x7f04000a;
        public static final int move_forth_back = 0x7f04000b;
        public static final int push_down_out = 0x7f04000c;
        public static final int push_up_in = 0x7f04000d;
        public static final int show = 0x7f04000e;
        public static final int slide_in_right = 0x7f04000f;
        public static final int slide_out_left = 0x7f040010;
        public static final int to_top = 0x7f040011;
    }
