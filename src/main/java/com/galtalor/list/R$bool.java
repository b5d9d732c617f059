package com.galtalor.list;

/**
 * Boolean resource IDs, type 0x08. The ID is fixed, but Resources.getBoolean can return a
 * different value per device configuration, so read it at runtime rather than copying it into a
 * constant.
 */
public final class R$bool {
        public static final int abc_action_bar_embed_tabs = 0x7f080000;
        public static final int abc_action_bar_embed_tabs_pre_jb = 0x7f080001;
        public static final int abc_action_bar_expanded_action_views_exclusive = 0x7f080002;
        public static final int abc_config_actionMenuItemAllCaps = 0x7f080003;
        public static final int abc_config_allowActionMenuItemTextWithIcon = 0x7f080004;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f080005;
        public static final int default_circle_indicator_centered = 0x7f080006;
        public static final int default_circle_indicator_snap = 0x7f080007;
        public static final int default_line_indicator_centered = 0x7f080008;
        public static final int default_title_indicator_selected_bold = 0x7f080009;
        public static final int default_underline_indicator_fades = 0x7f08000a;
        public static final int supports_design_views = 0x7f08000b;
    }
